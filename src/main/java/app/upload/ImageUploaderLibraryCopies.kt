// Library copies cut out of ImageUploader: the roles the class played besides uploadImages (Compose
// BiasAlignment constants and ColorFilter.tint, EmptyBuildDrawCacheParams, ViewModelProvider.NewInstanceFactory,
// OkHttp Dns.SYSTEM, firebase-database LLRBEmptyNode, webkit IncompatibleApkWebViewProviderFactory, Coil's
// file-descriptor limit and size rule, foundation KeyMapping, LazyLayoutKeyIndexMap.Empty). Out of the build.
package app.upload

import alignment.BiasAlignment
import alignment.HorizontalBias
import alignment.VerticalBias
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import callbacks.Releasable
import checks.Checks
import config.Config
import drawing.DrawCacheParams
import drawing.LayoutInfo
import events.Event
import app.account.UploadCallback
import graphics.BlendModeFilterHelper
import graphics.TintFilter
import handlers.IndexedAction
import hardware.FdLimitState
import hardware.HardwareLimitCheck
import http.Cancellable
import http.ClientBuilder
import http.EventSink
import http.FileRequestBody
import http.HostResolver
import http.HttpClient
import http.MultipartBuilder
import http.MultipartRequestBody
import http.RequestBuilder
import httputil.HttpUtil
import input.KeyCodes
import items.ItemProvider
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import net.HttpRequest
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import registry.Registry
import scaling.SizeRule
import sizing.PixelDimension
import sizing.TargetSize
import sortedmap.NodeColor
import sortedmap.RedValueNode
import sortedmap.TreeNode
import sortedmap.ValueNode
import support.SupportUtils
import tasks.Shutdownable
import text.KeyCommand
import text.KeyMapping
import text.KeyMappings
import text.MappedKeys
import unit.Density
import unit.DensityImpl
import unit.LayoutDirection
import app.generation.DispatchLauncher
import webkit.ProviderFactory

/**
 * Each instance holds no fields of its own and answers every interface it implements with a fixed
 * result. The results are mostly empty, neutral or pass-through. The companion keeps shared
 * instances and alignment constants. The fields it declares are the only state; the descriptor
 * check keeps its state in FdLimitState.
 */
