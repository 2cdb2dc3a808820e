/*
 * No-argument action whose invoke does nothing and returns Unit.
 */
package app.ui3

object EmptyAction4 : () -> Unit {
    override fun invoke()  {
    }
}
