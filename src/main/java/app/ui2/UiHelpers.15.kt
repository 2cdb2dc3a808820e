/*
 * Collects helpers that share no state. Parcel writers put a header int before each value: doubles
 * and floats pack their byte count into the header, while byte arrays and binders get a header
 * from writeHeader whose length patchParcelLength fills in afterwards. Other helpers are thread
 * and null guards that throw, casts that read state holders, 4x4 matrix inversion, and hit tests
 * where isInOutline hands shapes it cannot test directly to pathContainsPoint. The two composable
 * builders emit layout nodes by hand on the composer's node stack, so every node opened must be
 * closed with composerImpl.r(true) before its parent is closed.
 */
package app.ui2

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import o0.o3_2
import o0.v2_2
import o0.x2_2

// Part of UiHelpers: parcel writers, state readers, matrix math, hit tests for
// outlines and paths, and the Compose builders for the ad and CFG scale sections.
// Used here, declared in other parts:
//   fun patchParcelLength(position: Int, parcel: Parcel)
//   fun LabelText(text: String, flag: Boolean, l1: Long, l3: Long, i2: Int, modifier: a1.m_2, composer: o0.l_2, i3: Int, i4: Int)
//   fun drawLabeledSlider(enabled: Boolean, title: String, subtitle: String, value: Float, min: Float, max: Float, flag: Boolean, action: hc.a_2?, onChange: hc.c_2?, onChange2: hc.c_2?, composer: o0.l_2, changed: Int, changed2: Int)
//   fun isPointInEllipse(x: Float, y: Float, centerX: Float, centerY: Float, radii: Long): Boolean
//   fun writeHeader(fieldId: Int, parcel: Parcel): Int

@JvmField
val FEATURE_IS_USER_VERIFYING_PLATFORM_AUTHENTICATOR_AVAILABLE_FOR_CREDENTIAL =
    e8.d_2("is_user_verifying_platform_authenticator_available_for_credential", 1L)

/**
 * Each feature constant pairs a name with a number passed to e8.d_2; the privileged list entry is
 * the only one given 2L.
 */
@JvmField
val FEATURE_IS_USER_VERIFYING_PLATFORM_AUTHENTICATOR_AVAILABLE =
    e8.d_2("is_user_verifying_platform_authenticator_available", 1L)

@JvmField
val FEATURE_PRIVILEGED_API_LIST_CREDENTIALS = e8.d_2("privileged_api_list_credentials", 2L)

@JvmField
val FEATURE_GET_BROWSER_HYBRID_CLIENT_SIGN_PENDING_INTENT =
    e8.d_2("get_browser_hybrid_client_sign_pending_intent", 1L)

@JvmField
val THOUSAND_HOLDER = t1.a_2(1000)

/**
 * Inverts a 4x4 matrix from the twelve 2x2 minors b00..b11 of its top and bottom row pairs. Both
 * arrays use the same index order, so the result is valid in either row-major or column-major
 * layout. Returns false and leaves result untouched when det is exactly 0. A nearly singular
 * matrix still passes and can produce huge entries. Example: for the identity, b00 = 1, b11 = 1
 * and all other minors are 0, so det = 1 and result becomes the identity.
 */
