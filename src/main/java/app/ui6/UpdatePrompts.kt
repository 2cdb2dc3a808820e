package app.ui6

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import app.account.VersionInfo
import app.ui3.ScreenContent

/**
 * What the version info of the user fetch asks for: when its latestVersion is newer than the
 * installed version, a required update (mustUpdate) covers the screen with the blocking "Update
 * Required" screen (ContentLambda's last kind), an optional one shows the "New Changes" dialog once.
 * Both send the user to the app's store page.
 */
@Composable
fun UpdatePrompts(activity: Activity, versionInfo: VersionInfo?) {
    if (versionInfo == null || versionInfo.latestVersion <= installedVersion(activity)) return
    val intent = remember { Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)) }
    if (versionInfo.mustUpdate) {
        ContentLambda(versionInfo, activity, intent, 7).render()
    } else {
        val shown = remember { mutableStateOf(true) }
        if (shown.value) {
            Dialog(onDismissRequest = { shown.value = false }) {
                ScreenContent().UpdateDialogContent(versionInfo, { shown.value = false }, activity, intent)
            }
        }
    }
}

/** The installed app's version code. */
fun installedVersion(activity: Activity): Long =
    activity.packageManager.getPackageInfo(activity.packageName, 0).longVersionCode
