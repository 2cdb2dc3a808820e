/*
 * Draws the settings screen as a Box: a column with the heading and the lazy list, and on top of
 * it the confirm dialog while dialogShown is true. All screen state is remembered here and handed
 * to LazyListContent, which fills it in. This composable only reads dialogShown, dialogData and
 * dialogAction to draw the dialog and run its action. Every way out of the dialog (scrim, negative
 * button, positive button) clears dialogShown and dialogVisible together; only the positive button
 * runs the stored action, and it does so after hiding the dialog.
 */
package app.ui3

import android.app.Activity
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import adhelpers.AdHolder
import app.account.GalleryManager
import app.account.SignInViewModel
import app.generation.GenerationRepository
import app.theme.AppColors
import app.ui2.ListHelpers
import app.ui5.DialogData
import com.calbetix.artgpt.R

/**
 * The settings screen: the "Settings" heading over one lazy list (LazyListContent) that holds the
 * sections "Image Generation", "Notifications", "App" and "Privacy". The toggles' flags are read
 * back from settings.txt when the screen opens. The account rows (delete all images, log out) fill
 * the dialog states through ShowConfirmDialog; the confirm dialog is drawn over the list.
 */
@Composable
fun SettingsScreen(
    activity: Activity,
    viewModel: SignInViewModel,
    isConnected: Boolean,
    navController: NavHostController,
    adsManager: AdHolder,
    listener: Any?,
    config: GenerationRepository,
    showBanner: Boolean,
    params: Map<*, *>,
    options: Map<*, *>,
    session: GalleryManager,
    isDark: Boolean
) {
    val scope = rememberCoroutineScope()
    // Inside remember the flags are loaded once per entry into composition, not on every
    // recomposition.
    val settings = remember { mutableStateOf<Any?>(ListHelpers.loadCachedFlags(activity)) }
    // A placeholder with the logout icon and empty texts. It is not drawn while dialogShown is
    // false, so a row must fill it before showing the dialog.
    val dialogData = remember { mutableStateOf(DialogData(R.drawable.logout, "", "", "", "")) }
    val gallery = remember { mutableStateOf<Any?>(session) }
    val dialogAction = remember { mutableStateOf<Any?>(null) }
    // The dialog flags are typed Any?; the check below compares with true, so null or any
    // non-Boolean value counts as hidden.
    val dialogShown = remember { mutableStateOf<Any?>(false) }
    val dialogVisible = remember { mutableStateOf<Any?>(false) }
    Box(Modifier.fillMaxSize().background(AppColors.background).testTag("settings_screen")) {
        Column(Modifier.fillMaxSize().padding(horizontal = 10.dp)) {
            Spacer(Modifier.height(15.dp))
            Text("Settings", color = AppColors.heading, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            // The list's items come from a LazyListContent built with the states above, so rows
            // can change them and this screen recomposes.
            LazyColumn(
                Modifier.fillMaxSize().testTag("settings_list"),
                content = LazyListContent(
                    settings, activity, dialogData, scope, gallery, dialogAction, dialogShown, dialogVisible,
                    viewModel, navController
                )
            )
        }
        if (dialogShown.value == true) {
            ConfirmDialog(dialogData.value, {
                dialogShown.value = false
                dialogVisible.value = false
            }, {
                // Hiding comes first, so an action that sets dialogShown to true again (to open a
                // second dialog) keeps it shown.
                dialogShown.value = false
                dialogVisible.value = false
                @Suppress("UNCHECKED_CAST")
                (dialogAction.value as? () -> Unit)?.invoke()
            })
        }
    }
}

/** A confirm dialog drawn from DialogData: icon, label, description, then the negative and positive buttons. */
@Composable
private fun ConfirmDialog(data: DialogData, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The scrim covers the whole screen, and a tap on it dismisses the dialog like the negative
    // button does.
    Box(
        Modifier.fillMaxSize().background(AppColors.ScrimColor).clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center
    ) {
        // The outer 25dp padding is margin around the rounded card, and the inner 15dp padding is
        // space inside it.
        Column(
            Modifier.padding(25.dp).clip(RoundedCornerShape(15.dp)).background(AppColors.cardBackground)
                .clickable(enabled = false) {}.padding(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painterResource(data.icon), "", Modifier.size(40.dp))
            Spacer(Modifier.height(10.dp))
            Text(data.label, color = AppColors.heading, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(5.dp))
            Text(data.description, color = AppColors.onSurface, fontSize = 15.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(15.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Negative on the left with the same dismiss as the scrim, positive on the right
                // in the delete colour.
                DialogButton(data.negative, AppColors.surface, onDismiss)
                DialogButton(data.positive, AppColors.deleteIconColor, onConfirm)
            }
        }
    }
}

@Composable
private fun DialogButton(text: String, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    // The clickable sits before the padding, so the padded pill is the tap area.
    Text(
        text, color = AppColors.textColor, fontWeight = FontWeight.Bold,
        modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(color).clickable(onClick = onClick)
            .padding(horizontal = 15.dp, vertical = 8.dp)
    )
}
