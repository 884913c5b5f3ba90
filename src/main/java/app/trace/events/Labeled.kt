/*
 * An interface for types that return a label string through label().
 */
package app.trace.events

interface Labeled {
    fun label(): String
}
