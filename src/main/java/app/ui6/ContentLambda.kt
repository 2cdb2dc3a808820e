/*
 * Dispatches one two-argument call by the kind fixed at construction. Kind 5 applies or clears
 * prompt text held in three mutable states. Kind 6 builds an image report string and sends it from
 * an IO coroutine. Every other kind renders the update-required screen from a version info, an
 * activity and an intent. The three untyped fields mean different things for each kind and are
 * cast when used, so the constructor arguments must match the kind or the casts throw
 * ClassCastException. Kinds 5 and 6 ignore the composer, and every path returns Unit.
 */
package app.ui6

import android.app.Activity
import android.content.Intent
import app.account.SignInViewModel as AccountViewModel
import app.account.GeneratedImage
import app.account.ReportFailureJob
import app.account.ReportImageLauncher
import app.account.DatabaseDetails as UserDetails
import app.account.VersionInfo
import app.prompt.ActionLambda
import app.prompt.ClearStateJob
import app.prompt.PromptAction
import app.theme.AppColors
import app.generation.AppUtils
import app.ui2.ListStateUpdater
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class ContentLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Draws the update-required screen, the content of kind 7 and above (the compiled kinds 0 to 4
     * stand in ContentLambdaLibraryCopies.kt). `invoke` never routes kinds 5 or 6 here because they
     * take non-composer arguments.
     */
    @Composable
    fun render() {
                val screen = AppUtils.onClickModifier(Modifier.fillMaxSize().background(AppColors.screenBackground), {}, true)
                // These casts read first, second and third as version info, activity and intent,
                // so a rendering instance built with other argument types fails here before
                // anything is drawn.
                val versionInfo = first as VersionInfo
                val activity = second as Activity
                val intent = third as Intent
                Column(screen.testTag("update_required"), Arrangement.Center, Alignment.CenterHorizontally) {
                val fillWidth = Modifier.fillMaxWidth()
                // radius serves as both the card's outer padding and its corner radius (10 dp),
                // and spacing serves as both its inner padding and the gap under the title (5 dp).
                val radius = 10f
                val spacing = 5f
                Column(fillWidth.padding(radius.dp).clip(RoundedCornerShape(radius.dp)).background(AppColors.contrast).padding(spacing.dp)) {
                val bold = FontWeight.Bold
                Text("Update Required", Modifier.fillMaxWidth(), fontSize = 18.sp, fontWeight = bold, textAlign = TextAlign.Center)
                Spacer(Modifier.height(spacing.dp))
                Text("The current ArtGPT version is no longer supported, please update the app to continue using ArtGPT",
                    fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Text("New version features:", fontWeight = bold)
                Spacer(Modifier.height(2.dp))
                // The cast to a list of strings is unchecked. Each entry becomes a dash-prefixed
                // line followed by a 15 dp gap, so an empty list shows only the heading above the
                // button.
                for (feature in versionInfo.versionSpecs as List<String>) {
                    Text("- " + feature, color = AppColors.featureText, fontSize = 16.sp)
                    Spacer(Modifier.height(15.dp))
                }
                val updateButton = Modifier.fillMaxWidth().height(35.dp).clip(RoundedCornerShape(90.dp)).background(AppColors.accent)
                    .clickable(onClick = ActionLambda(5, activity, intent))
                Box(updateButton, contentAlignment = Alignment.Center) {
                Text("Update", color = AppColors.contrast, fontWeight = FontWeight.Bold)
                }
                }
                }
    }

    /**
     * Any unlisted kind renders with p1 = composer and p2 = flags. Kinds
     * 5 and 6 handle their own argument types and return Unit without rendering.
     */
    private val content: @Composable () -> Unit = { render() }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (kind) {
            5 -> {
                // p1 is the action and p2 the text, which may be null. Any action other than APPLY
                // or CLEAR falls through and changes nothing.
                val action = p1 as PromptAction
                val value = p2 as String?
                if (action == PromptAction.APPLY) {
                    val textState = first as MutableState<Any?>
                    // APPLY needs a non-null value, otherwise the !! throws NullPointerException
                    // before any state changes. After that, first gets the text, second is reset
                    // to null and third is set to true, in that order.
                    textState.value = value!!
                    (second as MutableState<Any?>).value = null
                    (third as MutableState<Any?>).value = true
                } else if (action == PromptAction.CLEAR) {
                    // CLEAR does not write the state inline: it launches ClearStateJob on the main
                    // dispatcher with only the second state, and leaves the first and third
                    // untouched.
                    CoroutineScope(Dispatchers.Main).launch(block = ClearStateJob(second as MutableState<Any?>, null) as suspend CoroutineScope.() -> Unit)
                }
                return unit
            }
            6 -> {
                val reportedImage = p1 as GeneratedImage
                val reasons = p2 as String
                // Builds comma-separated key:value pairs, with reasons appended last and without a
                // key. For example, id 42, prompt cat, base model m, lora models x and reasons
                // spam give imageID:42,prompt:cat,baseModel:m,loraModels:x,spam.
                val report = "imageID:" + reportedImage.imageId + ",prompt:" + reportedImage.prompt + ",baseModel:" + reportedImage.baseModel + ",loraModels:" + reportedImage.loraModels +
                    "," + reasons
                val viewModel = first as AccountViewModel
                // The view model state must already hold user details, otherwise the !! throws and
                // no report is launched.
                val user = viewModel.state.value!! as UserDetails
                // A ListStateUpdater of kind 1 over the second and third states, handed to the
                // launcher below as its completion callback.
                val onDone = ListStateUpdater(second as MutableState<Any?>, third as MutableState<Any?>, 1)
                val id = user.id
                val trimmedId = id.trim()
                try {
                    // Both the raw id and its trimmed form go to the launcher. If launching
                    // throws, ReportFailureJob is started on the main dispatcher and the stack
                    // trace is printed.
                    CoroutineScope(Dispatchers.IO).launch(block = ReportImageLauncher(viewModel, id, trimmedId, report, onDone, null) as suspend CoroutineScope.() -> Unit)
                } catch (e: Exception) {
                    CoroutineScope(Dispatchers.Main).launch(block = ReportFailureJob(viewModel, null) as suspend CoroutineScope.() -> Unit)
                    e.printStackTrace()
                }
                return unit
            }
            else -> {
                (content as (Composer, Int) -> Unit)(p1 as Composer, (p2 as Number).toInt())
                return unit
            }
        }
    }
}
