package app.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.scrollcapture.ScrollCaptureCandidate
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.util.UiUtils
import com.calbetix.artgpt.R

object UiHelpers {
    /// <summary>
    /// Shared empty stack trace array
    /// </summary>
    @JvmField
    val emptyStackTrace: Array<StackTraceElement> = arrayOf()


    // ===========================================

    /// <summary>
    /// Validation helper
    /// </summary>
    fun checkArgument(message: String?, condition: Boolean) {
        // A null message becomes the text "null" in the exception.
        if (!condition) throw IllegalArgumentException(message.toString())
    }


    // ===========================================
    // SEMANTIC NODE TOOLS
    // ===========================================

    /// <summary>
    /// Walks the semantics tree and reports every visible, enabled, vertically scrollable
    /// node with non-empty bounds; the subtree of a reported node is walked with depth + 1
    /// </summary>
    fun visitSemanticsNodes(
        root: SemanticsNode,
        startDepth: Int,
        callback: (ScrollCaptureCandidate) -> Unit
    ) {
        val queue = mutableVectorOf<SemanticsNode>()

        fun enqueueChildren(parent: SemanticsNode) {
            // Inserting at queue.size appends, so the children land on top of the stack.
            queue.addAll(queue.size, parent.getChildren(false, false, false))
        }

        enqueueChildren(root)
        while (queue.isNotEmpty()) {
            // Removing from the end makes the vector a stack, so the walk is depth-first and the
            // last child of each parent is visited first.
            val current = queue.removeAt(queue.size - 1)

            val coordinator = current.findCoordinatorToGetBounds()
            val shouldSkip =
                (coordinator?.isTransparent() ?: false) ||
                        SemanticsProperties.InvisibleToUser in current.unmergedConfig ||
                        SemanticsProperties.Disabled in current.unmergedConfig

            // Hidden or disabled nodes are skipped together with their children
            if (!shouldSkip) {
                // A node with no coordinator is not skipped by the test above, so it reaches this
                // point and throws IllegalStateException.
                val coordinates = current.findCoordinatorToGetBounds()
                    ?: throw IllegalStateException("Expected semantics node to have a coordinator.")
                val bounds = toRoundedIntRect(coordinates.boundsInRoot())

                // Zero width or height counts as empty, e.g. left 10 and right 10.
                val hasEmptyBounds = bounds.left >= bounds.right || bounds.top >= bounds.bottom

                // Empty nodes clip their children, so those are skipped too
                if (!hasEmptyBounds) {
                    val scrollAction = current.unmergedConfig.getOrNull(SemanticsActions.ScrollByOffset)
                    val maxScroll = current.unmergedConfig.getOrNull(
                        SemanticsProperties.VerticalScrollAxisRange
                    )

                    // A node is reported only if it can scroll by offset and has a vertical range
                    // with room to move; a maximum of 0 means nothing to scroll.
                    if (scrollAction != null && maxScroll != null && maxScroll.maxValue() > 0f) {
                        // Every candidate found in one pass gets the same depth, one more than
                        // startDepth, however far down the tree it sits.
                        val depth = startDepth + 1
                        callback(
                            ScrollCaptureCandidate(
                                current,
                                depth,
                                bounds,
                                coordinates
                            )
                        )
                        // Children of a reported node are walked in their own pass with the raised
                        // depth, so a scrollable nested in another gets startDepth + 2, and so on.
                        visitSemanticsNodes(
                            current,
                            depth,
                            callback
                        )
                    } else {
                        // Children of a node that is not reported keep the same depth as their
                        // parent.
                        enqueueChildren(current)
                    }
                }
            }
        }
    }
}
