/*
 * Groups stateless helpers under one object: two Compose sections built from the app's colors and
 * shape helpers, writers that put header-prefixed fields into a Parcel, index and range guards,
 * tests on packed 64-bit values, a self-permission check that also consults app ops, and a
 * point-in-ellipse test. The only shared state is two lateinit fields, which callers must assign
 * before reading them. The composables hold their own state with remember, and the parcel writers
 * depend only on their arguments and the Parcel's write position.
 */
package app.ui2

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.Parcel
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.AppColors
import style.Palette
import style.percentOf
import style.pillShape
import style.roundedShape
import style.screenWidth
import theme.loadPalette
import theme.paletteBackground
import java.util.Objects

object ListHelpers {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var KEY_1002: t1.a_2

    /**
     * Like KEY_1002, this must be assigned before first read.
     */
    lateinit var PARCELABLE_TYPES: Array<Class<*>>

    /**
     * Row with an optional icon and title on the start and a toggle switch on the end.
     */
    @Composable
    fun showOptionRow(
        checked: Boolean,
        title: String?,
        defaultValue: Int?,
        keepIconColors: Boolean = true,
        titleColor: Int = 50,
        itemTextBold: Boolean = false,
        lines: Int = 16,
        onCheck: (Boolean) -> Unit
    ) {
        val padding = 3.dp
        // Holds the target x position of the thumb, and animateDpAsState follows it. It starts at
        // the 3dp left inset, so the first frame shows the off position.
        val thumbOffset = remember { mutableStateOf(padding) }
        val palette = loadPalette(LocalContext.current)
        val animatedOffset = animateDpAsState(thumbOffset.value, label = "")
        // The holder is seeded from checked only on first composition. After that, clicks alone
        // change it, and the caller learns the new value through onCheck.
        val isChecked = remember { createStateHolderDefault(checked) }
        val trackWidth = 55.dp
        val thumbSize = 17.dp
        // The on position is 55 - 17 - 3 = 35dp, so the thumb sits 3dp from either end of the
        // track.
        thumbOffset.value = if (checkedValue(isChecked)) trackWidth - thumbSize - padding else padding
        // The colors switch only when the animated offset reaches exactly 35dp. While the thumb
        // slides from 3 to 35, the track and thumb keep their off colors and change once it lands.
        val trackColor =
            if (animatedOffset.value == trackWidth - thumbSize - padding) paletteBackground(palette) else AppColors.muted
        val thumbColor =
            if (animatedOffset.value == trackWidth - thumbSize - padding) palette.accent else AppColors.surface
        // Sets the offset again once on first launch from the same holder, which gives the same
        // value as the line above.
        LaunchedEffect(Unit) {
            thumbOffset.value = if (isChecked.value) trackWidth - thumbSize - padding else padding
        }
        Box(
            modifier = if (itemTextBold) {
                Modifier.fillMaxWidth().padding(vertical = padding)
            } else {
                // In this branch titleColor sets the row height in dp (default 50). When
                // itemTextBold is true, no height is set and the row wraps its content.
                Modifier.fillMaxWidth().height(titleColor.dp).padding(vertical = padding)
            },
            contentAlignment = o9.b_2.B
        ) {
            Row(
                modifier = Modifier.width(percentOf(screenWidth(), 75)),
                verticalAlignment = o9.b_2.I
            ) {
                // Sets the icon only when a drawable resource id is given. keepIconColors false
                // tints it with onSurface, and true draws its own colors.
                if (defaultValue != null) {
                    if (!keepIconColors) {
                        Image(
                            painter = painterResource(defaultValue),
                            contentDescription = "",
                            modifier = Modifier.size(25.dp),
                            colorFilter = ColorFilter.tint(AppColors.onSurface)
                        )
                    } else {
                        Image(
                            painter = painterResource(defaultValue),
                            contentDescription = "",
                            modifier = Modifier.size(25.dp)
                        )
                    }
                }
                if (title != null) {
                    Spacer(Modifier.width(10.dp))
                    Text(
                        title,
                        color = AppColors.onSurface,
                        fontSize = lines.sp,
                        fontWeight = l2.n_2.e
                    )
                }
            }
            Box(modifier = Modifier.align(o9.b_2.D), contentAlignment = o9.b_2.d) {
                Box(
                    modifier = Modifier
                        .height(25.dp)
                        .width(trackWidth)
                        .clip(pillShape())
                        .border(
                            if (checkedValue(isChecked)) 0.dp else 1.dp,
                            if (checkedValue(isChecked)) AppColors.outline else thumbColor,
                            pillShape()
                        )
                        .background(trackColor)
                        .clickable {
                            // Flips the held value first, so onCheck receives the new state rather
                            // than the old one.
                            isChecked.value = !isChecked.value
                            onCheck(isChecked.value)
                        },
                    contentAlignment = o9.b_2.B
                ) {
                    Canvas(
                        modifier = Modifier
                            .size(thumbSize)
                            .offset(x = animatedOffset.value, y = (-0.5).dp)
                    ) {
                        drawCircle(thumbColor)
                    }
                }
            }
        }
    }

    // Field header with the value size (4 bytes) in the upper half.
    fun writeNullableInt(parcel: Parcel, i: Int, integer: Int?) {
        // A null value writes nothing at all, neither header nor payload.
        if (integer == null) {
            return
        }
        // `shl` and `or` bind left to right, so for i = 3 the header is (4 << 16) | 3 =
        // 0x00040003.
        parcel.writeInt(4 shl 16 or i)
        parcel.writeInt(integer)
    }

    /**
     * Reading state.value inside a composable subscribes the caller to later changes, and the same
     * holds for the other value getters below.
     */
    fun flagValue(state: MutableState<Boolean>): Boolean = state.value