fun inverse(matrix: FloatArray, result: FloatArray): Boolean {
    val a00 = matrix[0]
    val a01 = matrix[1]
    val a02 = matrix[2]
    val a03 = matrix[3]
    val a10 = matrix[4]
    val a11 = matrix[5]
    val a12 = matrix[6]
    val a13 = matrix[7]
    val a20 = matrix[8]
    val a21 = matrix[9]
    val a22 = matrix[10]
    val a23 = matrix[11]
    val a30 = matrix[12]
    val a31 = matrix[13]
    val a32 = matrix[14]
    val a33 = matrix[15]
    val b00 = a00 * a11 - a01 * a10
    val b01 = a00 * a12 - a02 * a10
    val b02 = a00 * a13 - a03 * a10
    val b03 = a01 * a12 - a02 * a11
    val b04 = a01 * a13 - a03 * a11
    val b05 = a02 * a13 - a03 * a12
    val b06 = a20 * a31 - a21 * a30
    val b07 = a20 * a32 - a22 * a30
    val b08 = a20 * a33 - a23 * a30
    val b09 = a21 * a32 - a22 * a31
    val b10 = a21 * a33 - a23 * a31
    val b11 = a22 * a33 - a23 * a32
    // The determinant is the Laplace expansion over the minors: b00*b11 - b01*b10 + b02*b09 +
    // b03*b08 - b04*b07 + b05*b06, with the terms grouped as written.
    val det = b05 * b06 + (b03 * b08 + (b02 * b09 + (b00 * b11 - b01 * b10)) - b04 * b07)
    if (det == 0.0f) {
        return false
    }
    val invDet = 1.0f / det
    result[0] = (a13 * b09 + (a11 * b11 - a12 * b10)) * invDet
    result[1] = (a02 * b10 + -a01 * b11 - a03 * b09) * invDet
    result[2] = (a33 * b03 + (a31 * b05 - a32 * b04)) * invDet
    result[3] = (a22 * b04 + -a21 * b05 - a23 * b03) * invDet
    result[4] = (a12 * b08 + -a10 * b11 - a13 * b07) * invDet
    result[5] = (a03 * b07 + (b11 * a00 - a02 * b08)) * invDet
    result[6] = (a32 * b02 + -a30 * b05 - a33 * b01) * invDet
    result[7] = (a23 * b01 + (b05 * a20 - a22 * b02)) * invDet
    result[8] = (a13 * b06 + (a10 * b10 - a11 * b08)) * invDet
    result[9] = (b08 * a01 + -a00 * b10 - a03 * b06) * invDet
    result[10] = (a33 * b00 + (a30 * b04 - a31 * b02)) * invDet
    result[11] = (b02 * a21 + -a20 * b04 - a23 * b00) * invDet
    result[12] = (a11 * b07 + -a10 * b09 - a12 * b06) * invDet
    result[13] = (a02 * b06 + (a00 * b09 - a01 * b07)) * invDet
    result[14] = (a31 * b01 + -a30 * b03 - a32 * b00) * invDet
    result[15] = (a22 * b00 + (a20 * b03 - a21 * b01)) * invDet
    return true
}

/**
 * Writes a byte-array field. Null writes nothing unless writeNull is set, in which case only a
 * header with an empty length half is written. Otherwise writeHeader records where the header
 * sits, and patchParcelLength rewrites it once the array's size is known, so the call order must
 * stay header, payload, patch.
 */
fun setNumberValue(parcel: Parcel, id: Int, bytes: ByteArray?, writeNull: Boolean) {
    if (bytes == null) {
        if (writeNull) {
            // header with zero length
            parcel.writeInt(id or 0)
        }
        return
    }
    val startPosition = writeHeader(id, parcel)
    parcel.writeByteArray(bytes)
    patchParcelLength(startPosition, parcel)
}

fun getDpValue(state: o3_2): Float {
    return (state.value as s2.e_2).a
}

fun readBooleanState(state: o0.i1_2): Boolean {
    return state.value as Boolean
}

/**
 * Throws only when the current thread has a looper and that looper's thread carries the checked
 * name. Threads without a looper always pass.
 */
fun checkNotOnGoogleApiHandlerThread() {
    val myLooper = Looper.myLooper()
    if (myLooper != null) {
        val name = myLooper.thread.name
        if (name == "GoogleApiHandler") {
            throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
        }
    }
}

/**
 * defaults is a bit mask. Bit 1 forces the first argument to false whatever flag is, and bit 2
 * makes the second argument true. Example: defaults = 3 calls target.Q(false, true, handler), and
 * defaults = 0 calls target.Q(flag, false, handler).
 */
fun attachHandler(target: rc.e1_2, flag: Boolean, handler: rc.i1_2, defaults: Int): rc.m0_2 {
    return target.Q(if ((defaults and 1) != 0) false else flag, (defaults and 2) != 0, handler)
}

/**
 * The header keeps id in its low half and the payload size in its high half: 0x80000 is 8 shl 16,
 * the eight bytes of a double. This assumes id fits in 16 bits, since larger ids would mix with
 * the size bits.
 */
fun setDoubleValue(parcel: Parcel, id: Int, d: Double) {
    parcel.writeInt(id or 0x80000)
    parcel.writeDouble(d)
}

