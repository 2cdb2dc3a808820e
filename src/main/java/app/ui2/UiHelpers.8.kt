/*
 * Builds two Compose panels and a few helpers. ActionButton draws an icon above a one-line label,
 * and switches every color to its disabled variant while clicks are turned off. SeedEditor holds
 * no state of its own: the caller owns the seed as a nullable Long, the panel shows it as text,
 * and each edit or paste goes back through onSeedChanged as a parsed Long or null. The file also
 * has an argument check, a last-index helper and a suspend withContext that merges the given
 * context into the caller's and picks how to run the block from the result.
 */
package app.ui2

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.generation.AppUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope

@JvmField
val EMPTY_ARRAY: Array<zc.a_2> = arrayOf()

/**
 * The icon may be a Painter or an ImageVector. interactable both turns off the click handler and
 * selects the disabled colors.
 */
@Composable
fun ActionButton(
    icon: Any,
    name: String,
    size: Int? = null,
    fontSize: Int = 15,
    containerColor: Color = AppColors.DefaultColor,
    iconColor: Color = AppColors.DefaultColor,
    textColor: Color = AppColors.DefaultColor,
    disabledContainerColor: Color = AppColors.DefaultColor,
    disabledIconColor: Color = AppColors.DefaultColor,
    disabledTextColor: Color = AppColors.DefaultColor,
    interactable: Boolean = true,
    iconRotation: Float = 0f,
    onClick: () -> Unit
) {
    // An explicit size is taken as dp, so 40 gives a button 40.dp high. Null falls back to
    // AppUtils.scaledSize for the current screen with a base of 23.
    val appSize = size?.toFloat()?.let { (it.dp) } ?: AppUtils.scaledSize(AppUtils.currentScreen(), 23)

    // Clipping comes before background and clickable, so both the fill and the click ripple keep
    // the 10.dp rounded corners.
    Column(
        modifier = Modifier
            .height(appSize)
            .clip(RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .background(if (interactable) containerColor else disabledContainerColor)
            .clickable(
                enabled = interactable,
                onClick = { onClick() }
            )
            .padding(5.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.Center
        ) {
            // The tint follows interactable, so a disabled button shows its icon in
            // disabledIconColor while the image itself stays the same.
            val iconCol = if (interactable) iconColor else disabledIconColor
            if (icon is Painter) {
                Image(
                    painter = icon,
                    modifier = Modifier
                        .size(20.dp)
                        .rotate(iconRotation),
                    contentDescription = "Action button",
                    colorFilter = ColorFilter.tint(iconCol)
                )
            } else {
                // Anything that is not a Painter is cast here, so any other type, such as a
                // String, throws ClassCastException during composition.
                Image(
                    imageVector = (icon as ImageVector),
                    modifier = Modifier
                        .size(20.dp)
                        .rotate(iconRotation),
                    contentDescription = "Action button",
                    colorFilter = ColorFilter.tint(iconCol)
                )
            }
        }
        // The label is limited to one ellipsized line, so a long name cannot grow the button past
        // its fixed height.
        val txtColor = if (interactable) textColor else disabledTextColor
        Text(
            text = name,
            color = txtColor,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * The seed is hoisted to the caller, so the field changes only when the caller passes the new
 * value back in.
 */
@Composable
fun SeedEditor(
    seed: Long?,
    onSeedChanged: (Long?) -> Unit
) {
    // The context is captured during composition because the paste click handler runs outside
    // composition and cannot read LocalContext there.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(AppColors.PanelBackground)
            .padding(5.dp)
    ) {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "SEED", modifier = Modifier, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(AppColors.PanelBackground, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.CenterStart
        ){
            // Because value is rebuilt from seed, text that toLongOrNull rejects is not kept.
            // Typing "12a", clearing the field or going past the Long range all send null, and the
            // field then shows the "Random" placeholder.
            TextField(
                modifier = Modifier
                    .fillMaxWidth(.8f)
                    .height(55.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .animateContentSize(),
                value = seed?.toString() ?: "",
                onValueChange = {
                    onSeedChanged(it.toLongOrNull())
                },
                textStyle = TextStyle(
                    color = AppColors.ContentColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                placeholder = { Text("Random") },
                keyboardOptions = KeyboardOptions(
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Number
                ),
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = AppColors.FieldBackground,
                    focusedContainerColor = AppColors.FieldBackground,
                    unfocusedContainerColor = AppColors.FieldBackground,
                    focusedIndicatorColor = AppColors.FieldBackground,
                    unfocusedIndicatorColor = AppColors.FieldBackground,
                    disabledIndicatorColor = AppColors.FieldBackground
                )
            )

            // Aligned to CenterEnd inside the outer Box, so the paste control sits over the right
            // end of the text field.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.Center
            ) {
                // Only the first clipboard item is read. A missing clip, or text that is not a
                // valid Long, yields null and clears the seed, just as an invalid typed entry
                // does.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(.18f)
                        .height(51.dp)
                        .align(Alignment.CenterEnd)
                        .background(AppColors.FieldBackground, RoundedCornerShape(10.dp))
                        .clickable(onClick = {
                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            onSeedChanged(clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.toLongOrNull())
                        }),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        imageVector = Icons.Default.ContentPaste,
                        contentDescription = "paste",
                        colorFilter = ColorFilter.tint(AppColors.ContentColor)
                    )

                    Text(text = "Paste", color = AppColors.ContentColor, fontWeight = FontWeight.Bold)
                }
            }
        }

        Spacer(modifier = Modifier.height(5.dp))

        LabelText(
            "Copy seeds from generated images and paste here to generate similar images",
            false,
            AppColors.ContentColor,
            modifier = Modifier
                .background(AppColors.FieldBackground, RoundedCornerShape(15.dp))
                .padding(3.dp)
        )
    }
}

/**
 * Throws IllegalArgumentException with no message when expression is false, and returns normally
 * otherwise.
 */
fun checkArgument(expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException()
    }
}

