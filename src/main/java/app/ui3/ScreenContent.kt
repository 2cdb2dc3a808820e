/*
 * Builds Compose screens and helper lambdas: a loading screen that starts the sign-in view model,
 * types out rotating status messages and offers a retry after a random timeout, a changelog dialog
 * with an update button, a report-callback factory and a zip extended-timestamp parser. The
 * loading screen keeps all its state in remembered Compose values. LaunchedEffect blocks keyed on
 * showMessages, loadAttempt and retryCount restart the typing, cursor, load and timeout coroutines
 * when those keys change. The retry click resets that state in a set order so the relaunched
 * effects see fresh values. The two non-composable functions return lambdas that close over their
 * arguments and do their work only when invoked.
 */
package app.ui3

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import app.account.SignInViewModel
import app.account.VersionInfo
import app.components.LoadingAnimation
import app.logging.logMessages
import main.MainViewModel as PremiumRepository
import app.theme.AccentColor
import app.theme.BackgroundColor
import app.theme.LogBackgroundColor
import app.theme.LogTitleColor
import app.theme.RetryButtonColor
import app.theme.RetryTextColor
import app.theme.SurfaceColor
import app.theme.TextColor
import app.generation.AppUtils.getScreenHeightDp as screenHeight
import app.generation.AppUtils.getScreenWidthDp as screenWidth
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlinx.coroutines.delay
import okio.BufferedSource
import java.io.IOException

