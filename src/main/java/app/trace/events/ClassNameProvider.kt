/*
 * An interface exposing a single read-only className string for implementers.
 */
package app.trace.events

interface ClassNameProvider {
    val className: String
}
