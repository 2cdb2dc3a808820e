/*
 * Stateless singleton action; calling invoke performs no work and returns.
 */
package app.ui5

object NoOpAction52 : () -> Unit {
    override fun invoke() {}
}
