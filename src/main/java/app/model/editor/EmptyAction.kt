/*
 * A do-nothing () -> Unit singleton for places requiring a callback.
 */
package app.model.editor

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
