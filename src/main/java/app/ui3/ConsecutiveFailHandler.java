package app.ui3;

import android.util.Log;

import app.account.DatabaseDetails;
import app.account.SignInViewModel;

import java.util.Map;

/**
 * Looks for request counts that reached 3 or more and calls updateImages for each one, with a
 * callback bound to that entry and the state holder.
 */
public final class ConsecutiveFailHandler extends bc.h_2 implements hc.e_2 {
    public final SignInViewModel processor; public final o0.i1_2 stateHolder;

    public ConsecutiveFailHandler(SignInViewModel viewModel, o0.i1_2 mutableState, zb.d_2 continuation) {
        super(2, continuation); this.processor = viewModel; this.stateHolder = mutableState;
    }

    @Override
    public final zb.d_2 create(Object obj, zb.d_2 continuation) {
        return new ConsecutiveFailHandler(processor, stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConsecutiveFailHandler) create(obj, (zb.d_2) obj2)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(obj);
        o0.i1_2 stateVar = stateHolder;
        Map<String, Integer> requestMap = (Map) StateUtils.getGenerationState(stateVar).requestMap.d();
        ob.i0_2.p0(requestMap);
        for (Map.Entry<String, Integer> entry : requestMap.entrySet()) {
            // Entries below 3 are left alone. The log line below still runs once per entry, not
            // only for the ones updated.
            if (entry.getValue().intValue() >= 3) {
                SignInViewModel stateManager = processor;
                Object details = stateManager.state.d();
                ob.i0_2.p0(details);
                DatabaseDetails addModelRequest = (DatabaseDetails) details;
                t.y0_2 failCallback = new t.y0_2(27, entry, stateVar);
                stateManager.updateImages(addModelRequest.userId, 1, 2, failCallback);
            }
            Log.d("", "SignInProcess: consecutiveFailGen updated stuff");
        }
        return vb.x_2.a;
    }
}