    fun checkElementIndex(index: Int, size: Int) {
        // index == size is accepted. For size 5, indexes 0..5 pass and 6 throws.
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    fun checkedValue(state: MutableState<Boolean>): Boolean = state.value

    // A packed offset is specified unless both halves hold the NaN marker.
    fun isSpecified(packed: Long): Boolean = (0x7FFFFFFF_7FFFFFFFL and packed) != 0x7FC00000_7FC00000L

    fun paletteValue(state: MutableState<Palette>): Palette = state.value

    fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
        // Bounds are checked before order, so from -1 to -2 raises IndexOutOfBoundsException, not
        // IllegalArgumentException.
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        // An empty range with fromIndex == toIndex passes. For example, from 3, to 2, size 5
        // throws IllegalArgumentException.
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }

    /**
     * This is the exact negation of isSpecified. The mask drops the sign bit of each 32-bit half,
     * so sign-flipped markers also count as unspecified.
     */
    fun isUnspecified(packed: Long): Boolean = (0x7FFFFFFF_7FFFFFFFL and packed) == 0x7FC00000_7FC00000L

    fun writeIntArrayField(parcel: Parcel, i: Int, ints: IntArray?, writeNull: Boolean) {
        // For null input, writeNull decides between a bare header with zero in the upper half and
        // writing nothing.
        if (ints == null) {
            if (writeNull) {
                parcel.writeInt(i or 0)
            }
            return
        }
        // The value returned by writeHeader is handed to patchParcelLength after the array is
        // written, so the two calls must bracket writeIntArray.
        val y3 = writeHeader(i, parcel)
        parcel.writeIntArray(ints)
        patchParcelLength(y3, parcel)
    }

    fun writeIntField(parcel: Parcel, i: Int, i2: Int) {
        // Uses the same header layout as writeNullableInt, with 0x40000 = 4 << 16 as the size,
        // followed by the raw value.
        parcel.writeInt(i or 0x40000)
        parcel.writeInt(i2)
    }

    fun readMeasuredValue(state: MutableIntState): Int = state.intValue

    @Composable
    fun showClipSkipSection(defaultValue: Int, onClipSkip: (Int) -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(roundedShape(15.dp))
                .background(AppColors.surface)
                .padding(5.dp)
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = y.g_2.g,
                verticalAlignment = o9.b_2.I
            ) {
                Text("CLIP SKIP", modifier = Modifier, fontSize = 12.sp, fontWeight = l2.n_2.B)
            }
            Spacer(Modifier.height(5.dp))
            Box(Modifier.fillMaxWidth(), contentAlignment = o9.b_2.C) {
                // Limits the slider to 0..2 and forwards each new value to onClipSkip unchanged.
                labeledRangeSlider(
                    text0 = "Better Quality/Variety",
                    text1 = "Faster Generation",
                    defaultValue = defaultValue,
                    range0 = 0,
                    range1 = 2,
                    onValueChange = { onClipSkip(it) }
                )
            }
            Spacer(Modifier.height(5.dp))
            LabelText(
                "How many embedding layers to skips. More clip skips = faster generation but lower image quality and variety",
                false,
                AppColors.muted,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(roundedShape(15.dp))
                    .background(AppColors.surfaceVariant)
                    .padding(3.dp)
            )
        }
    }

    // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is not allowed.
    fun checkSelfPermission(context: Context, permission: String): Int {
        val myPid = android.os.Process.myPid()
        val myUid = android.os.Process.myUid()
        var packageName: String? = context.packageName
        // Checks the current process's pid and uid. A result of -1 returns -1 immediately,
        // skipping any app-op lookup.
        val checkPermission = context.checkPermission(permission, myPid, myUid)
        var result = -1
        if (checkPermission != -1) {
            val op: String? = y2.h_2.d(permission)
            // When op is null, no app-op check runs and the method returns 0.
            if (op != null) {
                if (packageName == null) {
                    val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                    // A null or empty package list leaves the result at -1.
                    if (packagesForUid == null || packagesForUid.size <= 0) {
                        return result
                    }
                    packageName = packagesForUid[0]
                }
                val ownUid = android.os.Process.myUid()
                val ownPackageName = context.packageName
                var mode: Int
                if (ownUid == myUid && Objects.equals(ownPackageName, packageName)) {
                    // From API 29 on, the second check with myUid runs only if the first returns
                    // 0, so both must report 0 for the permission to pass.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val manager = y2.i_2.c(context)
                        mode = y2.i_2.a(manager, op, Binder.getCallingUid(), packageName)
                        if (mode == 0) {
                            mode = y2.i_2.a(manager, op, myUid, y2.i_2.b(context))
                        }
                    } else {
                        mode = y2.h_2.c(y2.h_2.a(context, AppOpsManager::class.java), op, packageName)
                    }
                } else {
                    mode = y2.h_2.c(y2.h_2.a(context, AppOpsManager::class.java), op, packageName)
                }
                // Any mode other than 0 turns an otherwise granted permission into -2.
                if (mode != 0) {
                    return -2
                }
            }
            result = 0
        }
        return result
    }

    // Whether the point lies inside the ellipse around the center with the given radii.
    fun isWithinEllipse(px: Float, py: Float, centerX: Float, centerY: Float, radius: CornerRadius): Boolean {
        val dx = px - centerX
        val dy = py - centerY
        val radiusX = radius.x
        val radiusY = radius.y
        // For example, radius (2, 1) and offset (1, 0.5) give 0.25 + 0.25 = 0.5, which is inside.
        // A zero radius on an axis gives infinity or NaN there, and both make the comparison
        // false.
        return dy * dy / (radiusY * radiusY) + dx * dx / (radiusX * radiusX) <= 1.0f
    }
}
