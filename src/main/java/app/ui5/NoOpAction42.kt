/*
 * Shared do-nothing action, usable wherever a no-argument callback is required.
 */
package app.ui5

object NoOpAction42 : () -> Unit {
    override fun invoke() {}
}
