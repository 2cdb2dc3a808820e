package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Placeholder for the gift animation: no animation file (and no Lottie library) is in the
// project, so this draws one plain gift-coloured box of size dp, inset by padding dp.
@Composable
fun LottieGift(padding: Int, size: Int) {
    Box(
        Modifier
            .size(size.dp)
            .padding(padding.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0x66E5484D))
    )
}
