package app.ui2

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.util.JsonReader
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calbetix.artgpt.R
import java.io.IOException
import java.util.ArrayList

object UiHelpers {

    @Composable
    fun showImageEditPanel(bitmap: Bitmap?, onMiscAction: (Int) -> Unit, onImageEditOption: (Int) -> Unit) {
        val cardWidth = Modifier.fillMaxWidth()

        Column(Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(15.dp))
            .background(AppColors.surface)
            .padding(5.dp)) {

            Row(cardWidth, horizontalArrangement=Arrangement.Center, verticalAlignment=Alignment.CenterVertically) {
                Text("EDIT IMAGE", Modifier, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Row(
                    Modifier
                        .clip(RoundedCornerShape(90.dp))
                        .background(AppColors.cardBackground)
                        .clickable { onMiscAction(0) }
                        .padding(5.dp)
                ) {
                    Text("All image edit options", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.width(3.dp))

                    Image(
                        buildKeyboardArrowDown(),
                        contentDescription = "",
                        modifier = Modifier
                            .rotate(-90f)
                            .clip(RoundedCornerShape(90.dp))
                            .background(AppColors.surface)
                    )
                }
            }
            Spacer(Modifier.height(5.dp))

            if (bitmap != null) {
                Row(Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Image(
                        bitmap.asImageBitmap(),
                        contentDescription = "",
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier
                            .size(75.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0.7f, 0.7f, 0.88f, 1f))
                            .padding(5.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .tappable({ onMiscAction(1) }, true)
                    )
                    Spacer(Modifier.width(5.dp))
                    Column(
                        Modifier.height(75.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Change Image",
                            color = AppColors.onSurface,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .background(AppColors.cardBackground)
                                .clickable { onMiscAction(2) }
                                .padding(6.dp)
                        )
                        Text(
                            text = "Remove Image",
                            color = AppColors.Red,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .background(AppColors.cardBackground)
                                .clickable { onMiscAction(3) }
                                .padding(5.dp)
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                }
            } else Column(
                Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(AppColors.uipromptGrey)
                    .tappable({ onMiscAction(4) }, true).padding(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painterResource(R.drawable.negative_words),
                    contentDescription = "",
                    modifier = Modifier.size(25.dp),
                    colorFilter = ColorFilter.tint(AppColors.onSurface))
                Text(text = "None", fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp
                )
            }
            Spacer(Modifier.height(5.dp))
            LazyColumn(modifier = Modifier
                .clip(RoundedCornerShape(15.dp))
                .background(AppColors.cardBackground)
                .padding(10.dp).clip(RoundedCornerShape(10.dp))) {
                imageEditOptionItems(onImageEditOption, onMiscAction)
            }
            Spacer(Modifier.height(5.dp))
            LabelText("Edit image with style, model or other edit options", false, AppColors.onSurface,
                modifier = Modifier.clip(RoundedCornerShape(15.dp)).background(AppColors.cardBackground).padding(3.dp))
        }
    }
    /**
     * True unless h() reports the o_2.i flag.
     */
    fun isNotDisabled(node: e2.m_2) = !node.h().b(e2.o_2.i)


    @Composable
    fun LabeledSection(label: String, content: @Composable () -> Unit) {
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(AppColors.cardBackground).padding(5.dp), verticalArrangement = Arrangement.Top) {
            Text(text = label, color = AppColors.onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            // Content is drawn on an onSurface background, inside the cardBackground frame.
            Column(Modifier.clip(RoundedCornerShape(10.dp)).background(AppColors.onSurface)) {
                content()
            }
        }
    }

    /**
     * Walks every ancestor of view2 and compares it with view1's direct parent, so this is also
     * true when view1's parent is a grandparent or higher of view2. If view1 has no parent the
     * result is always false.
     */
    fun haveSameParent(view1: View, view2: View): Boolean {
        var parent: ViewParent? = view2.parent
        while (parent != null) {
            if (parent === view1.parent) {
                return true
            }
            parent = parent.parent
        }
        return false
    }
}

fun createLambdaProvider(action: () -> Any?): o0.i0_2 {
    return o0.i0_2(null, action)
}

// Each argument slot may be pushed once; the mask records which slots are already filled.
fun pushIntArgument(frame: p0.l0_2, bitIndex: Int, value: Int) {
    // Kotlin masks Int shift counts to five bits, so bitIndex must be 0..31; 32 would reuse bit 0.
    val mask = 1 shl bitIndex
    val bitLabel = frame.x
    if (bitLabel.and(mask) == 0) {
        frame.x = bitLabel or mask
    } else {
        rc.c0_2.p1("Already pushed argument ${frame.G0().b(bitIndex)}")
    }
    val high = frame.G0().a
    // Slot index is u minus high plus bitIndex; with u = 10, high = 3 and bitIndex = 1 the value
    // goes to t[8].
    frame.t[frame.u - high + bitIndex] = value
}

fun attachObserver(owner: d1.d_2, node: d1.b_2) {
    // The cast throws ClassCastException for any owner that is not an e_2.
    val host = owner as d1.e_2
    host.I0(node)
    host.K0(node)
}

fun createScopeWithOwner(owner: o0.c3_2, action: () -> Any?): o0.i0_2 {
    return o0.i0_2(owner, action)
}

fun pushObjectArgument(frame: p0.l0_2, bitIndex: Int, value: Any?) {
    // Same bit rule as pushIntArgument, kept in y instead of x.
    val mask = 1 shl bitIndex
    val bitLabel = frame.y
    if (bitLabel.and(mask) == 0) {
        frame.y = bitLabel or mask
    } else {
        rc.c0_2.p1("Already pushed argument ${frame.G0().c(bitIndex)}")
    }
    val high = frame.G0().b
    // Same offset rule as the int case, using w, the b count and the v array.
    frame.v[frame.w - high + bitIndex] = value
}

fun createChainedProvider(source: uc.e_2): uc.e_2 {
    // Returns the source as is when it is already an m0_2, or a d_2 built from these same two
    // values, so repeated calls do not nest wrappers.
    if (source is uc.m0_2) {
        return source
    }
    val first = k4.i0_2.F
    val second = sb.e0_2.C
    return if (source is uc.d_2 && source.b === first && source.c === second) {
        source
    } else {
        uc.d_2(source)
    }
}

fun createNamedWrapper(name: String, marker: zc.a_2): cd.p_2 {
    return cd.p_2(name, cd.q_2(marker))
}

// Reserves an int slot, writes the parcelable, then back-fills the slot with the written byte length.
fun writeParcelableWithLength(
    parcel: Parcel,
    parcelable: Parcelable,
    flags: Int,
) {
    val start = parcel.dataPosition()
    // The 1 is only a placeholder; it is overwritten below once the content length is known.
    parcel.writeInt(1)
    val contentStart = parcel.dataPosition()
    parcelable.writeToParcel(parcel, flags)
    val end = parcel.dataPosition()
    // The stored length covers only what writeToParcel wrote, not the int slot itself; if the
    // parcelable writes 12 bytes, the slot holds 12.
    parcel.setDataPosition(start)
    parcel.writeInt(end - contentStart)
    // Restores the position after the content so later writes append instead of overwriting it.
    parcel.setDataPosition(end)
}

@Throws(IOException::class)
fun readStringArray(reader: JsonReader): ArrayList<String> {
    val list = ArrayList<String>()
    reader.beginArray()
    while (reader.hasNext()) {
        list.add(reader.nextString())
    }
    reader.endArray()
    return list
}

/**
 * Extras are created only when absent, so existing entries are kept. A null sequence stores null
 * under the text key. The keys match EditorInfoCompat's, so readers using it find these values.
 */
fun writeEditorSurroundingText(info: EditorInfo, sequence: CharSequence?, selectionHead: Int, selectionEnd: Int) {
    if (info.extras == null) {
        info.extras = Bundle()
    }
    val builder = sequence?.let { SpannableStringBuilder(it) }
    info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", builder)
    info.extras
        .putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
    info.extras
        .putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
}
