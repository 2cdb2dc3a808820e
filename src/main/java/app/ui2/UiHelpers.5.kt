/*
 * Shows a usage policy in a rounded card whose text must be scrolled close to its end before it
 * can be accepted, and adds two small coroutine helpers. UsagePolicyScreen reads the scroll
 * position on each composition and sets a remembered flag once the bottom is within 50 pixels.
 * That flag hides the scroll-down shortcut, recolors the accept button and enables its click. The
 * step argument chooses between a decline/accept pair, where accept passes the context to the
 * action, and a single acknowledge button that passes null.
 */
package app.ui2

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.account.SignInViewModel

/**
 * The navigation controller and view model are used only by the decline handler; the action
 * receives either the current context (accept) or null (acknowledge), depending on step.
 */
@Composable
fun UsagePolicyScreen(step: Int, navHostController: NavHostController, database: SignInViewModel, action: ClickAction) {
    // One scroll state is shared by the scrollable column, the end-of-text check below and the
    // shortcut's scroll animation, so all three see the same position.
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    // Kept with remember so the flag survives recomposition; nothing here ever clears it, so after
    // the end has been reached once, accept stays enabled even if the user scrolls back up.
    val reachedEnd = remember { createStateHolderDefault(false) }
    // Accepting is only enabled once the policy has been scrolled (almost) to the end
    if (scrollState.value >= scrollState.maxValue - 50) {
        // Example: with maxValue 2000 the flag is set once value reaches 1950; if the text fits
        // without scrolling, maxValue is 0 and 0 >= -50 sets it on the first composition. Reading
        // scrollState.value here makes this composable recompose as the user scrolls, which is
        // what re-runs this check.
        setTrue(reachedEnd)
    }
    // The click handler is not a suspend context, so the scroll animation needs this scope; its
    // coroutines are cancelled when this screen leaves composition.
    val scope = rememberCoroutineScope()
    val modifierFillMaxWidth = Modifier.fillMaxWidth()
    // mergeDescendants makes accessibility services treat the whole dialog as one node, and the
    // large vertical padding keeps the card clear of the screen's top and bottom.
    Box(
        Modifier.fillMaxSize().background(AppColors.backdrop).semantics(mergeDescendants = true) {}
            .padding(horizontal = 10.dp, vertical = 100.dp),
        Alignment.Center
    ) {
        Column(Modifier.clip(RoundedCornerShape(10.dp)).background(AppColors.surface).padding(5.dp)) {
            // The fixed height bounds the scrolling column so it gets a finite maxValue for the
            // end check; the shortcut icon is drawn over the column inside this same box.
            Box(Modifier.fillMaxWidth().height(percentOf(screenHeight(), 70))) {
                Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
                    Spacer(Modifier.height(15.dp))
                    Text("ArtGPT Usage Policy", modifierFillMaxWidth, fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                    // Each section follows one pattern: a bold accent-colored heading, then body
                    // text in the default style, where the leading newline puts the body on its
                    // own line.
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Prohibited Content: ")
                        }
                        append("\n    Generating or attempting to generate explicit images, especially those related to children, is strictly forbidden. Such actions will result in an immediate and permanent ban from our platform.\n   Content that is violent, discriminatory, or promotes hate speech is also prohibited and will result in appropriate actions, including bans.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Unexpected Results: ")
                        }
                        append("\n    Please be aware that the AI generation process can sometimes produce unexpected results due to various factors, including input values and model limitations.\n    We encourage users to experiment responsibly and report any concerning outputs.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Comply with applicable laws: ")
                        }
                        append("\n    Don’t compromise the privacy of others, engage in regulated activity without complying with applicable regulations, or promote or engage in any illegal activity, including the exploitation or harm of children and the development or distribution of illegal substances, goods, or services.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Don’t use our service to harm yourself or others: ")
                        }
                        append("\n    Don’t use our services to promote suicide or self-harm, develop or use weapons, injure others or destroy property, or engage in unauthorized activities that violate the security of any service or system.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Don’t distribute output from our services to harm others: ")
                        }
                        append("\n    Don’t share output from our services to defraud, scam, spam, mislead, bully, harass, defame, discriminate based on protected attributes, sexualize children, or promote violence, hatred or the suffering of others.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Respect our safeguards: ")
                        }
                        append("\n    Don’t circumvent safeguards or safety mitigations in our services. If your account is found guilty of repeatedly trying to circumvent any policies we have put in place, your account may be banned and your subscription lost.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Reporting and Moderation: ")
                        }
                        append("\n    If you encounter any content that violates these guidelines, please report it immediately. Our moderation team will review and take necessary actions to maintain a safe environment for everyone.")
                    })
                    Spacer(Modifier.height(15.dp))
                    // The closing paragraph has no heading and is set semi-bold, so it reads apart
                    // from the numbered-style sections above.
                    Text("   By using ArtGPT, you agree to abide by these guidelines and help us foster a respectful and enjoyable community. Thank you for your cooperation and creativity!", fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(15.dp))
                }
                // The shortcut is shown only until the flag is set, anchored to the bottom-end
                // corner and nudged inward by the negative offset.
                if (!reachedEnd.value) {
                    Image(
                        scrollDownIcon(),
                        "",
                        Modifier.align(Alignment.BottomEnd).offset(-10.dp, -30.dp).clip(RoundedCornerShape(90.dp))
                            .background(AppColors.iconBackground).clickable {
                                // Animating to maxValue always lands within the 50-pixel
                                // threshold, so the next recomposition sets the flag and removes
                                // this icon.
                                scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                            }
                    )
                }
            }
            Row(Modifier.fillMaxWidth().padding(top = 5.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                // Step 0 is the only case that offers a choice; any other step value shows the
                // single acknowledge button.
                if (step == 0) {
                    Box(
                        Modifier.width(100.dp).height(40.dp).clip(RoundedCornerShape(90.dp)).background(AppColors.buttonColor)
                            .border(3.dp, AppColors.buttonColor, RoundedCornerShape(90.dp))
                            .clickable { declineUsagePolicy(context, database, navHostController) },
                        Alignment.Center
                    ) {
                        Text("Decline")
                    }
                    // Background and label both follow the flag, and clicks are disabled until it
                    // is true, so taps before the end is reached do nothing; once enabled, the
                    // action gets the context.
                    Box(
                        Modifier.width(100.dp).height(40.dp).clip(RoundedCornerShape(90.dp))
                            .background(if (reachedEnd.value) AppColors.buttonHighlight else AppColors.buttonColor)
                            .border(3.dp, AppColors.buttonColor, RoundedCornerShape(90.dp))
                            .clickable(enabled = reachedEnd.value) { action.invoke(context) },
                        Alignment.Center
                    ) {
                        Text(if (reachedEnd.value) "Accept" else "Scroll down", color = AppColors.surface, fontWeight = FontWeight.Medium)
                    }
                } else {
                    // Unlike accept, this button spans the full width, has no scroll requirement
                    // and passes null to the action.
                    Box(
                        Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(90.dp)).background(AppColors.buttonHighlight)
                            .border(3.dp, AppColors.buttonColor, RoundedCornerShape(90.dp))
                            .clickable { action.invoke(null) },
                        Alignment.Center
                    ) {
                        Text("Acknowledged", color = AppColors.surface, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }
    }
}

/**
 * Bit 1 of the mask discards the given context and launches with EmptyCoroutineContext; for
 * example mask 3 yields an empty context and CoroutineStart.DEFAULT, and mask 0 keeps the caller's
 * context. Either branch of the start choice ends in CoroutineStart.DEFAULT.
 */
fun launchCoroutine(coroutineScope: CoroutineScope, context: CoroutineContext, coroutineBlock: suspend CoroutineScope.() -> Unit, mask: Int): Job {
    var coroutineContext = context
    if (mask and 1 != 0) {
        coroutineContext = EmptyCoroutineContext
    }
    // Only bit 2 of the mask supplies a start mode
    val start = if (mask and 2 != 0) CoroutineStart.DEFAULT else null
    return coroutineScope.launch(coroutineContext, start ?: CoroutineStart.DEFAULT, coroutineBlock)
}

/**
 * Returns the element itself only when its key equals the requested key, compared with equals
 * through !=, and null for any other key.
 */
fun getElementByKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
    return if (element.key != key) null else element
}
