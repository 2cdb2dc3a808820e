/*
 * Builds remembered handlers from the callbacks and passes them, with theme, title, colors and
 * typography, to renderPanel; a selection calls onSelect and then onBack with its first argument.
 */
package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.render.renderPanel

@Composable
fun ComposableContentLambda(
    theme: Map<*, *>,
    title: String,
    colors: Map<*, *>,
    typography: Map<*, *>,
    onBack: (Any?) -> Unit,
    onSelect: (Any?, Any?) -> Unit,
    onToggle: (Any?, Any?) -> Unit
) {
    // Rebuilt only when onBack or onSelect changes, so recompositions keep the same handler
    // instance.
    val selectHandler = remember(onBack, onSelect) {
        { first: Any?, second: Any? ->
            onSelect(first, second)
            onBack(first)
        }
    }

    val toggleHandler = remember(onToggle) {
        { first: Any?, second: Any? ->
            onToggle(first, second)
        }
    }

    renderPanel(
        theme,
        title,
        colors,
        typography,
        selectHandler,
        toggleHandler
    )
}