fun currentDpValue(state: o3_2): Float {
    return (state.value as s2.e_2).a
}

/**
 * The cast throws ClassCastException when the state holds any other type.
 */
fun readStateValue(state: o0.i1_2): mb.d_2 {
    return state.value as mb.d_2
}

/**
 * A thread without a looper has a null myLooper, which never equals the main looper, so such
 * threads pass.
 */
fun checkNotOnMainThread(msg: String) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
        throw IllegalStateException(msg)
    }
}

// True when neither of the two floats packed into the value is infinite or NaN.
fun isFinite(packed: Long): Boolean {
    // Masking keeps each float's exponent bits, and the xor turns a 32-bit half to zero exactly
    // when that exponent is all ones, that is infinity or NaN. The next line applies the zero-lane
    // test: subtracting 0x100000001 (4294967297) and masking with the inverse sets a lane's top
    // bit only for a zero lane. Example: 1.0f (0x3F800000) leaves 0x40000000 in its lane, so the
    // result is true; infinity (0x7F800000) leaves 0, so the result is false.
    val exponents = packed and 0x7f8000007f800000L xor 0x7f8000007f800000L
    return (exponents.inv() and (exponents - 4294967297L) and 0x8000000080000000uL.toLong()) == 0L
}

/**
 * Null writes neither header nor value, so the field is simply absent from the parcel.
 */
fun setDoubleValue(parcel: Parcel, id: Int, d: Double?) {
    if (d == null) {
        return
    }
    parcel.writeInt(id or 0x80000)
    parcel.writeDouble(d)
}

fun getFloatValue(state: o3_2): Float {
    return (state.value as Number).toFloat()
}

/**
 * Only works for x2_2 holders; any other o0.f1_2 implementation makes the cast throw.
 */
fun readIntState(state: o0.f1_2): Int {
    return (state as x2_2).e()
}

fun checkNotNull(reference: Any?, msg: String) {
    if (reference == null) {
        throw NullPointerException(msg)
    }
}

/**
 * Returns true only when obj is a vb.c_2 whose parameter count, worked out from the type checks
 * below, equals arity. A kotlin.jvm.internal.g_2 reports its own arity, and the hc function types
 * map to fixed counts from 0 to 4. Any other function gets -1, which no non-negative arity
 * matches. A non-function obj, including null, always gives false.
 */
fun invoke2(arity: Int, obj: Any?): Boolean {
    val isFunction = obj is vb.c_2
    var matches = false
    if (isFunction) {
        val numArgs: Int
        if (obj is kotlin.jvm.internal.g_2) {
            numArgs = obj.arity
        } else if (obj is hc.a_2) {
            numArgs = 0
        } else if (obj is hc.c_2) {
            numArgs = 1
        } else if (obj is hc.e_2) {
            numArgs = 2
        } else if (obj is hc.f_2) {
            numArgs = 3
        } else if (obj is hc.g_2) {
            numArgs = 4
        } else {
            val isLambdaHolder = obj is w0.a_2
            numArgs = when {
                isLambdaHolder -> 5
                isLambdaHolder -> 6
                obj is hc.h_2 -> 7
                isLambdaHolder -> 8
                isLambdaHolder -> 9
                isLambdaHolder -> 10
                isLambdaHolder -> 11
                isLambdaHolder -> 13
                isLambdaHolder -> 14
                isLambdaHolder -> 15
                isLambdaHolder -> 16
                isLambdaHolder -> 17
                isLambdaHolder -> 18
                isLambdaHolder -> 19
                isLambdaHolder -> 20
                isLambdaHolder -> 21
                else -> -1
            }
        }
        if (numArgs == arity) {
            matches = true
        }
    }
    return matches
}

/**
 * 0x40000 is 4 shl 16, the byte size of a float, placed in the header's high half next to id.
 */
fun setFloatValue(parcel: Parcel, id: Int, f: Float) {
    parcel.writeInt(id or 0x40000)
    parcel.writeFloat(f)
}

/**
 * Composable for the ad placeholder. The group is skipped only when changed is 0 and
 * composerImpl.F() allows it. Otherwise one column node is emitted, with a background built from
 * the Context local, and it holds a view and the fixed text. The scope registered at the end
 * rebuilds the call with the same changed value.
 */
