package app.model.editor

import androidx.compose.runtime.State

/** An item whose current value DispatchingAction hands on: a Compose State. */
typealias SelectableItem = State<*>
