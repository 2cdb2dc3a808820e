package app.ui5

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavHostController
import app.account.SignInViewModel
import app.generation.AppUtils
import app.ui2.UsagePolicyScreen
import java.io.File

/**
 * The usage policy until it is accepted: while OtherData/policiesFile.txt is missing, the policy
 * screen's decision step covers the screen. Accept (enabled once scrolled to the end) writes the
 * file (PhoneAndPolicyTask kind 1) and lets the screen go; Decline signs out and goes to sign-up.
 */
@Composable
fun UsagePolicyGate(navController: NavHostController, viewModel: SignInViewModel) {
    val context = LocalContext.current
    val accepted = remember { mutableStateOf(File(AppUtils.getOtherDataDir(context), "/policiesFile.txt").exists()) }
    if (!accepted.value) {
        Box(Modifier.testTag("usage_policy")) {
            UsagePolicyScreen(0, navController, viewModel) { PhoneAndPolicyTask(it ?: context, { accepted.value = true }, 1)() }
        }
    }
}
