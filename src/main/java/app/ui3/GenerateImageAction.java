/*
 * Handles a generate request. It clears the click flag, stops banned users with an error banner
 * and dialog, and otherwise, if generation is allowed or the limit bypass is set, decides how the
 * request proceeds. Free, non-tester users without bypass go through an ad first: in limited mode
 * a per-size limit gates an AdDisplayCoroutine, otherwise an InterstitialAdJob is launched. Paid
 * users, testers and bypass requests skip ads, but non-tester accounts still meet the limit before
 * one of two model callbacks gets the request. The bypass flag is cleared after each allowed
 * attempt.
 */
package app.ui3;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.Activity;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.lifecycle.MutableLiveData;
import app.account.SignInViewModel;
import app.account.DatabaseDetails;
import adhelpers.AdHolder;
import app.generation.GenerationProcess;
import app.generation.AppUtils;
import app.ui5.ToastMessage;
import app.ui5.ProductMapper;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.Map;

public final class GenerateImageAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel $generationViewModel;
    /**
     * When true, the ad paths are skipped, but the account limit check can still apply.
     */
    public final boolean $isPaid;
    /**
     * Caller-side tester flag, checked in addition to the tester flag on the stored user; either
     * one skips the ad paths.
     */
    public final boolean $isTester;
    /**
     * Only read on the free path, where it chooses the limit-gated AdDisplayCoroutine over
     * InterstitialAdJob.
     */
    public final boolean $limitedMode;
    /**
     * Key looked up in the product map to find the per-size generation limit.
     */
    public final String $selectedSizeKey;
    /**
     * Scope that the ad coroutines are launched in; the limit toasts use their own main-dispatcher
     * scope instead.
     */
    public final CoroutineScope $scope;
    /**
     * Gets the request when the selected model index is in AppUtils.editableTypes; $onOtherModel
     * handles every other index.
     */
    public final Function1 $onListedModel;
    public final GenerationProcess $request;
    public final Function1 $onOtherModel;
    public final MutableState $generateClicked$delegate;
    public final State $canGenerate$delegate;
    /**
     * When true, lets a request through without canGenerate and skips the ad paths; this action
     * resets it to false after each allowed attempt.
     */
    public final MutableState $bypassLimit$delegate;
    /**
     * Passed only to AdDisplayCoroutine.
     */
    public final AdHolder $selectedModelOptions;
    public final MutableState $orderStatus$delegate;
    public final MutableState $orderMessage$delegate;
    public final MutableIntState $selectedModel$delegate;
    public final Activity $activity;
    public final app.ads.AdController $adController;
    public final MutableState $showAutoAdToast$delegate;
    public final MutableState $showAutoAdDialog$delegate;
    public final MutableState $errorState$delegate;
    /**
     * Set to 1 together with the ban error.
     */
    public final MutableIntState $errorType$delegate;
    public final MutableState $showBanDialog$delegate;
    public final MutableState $showBanner$delegate;

    public GenerateImageAction(SignInViewModel generationViewModel, boolean isPaid, boolean isTester, boolean limitedMode, String selectedSizeKey, CoroutineScope coroutineScope, Function1 onListedModel, GenerationProcess imageRequest, Function1 onOtherModel,
            MutableState generateClicked, State canGenerate, MutableState bypassLimit, AdHolder adHolder, MutableState orderStatus, MutableState orderMessage, MutableIntState selectedModel,
            Activity activity, app.ads.AdController adController, MutableState showAutoAdToast, MutableState showAutoAdDialog, MutableState errorState, MutableIntState errorType, MutableState showBanDialog,
            MutableState showBanner, Continuation continuation) {
        super(2, continuation);
        this.$generationViewModel = generationViewModel;
        this.$isPaid = isPaid;
        this.$isTester = isTester;
        this.$limitedMode = limitedMode;
        this.$selectedSizeKey = selectedSizeKey;
        this.$scope = coroutineScope;
        this.$onListedModel = onListedModel;
        this.$request = imageRequest;
        this.$onOtherModel = onOtherModel;
        this.$generateClicked$delegate = generateClicked;
        this.$canGenerate$delegate = canGenerate;
        this.$bypassLimit$delegate = bypassLimit;
        this.$selectedModelOptions = adHolder;
        this.$orderStatus$delegate = orderStatus;
        this.$orderMessage$delegate = orderMessage;
        this.$selectedModel$delegate = selectedModel;
        this.$activity = activity;
        this.$adController = adController;
        this.$showAutoAdToast$delegate = showAutoAdToast;
        this.$showAutoAdDialog$delegate = showAutoAdDialog;
        this.$errorState$delegate = errorState;
        this.$errorType$delegate = errorType;
        this.$showBanDialog$delegate = showBanDialog;
        this.$showBanner$delegate = showBanner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies all 24 captured values into a fresh instance bound to the new continuation; the
        // scope argument is not stored.
        return new GenerateImageAction(this.$generationViewModel, this.$isPaid, this.$isTester, this.$limitedMode, this.$selectedSizeKey, this.$scope, this.$onListedModel, this.$request, this.$onOtherModel, this.$generateClicked$delegate, this.$canGenerate$delegate, this.$bypassLimit$delegate, this.$selectedModelOptions, this.$orderStatus$delegate, this.$orderMessage$delegate, this.$selectedModel$delegate, this.$activity, this.$adController, this.$showAutoAdToast$delegate, this.$showAutoAdDialog$delegate, this.$errorState$delegate, this.$errorType$delegate, this.$showBanDialog$delegate, this.$showBanner$delegate, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        GenerateImageAction action = (GenerateImageAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, and the launches inside it do not wait, so invoke returns
        // without waiting for any ad or toast coroutine.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Boolean falseValue = Boolean.FALSE;
        // The click flag is cleared first, so it is reset on every path, including the ban and
        // refused ones.
        this.$generateClicked$delegate.setValue(falseValue);
        SignInViewModel viewModel = this.$generationViewModel;
        Object user = viewModel.state.getValue();
        // The view model must already hold the user record; a null state throws here before any
        // check.
        Intrinsics.checkNotNull(user);
        if (!((DatabaseDetails) user).isBanned) {
            boolean canGenerate = (Boolean) this.$canGenerate$delegate.getValue();
            MutableState bypassLimit = this.$bypassLimit$delegate;
            // If neither canGenerate nor bypass is true, nothing else happens and bypass is not
            // reset.
            if (canGenerate || (Boolean) bypassLimit.getValue()) {
                MutableLiveData defaultLimit = viewModel.defaultLimit;
                MutableLiveData products = viewModel.items;
                boolean isPaid = this.$isPaid;
                Activity activity = this.$activity;
                String sizeKey = this.$selectedSizeKey;
                // The labeled block lets each outcome break out to the shared bypass reset below
                // instead of returning early.
                launch: {
                    if (!isPaid) {
                        Object currentUser = viewModel.state.getValue();
                        Intrinsics.checkNotNull(currentUser);
                        // The ad path needs all three to be false: a tester account, a set bypass
                        // or the caller's tester flag each send the request to the direct path
                        // after this block.
                        if (!((DatabaseDetails) currentUser).isTester && !(Boolean) bypassLimit.getValue() && !this.$isTester) {
                            boolean limitedMode = this.$limitedMode;
                            CoroutineScope scope = this.$scope;
                            if (limitedMode) {
                                Object userValue = viewModel.state.getValue();
                                Intrinsics.checkNotNull(userValue);
                                DatabaseDetails userState = (DatabaseDetails) userValue;
                                Object productMap = products.getValue();
                                Intrinsics.checkNotNull(productMap);
                                // per-key limit, falling back to the shared default
                                Integer limitValue = ProductMapper.findLimit(sizeKey, (Map) productMap);
                                int limit;
                                if (limitValue != null) {
                                    limit = limitValue;
                                } else {
                                    Object fallback = defaultLimit.getValue();
                                    Intrinsics.checkNotNull(fallback);
                                    limit = ((Number) fallback).intValue();
                                }
                                if (userState.imagesGenerated < limit) {
                                    // The model callbacks and the request are handed over, so on
                                    // this path dispatching the request is left to
                                    // AdDisplayCoroutine.
                                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdDisplayCoroutine(this.$selectedModelOptions, this.$onListedModel, this.$request, this.$onOtherModel, this.$orderStatus$delegate, this.$orderMessage$delegate, this.$selectedModel$delegate));
                                    break launch;
                                }
                                                                // Launched in a new scope on the main dispatcher so
                                                                // the toast is shown on the main thread.
                                                                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowSubscribeLimitToast(activity, null));
                                break launch;
                            }
                            // Without limited mode there is no count check here; the job receives
                            // the view model, ad controller, callbacks and dialog state it needs.
                            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (adScope, adContinuation) -> InterstitialAdJobKt.InterstitialAdJob(this.$generationViewModel, this.$adController, this.$orderStatus$delegate, this.$orderMessage$delegate, this.$onListedModel, this.$request, this.$onOtherModel, this.$showAutoAdToast$delegate, this.$selectedModel$delegate, this.$activity, this.$showAutoAdDialog$delegate, (Continuation) adContinuation));
                            break launch;
                        }
                    }
                    // Reached when paid, tester or bypass applies; only the stored user's tester
                    // flag skips the count check, so a paid or bypassed non-tester account is
                    // still limited.
                    Object currentUser = viewModel.state.getValue();
                    Intrinsics.checkNotNull(currentUser);
                    if (!((DatabaseDetails) currentUser).isTester) {
                        Object userValue = viewModel.state.getValue();
                        Intrinsics.checkNotNull(userValue);
                        DatabaseDetails userState = (DatabaseDetails) userValue;
                        Object productMap = products.getValue();
                        Intrinsics.checkNotNull(productMap);
                        Integer limitValue = ProductMapper.findLimit(sizeKey, (Map) productMap);
                        int limit;
                        if (limitValue != null) {
                            limit = limitValue;
                        } else {
                            Object fallback = defaultLimit.getValue();
                            Intrinsics.checkNotNull(fallback);
                            limit = ((Number) fallback).intValue();
                        }
                        // Same limit lookup as above with the comparison inverted: reaching the
                        // limit ends the attempt, so 5 generations against a limit of 5 shows the
                        // daily-limit toast.
                        if (userState.imagesGenerated >= limit) {
                                                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowDailyLimitToast(activity, null));
                            break launch;
                        }
                    }
                    List modelIndices = AppUtils.editableTypes;
                    int selectedIndex = this.$selectedModel$delegate.getIntValue();
                    // The index is boxed so that List.contains compares by Integer value.
                    boolean contains = modelIndices.contains(new Integer(selectedIndex));
                    GenerationProcess request = this.$request;
                    if (contains) {
                        this.$onListedModel.invoke(request);
                    } else {
                        this.$onOtherModel.invoke(request);
                    }
                }
                // Runs after every allowed outcome, including the limit toasts, so one bypass
                // covers at most one attempt.
                bypassLimit.setValue(false);
            }
        } else {
            // On the ban path the message, error type, dialog and banner are set together; bypass
            // and the model callbacks are left untouched.
            ToastMessage errorState = new ToastMessage("Your account has been banned for violation our policies", -1);
            this.$errorState$delegate.setValue(errorState);
            this.$errorType$delegate.setIntValue(1);
            Boolean trueValue = Boolean.TRUE;
            this.$showBanDialog$delegate.setValue(trueValue);
            this.$showBanner$delegate.setValue(trueValue);
        }
        return Unit.INSTANCE;
    }
}
