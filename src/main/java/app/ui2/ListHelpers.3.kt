package app.ui2

import adsclient.AdsClientConfig
import adsreport.ExecuteRunnable
import android.util.Pair
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.ads.zzbcv
import com.google.android.gms.internal.ads.zzcan
import com.google.android.gms.internal.ads.zzdui
import com.google.android.gms.internal.ads.zzfhc
import com.calbetix.artgpt.R
import app.generation.AppUtils
import app.ui5.LoraModelData
import app.ui4.AppColors
import kotlinx.coroutines.flow.Flow

object ListUtilsHelper {

    fun execute(listener: zzdui, modelName: String, vararg parameters: Pair<*, *>) {
        // The flag value must be a Boolean, or the cast throws. When the flag is off, nothing is
        // scheduled and the listener is never handed to a runnable.
        val isFlagEnabled = AdsClientConfig.instance.flags.zza(zzbcv.zzgK) as Boolean
        if (!isFlagEnabled)
            return

        // The parameter pairs are passed on as the vararg array, in call order.
        zzcan.zza.execute(ExecuteRunnable(listener, modelName, parameters))
    }

    // An unfocused text field passes directly; anything else needs a closest ancestor
    // text field that is not focused.
    fun isEnabledInTree(semanticsNode: SemanticsNode): Boolean {
        val config = semanticsNode.unmergedConfig
        if (!config.contains(SemanticsProperties.EditableText) ||
            config.getOrNull(SemanticsProperties.Focused) == true
        ) {
            val ancestor = findAncestor(semanticsNode.layoutNode) {
                it.collapsedSemantics?.contains(SemanticsProperties.EditableText) == true
            } ?: return false
            if (ancestor.collapsedSemantics?.getOrNull(SemanticsProperties.Focused) == true) {
                return false
            }
        }
        return true
    }

    // Draws the layer into this scope's canvas, registering it as a child of the scope's current layer.
    fun DrawScope.drawGraphicsLayer(layer: GraphicsLayer) {
        drawLayer(layer)
    }

    // Emits the block's result again whenever snapshot state it reads changes.
    fun <T> (() -> T).toFlow(): Flow<T> = snapshotFlow(this)

    /**
     * Maps the request shape to a code. The zzr check wins over everything else, so it returns 2
     * whatever the extras are. Otherwise it returns 1 with no extras, 3 with only extraData, 4
     * with only extraString and 5 with both.
     */
    fun requestSourceKind(adConfig: zzfhc): Int {
        if (adConfig.zzr) {
            return 2
        }
        val request = adConfig.zzd
        val extraData = request.extraData
        val extraString = request.extraString
        if (extraData == null && extraString == null) {
            return 1
        }
        if (extraData != null && extraString != null) {
            return 5
        }
        if (extraData != null) {
            return 3
        }
        return 4
    }

}
