package app.ui2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import app.generation.AppUtils

// AppUtils.roundedCorners for a radius already in Dp (ModelsAndImagesItem passes its 5.dp).
fun AppUtils.roundedCorners(radius: Dp): RoundedCornerShape = roundedCorners(radius.value)
