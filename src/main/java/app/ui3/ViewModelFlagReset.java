package app.ui3;

import app.viewmodel.MainViewModel;

/**
 * Coroutine body that posts false to viewModel.flagState each time it is launched. Nothing else is
 * touched.
 */
public final class ViewModelFlagReset extends bc.h_2 implements hc.e_2 {
    public final MainViewModel viewModel;

    public ViewModelFlagReset(MainViewModel mainViewModel, zb.d_2 continuation) {
        super(2, continuation); this.viewModel = mainViewModel;
    }

    @Override
    public final zb.d_2 create(Object obj, zb.d_2 continuation) {
        return new ViewModelFlagReset(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewModelFlagReset) create(obj, (zb.d_2) obj2)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(obj);
        viewModel.flagState.k(Boolean.FALSE);
        return vb.x_2.a;
    }
}