fun AdIncomingContent(composer: o0.l_2, changed: Int) {
    val composerImpl = composer as o0.p_2
    composerImpl.c0(-1322770790)
    if (changed == 0 && composerImpl.F()) {
        composerImpl.U()
    } else {
        val colors = m9.b_2.T0(composerImpl.l(AndroidCompositionLocals_androidKt.b) as Context)
        val modifierCompanion = a1.j_2.b
        val columnModifier = androidx.compose.foundation.a_2.g(
            androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.f(modifierCompanion), 50f),
            m9.b_2.K1(m9.b_2.V0(colors), 0.1f)
        )
        val columnPolicy = y.n_2.a(y.g_2.e, o9.b_2.L, composerImpl, 54)
        val compoundHash = composerImpl.P
        val locals = composerImpl.n()
        val materialized = kotlin.jvm.internal.j_2.A0(composerImpl, columnModifier)
        val nodeFactory = y1.f_2.b
        // The applier check comes before the node is started. The branch on composerImpl.O chooses
        // between building a node from nodeFactory and the n0 path.
        if (composerImpl.a !is o0.e_2) {
            m8.a_2.D()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(nodeFactory)
        } else {
            composerImpl.n0()
        }
        kotlin.jvm.internal.j_2.a1(composerImpl, columnPolicy, y1.f_2.e)
        kotlin.jvm.internal.j_2.a1(composerImpl, locals, y1.f_2.d)
        val setCompositeHash = y1.f_2.f
        // The composite hash is written again only while inserting or when the stored value
        // differs from compoundHash.
        if (composerImpl.O || !ob.i0_2.i0(composerImpl.P(), compoundHash)) {
            r.a_2.m(compoundHash, composerImpl, compoundHash, setCompositeHash)
        }
        kotlin.jvm.internal.j_2.a1(composerImpl, materialized, y1.f_2.c)
        val viewModifier = androidx.compose.foundation.layout.c_2.f(modifierCompanion)
        androidx.compose.ui.viewinterop.a_2.b(qb.a_2.a, viewModifier, null, composerImpl, 54, 4)
        m0.e1_2.b("Ad incoming...!!!", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composerImpl, 6, 0, 131070)
        // Closes the column opened by e0 above; it must match that call one-to-one.
        composerImpl.r(true)
    }
    // composerImpl.v() is null when there is no restart scope, so nothing is registered in that
    // case.
    val scope = composerImpl.v()
    if (scope != null) {
        scope.d = qb.b_2(changed, 0)
    }
}

fun readFloatState(state: o0.e1_2): Float {
    return (state as v2_2).e()
}

fun checkNotNullReference(any: Any?) {
    if (any == null) {
        throw NullPointerException("null reference")
    }
}

/**
 * Tests whether (x, y) lies inside an outline. For the h1.j0 rectangle the bounds are half-open:
 * left and top count as inside, while right and bottom do not. An h1.i0_2 outline is tested
 * through its path, and any other outline type throws. For a rounded rectangle, points outside the
 * bounds are rejected first. If the corner sizes overlap, a path is built and tested instead.
 * Otherwise a point is checked against a corner ellipse only when it lies in that corner's box,
 * and every other point inside the bounds returns true.
 */