class ImageUploader() : SharedHandle, DrawCacheParams, LayoutInfo, Shutdownable, ViewModelProvider.Factory,
    ItemProvider, SizeRule, KeyMapping, Releasable, TreeNode, Cancellable, EventSink, HostResolver,
    ProviderFactory, HardwareLimitCheck {

    companion object {
        @JvmField
        var current: ImageUploader? = null

        @JvmField
        var registry: Registry? = null

        @Volatile
        @JvmField
        var volatileInstance: ImageUploader? = null

        /**
         * These shared ImageUploader instances behave the same, because the class keeps no
         * per-instance data. The field name only tells which interface a caller is meant to use
         * the instance through.
         */
        @JvmField
        val noOpOwner = ImageUploader()

        @JvmField
        val keyMapping = ImageUploader()

        /**
         * Bias runs from -1 to 1 on each axis. The first argument is horizontal (-1 start, 0
         * center, 1 end) and the second is vertical (-1 top, 0 center, 1 bottom). For example,
         * topCenter (0, -1) sits centered horizontally at the top edge.
         */
        @JvmField
        val topStart = BiasAlignment(-1.0f, -1.0f)

        @JvmField
        val topCenter = BiasAlignment(0.0f, -1.0f)

        @JvmField
        val topEnd = BiasAlignment(1.0f, -1.0f)

        @JvmField
        val centerStart = BiasAlignment(-1.0f, 0.0f)

        @JvmField
        val center = BiasAlignment(0.0f, 0.0f)

        @JvmField
        val centerEnd = BiasAlignment(1.0f, 0.0f)

        @JvmField
        val bottomStart = BiasAlignment(-1.0f, 1.0f)

        @JvmField
        val bottomCenter = BiasAlignment(0.0f, 1.0f)

        @JvmField
        val bottomEnd = BiasAlignment(1.0f, 1.0f)

        /**
         * These single-axis biases use the same -1, 0, 1 scale as the pairs above. HorizontalBias
         * places content only across the width and VerticalBias only down the height.
         */
        @JvmField
        val start = HorizontalBias(-1.0f)

        @JvmField
        val centerHorizontally = HorizontalBias(0.0f)

        @JvmField
        val end = HorizontalBias(1.0f)

        @JvmField
        val top = VerticalBias(-1.0f)

        @JvmField
        val centerVertically = VerticalBias(0.0f)

        @JvmField
        val viewModelFactory = ImageUploader()

        @JvmField
        val drawParams = ImageUploader()

        @JvmField
        val itemProvider = ImageUploader()

        @JvmField
        val sizeRule = ImageUploader()

        /**
         * Density 1 and font scale 1 make one dp equal one pixel. density() returns this shared
         * value, so every caller sees the same object.
         */
        @JvmField
        val unitDensity = DensityImpl(1.0f, 1.0f)

        @JvmField
        val webViewFactory = ImageUploader()

        @JvmField
        val systemDns = ImageUploader()

        /**
         * This shared empty array is what getWebViewFeatures returns, so no new array is built on
         * each call.
         */
        @JvmField
        val emptyStrings = emptyArray<String>()

        @JvmField
        val hardwareLimit = ImageUploader()

        @JvmField
        val action8 = IndexedAction(8)

        @JvmField
        val action10 = IndexedAction(10)

        @JvmField
        val emptyNode = ImageUploader()

        @JvmField
        val action0 = IndexedAction(0)

        @JvmField
        val action2 = IndexedAction(2)

        @JvmField
        val action3 = IndexedAction(3)

        @JvmField
        val action4 = IndexedAction(4)

        @JvmField
        val eventSink = ImageUploader()

        // Shoelace formula: area of the triangle given as x1, y1, x2, y2, x3, y3.
        @JvmStatic
        fun triangleArea(points: FloatArray): Float {
            // The array needs at least six floats, or the reads below throw. For example, the
            // points (0,0), (4,0), (0,3) give (4*3 + 0 + 0 - 0 - 0 - 0) * 0.5 = 6.
            val x1 = points[0]
            val y1 = points[1]
            val x2 = points[2]
            val y2 = points[3]
            val x3 = points[4]
            val y3 = points[5]
            val area = (x2 * y3 + (y1 * x3 + x1 * y2) - y2 * x3 - y1 * x2 - x1 * y3) * 0.5f
            // The signed result depends on the order of the vertices, so taking the absolute value
            // makes clockwise and counterclockwise input give the same area.
            return if (area < 0.0f) -area else area
        }

        @JvmStatic
        fun tint(blendMode: Int, color: Long): TintFilter {
            // The chosen filter depends on the API level. Level 29 and up builds it through
            // BlendModeFilterHelper; older levels get a PorterDuffColorFilter from the converted
            // color and mode. The TintFilter also keeps the raw color and blendMode.
            return TintFilter(
                color, blendMode,
                if (Build.VERSION.SDK_INT >= 29) BlendModeFilterHelper.create(color, blendMode)
                else PorterDuffColorFilter(
                    androidx.compose.ui.graphics.a_2.y(color),
                    androidx.compose.ui.graphics.a_2.B(blendMode)
                )
            )
        }

        @JvmStatic
        fun tint(color: Long): TintFilter {
            return tint(5, color)
        }
    }

    /**
     * A null config is rejected by Checks.checkNotNull before anything else runs.
     */
    constructor(config: Config) : this() {
        Checks.checkNotNull(config)
        ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Together with indexOf this describes an empty key/index map: any index gives null, and any
     * key gives -1.
     */
    override fun itemAt(index: Int): Any? {
        return null
    }

    override fun indexOf(key: Any?): Int {
        return -1
    }

    override fun density(): Density {
        return unitDensity
    }

    override fun cancel() {}

    /**
     * This throw is reached only if WebView provider code is called. getWebViewFeatures returns an
     * empty list, so a feature check made first finds nothing supported.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    /**
     * The empty tree node is its own left and right child, and also its own min and max. A walk
     * that follows these links therefore ends on an empty node instead of null.
     */
    override fun getLeft(): TreeNode {
        return this
    }

    // Packed Float.NaN width and height, i.e. an unspecified size.
    override fun drawSize(): Long {
        return 9205357640488583168L
    }

    /**
     * Both create overloads that take CreationExtras end up here and drop the extras. Building the
     * model is left entirely to SupportUtils.createViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SupportUtils.createViewModel(modelClass)
    }

    override fun release() {}

    override fun getKey(): Any? {
        return null
    }

    override fun getLayoutDirection(): LayoutDirection {
        return LayoutDirection.Ltr
    }

    override fun getStatics(): StaticsBoundaryInterface {
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    override fun getValue(): Any? {
        return null
    }

    /**
     * A KClass request is turned into its Java class and passed to the Class overload, which then
     * drops the extras.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return create(modelClass.java, extras)
    }

    override fun getWebViewFeatures(): Array<String> {
        return emptyStrings
    }

    /**
     * Together with size() 0 and isRed() false, this makes the empty node a black node with no
     * entries.
     */
    override fun isEmpty(): Boolean {
        return true
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }

    // Re-reads the open file descriptor count at most every 30 calls or 30 seconds.
    override fun isBelowFdLimit(): Boolean {
        // Every call bumps checkCount under FdLimitState.lock, so concurrent callers never scan
        // the directory twice at once. The cached answer holds while count is below 30 and no more
        // than 30000 ms have passed. The call that sees count 30 rescans and resets both the count
        // and the timestamp.
        val belowLimit: Boolean
        synchronized(FdLimitState.lock) {
            val count = FdLimitState.checkCount++
            val allowed = true
            if (!(count < 30 && SystemClock.uptimeMillis() <= FdLimitState.lastCheckMillis + 30000)) {
                FdLimitState.checkCount = 0
                FdLimitState.lastCheckMillis = SystemClock.uptimeMillis()
                val names = FdLimitState.fdDirectory.list()
                // A listing of 800 or more entries gives false; for example, 812 open descriptors
                // give false until the next rescan. A null listing counts as zero entries and
                // gives true.
                FdLimitState.belowLimit = if ((names ?: emptyArray<String>()).size >= 800) false else allowed
            }
            belowLimit = FdLimitState.belowLimit
        }
        return belowLimit
    }

    override fun getRight(): TreeNode {
        return this
    }

    override fun onEvent(event: Event) {}

    /**
     * Inserting into the empty node yields a fresh red leaf holding the pair. The comparator is
     * not needed because there is nothing to compare against.
     */
    override fun insert(key: Any?, value: Any?, comparator: Comparator<*>?): TreeNode {
        return RedValueNode(key, value)
    }

    /**
     * The empty node has nothing to recolor or relink, so copy and remove hand back the same node.
     */
    override fun copy(color: NodeColor?, left: ValueNode?, right: ValueNode?): TreeNode {
        return this
    }

    override fun isRed(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Width and height must each exceed 100 pixels. A dimension that is not a PixelDimension
     * counts as Int.MAX_VALUE and passes. For example, 120x80 fails, exactly 100 fails, and 200 by
     * an undefined height passes.
     */
    override fun accepts(size: TargetSize): Boolean {
        val width = size.width
        val fallback = Int.MAX_VALUE
        if ((if (width is PixelDimension) width.pixels else Int.MAX_VALUE) > 100) {
            val height = size.height
            if ((if (height is PixelDimension) height.pixels else fallback) > 100) {
                return true
            }
        }
        return false
    }

    override fun remove(key: Any?, comparator: Comparator<*>?): TreeNode {
        return this
    }

    override fun shutdown() {}

    override fun size(): Int {
        return 0
    }

    override fun getMin(): TreeNode {
        return this
    }

    /**
     * Shift+Alt is tested before Alt alone, because the Alt-only branch would otherwise also match
     * Shift+Alt presses. Those presses would then map to plain moves instead of selections.
     */
    override fun map(event: KeyEvent): KeyCommand? {
        val command: KeyCommand?
        if (event.isShiftPressed && event.isAltPressed) {
            val key = androidx.compose.ui.input.key.a_2.a(event.keyCode)
            command = if (KeyCodes.matches(key, MappedKeys.DirectionLeft)) {
                KeyCommand.SELECT_LINE_LEFT
            } else if (KeyCodes.matches(key, MappedKeys.DirectionRight)) {
                KeyCommand.SELECT_LINE_RIGHT
            } else if (KeyCodes.matches(key, MappedKeys.MoveHome)) {
                KeyCommand.SELECT_HOME
            } else if (KeyCodes.matches(key, MappedKeys.MoveEnd)) {
                KeyCommand.SELECT_END
            } else {
                null
            }
        } else if (event.isAltPressed) {
            val key = androidx.compose.ui.input.key.a_2.a(event.keyCode)
            command = if (KeyCodes.matches(key, MappedKeys.DirectionLeft)) {
                KeyCommand.LINE_LEFT
            } else if (KeyCodes.matches(key, MappedKeys.DirectionRight)) {
                KeyCommand.LINE_RIGHT
            } else if (KeyCodes.matches(key, MappedKeys.MoveHome)) {
                KeyCommand.HOME
            } else if (KeyCodes.matches(key, MappedKeys.MoveEnd)) {
                KeyCommand.END
            } else {
                null
            }
        } else {
            command = null
        }
        // Any press left unmapped here, whether from an unmatched key or a missing modifier, falls
        // back to KeyMappings.defaultMapping.
        return command ?: KeyMappings.defaultMapping.map(event)
    }

    override fun getMax(): TreeNode {
        return this
    }

    /**
     * This returns every address InetAddress.getAllByName finds for the name. An
     * UnknownHostException from that lookup passes through unchanged.
     */
    override fun resolveHost(hostname: String): List<InetAddress> {
        try {
            val allByName = InetAddress.getAllByName(hostname)
            return allByName.toList()
        } catch (e: NullPointerException) {
            // A NullPointerException from the lookup becomes an UnknownHostException that keeps it
            // as the cause. Callers then only have to handle the usual lookup failure.
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                initCause(e)
            }
        }
    }

}
