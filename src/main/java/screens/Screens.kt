/*
 * Three navigation destinations. Each screen keeps its own state in remembered holders and hands
 * them to helper jobs and lambdas from app.ui3, app.ui7 and app.account, which change those
 * holders and navigate with the shared NavHostController. Two effects are keyed on a tick counter
 * that is passed into their job, so changing the tick cancels the running effect and starts a
 * fresh one. The sign-up screen reads its session manager and sign-in view model from the
 * activity, so screens share state through the activity rather than through arguments.
 */
package screens

import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import app.account.FetchPasswordCoroutine
import app.generation.AppUtils
import app.generation.PromptUtils
import app.theme.AppColors
import app.ui3.LaunchSetupAction
import app.ui3.ScreenContent
import app.ui3.SelectedSignUpData
import app.ui3.SignInCoroutine2
import app.ui3.SignInProcessJob
import app.ui3.TypewriterAnimation
import app.ui3.initialize
import app.ui5.ToastMessage
import app.ui7.ScreenActionLambda
import com.calbetix.artgpt.R
import com.calbetix.artgpt.ui.MainActivity
import kotlinx.coroutines.launch

/**
 * The splash screen: the logo and a progress bar while SignInProcessJob decides where to go (sign-up without
 * a saved login, home once the user's record is loaded). The job runs again after each step.
 */
@Composable
fun SplashScreen(activity: MainActivity, navController: NavHostController) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val density = LocalDensity.current
    // The density, screen width and bar holders are all handed to the job, which is expected to
    // set barWidth; the bar drawn below reads it back.
    val screenWidth = AppUtils.getScreenWidthDp()
    val signUpShown = remember { mutableStateOf(false) }
    val isProfileLoaded = remember { mutableStateOf(false) }
    val hasUserId = remember { mutableStateOf(false) }
    // Both counters are passed to the job untouched here, so their meaning lies in
    // SignInProcessJob.
    val target = remember { mutableIntStateOf(10000) }
    val elapsed = remember { mutableIntStateOf(0) }
    val barWidth = remember { mutableFloatStateOf(0f) }
    val hasProfileSync = remember { mutableStateOf(false) }
    val showBanner = remember { mutableStateOf(false) }
    val tick = remember { mutableIntStateOf(0) }
    // Keyed on Unit, initialization runs once while this screen stays in composition;
    // recompositions do not repeat it.
    LaunchedEffect(Unit) { activity.signInViewModel.initialize(context, activity.sessionManager) }
    // Each change to tick, including one made by the job itself, cancels this effect and launches
    // a new job with the same holders.
    LaunchedEffect(tick.intValue) {
        SignInProcessJob(
            context, activity.sessionManager, navController, activity.signInViewModel, lifecycleOwner, density,
            signUpShown, isProfileLoaded, hasUserId, target, elapsed, screenWidth, barWidth, hasProfileSync,
            showBanner, tick
        )
    }
    Box(Modifier.fillMaxSize().background(AppColors.background).testTag("splash_screen"), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painterResource(R.drawable.thick_logo_white), "logo", Modifier.size(120.dp))
            Spacer(Modifier.height(24.dp))
            // barWidth holds pixels, so it is converted to dp. At density 2.0, a value of 300f
            // gives a 150.dp bar, and the starting 0f draws nothing.
            Box(Modifier.width(with(density) { barWidth.floatValue.toDp() }).height(4.dp).background(AppColors.accent))
        }
    }
}

/**
 * The sign-up screen: sample prompts typed out over a picture (with typos), the Google sign-in button
 * (credential manager, then SignInCoroutine2) and the guest login (password checked against the database).
 */
