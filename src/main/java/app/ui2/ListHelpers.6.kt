package app.ui2

import android.content.Context
import android.os.Looper
import android.os.Parcel
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.appearance.ThemeLoader
import app.modifiers.roundedBackground
import app.generation.Settings2
import app.subscription.UiUtils
import app.theme.Palette
import com.google.android.gms.internal.base.zau
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

object ListHelpers {

    @JvmStatic
    fun assertOnLooperThread(looperHost: zau) {
        val looper = Looper.myLooper()
        // The looper is compared by identity. If the calling thread has no looper, the message
        // uses a placeholder name instead of a thread name.
        if (looper !== looperHost.looper) {
            val threadName = looper?.thread?.name ?: "null current looper"
            val expectedThreadName = looperHost.looper.thread.name
            throw java.lang.IllegalStateException("Must be called on $expectedThreadName thread, but got $threadName.")
        }
    }

    @JvmStatic
    fun writeBoolean(parcel: Parcel, fieldId: Int, value: Boolean) {
        // field header: id in the low half, payload size of 4 bytes in the high half
        parcel.writeInt(fieldId or 0x40000)
        // The payload is a 4-byte int, 1 for true and 0 for false, matching the size in the
        // header.
        parcel.writeInt(if (value) 1 else 0)
    }
}
