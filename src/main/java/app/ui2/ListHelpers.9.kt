package app.ui2

import android.content.Context
import android.content.SharedPreferences
import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui4.AdDebugState
import app.ui4.AdDebugUpdater
import app.ui4.AdLogger
import app.ui4.AdTask
import app.ui4.AppColors
import app.ui4.CloseDialogContent
import app.ui4.ElementMarker
import app.ui4.FeatureKey
import app.ui4.TagKey
import app.ui4.clickableItem
import app.ui4.closeIcon
import com.google.android.gms.internal.ads.zzben
import com.google.android.gms.internal.ads.zzcaq
import com.google.android.gms.internal.ads.zzfmg
import com.google.android.gms.internal.ads.zzfxn
import com.google.android.gms.internal.ads.zzfym
import java.io.Serializable
import java.lang.reflect.Array as ReflectArray
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.google.android.gms.common.Feature

@JvmField
val USER_VERIFYING_AUTHENTICATOR_KEY = Feature("is_user_verifying_platform_authenticator_available", 1L)

/**
 * This Feature carries version 2 under its own name.
 */
@JvmField
val PRIVILEGED_CREDENTIAL_LIST_KEY = Feature("privileged_api_list_credentials", 2L)

var cachedImage: ImageBitmap? = null

var cachedCanvas: Canvas? = null

var cachedDrawScope: CanvasDrawScope? = null

var cachedIcon: ImageVector? = null

val EMPTY_STACK_TRACE = arrayOf<StackTraceElement>()

val EMPTY_MARKERS = arrayOf<ElementMarker>()

val EMPTY_ARGS = arrayOf<Any?>()

val USER_VERIFYING_AUTHENTICATOR_CREDENTIAL_KEY = FeatureKey("is_user_verifying_platform_authenticator_available_for_credential", 1L)

val USER_VERIFYING_AUTHENTICATOR_KEY = FeatureKey("is_user_verifying_platform_authenticator_available", 1L)

val PRIVILEGED_CREDENTIAL_LIST_KEY = FeatureKey("privileged_api_list_credentials", 2L)

val HYBRID_SIGN_PENDING_INTENT_KEY = FeatureKey("get_browser_hybrid_client_sign_pending_intent", 1L)

val KEY_1000 = TagKey(1000)

private val KEY_1007 = TagKey(1007)

private val KEY_1008 = TagKey(1008)

val KEY_1002 = TagKey(1002)

val PARCELABLE_TYPES = arrayOf(Serializable::class.java, Parcelable::class.java, String::class.java, SparseArray::class.java, Binder::class.java, Size::class.java, SizeF::class.java)


/**
 * Reads from the nested AdMob adapter bundle when one is present, otherwise from the bundle
 * itself. A missing, empty or unrecognised "query_info_type" gives SCAR_REQUEST_TYPE_UNSPECIFIED.
 */
fun parseRequestTypeFromBundle(bundle: Bundle): zzfmg {
  val adapterBundle = bundle.getBundle("com.google.ads.mediation.admob.AdMobAdapter")
  val source = adapterBundle ?: bundle
  val string = source.getString("query_info_type")
  if (TextUtils.isEmpty(string)) {
    return zzfmg.SCAR_REQUEST_TYPE_UNSPECIFIED
  }
  val requestType = when (string) {
    "requester_type_0" -> zzfmg.SCAR_REQUEST_TYPE_ADMOB
    "requester_type_1" -> zzfmg.SCAR_REQUEST_TYPE_INBOUND_MEDIATION
    "requester_type_2" -> zzfmg.SCAR_REQUEST_TYPE_GBID
    "requester_type_3" -> zzfmg.SCAR_REQUEST_TYPE_GOLDENEYE
    "requester_type_4" -> zzfmg.SCAR_REQUEST_TYPE_YAVIN
    "requester_type_5" -> zzfmg.SCAR_REQUEST_TYPE_UNITY
    "requester_type_6" -> zzfmg.SCAR_REQUEST_TYPE_PAW
    "requester_type_7" -> zzfmg.SCAR_REQUEST_TYPE_GUILDER
    "requester_type_8" -> zzfmg.SCAR_REQUEST_TYPE_GAM_S2S
    else -> zzfmg.SCAR_REQUEST_TYPE_UNSPECIFIED
  }
  return requestType
}


fun containsKey2(features: Array<out Any?>?, feature: FeatureKey): Boolean {
    // A null features array is treated as empty. Matching uses equals, not identity.
    val count = features?.size?:0;
    var index = 0
    while (index < count) {
        if (features!![index] == feature) {
            if (index >= 0) {
                return true
            }
            break
        } else {
            index++
        }
    }
    return false
}


fun updateAdDebugLogging(context: Context) : Unit {
    val lock = AdDebugState.lock
    // No work is done unless this flag is on. Failing to read the developer setting logs a warning
    // and leaves the debug state unchanged.
    if (zzben.zza.zze()) {
        val devSettings: Int
        try {
            devSettings = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0)
        } catch (e: Exception) {
            AdLogger.warn("Fail to determine debug setting.", e)
            return
        }
        if (devSettings != 0) {
            var enabled: Boolean
            // Reads the shared flag under AdDebugState.lock. An update task is started only while
            // debug logging is not yet enabled and developer settings are on.
            synchronized(lock) {
                enabled = AdDebugState.enabled
            }
            if (!enabled) {
                val task: AdTask = AdDebugUpdater(context).zzb()
                AdLogger.info("Updating ad debug logging enablement.")
                zzcaq.zza(task, "AdDebugLogUpdater.updateEnablement");
            }
        }
    }
}