@Composable
fun SignupScreen(activity: MainActivity, navController: NavHostController) {
    val context = LocalContext.current
    val mainVm = activity.sessionManager
    val signInVm = activity.signInViewModel
    // The showcase pictures are not in the app: each sample prompt is shown over the same placeholder.
    val prompts = remember {
        // The bitmap is decoded once, inside remember, and every prompt entry shares that single
        // Bitmap.
        val picture = BitmapFactory.decodeResource(context.resources, R.drawable.astronaut3)
        // Each element of PROMPTS is cast to String, so a non-String element throws here.
        mutableStateOf((PromptUtils.PROMPTS as List<*>).map { SelectedSignUpData(picture, it as String) })
    }
    // first() throws if PROMPTS is empty, so at least one prompt is required.
    val current = remember { mutableStateOf(prompts.value.first()) }
    val tick = remember { mutableIntStateOf(0) }
    val textSoFar = remember { mutableStateOf("") }
    val isTyping = remember { mutableStateOf(false) }
    val holding = remember { mutableStateOf(false) }
    val errors = remember { mutableStateOf(listOf<Int>()) }
    // The typewriter restarts whenever tick changes, the same pattern the splash screen uses.
    LaunchedEffect(tick.intValue) { TypewriterAnimation(tick, textSoFar, current, isTyping, holding, prompts, errors) }

    val started = remember { mutableStateOf(false) }
    val signingIn = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val navigated = remember { mutableStateOf(false) }
    val toast: MutableState<ToastMessage?> = remember { mutableStateOf(null) }
    val finished = remember { mutableStateOf(false) }
    val resultTick = remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        // The loop builds a new SignInCoroutine2 on each pass and reads started.value at that
        // moment, so the Google button, whose action holds started, is picked up on the next pass.
        // The loop stops once navigated turns true, or the screen leaves composition.
        while (!navigated.value) {
            SignInCoroutine2(started.value, mainVm, signInVm, context, navController, signingIn, busy, navigated, toast, finished, resultTick).run()
        }
    }
    LaunchedEffect(toast.value) {
        // Keyed on the toast value, so each new non-null message is shown once. A value equal to
        // the current one, or null, shows nothing.
        toast.value?.let { Toast.makeText(context, it.message, it.duration).show() }
    }

    val guestOpen = remember { mutableStateOf(false) }
    val password = remember { mutableStateOf("") }
    val attempts = remember { mutableIntStateOf(0) }
    val guestDone = remember { mutableStateOf(false) }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // guestDone moving from false to true sends the user to mainVm.startPage, whatever that page
    // is at that moment.
    LaunchedEffect(guestDone.value) { if (guestDone.value) navController.navigate(mainVm.startPage) }

    Column(
        Modifier.fillMaxSize().background(AppColors.background).padding(24.dp).testTag("signup_screen"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Box(Modifier.fillMaxWidth().height(320.dp)) {
            // The picture is cropped to fill the 320dp box, and the typed text is drawn over its
            // bottom-left corner.
            Image(current.value.image.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            Text(textSoFar.value, color = AppColors.textColor, fontSize = 14.sp, modifier = Modifier.align(Alignment.BottomStart).padding(12.dp))
        }
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = LaunchSetupAction(mainVm, started, 0),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Sign in with Google", color = AppColors.textColor) }
        TextButton(onClick = { guestOpen.value = !guestOpen.value }) { Text("Guest login", color = AppColors.secondary) }
        if (guestOpen.value) {
            OutlinedTextField(
                password.value, { password.value = it }, label = { Text("Password") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth().testTag("guest_password")
            )
            // The launch uses the remembered scope, so a pending check is cancelled if the screen
            // leaves composition.
            Button(onClick = {
                // The stored guest password comes from the database; the typed one is checked against it.
                scope.launch {
                    // The callback receives the stored password. A null is turned into an empty
                    // string, and the typed text is read only when the callback runs.
                    // ScreenActionLambda also gets guestDone and attempts, which are the holders
                    // that can end the flow.
                    FetchPasswordCoroutine(signInVm, { expected: Any? ->
                        ScreenActionLambda(expected ?: "", mainVm, context, signInVm, guestDone, attempts, 2)(password.value)
                        // The callback must return a value, so it ends with Unit.
                        kotlin.Unit
                    }, null).invokeSuspend(kotlin.Unit)
                }
            }, modifier = Modifier.fillMaxWidth()) { Text("Sign in as guest") }
        }
    }
}

/** The loading screen: ui3's LoadingScreen fetches the user's data and goes home once it is there. */
@Composable
fun LoadingRoute(activity: MainActivity, navController: NavHostController) {
    // The explicit import of app.ui3.ScreenContent takes precedence over this package's own
    // ScreenContent class. A new instance is built on each recomposition.
    ScreenContent().LoadingScreen(LocalContext.current, activity.signInViewModel, activity.sessionManager, navController)
}

