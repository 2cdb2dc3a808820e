package app.ui2

import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import java.util.Locale


/**
 * Throws for both null and "".
 */
fun String?.checkNotEmpty() {
    if (TextUtils.isEmpty(this)) {
        throw IllegalArgumentException("Given String is empty or null")
    }
}


// A null bundle writes only an empty header, and only when len is set.
fun writeBundle(p: Parcel, flags: Int, bundle: Bundle?, len: Boolean) {
    if (bundle == null) {
        if (len) {
            p.writeInt(0 or flags)
        }
    } else {
        // The header's position is kept so the length can be written back into it once the
        // bundle's size is known.
        val headerPosition = writeHeader(flags, p)
        p.writeBundle(bundle)
        patchParcelLength(headerPosition, p)
    }
}