/**
 * Computed from size alone, so an empty list gives -1 and callers must check before indexing with
 * it.
 */
fun List<*>.getLastIndex(): Int = size - 1

/**
 * Runs block under the caller's context merged with context. It returns the block's result, or
 * COROUTINE_SUSPENDED while the result is not yet ready. The branch taken depends on whether the
 * merged context is the old one and whether the interceptor changed.
 */
suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val oldContext = uCont.context
    // Copyable elements have to be merged one by one instead of a plain plus
    val hasCopyableElements = context.fold(false) { result, element ->
        result || element is CopyableThreadContextElement<*>
    }
    // The plain plus is used only when no element is copyable. Otherwise the new context comes
    // from m9.b_2.P0 with the flag false.
    val newContext = if (!hasCopyableElements) {
        oldContext + context
    } else {
        m9.b_2.P0(oldContext, context, false)
    }
    h6.a_2.U(newContext)
    // This is an identity check. When merging left the context unchanged, no dispatch or
    // thread-context switch is done, and the block's value is returned straight from this call.
    if (newContext === oldContext) {
        val coroutine = wc.w_2(uCont, newContext)
        return@suspendCoroutineUninterceptedOrReturn h6.a_2.v0(coroutine, coroutine, block)
    }
    val interceptorKey = v2.p_2.F
    // Interceptors are compared under the key read above. Equal interceptors take the undispatched
    // branch further down.
    if (newContext[interceptorKey] != oldContext[interceptorKey]) {
        // Another dispatcher: start dispatched, then suspend unless the result is already there
        val coroutine = rc.i0_2(uCont, newContext)
        // If starting the block throws, the coroutine is first resumed with that failure, and then
        // the exception is rethrown to the caller.
        try {
            wc.j_2.a(m9.b_2.j1(m9.b_2.L0(coroutine, coroutine, block)), Unit, null)
        } catch (e: Throwable) {
            coroutine.resumeWith(Result.failure(e))
            throw e
        }
        // This loop races with the block finishing. The decision field starts at 0, this loop
        // moves it to 1 to mark suspension, and 2 means the result was already set.
        var suspended = false
        while (true) {
            val decision = rc.i0_2.e
            val state = decision.get(coroutine)
            // A state of 2 ends the loop with suspended still false. Any other non-zero value,
            // such as 1 from an earlier suspension, is rejected as a second suspend.
            if (state != 0) {
                if (state != 2) {
                    throw IllegalStateException("Already suspended".toString())
                }
                break
            }
            // compareAndSet can lose to a concurrent change. In that case the loop reads the state
            // again instead of assuming it.
            if (decision.compareAndSet(coroutine, 0, 1)) {
                suspended = true
                break
            }
        }
        // When suspended, the caller gets COROUTINE_SUSPENDED and is resumed later. Otherwise the
        // result is already there and is returned right away.
        if (suspended) {
            COROUTINE_SUSPENDED
        } else {
            val result = rc.p1_2.a(coroutine.U())
            // When the unwrapped value is an rc.v_2, its field a is thrown instead of returned, so
            // that case reaches the caller as an exception.
            if (result is rc.v_2) {
                throw result.a
            }
            result
        }
    } else {
        // Same dispatcher: run undispatched within the coroutine's thread context
        val coroutine = rc.h2_2(uCont, newContext)
        val coroutineContext = coroutine.c
        // The value returned here is kept so that the finally block can put it back, even when
        // block throws.
        val oldValue = wc.a0_2.c(coroutineContext, null)
        try {
            h6.a_2.v0(coroutine, coroutine, block)
        } finally {
            wc.a0_2.a(coroutineContext, oldValue)
        }
    }
}
