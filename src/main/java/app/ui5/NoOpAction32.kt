/*
 * Empty callback singleton; invoking it has no effect on anything.
 */
package app.ui5

object NoOpAction32 : () -> Unit {
    override fun invoke() {}
}