class ScreenContent {
    /**
     * Starts initialization, calls load on the view model, and replaces the animated status text
     * with a retry prompt when the sign-in timeout fires while loginStatus is not 1.
     */
    @Composable
    fun LoadingScreen(
        context: Context,
        generationViewModel: SignInViewModel,
        premiumRepository: PremiumRepository,
        navController: NavHostController
    ) {
        // Keyed on Unit, so initialize runs once each time this composable enters composition;
        // later calls come only from the retry click.
        LaunchedEffect(Unit) {
            generationViewModel.initialize(context, premiumRepository)
        }

        // The typing loop picks from this pool at random, so the same message can come up twice in
        // a row.
        val loadingMessages = listOf(
            "Fetching data.",
            "Loading database.",
            "Retrieving files.",
            "Connecting to server.",
            "Syncing with database.",
            "Fetching content.",
            "Loading Models.",
            "Getting Models from database.",
            "Loading generated Images.",
            "Telling the AI how you like your images."
        )

        // The typing effect appends to and trims this text one character at a time.
        val loadingText = remember { mutableStateOf("") }
        val loadAttempt = remember { mutableIntStateOf(0) }
        val retryCount = remember { mutableIntStateOf(0) }
        var signInFailed by remember { mutableStateOf(false) }
        val showCursor = remember { mutableStateOf(false) }
        val databaseLoaded = remember { mutableStateOf(false) }
        val imagesLoaded = remember { mutableStateOf(false) }
        val showMessages = remember { mutableStateOf(true) }
        val isErasing = remember { mutableStateOf(false) }
        val isTyping = remember { mutableStateOf(false) }
        val modelsLoaded = remember { mutableStateOf(false) }
        val loadProgress = remember { mutableFloatStateOf(0.0F) }
        val backgroundVisible = remember { mutableStateOf(false) }
        // Time allowed for signing in before the retry option is shown
        val timeoutMillis = remember { mutableIntStateOf(Random.nextInt(30000, 60000)) }
        // Target width of the retry button; animateDpAsState eases animatedRetryWidth toward it,
        // so a change from 0 to screenWidth grows the button into view.
        var retryButtonWidth by remember { mutableStateOf(0.dp) }
        val animatedRetryWidth by animateDpAsState(retryButtonWidth, label = "")
        val screenWidth = screenWidth()
        val screenHeight = screenHeight()
        val backgroundOffset = remember { mutableStateOf((screenHeight * 2).dp) }
        val density = LocalDensity.current
        // Both stops are BackgroundColor, so the linear gradient brush paints the text in one flat
        // colour.
        val gradientColors: State<List<Color>> = remember {
            mutableStateOf(listOf(BackgroundColor, BackgroundColor))
        }
        val lifecycleOwner = LocalLifecycleOwner.current

        val playStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
        // remember builds the view intent once for this composition instead of on every
        // recomposition.
        val playStoreIntent = remember { Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)) }

        // Tapping the log overlay sets this back to 0, which hides the overlay until three more
        // taps.
        var logTapCount by remember { mutableIntStateOf(0) }

        // An empty handler consumes the system back press, so back does nothing while this screen
        // is shown.
        BackHandler { }

        // Keyed on showMessages: setting it false cancels this coroutine mid-message and
        // relaunches one that exits at once, and the retry sets it true again. Example: the
        // 14-character "Fetching data." takes about 560 ms to type at 40 ms a character, stays
        // 1500 ms, then erases in about 280 ms.
        LaunchedEffect(showMessages.value) {
            // The condition is checked only between messages; a failure in the middle of a message
            // is handled by the cancellation described above.
            while (showMessages.value && !signInFailed) {
                val message = loadingMessages.random()
                isTyping.value = true
                for (char in message) {
                    loadingText.value += char
                    delay(40)
                }
                isTyping.value = false
                delay(1500)
                isErasing.value = true
                while (loadingText.value.isNotEmpty()) {
                    loadingText.value = loadingText.value.dropLast(1)
                    delay(20)
                }
                isErasing.value = false
            }
        }

        // Keyed on loadAttempt, so a change to it restarts this loop, which otherwise runs until
        // the effect leaves composition.
        LaunchedEffect(loadAttempt.intValue) {
            while (true) {
                // While typing or erasing the cursor stays on; otherwise the value flips every 500
                // ms, which makes it blink when idle.
                showCursor.value = isTyping.value || isErasing.value || !showCursor.value
                delay(500)
            }
        }

        // Runs load once for each loadAttempt value; the retry click leaves loadAttempt unchanged
        // and calls initialize instead.
        LaunchedEffect(loadAttempt.intValue) {
            generationViewModel.load(context, premiumRepository, navController, lifecycleOwner)
        }

        // Sign-in has failed when timeoutMillis pass without the user's record loaded; each retry
        // (retryCount) starts a new wait. The messages stop, so the retry's showMessages = true
        // starts them again.
        LaunchedEffect(retryCount.intValue) {
            // Reads timeoutMillis when the effect starts, which is why the retry click stores the
            // new random timeout before it increments retryCount.
            delay(timeoutMillis.intValue.toLong())
            // Only a loginStatus of exactly 1 counts as success; any other value at the deadline
            // switches the screen to the failure prompt.
            if (generationViewModel.loginStatus.value != 1) {
                signInFailed = true
                showMessages.value = false
            }
        }

        LaunchedEffect(Unit) {
            backgroundVisible.value = true
            backgroundOffset.value = 0.dp
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LoadingAnimation(signInFailed)
                Spacer(modifier = Modifier.height(25.dp))

                // loginStatus is checked again here, so if it reaches 1 after the timeout the
                // normal text branch is drawn even though signInFailed is still true.
                if (signInFailed && generationViewModel.loginStatus.value != 1) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // This effect enters composition each time the failure branch appears, so
                        // after a retry has reset the width to 0 the next failure animates the
                        // button open again.
                        LaunchedEffect(Unit) {
                            retryButtonWidth = screenWidth.dp
                        }

                        Text(
                            text = buildAnnotatedString {
                                withStyle(
                                    SpanStyle(
                                        brush = Brush.linearGradient(gradientColors.value),
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append("Failed to sign in... Retry")
                                }
                            },
                            modifier = Modifier.height(30.dp),
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Box(
                            modifier = Modifier
                                .width(animatedRetryWidth)
                                .height(35.dp)
                                .clip(RoundedCornerShape(35.dp))
                                .background(RetryButtonColor)
                                .clickable {
                                    // Order matters: the width collapses, a new timeout in [30000,
                                    // 60000) ms is stored before retryCount changes so the
                                    // relaunched timeout effect reads it, and loadingText is
                                    // cleared before showMessages turns true so typing restarts
                                    // from an empty line.
                                    retryButtonWidth = 0.dp
                                    timeoutMillis.intValue = Random.nextInt(30000, 60000)
                                    signInFailed = false
                                    retryCount.intValue += 1
                                    loadingText.value = ""
                                    showMessages.value = true
                                    // Initialization is repeated here because the Unit-keyed
                                    // effect at the top does not run again while the screen stays
                                    // composed.
                                    generationViewModel.initialize(context, premiumRepository)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "Retry",
                                color = RetryTextColor,
                                fontWeight = FontWeight.Bold,
                                style = TextStyle(color = RetryTextColor, fontWeight = FontWeight.Bold)
                            )
                        }
                    }
                } else {
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    brush = Brush.linearGradient(gradientColors.value),
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append(loadingText.value)
                            }
                            withStyle(
                                SpanStyle(
                                    color = TextColor,
                                    fontWeight = FontWeight.Bold,
                                    background = TextColor
                                )
                            ) {
                                // The cursor span is always appended; when hidden it holds an
                                // empty string, so only the bar itself changes the text width.
                                append(if (showCursor.value) "|" else "")
                            }
                        },
                        // Three taps on the loading text open the log overlay below.
                        modifier = Modifier.height(30.dp).clickable { logTapCount++ },
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Drawn in every state, 60 dp above the bottom edge, and opens the store page through
            // the remembered intent.
            Text(
                text = buildAnnotatedString {
                    append("Stuck here? ")
                    withStyle(SpanStyle(color = Color.Blue, textDecoration = TextDecoration.Underline)) {
                        append("Check for app update")
                    }
                },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 60.dp)
                    .clickable { context.startActivity(playStoreIntent) },
                color = TextColor
            )

            // Placed last in the Box, so it draws over the centred loading column.
            if (logTapCount >= 3) {
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .background(LogBackgroundColor)
                        .clickable { logTapCount = 0 }
                        .padding(10.dp)
                ) {
                    Text(text = "LOG MESSAGE:", color = LogTitleColor, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(5.dp))
                    Text(
                        text = logMessages().value.toString(),
                        color = TextColor,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }

    /**
     * Returns a callback for a report dialog: it encodes the chosen report codes, passes them with
     * the current reportedItem to onReport, closes the dialog, then calls onDismiss. Example:
     * reports [2] with reason "late" give "2:late"; reports [1, 3] give "[1, 3]" and the reason is
     * dropped.
     */
    fun <T> reportHandler(
        onReport: (T, String) -> Unit,
        reportedItem: MutableState<T>,
        showReportDialog: MutableState<Boolean>,
        onDismiss: () -> Unit
    ): (List<Int>, String) -> Unit = { reports, reason ->
        val report = if (reports[0] == 2) "2:$reason" else reports.toString()
        onReport(reportedItem.value, report)
        showReportDialog.value = false
        onDismiss()
    }

    /**
     * Shows a header, one accent bullet row for each versionSpecs entry turned into text with
     * toString, and an update button below them.
     */
    @Composable
    fun UpdateDialogContent(
        versionInfo: VersionInfo,
        onDismiss: () -> Unit,
        context: Context,
        intent: Intent
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CircleShape)
                .background(BackgroundColor)
                .padding()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SurfaceColor)
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "New Changes",
                    color = AccentColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(modifier = Modifier.height(5.dp))
            Column(modifier = Modifier.padding(5.dp)) {
                for (change in versionInfo.versionSpecs.map { it.toString() }) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(7.dp)
                                .clip(RoundedCornerShape(90.dp))
                                .background(AccentColor)
                        )
                        Spacer(modifier = Modifier.width(7.dp))
                        Text(text = change, color = AccentColor, fontSize = 17.sp)
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clip(CircleShape)
                        .background(AccentColor)
                        .clickable {
                            // The dialog is dismissed before the activity starts, so onDismiss has
                            // already run even if startActivity throws.
                            onDismiss()
                            context.startActivity(intent)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier.padding(5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Update now",
                            color = SurfaceColor,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns a handler for one zip extra field given its header id and data size; timestamps
     * found are written into the three ObjectRef holders, which act as out-parameters, and a
     * timestamp whose flag is clear keeps its previous element. Any other header id reads nothing
     * from source.
     */
    fun extendedTimestampReader(
        source: BufferedSource,
        modifiedAtMillis: Ref.ObjectRef<Long?>,
        accessedAtMillis: Ref.ObjectRef<Long?>,
        createdAtMillis: Ref.ObjectRef<Long?>
    ): (Int, Long) -> Unit = { headerId, dataSize ->
        // 21589 is the zip "extended timestamp" extra field id
        if (headerId == 21589) {
            // The flag byte alone needs one byte, so a shorter field is rejected before anything
            // is read.
            if (dataSize < 1L) {
                throw IOException("bad zip: extended timestamp extra too short")
            }
            // and 0xff turns the signed byte into 0..255 before the bit tests; bit 0 marks
            // modified, bit 1 accessed and bit 2 created.
            val flags = source.readByte().toInt() and 0xff
            val hasModified = (flags and 1) == 1
            val hasAccessed = (flags and 2) == 2
            val hasCreated = (flags and 4) == 4
            // Required size is the flag byte plus 4 bytes per present timestamp; modified sets 5
            // outright because it is the first to add. Example: flags 0b101 give 1 + 4 + 4 = 9
            // bytes.
            var requiredSize = 1L
            if (hasModified) {
                requiredSize = 5L
            }
            if (hasAccessed) {
                requiredSize += 4L
            }
            if (hasCreated) {
                requiredSize += 4L
            }
            // Only the flag byte has been consumed at this point, and bytes beyond requiredSize
            // are never read by this handler.
            if (dataSize < requiredSize) {
                throw IOException("bad zip: extended timestamp extra too short")
            }
            if (hasModified) {
                // readIntLe yields seconds as a signed little-endian Int; multiplying by the Long
                // 1000L widens it first, so the millisecond value cannot overflow Int.
                modifiedAtMillis.element = source.readIntLe() * 1000L
            }
            if (hasAccessed) {
                accessedAtMillis.element = source.readIntLe() * 1000L
            }
            if (hasCreated) {
                createdAtMillis.element = source.readIntLe() * 1000L
            }
        }
    }
}
