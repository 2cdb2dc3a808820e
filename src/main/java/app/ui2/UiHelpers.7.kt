/*
 * Provides shared Compose UI pieces and utilities: an icon action button with an optional token
 * badge, a picker for how many images to generate, an argument check, a lazily built arrow-down
 * vector icon, and a semantics-tree walk that finds vertically scrollable nodes. The composables
 * keep no state and draw only from their arguments and the AppColors and UiUtils values. The icon
 * is cached in a mutable property that is shared by all callers. The semantics walk recurses into
 * each scrollable node it reports, so nested scrollers come out with a higher depth.
 */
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

/**
 * As a Kotlin object this is a single instance, so the cached icon and the empty array are shared
 * process-wide.
 */
object UiHelpers {
    /// <summary>
    /// Shared empty stack trace array
    /// </summary>
    @JvmField
    val emptyStackTrace: Array<StackTraceElement> = arrayOf()

    // ===========================================
    // ACTION BUTTON WITH TOKEN COST
    // ===========================================
    // Action button with Lone token cost display

    /// <summary>
    /// Action button with icon and Lone token cost display
    /// </summary>
    @Composable
    fun IconActionButton(
        icon: Any,
        name: String,
        bold: Boolean = false,
        iconTint: Color = AppColors.surface,
        textColor: Color = AppColors.surface,
        buttonWidth: Int? = null,
        fontSize: Int = 15,
        backgroundColor: Color = AppColors.accent,
        showTokenCost: Boolean = false,
        gradientBorder: Boolean = false,
        keepIconColors: Boolean = false,
        enabled: Boolean = true,
        rotation: Float = 0.0f,
        onClick: () -> Unit
    ) {
        // Width falls back to UiUtils.percentOf(UiUtils.screenWidth(), 23) when buttonWidth is
        // null. With the gradient border, the 1 dp outer padding keeps the background from
        // painting over the 1 dp border, and the inner padding drops to 4 dp. Either way the
        // content sits 5 dp in from the edge (1 + 4 or 0 + 5). Clipping comes before clickable, so
        // the press indication follows the rounded corners.
        Column(
            modifier = Modifier
                .width(buttonWidth?.dp ?: UiUtils.percentOf(UiUtils.screenWidth(), 23))
                .clip(UiUtils.roundedCorners(10f))
                // Gradient border when active, otherwise a hairline in a plain color
                .border(
                    width = if (gradientBorder && enabled) 1.dp else 0.dp,
                    brush = if (gradientBorder && enabled)
                        Brush.horizontalGradient(UiUtils.gradientColors)
                    else Brush.horizontalGradient(
                        listOf(AppColors.outline, AppColors.outline)
                    ),
                    shape = UiUtils.roundedCorners(10f)
                )
                .padding(if (gradientBorder && enabled) 1.dp else 0.dp)
                .background(backgroundColor, UiUtils.roundedCorners(10f))
                .clickable(enabled = enabled) { onClick() }
                .padding(if (gradientBorder && enabled) 4.dp else 5.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The box fills the width, so the TopEnd token badge sits at the button's right edge
            // while the icon stays centered.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Only a Painter can be drawn with its own colors. Any other value is cast to
                // ImageVector, so passing some other type throws ClassCastException.
                if (icon is Painter) {
                    // Original colors are kept only while enabled, so a disabled button always
                    // shows the icon in the disabled color.
                    if (keepIconColors && enabled) {
                        Image(
                            painter = icon,
                            contentDescription = "Action button",
                            modifier = Modifier
                                .size(20.dp)
                                .rotate(rotation),
                        )
                    } else {
                        // This is reached for a Painter when keepIconColors is false or the button
                        // is disabled. The tint replaces the painter's colors with iconTint, or
                        // with AppColors.disabled when disabled.
                        Image(
                            painter = icon,
                            contentDescription = "Action button",
                            modifier = Modifier
                                .size(20.dp)
                                .rotate(rotation),
                            colorFilter = ColorFilter.tint(
                                if (enabled) iconTint else AppColors.disabled
                            )
                        )
                    }
                } else {
                    // Vector icons are always tinted, so keepIconColors has no effect on them.
                    Image(
                        imageVector = icon as ImageVector,
                        contentDescription = "Action button",
                        modifier = Modifier
                            .size(20.dp)
                            .rotate(rotation),
                        colorFilter = ColorFilter.tint(
                            if (enabled) iconTint else AppColors.disabled
                        )
                    )
                }

                // The badge is drawn after the icon, so it lies on top of it within the same box.
                if (showTokenCost) {
                    Row(
                        modifier = Modifier.align(Alignment.TopEnd)
                    ) {
                        // The enabled badge shows the drawable's own colors.
                        if (enabled) {
                            Image(
                                painter = painterResource(R.drawable.lone_token),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(15.dp)
                                    .padding(
                                        top = 1.dp
                                    ),
                            )
                        } else {
                            // SrcIn keeps the token's shape but fills every covered pixel with the
                            // disabled color, so the badge greys out together with the label.
                            Image(
                                painter = painterResource(R.drawable.lone_token),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(15.dp)
                                    .padding(
                                        top = 1.dp
                                    ),
                                colorFilter = ColorFilter.tint(
                                    AppColors.disabled,
                                    BlendMode.SrcIn
                                )
                            )
                        }
                    }
                }
            }

            // The label is limited to one line and is cut with an ellipsis, so a long name never
            // makes the button taller.
            Text(
                text = name,
                color = if (enabled) textColor else AppColors.disabled,
                fontSize = fontSize.sp,
                fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    // ===========================================
    // SAMPLES SECTION
    // ===========================================

    /// <summary>
    /// Samples section with number of images control
    /// </summary>
    @Composable
    fun SamplesSection(
        selectedNumberOfImages: Int,
        isModified: Boolean,
        onClick: (Int) -> Unit
    ) {
        // The panel fills all the space its parent gives it, so the caller decides its size.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(UiUtils.roundedCorners(15f))
                .background(AppColors.surface)
                .padding(5.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "SAMPLES",
                    modifier = Modifier,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // This fixed 10 dp gap separates the heading from the chips.
            Spacer(Modifier.height(10.dp))
            // The chips are bottom-aligned, so chips of different heights share a baseline edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Bottom
            ) {
                // Exactly one chip is marked selected when selectedNumberOfImages is 1 to 4. Any
                // other value leaves all four unselected. Whatever value a chip hands back is
                // forwarded unchanged to onClick.
                SizeChip(1, selectedNumberOfImages == 1, isModified) { onClick(it) }

                SizeChip(2, selectedNumberOfImages == 2, isModified) { onClick(it) }

                SizeChip(3, selectedNumberOfImages == 3, isModified) { onClick(it) }

                SizeChip(4, selectedNumberOfImages == 4, isModified) { onClick(it) }
            }
            Spacer(Modifier.height(5.dp))
            // The caption gets its own rounded, tinted strip below the chips.
            LabelText(
                "Number of images to generate",
                false,
                AppColors.label,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(UiUtils.roundedCorners(15f))
                    .background(AppColors.border)
                    .padding(3.dp)
            )
        }
    }

    // ===========================================

    /// <summary>
    /// Validation helper
    /// </summary>
    fun checkArgument(message: String?, condition: Boolean) {
        // A null message turns into the text "null", so the exception always carries a non-null
        // message.
        if (!condition) throw IllegalArgumentException(message.toString())
    }

    /// <summary>
    /// Cached keyboard-arrow-down icon
    /// </summary>
    var cachedKeyboardArrowDown: ImageVector? = null

    /// <summary>
    /// Builds the keyboard-arrow-down icon once and reuses it afterwards
    /// </summary>
    fun buildKeyboardArrowDown(): ImageVector {
        // The first call builds the icon and stores it. Later calls return that same instance.
        // Because the property is public and mutable, setting it to null makes the next call
        // rebuild.
        cachedKeyboardArrowDown?.let { return it }
        // The 24 dp default size matches the 24-unit viewport, so path coordinates map one-to-one
        // to dp at default size.
        val built = ImageVector.Builder(
            name = "Filled.KeyboardArrowDown",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // The outline is filled with black and has no stroke, so the stroke settings have no
            // visible effect. Callers usually recolor the icon with a tint.
            path(
                fill = SolidColor(Color.Black),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // The path traces a closed chevron that points down inside the 24-unit viewport.
                moveTo(7.41f, 8.59f)
                lineTo(12.0f, 13.17f)
                lineToRelative(4.59f, -4.58f)
                lineTo(18.0f, 10.0f)
                lineToRelative(-6.0f, 6.0f)
                lineToRelative(-6.0f, -6.0f)
                lineToRelative(1.41f, -1.41f)
                // Closing the path joins the last point back to the start, so the nonzero fill
                // covers the whole chevron.
                close()
            }
        }.build()

        // The icon is stored only after a successful build, so a failed build leaves the cache
        // empty.
        cachedKeyboardArrowDown = built
        return built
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
        // The vector is used as a stack: children are appended at the end and removed from the
        // end, so the walk is depth-first without recursion for non-scrollable levels.
        val queue = mutableVectorOf<SemanticsNode>()

        // The three false flags are passed straight to getChildren, and the children are appended
        // after whatever is already queued.
        fun enqueueChildren(parent: SemanticsNode) {
            queue.addAll(queue.size, parent.getChildren(false, false, false))
        }

        enqueueChildren(root)
        while (queue.isNotEmpty()) {
            // Taking the last element means the most recently added children are handled first.
            val current = queue.removeAt(queue.size - 1)

            // A null coordinator does not cause a skip here. Such a node instead reaches the
            // second lookup below and throws IllegalStateException, unless it is invisible or
            // disabled.
            val coordinator = current.findCoordinatorToGetBounds()
            val shouldSkip =
                (coordinator?.isTransparent() ?: false) ||
                        SemanticsProperties.InvisibleToUser in current.unmergedConfig ||
                        SemanticsProperties.Disabled in current.unmergedConfig

            // Hidden or disabled nodes are skipped together with their children
            if (!shouldSkip) {
                val coordinates = current.findCoordinatorToGetBounds()
                    ?: throw IllegalStateException("Expected semantics node to have a coordinator.")
                // Bounds are rounded to integer pixels in root coordinates before the emptiness
                // test.
                val bounds = toRoundedIntRect(coordinates.boundsInRoot())

                // A rectangle counts as empty when it has no width or no height. For example, left
                // 10 and right 10 gives zero width.
                val hasEmptyBounds = bounds.left >= bounds.right || bounds.top >= bounds.bottom

                // Empty nodes clip their children, so those are skipped too
                if (!hasEmptyBounds) {
                    val scrollAction = current.unmergedConfig.getOrNull(SemanticsActions.ScrollByOffset)
                    val maxScroll = current.unmergedConfig.getOrNull(
                        SemanticsProperties.VerticalScrollAxisRange
                    )

                    // A node is reported only when it has a scroll-by-offset action and a vertical
                    // range whose maxValue() is above zero, that is, when it can actually scroll
                    // vertically.
                    if (scrollAction != null && maxScroll != null && maxScroll.maxValue() > 0f) {
                        // Depth counts nested scrollable containers, not tree levels. Starting
                        // from 0, an outer scroller is reported at depth 1 and a scroller inside
                        // it at depth 2, however many plain nodes lie between them.
                        val depth = startDepth + 1
                        callback(
                            ScrollCaptureCandidate(
                                current,
                                depth,
                                bounds,
                                coordinates
                            )
                        )
                        // The subtree of a reported node is walked by a separate recursive call,
                        // so it is not also queued in this loop. That way no node is visited
                        // twice.
                        visitSemanticsNodes(
                            current,
                            depth,
                            callback
                        )
                    } else {
                        // Non-scrollable nodes pass through: their children join the stack at the
                        // same depth.
                        enqueueChildren(current)
                    }
                }
            }
        }
    }
}
