/*
 * A logo image whose angle follows an animated float, which an effect keyed on that float keeps
 * advancing until failed turns true.
 */
package app.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui3.rotateAfterDelay
import com.calbetix.artgpt.R

/**
 * The app's logo turning in 45-degree steps while the loading screen waits; it stands still once
 * sign-in has failed.
 */
@Composable
fun LoadingAnimation(failed: Boolean) {
    // Remembered across recompositions and starting at 0 degrees; it is the target angle handed to
    // rotateAfterDelay.
    val rotation = remember { mutableFloatStateOf(0f) }
    // Animates toward each new target rather than jumping, so a change of the target is drawn as a
    // turn.
    val angle by animateFloatAsState(rotation.floatValue, label = "")
    // Any change to the target angle or to failed cancels the running effect and starts a new one,
    // which is what repeats the turning; with failed true the new effect does nothing, so the logo
    // stays at its last angle.
    LaunchedEffect(rotation.floatValue, failed) {
        if (!failed) rotateAfterDelay(rotation)
    }
    Image(
        painter = painterResource(R.drawable.thick_logo_white),
        contentDescription = "Loading",
        modifier = Modifier.size(80.dp).rotate(angle)
    )
}
