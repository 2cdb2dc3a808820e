/*
 * No-argument action whose invoke does nothing and returns Unit.
 */
package app.ui3

object UnitAction : () -> Unit {
    override fun invoke() {
    }

}
