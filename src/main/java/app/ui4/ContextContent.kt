package app.ui4

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.IconTintColor
import app.theme.LabelColor
import app.ui3.OpenLinkAction

/**
 * A settings section that needs only the context. Kind 17 is the "Privacy" section: one row, drawn
 * like the account rows above it, that copies the support address (where requests about the
 * user's data go) to the clipboard through OpenLinkAction 2.
 */
@Composable
fun ContextContent(context: Context, kind: Int) {
    Row(
        Modifier.fillMaxWidth().height(60.dp).clickable(onClick = OpenLinkAction(context, {}, 2)).padding(start = 5.dp, top = 3.dp, bottom = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(Icons.Default.Email, "", Modifier.size(25.dp), colorFilter = ColorFilter.tint(IconTintColor))
        Spacer(Modifier.width(10.dp))
        Text("Copy the support e-mail address", color = LabelColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
    }
}
