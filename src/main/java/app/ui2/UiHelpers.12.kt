package app.ui2

import android.content.Context
import android.os.Looper
import android.os.Parcel
import android.os.Process
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.AppUtils
import app.theme.AccentColor
import app.theme.ChatColor
import app.theme.ThemeManager
import app.theme.TrackColor
import java.io.File
import java.io.IOException


/**
 * Throws IllegalStateException with the given message, which may be null, whenever the caller's
 * looper is not the main looper.
 */
fun checkMainThread(message: String?) {
    if (Looper.getMainLooper() != Looper.myLooper()) {
        throw IllegalStateException(message)
    }
}

fun createFontTempFile(context: Context): File? {
    val cacheDir = context.cacheDir ?: return null
    // The pid and tid in the prefix keep names apart across processes and threads, and the leading
    // dot makes the file hidden.
    val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
    // createNewFile returns false when the name already exists, so up to 100 suffixes are tried in
    // turn. It returns null when all are taken, when every attempt throws, or when there is no
    // cache dir.
    for (i in 0 until 100) {
        val file = File(cacheDir, prefix + i)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (ignored: IOException) {
            // try the next file name
        }
    }
    return null
}

/**
 * A null value writes nothing at all, not even the header, so the field is simply absent from the
 * parcel. A non-null value always takes two ints.
 */
fun writeNullableBoolean(parcel: Parcel, id: Int, value: Boolean?) {
    if (value == null) {
        return
    }
    // Field header: id in the low bits, payload size 4 in the high 16 bits
    parcel.writeInt(id or 0x40000)
    parcel.writeInt(if (value) 1 else 0)
}