fun isInOutline(
    outline: h1.l0_2,
    x: Float,
    y: Float,
    touchPointPath: h1.m0_2?,
    tmpPath: h1.m0_2?
): Boolean {
    var roundRectPath = tmpPath
    if (outline is h1.j0) {
        val rect = outline.a
        if (!(rect.a <= x) || !(x < rect.c) || !(rect.b <= y) || !(y < rect.d)) {
            return false
        }
    } else {
        // An h1.k0 outline falls through this branch to the rounded-rectangle test below.
        if (outline !is h1.k0) {
            if (outline !is h1.i0_2) {
                throw b4.v_2(0)
            }
            return pathContainsPoint(outline.a, x, y, touchPointPath, tmpPath)
        }
        val roundRect = outline.a
        if (x < roundRect.a) {
            return false
        }
        val right = roundRect.c
        if (x >= right) {
            return false
        }
        val top = roundRect.b
        if (y < top) {
            return false
        }
        val bottom = roundRect.d
        if (y >= bottom) {
            return false
        }
        val topLeft = roundRect.e
        val topLeftX = g1.a_2.b(topLeft)
        val topRight = roundRect.f
        // topWidth adds the two top corners' x parts. Example: with corners of 30 in a rectangle
        // 100 wide, 60 <= 100, so the top edge passes.
        val topWidth = g1.a_2.b(topRight) + topLeftX
        val left = roundRect.a
        val width = right - left
        val bottomRight = roundRect.g
        val bottomLeft = roundRect.h
        // Corners fit when opposite radii do not overlap on either axis.
        var fits = false
        if (topWidth <= width) {
            val bottomLeftX = g1.a_2.b(bottomLeft)
            if (g1.a_2.b(bottomRight) + bottomLeftX <= width) {
                val topLeftY = g1.a_2.c(topLeft)
                val leftHeight = g1.a_2.c(bottomLeft) + topLeftY
                val height = bottom - top
                if (leftHeight <= height) {
                    val topRightY = g1.a_2.c(topRight)
                    if (g1.a_2.c(bottomRight) + topRightY <= height) {
                        fits = true
                    }
                }
            }
        }
        if (!fits) {
            // Without a caller-supplied tmpPath, a new path is made here. The original tmpPath,
            // which is still null, is still passed down, so pathContainsPoint allocates its own
            // working path as well.
            if (tmpPath == null) {
                roundRectPath = androidx.compose.ui.graphics.a_2.i()
            }
            h1.m0_2.a(roundRectPath, roundRect)
            return pathContainsPoint(roundRectPath!!, x, y, touchPointPath, tmpPath)
        }
        // Each corner centre sits inward from the bounds by that corner's x and y parts. Example:
        // for left = 0, top = 0 and a top-left corner of (20, 20), the centre is (20, 20), and
        // point (5, 5) goes to the ellipse test.
        val topLeftCenterX = g1.a_2.b(topLeft) + left
        val topLeftCenterY = g1.a_2.c(topLeft) + top
        val topRightCenterX = right - g1.a_2.b(topRight)
        val topRightCenterY = top + g1.a_2.c(topRight)
        val bottomRightCenterX = right - g1.a_2.b(bottomRight)
        val bottomRightCenterY = bottom - g1.a_2.c(bottomRight)
        val bottomLeftCenterY = bottom - g1.a_2.c(bottomLeft)
        val bottomLeftCenterX = g1.a_2.b(bottomLeft) + left
        if (x < topLeftCenterX && y < topLeftCenterY) {
            return isPointInEllipse(x, y, topLeftCenterX, topLeftCenterY, roundRect.e)
        }
        if (x < bottomLeftCenterX && y > bottomLeftCenterY) {
            return isPointInEllipse(x, y, bottomLeftCenterX, bottomLeftCenterY, roundRect.h)
        }
        if (x > topRightCenterX && y < topRightCenterY) {
            return isPointInEllipse(x, y, topRightCenterX, topRightCenterY, roundRect.f)
        }
        if (x > bottomRightCenterX && y > bottomRightCenterY) {
            return isPointInEllipse(x, y, bottomRightCenterX, bottomRightCenterY, roundRect.g)
        }
    }
    return true
}

fun setFloatValue(parcel: Parcel, id: Int, f: Float?) {
    if (f == null) {
        return
    }
    parcel.writeInt(id or 0x40000)
    parcel.writeFloat(f)
}

/**
 * Composable for the CFG scale section. Bits 0xe of dirty track cfgScale (4 if changed, 2 if
 * unchanged), and bits 0x70 track the callback (32 or 16). When both are unchanged, dirty and 0x5b
 * equals 2 + 16 = 18, and the body is skipped if composerImpl.F() allows it. The column holds a
 * title row, a spacer, a box with the slider, another spacer and the hint label.
 */
