/*
 * A functional interface with one method, so a lambda can supply the execute action.
 */
package app.ui.recycler

fun interface Releasable {
    fun execute()
}