fun bundlesEqual(first: Bundle?, second: Bundle?): Boolean {
    var secondValue: Any? = second
    var firstValue: Any? = first
    run l1@{
        // Sizes are checked first, so every key of the first bundle being in the second means both
        // hold the same keys.
        if (first != null && second != null) {
            if (first.size() != second.size()) {
                return false
            }
            for (key in first.keySet()) {
                if (!second.containsKey(key)) {
                    return false
                }
                firstValue = first.get(key)
                secondValue = second.get(key)
                if (firstValue != null && secondValue != null) {
                    // Nested bundles are compared recursively, and a Bundle is never equal to a
                    // value of any other type.
                    if (firstValue is Bundle) {
                        if (secondValue is Bundle && bundlesEqual(firstValue as Bundle, secondValue as Bundle)) {
                            continue
                        }
                        return false
                    }
                    // Arrays, primitive ones included, are compared element by element through
                    // reflection using equals. Arrays nested inside them are compared with equals
                    // only.
                    if (firstValue!!.javaClass.isArray) {
                        val length = ReflectArray.getLength(firstValue)
                        if (secondValue!!.javaClass.isArray && length == ReflectArray.getLength(secondValue)) {
                            for (index in 0 until length) {
                                if (ReflectArray.get(firstValue, index) != ReflectArray.get(secondValue, index)) {
                                    return false
                                }
                            }
                            continue
                        }
                        return false
                    }
                    if (firstValue != secondValue) {
                        return false
                    }
                    continue
                }
                return@l1
            }
            return true
        }
    }
    // When either bundle is null, the result is true only if both are null.
    return firstValue == null && secondValue == null
}


inline fun rectContains(rect: Rect, x: Float, y: Float): Boolean {
    // All four edges are inclusive, so a point lying exactly on the border counts as inside.
    return x <= rect.right && rect.left <= x && y <= rect.bottom && rect.top <= y
}

/**
 * A list of two or more elements is returned as the same instance, not copied.
 */
fun singleOrEmptyList(list: List<Any?>): List<Any?> = when(list.size) {
    0 -> emptyList()
    1 -> toSingletonList(list[0])
    else -> list
}

fun loadPreferencesBundle(context: Context, json: String?): Bundle {
    val array: JSONArray? = if (!TextUtils.isEmpty(json)) {
        try {
            JSONArray(json)
        } catch (e: JSONException) {
            AdLogger.error("JSON parsing error", e)
            null
        }
    } else {
        null
    }
    // Empty input and malformed JSON both give Bundle.EMPTY rather than a new Bundle.
    if (array == null) {
        return Bundle.EMPTY
    }
    val bundle = Bundle()
    for (index in 0 until array.length()) {
        val obj: JSONObject = array.optJSONObject(index)
        val bundleKey = obj.optString("bk")
        val prefKey = obj.optString("sk")
        val type = obj.optInt("type", -1)
        // Maps the JSON "type" to a value kind: 0 gives 1 (String), 1 gives 2 (Int, Long or
        // Float), 2 gives 3 (Boolean). Any other or absent type gives 0, and the entry is skipped.
        var valueKind = if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    0
                } else {
                    3
                }
            } else {
                2
            }
        } else {
            1
        }
        if (!TextUtils.isEmpty(bundleKey) && !TextUtils.isEmpty(prefKey) && valueKind != 0) {
            // "sk" is split on '/'. One part is a key in the default preferences. Two parts are a
            // preferences file name and then a key, so "store/flag" reads key "flag" from file
            // "store". Any other number of parts reads nothing.
            val keyParts = zzfym.zzb(zzfxn.zzc('/')).zze(prefKey)
            var value = null as Any?
            if (keyParts.size <= 2 && !keyParts.isEmpty()) {
                val prefName: String
                val defaultSharedPreferences: SharedPreferences
                if (keyParts.size == 1) {
                    defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    prefName = keyParts[0] as String
                } else {
                    defaultSharedPreferences = context.getSharedPreferences(keyParts[0] as String, 0)
                    prefName = keyParts[1] as String
                }
                value = defaultSharedPreferences.all.get(prefName)
            }
            if (value != null) {
                // Shifts the kind to 0 for String, 1 for numeric and 2 for Boolean. A stored value
                // whose class does not match its kind is dropped without logging.
                valueKind--
                if (valueKind != 0) {
                    if (valueKind != 1) {
                        if (value is Boolean) {
                            bundle.putBoolean(bundleKey, value as Boolean)
                        }
                    } else if (value is Int) {
                        bundle.putInt(bundleKey, value as Int)
                    } else if (value is Long) {
                        bundle.putLong(bundleKey, value as Long)
                    } else if (value is Float) {
                        bundle.putFloat(bundleKey, value as Float)
                    }
                } else if (value is String) {
                    bundle.putString(bundleKey, value as String)
                }
            }
        }
    }
    return bundle
}
