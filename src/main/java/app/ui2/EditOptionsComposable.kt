/*
 * Builds a centered card that offers three ways to edit a bitmap, each as a tappable panel that
 * reports its number 1, 2 or 3 through onClick. Every panel shows the bitmap as a thumbnail
 * followed by an arrow shifted sideways by imageSize, then a preview. The first panel shows sample
 * styles or the chosen style, the second shows parameter items and the third shows further edit
 * items. The header's close action writes false into mode, which is the only state written
 * directly here. options, styles and imageSize are read during composition, so changing their
 * values recomposes the card, and invoke must only run while bitmap is non-null.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.AppUtils
import app.theme.AppColors
import app.ui5.ModelData
import app.ui5.StyleTransferData
import app.ui5.imageRes
import app.ui5.name

/**
 * Holds everything the card needs as constructor properties, and nothing is computed or stored
 * beyond them. styleName decides which preview the first panel shows: null selects the samples
 * drawn from options, and any other value must be a key of styles. parameters, settings and
 * defaults are only passed on to parameterItems, together with styleName and styles.
 */
public class EditOptionsComposable(
    public val mode: MutableState<Boolean>,
    public val onClick: (Int) -> Unit,
    public val styleName: String?,
    public val bitmap: Bitmap?,
    public val imageSize: State<Dp>,
    public val options: MutableState<List<StyleTransferData>>,
    public val styles: MutableState<Map<String, StyleTransferData>>,
    public val parameters: Map<String, Any>,
    public val settings: ModelData,
    public val defaults: Map<String, Any>
) {
    /**
     * Marked operator so an instance is drawn by calling it like a function, e.g. editOptions().
     * It emits the whole card each time it composes and returns nothing. Taps leave through
     * onClick, and the close button leaves through mode.
     */
    @Composable
    public operator fun invoke() {
        // Unwraps the property once into a non-null local. If bitmap is null, the !! throws
        // NullPointerException before anything is drawn, and the later panels use this local
        // directly.
        val bitmap = bitmap!!
        // Fills all the space it is given and centers the card inside it. The click action handed
        // to AppUtils.onClickModifier is empty, so whatever a tap outside the card does comes only
        // from that helper.
        Box(
            modifier = AppUtils.onClickModifier(Modifier.fillMaxSize(), {}),
            contentAlignment = Alignment.Center
        ) {
            // Clipping before background gives the card 10dp rounded corners. The 5dp padding
            // comes last, so it sits inside the colored area and insets the header and the panels
            // from the edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.background)
                    .padding(5.dp)
            ) {
                Spacer(Modifier.height(10.dp))
                // The close callback only sets mode to false and does not call onClick. A caller
                // therefore tells closing apart from choosing an option by which of the two it
                // observes.
                ShowCloseHeader(
                    heading = "How do you want edit the image",
                    fontSize = 18,
                    padded = false,
                    color = AppColors.primary,
                    onClose = { mode.value = false }
                )
                Spacer(Modifier.height(10.dp))

                // Option 1: predefined style
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColors.secondaryBackground)
                        .clickable { onClick(1) }
                        .padding(5.dp)
                ) {
                    // The panel around this text applies clip, background, clickable and then
                    // padding, in that order. The tap area and its ripple therefore follow the
                    // rounded corners and include the 5dp inset, and a tap anywhere on the panel,
                    // preview included, calls onClick(1).
                    Text(
                        text = "Edit the image with a predefined style",
                        color = AppColors.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(5.dp))
                    // Fixed at 70dp high, with padding only on the sides. The 55dp thumbnail
                    // leaves 15dp of vertical slack, which CenterVertically splits into 7.5dp
                    // above and 7.5dp below.
                    Row(
                        modifier = Modifier
                            .height(70.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(AppColors.primary)
                            .padding(horizontal = 5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 55dp square with 5dp rounded corners. Crop scales the bitmap until it
                        // fills the square and cuts off the overflow, so a non-square bitmap keeps
                        // its aspect ratio.
                        Box(Modifier.size(55.dp).clip(RoundedCornerShape(5.dp))) {
                            Image(
                                bitmap = bitmap!!.asImageBitmap(),
                                contentDescription = "",
                                contentScale = ContentScale.Crop
                            )
                        }
                        Spacer(Modifier.width(5.dp))
                        // offset moves the arrow by imageSize.value along the x axis after layout
                        // without changing the space it takes. A large value can therefore draw it
                        // over the preview beside it, and reading imageSize here ties this panel's
                        // recomposition to that state.
                        Image(
                            imageVector = Icons.Default.ArrowForward,
                            contentDescription = "",
                            modifier = Modifier.offset(x = imageSize.value),
                            colorFilter = ColorFilter.tint(AppColors.background)
                        )
                        Spacer(Modifier.width(5.dp))
                        // With no style chosen, the preview reads options.value at indices 7,
                        // 1, 2 and 3. A list shorter than eight entries throws
                        // IndexOutOfBoundsException here.
                        if (styleName == null) {
                            // No style chosen yet: preview a few of the available styles
                            Row(
                                modifier = Modifier.fillMaxWidth(1f).fillMaxHeight(),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The four sample columns appear in the order 7, 1, 2, 3, and each
                                // pairs a 38dp cropped image with its name. painterResource loads
                                // the id returned by imageRes, so that id must refer to a drawable
                                // resource.
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        painter = painterResource(options.value[7].imageRes),
                                        contentDescription = "",
                                        modifier = Modifier.size(38.dp).clip(RoundedCornerShape(5.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                    Text(
                                        text = options.value[7].name,
                                        color = AppColors.background,
                                        fontSize = 13.sp
                                    )
                                }
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        painter = painterResource(options.value[1].imageRes),
                                        contentDescription = "",
                                        modifier = Modifier.size(38.dp).clip(RoundedCornerShape(5.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                    Text(
                                        text = options.value[1].name,
                                        color = AppColors.background,
                                        fontSize = 13.sp
                                    )
                                }
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        painter = painterResource(options.value[2].imageRes),
                                        contentDescription = "",
                                        modifier = Modifier.size(38.dp).clip(RoundedCornerShape(5.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                    Text(
                                        text = options.value[2].name,
                                        color = AppColors.background,
                                        fontSize = 13.sp
                                    )
                                }
                                // The enclosing Row takes the width left after the thumbnail and
                                // arrow and centers the four columns. The columns have no spacing
                                // of their own, and each is as wide as the larger of its image and
                                // its name.
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        painter = painterResource(options.value[3].imageRes),
                                        contentDescription = "",
                                        modifier = Modifier.size(38.dp).clip(RoundedCornerShape(5.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                    Text(
                                        text = options.value[3].name,
                                        color = AppColors.background,
                                        fontSize = 13.sp
                                    )
                                }
                            }
                        } else {
                            // When styleName is set, it must be a key of styles.value, or the !!
                            // below throws NullPointerException. The 50dp box stacks the style
                            // image and a name label inside a 1.5dp border of the same rounded
                            // shape.
                            Box(
                                Modifier
                                    .size(50.dp)
                                    .clip(RoundedCornerShape(5.dp))
                                    .border(1.5.dp, AppColors.border, RoundedCornerShape(5.dp))
                            ) {
                                Image(
                                    painter = painterResource(styles.value[styleName]!!.imageRes),
                                    contentDescription = "",
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                                // Aligned to the bottom of the box over the image, the label spans
                                // its full width on labelBackground and is cut to one line with an
                                // ellipsis. Its text is painted with a linear gradient across
                                // AppUtils.colors instead of a flat color.
                                Text(
                                    text = styles.value[styleName]!!.name,
                                    modifier = Modifier
                                        .align(Alignment.BottomCenter)
                                        .fillMaxWidth()
                                        .background(AppColors.labelBackground)
                                        .padding(3.dp),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = TextStyle(brush = Brush.linearGradient(AppUtils.colors))
                                )
                            }
                            // This trailing 5dp gap exists only in the selected-style branch. The
                            // sample previews fill the rest of the row instead.
                            Spacer(Modifier.width(5.dp))
                        }
                    }
                }
                Spacer(Modifier.height(15.dp))

                // Option 2: selected parameters
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColors.secondaryBackground)
                        .clickable { onClick(2) }
                        .padding(5.dp)
                ) {
                    // maxLines = 1 keeps this long heading on one line. On narrow screens, the end
                    // of the text is cut off rather than wrapped.
                    Text(
                        text = "Edit the image with selected parameters(models, CFGScale, Denoising steps, strength, etc.)",
                        color = AppColors.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    Spacer(Modifier.height(5.dp))
                    // Uses the same 70dp layout as the first panel: thumbnail, then the arrow
                    // offset by imageSize, then a scrolling row in place of fixed previews. A tap
                    // here calls onClick(2).
                    Row(
                        modifier = Modifier
                            .height(70.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(AppColors.primary)
                            .padding(horizontal = 5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(Modifier.size(55.dp).clip(RoundedCornerShape(5.dp))) {
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = "",
                                contentScale = ContentScale.Crop
                            )
                        }
                        Spacer(Modifier.width(5.dp))
                        Image(
                            imageVector = Icons.Default.ArrowForward,
                            contentDescription = "",
                            modifier = Modifier.offset(x = imageSize.value),
                            colorFilter = ColorFilter.tint(AppColors.background)
                        )
                        Spacer(Modifier.width(5.dp))
                        // A LazyRow scrolls horizontally and composes only the items in view, so
                        // the content can be wider than the space left after the arrow.
                        // parameterItems adds the items and receives the same styleName and styles
                        // that the first panel reads.
                        LazyRow {
                            parameterItems(parameters, styleName, settings, defaults, styles)
                        }
                    }
                }
                Spacer(Modifier.height(15.dp))

                // Option 3: more edit options
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColors.secondaryBackground)
                        .clickable { onClick(3) }
                        .padding(5.dp)
                ) {
                    // The third panel reports a tap as onClick(3) and repeats the
                    // thumbnail-and-arrow layout of the other two.
                    Text(
                        text = "More edit options",
                        color = AppColors.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(5.dp))
                    Row(
                        modifier = Modifier
                            .height(70.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(AppColors.primary)
                            .padding(horizontal = 5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(Modifier.height(5.dp))
                        Box(Modifier.size(55.dp).clip(RoundedCornerShape(5.dp))) {
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = "",
                                contentScale = ContentScale.Crop
                            )
                        }
                        Spacer(Modifier.width(5.dp))
                        Image(
                            imageVector = Icons.Default.ArrowForward,
                            contentDescription = "",
                            modifier = Modifier.offset(x = imageSize.value),
                            colorFilter = ColorFilter.tint(AppColors.background)
                        )
                        Spacer(Modifier.width(5.dp))
                        // Its modifiers clip to 10dp corners, paint secondaryBackground, inset by
                        // 5dp and then clip again. The items are therefore cut to a rounded shape
                        // inside the padding as well as at the outer band.
                        LazyRow(
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(AppColors.secondaryBackground)
                                .padding(5.dp)
                                .clip(RoundedCornerShape(10.dp)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // moreEditOptionItems is given none of this class's properties.
                            // Whatever it emits does not receive the bitmap, the style or the
                            // parameters from here.
                            moreEditOptionItems()
                        }
                    }
                }
            }
        }
    }
}
