/*
 * Adds exactly one empty item to the LazyListScope it runs in.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope

val StyleRowContent: LazyListScope.() -> Unit = {

    this.item{}


}
