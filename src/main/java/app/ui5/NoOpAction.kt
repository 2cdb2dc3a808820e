/*
 * A shared function object whose invocation has no effect at all.
 */
package app.ui5

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