fun CfgScaleSection(cfgScale: Float, onCfgScaleChange: hc.c_2, composer: o0.l_2, changed: Int) {
    val composerImpl = composer as o0.p_2
    composerImpl.c0(1317459671)
    var dirty: Int
    if ((changed and 0xe) == 0) {
        dirty = (if (composerImpl.d(cfgScale)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.i(onCfgScaleChange)) 32 else 16)
    }
    if ((dirty and 0x5b) == 18 && composerImpl.F()) {
        composerImpl.U()
    } else {
        val modifierCompanion = a1.j_2.b
        val fillElement: FillElement = androidx.compose.foundation.layout.c_2.c
        val cornerRadius = 15f
        val background = androidx.compose.foundation.a_2.g(
            androidx.compose.ui.draw.a_2.b(fillElement, mb.c0_2.f(cornerRadius)), rb.a_2.h)
        val spacing = 5f
        val columnModifier = androidx.compose.foundation.layout.b_2.m(background, spacing)
        val columnPolicy = y.n_2.a(y.g_2.c, o9.b_2.K, composerImpl, 0)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.n()
        val columnMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, columnModifier)
        val nodeFactory = y1.f_2.b
        // Computed once and reused for the row and box nodes below, since the applier does not
        // change within the call.
        val hasValidApplier = composerImpl.a is o0.e_2
        if (!hasValidApplier) {
            m8.a_2.D()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(nodeFactory)
        } else {
            composerImpl.n0()
        }
        val setMeasurePolicy = y1.f_2.e
        kotlin.jvm.internal.j_2.a1(composerImpl, columnPolicy, setMeasurePolicy)
        val setLocals = y1.f_2.d
        kotlin.jvm.internal.j_2.a1(composerImpl, columnLocals, setLocals)
        val setCompositeHash = y1.f_2.f
        if (composerImpl.O || !ob.i0_2.i0(composerImpl.P(), columnHash)) {
            r.a_2.m(columnHash, composerImpl, columnHash, setCompositeHash)
        }
        val setModifier = y1.f_2.c
        kotlin.jvm.internal.j_2.a1(composerImpl, columnMaterialized, setModifier)

        // Opens the row nested inside the column; its node is closed at the r(true) call after the
        // title text.
        val rowModifier = androidx.compose.foundation.layout.c_2.f(modifierCompanion)
        val rowPolicy = y.e0_2.a(y.g_2.g, o9.b_2.I, composerImpl, 54)
        val rowHash = composerImpl.P
        val rowLocals = composerImpl.n()
        val rowMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, rowModifier)
        if (!hasValidApplier) {
            m8.a_2.D()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(nodeFactory)
        } else {
            composerImpl.n0()
        }
        kotlin.jvm.internal.j_2.a1(composerImpl, rowPolicy, setMeasurePolicy)
        kotlin.jvm.internal.j_2.a1(composerImpl, rowLocals, setLocals)
        if (composerImpl.O || !ob.i0_2.i0(composerImpl.P(), rowHash)) {
            r.a_2.m(rowHash, composerImpl, rowHash, setCompositeHash)
        }
        kotlin.jvm.internal.j_2.a1(composerImpl, rowMaterialized, setModifier)
        val fontWeight = l2.n_2.B
        m0.e1_2.b("CFG SCALE", modifierCompanion, 0L, ud.b_2.a0(12), null, fontWeight, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composerImpl, 199734, 0, 131028)
        composerImpl.r(true)
        androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifierCompanion, spacing), composerImpl)

        // The box node opened here must be closed after the slider and before the spacer that
        // follows it.
        val boxModifier = androidx.compose.foundation.layout.c_2.f(modifierCompanion)
        val boxPolicy = y.j_2.e(o9.b_2.C, false)
        val boxHash = composerImpl.P
        val boxLocals = composerImpl.n()
        val boxMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, boxModifier)
        if (!hasValidApplier) {
            m8.a_2.D()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(nodeFactory)
        } else {
            composerImpl.n0()
        }
        kotlin.jvm.internal.j_2.a1(composerImpl, boxPolicy, setMeasurePolicy)
        kotlin.jvm.internal.j_2.a1(composerImpl, boxLocals, setLocals)
        if (composerImpl.O || !ob.i0_2.i0(composerImpl.P(), boxHash)) {
            r.a_2.m(boxHash, composerImpl, boxHash, setCompositeHash)
        }
        kotlin.jvm.internal.j_2.a1(composerImpl, boxMaterialized, setModifier)
        // The slider's change handler is rebuilt by kb.a_2.q only when onCfgScaleChange changed or
        // the stored slot equals ld.d0_2.c. Otherwise the stored handler is reused, so the lambda
        // survives recompositions.
        val callbackChanged = composerImpl.g(onCfgScaleChange)
        val remembered = composerImpl.P()
        // The slider range is fixed at 1.0 to 30.0, and cfgScale is passed unclamped.
        drawLabeledSlider(false, "Better Quality", "Match Prompt", cfgScale, 1.0f, 30.0f, false, null, null,
            (if (callbackChanged || remembered == ld.d0_2.c) kb.a_2.q(23, onCfgScaleChange, composerImpl) else remembered) as hc.c_2,
            composerImpl, 0x361b0 or ((dirty shl 9) and 0x1c00), 449)
        composerImpl.r(true)
        androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifierCompanion, spacing), composerImpl)

        val hintModifier = androidx.compose.foundation.layout.b_2.m(
            androidx.compose.foundation.a_2.g(
                androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.c_2.f(modifierCompanion), mb.c0_2.f(cornerRadius)),
                rb.a_2.B
            ),
            3f
        )
        LabelText("How much the generated image should look like the prompt", false, rb.a_2.m, 0L, 0, hintModifier,
            composerImpl, 438, 24)
        // Closes the outer column after its last child, the hint label.
        composerImpl.r(true)
    }
    val scope = composerImpl.v()
    if (scope != null) {
        // Registers a restart object built from the same arguments, so the section can be
        // recomposed alone.
        scope.d = sb.b1_2(cfgScale, onCfgScaleChange, changed, 0)
    }
}

