/*
 * Renders either a single model row or a whole model grid, chosen by a type tag that depends on
 * which constructor was used. Both public constructors route into the private primary one, which
 * keeps the arguments in shared, loosely typed fields. invoke casts them back in each branch. The
 * shared items state must hold a List of LoraModelData for type 0 and a Map for type 1.
 */
package app.model.editor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui2.UiHelpers
import app.ui2.ListHelpers
import app.ui5.LoraModelData
import app.ui5.ModelGridContent

class ListItemContent private constructor(
    private val type: Int,
    private val currentItem: Any?,
    private val onItemClick: Boolean,
    private val processedItems: Any?,
    private val columnCount: Int,
    private val handleError: (Any?) -> Unit,
    private val onItemLongClick: Any?,
    private val items: MutableState<*>
) : @Composable (Any?) -> Unit {

    /**
     * Type 0: invoke takes an item index, currentItem is read as a Map from String to Int, and the
     * two function arguments become the row's click and custom-action callbacks.
     */
    constructor(
        currentItem: Map<*, *>,
        onItemClick: Boolean,
        processedItems: (Any?, Any?) -> Unit,
        columnCount: Int,
        handleError: (Any?) -> Unit,
        onItemLongClick: (Any?, Any?) -> Unit,
        items: MutableState<*>
    ) : this(0, currentItem, onItemClick, processedItems, columnCount, handleError, onItemLongClick, items)

    /**
     * Type 1: invoke ignores its argument, and the parameter order differs from the other
     * constructor, with items second.
     */
    constructor(
        onItemClick: Boolean,
        items: MutableState<*>,
        currentItem: MutableState<*>,
        processedItems: MutableState<*>,
        handleError: (Any?) -> Unit,
        columnCount: Int,
        onItemLongClick: MutableState<*>
    ) : this(1, currentItem, onItemClick, processedItems, columnCount, handleError, onItemLongClick, items)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(arg: Any?) {
        when (type) {
            0 -> {
                // The argument must be an Int index within items.value, or the list lookup throws.
                val index = arg as Int
                val model = (items.value as List<LoraModelData>)[index]
                val onSelect = processedItems as (Any?, Any?) -> Unit
                val onLongSelect = onItemLongClick as (Any?, Any?) -> Unit
                ListHelpers.ModelRow(
                    model,
                    currentItem as Map<String, Int>,
                    onItemClick,
                    onClick = { first, second -> onSelect(first, second) },
                    onRemove = { value -> handleError(value) },
                    onCustomModelAction = { first, second -> onLongSelect(first, second) }
                )
            }

            else -> {
                val selection = currentItem as MutableState<*>
                Spacer(Modifier.height(10.dp))
                // The item count passed here is the size of the Map in items, not a list length;
                // the empty string and 4 are passed through as given.
                UiHelpers.GridContent(
                    "",
                    (items.value as Map<*, *>).size,
                    4,
                    content = ModelGridContent(
                        selection,
                        processedItems as MutableState<*>,
                        handleError,
                        columnCount,
                        onItemLongClick as MutableState<*>,
                        items
                    )
                )
                // The bottom spacing is 160 dp only when onItemClick is false and a selection
                // exists. For example, onItemClick true with a selection still gets 100 dp.
                if (!onItemClick && selection.value != null) {
                    Spacer(Modifier.height(160.dp))
                } else {
                    Spacer(Modifier.height(100.dp))
                }
            }
        }
    }
}
