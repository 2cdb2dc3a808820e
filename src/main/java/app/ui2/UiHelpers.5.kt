package app.ui2

import android.content.Context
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.account.SignInViewModel


/**
 * The mask selects which arguments are used. Bit value 1 drops the given context, and bit value 2
 * picks CoroutineStart.DEFAULT. For example, mask 3 launches with EmptyCoroutineContext and the
 * default start.
 */
fun launchCoroutine(coroutineScope: CoroutineScope, context: CoroutineContext, coroutineBlock: suspend CoroutineScope.() -> Unit, mask: Int): Job {
    var coroutineContext = context
    // When this bit is set, the caller's context argument is ignored entirely rather than merged.
    if (mask and 1 != 0) {
        coroutineContext = EmptyCoroutineContext
    }
    // Only bit 2 of the mask supplies a start mode
    val start = if (mask and 2 != 0) CoroutineStart.DEFAULT else null
    return coroutineScope.launch(coroutineContext, start!!, coroutineBlock)
}

/**
 * Returns the element itself when its key equals the requested key, and null otherwise. No other
 * lookup is done.
 */
fun getElementByKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
    return if (element.key != key) null else element
}
