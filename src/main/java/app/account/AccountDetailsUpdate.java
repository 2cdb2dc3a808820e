package app.account;

import android.util.Log;

/**
 * Coroutine body that replaces the details in viewModel.state with a copy. The copy's id is the
 * current account and its two image counts are the given ones. Every other field is carried over,
 * except nsfwTriggerCounter.
 */
public final class AccountDetailsUpdate extends bc.h_2 implements hc.e_2 {
    public final String $currentAccount;
    public final int $fluxImagesGenerated;
    public final int $imagesGenerated;
    public final String $lastAccount;
    public final SignInViewModel this$0;

    public AccountDetailsUpdate(SignInViewModel signInViewModel, String currentAccount, int imagesGenerated, int fluxImagesGenerated, String lastAccount, zb.d_2 continuation) {
        super(2, continuation);
        this.this$0 = signInViewModel;
        this.$currentAccount = currentAccount;
        this.$imagesGenerated = imagesGenerated;
        this.$fluxImagesGenerated = fluxImagesGenerated;
        this.$lastAccount = lastAccount;
    }

    /**
     * Builds a fresh instance with the same captured values, so each run starts from the
     * constructor arguments.
     */
    @Override
    public final zb.d_2 create(Object value, zb.d_2 continuation) {
        return new AccountDetailsUpdate(this.this$0, this.$currentAccount, this.$imagesGenerated, this.$fluxImagesGenerated, this.$lastAccount, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AccountDetailsUpdate) create((rc.b0_2) scope, (zb.d_2) completion)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ac.a_2 coroutineSingletons = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(result);
        SignInViewModel viewModel = this.this$0;
        androidx.lifecycle.g0_2 detailsState = viewModel.state;
        // The state must already hold a DatabaseDetails; any other value fails the cast with
        // ClassCastException.
        Object details = detailsState.d();
        ob.i0_2.p0(details);
        String password = ((DatabaseDetails) details).password;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String models = ((DatabaseDetails) details).models;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        VersionInfo versionInfo = ((DatabaseDetails) details).versionInfo;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String adLimitReachedDate = ((DatabaseDetails) details).adLimitReachedDate;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String reportedImages = ((DatabaseDetails) details).reportedImages;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String accountCreationDate = ((DatabaseDetails) details).accountCreationDate;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String subscriptions = ((DatabaseDetails) details).subscriptions;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String flaggedPrompts = ((DatabaseDetails) details).flaggedPrompts;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        boolean isBanned = ((DatabaseDetails) details).isBanned;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        boolean isTester = ((DatabaseDetails) details).isTester;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        // Raised by one on every run, so 2 becomes 3. At Integer.MAX_VALUE it wraps to
        // Integer.MIN_VALUE.
        int nsfwTriggerCounter = ((DatabaseDetails) details).nsfwTriggerCounter + 1;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String lastSyncDate = ((DatabaseDetails) details).lastSyncDate;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String subscriptionPass = ((DatabaseDetails) details).subscriptionPass;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String customBaseModels = ((DatabaseDetails) details).customBaseModels;
        details = viewModel.state.d();
        ob.i0_2.p0(details);
        String customLoraModels = ((DatabaseDetails) details).customLoraModels;
        // Arguments follow the constructor order exactly. The id slot takes $currentAccount, not
        // the old id.
        detailsState.k(new DatabaseDetails(this.$currentAccount, password, models, versionInfo, adLimitReachedDate, this.$imagesGenerated, accountCreationDate, reportedImages, subscriptions, flaggedPrompts, isBanned, isTester, nsfwTriggerCounter, lastSyncDate, this.$fluxImagesGenerated, subscriptionPass, customBaseModels, customLoraModels));
        Log.d("ContentValues", "SignInProcess: successfully modified details. last account:" + this.$lastAccount + ", current account:" + this.$currentAccount + " images generated: " + this.$imagesGenerated + ", flux generated: " + this.$fluxImagesGenerated);
        // This body never suspends; it always finishes in one pass.
        return vb.x_2.a;
    }
}