fun readFloatStateValue(floatState: o0.e1_2): Float {
    return (floatState as v2_2).e()
}

/**
 * Zero and negative levels fail with IllegalArgumentException from require.
 */
fun checkParallelism(parallelism: Int) {
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}

/**
 * Hit-tests a path by building a square 0.01 wide around the point and combining it with the path
 * using operation code 1 into a working path. A non-empty result counts as a hit. Example: x = 10,
 * y = 20 gives the square 9.995..10.005 by 19.995..20.005. Paths the caller passes in are reused,
 * and e() is called on both before returning.
 */
fun pathContainsPoint(
    path: h1.m0_2,
    x: Float,
    y: Float,
    touchPointPath: h1.m0_2?,
    tmpPath: h1.m0_2?
): Boolean {
    val left = x - 0.005f
    val top = y - 0.005f
    val right = x + 0.005f
    val bottom = y + 0.005f
    val touchPath = touchPointPath ?: androidx.compose.ui.graphics.a_2.i()
    val androidPath = touchPath as h1.j_2
    // A NaN in x or y carries into every edge, so such a point throws instead of returning false.
    if (left.isNaN() || top.isNaN() || right.isNaN() || bottom.isNaN()) {
        throw IllegalStateException("Invalid rectangle, make sure no value is NaN")
    }
    // The RectF is created lazily and kept on the path, so repeated calls with the same
    // touchPointPath reuse it.
    if (androidPath.b == null) {
        androidPath.b = RectF()
    }
    val rect = androidPath.b!!
    rect.set(left, top, right, bottom)
    val rect2 = androidPath.b!!
    androidPath.a.addRect(rect2, Path.Direction.CCW)
    val tmpOperationPath = (tmpPath ?: androidx.compose.ui.graphics.a_2.i()) as h1.j_2
    tmpOperationPath.d(path, touchPath, 1)
    val empty = tmpOperationPath.a.isEmpty
    tmpOperationPath.e()
    (touchPath as h1.j_2).e()
    return !empty
}

/**
 * Unlike setNumberValue, a null binder never writes a header. A non-null binder is written between
 * writeHeader and patchParcelLength so its length is filled in afterwards.
 */
fun setStrongBinderValue(parcel: Parcel, id: Int, iBinder: IBinder?) {
    if (iBinder == null) {
        return
    }
    val startPosition = writeHeader(id, parcel)
    parcel.writeStrongBinder(iBinder)
    patchParcelLength(startPosition, parcel)
}
