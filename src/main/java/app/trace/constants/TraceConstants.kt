/*
 * An empty class with no members; LifecycleTracker passes a fresh instance into its activity click
 * scan.
 */
package app.trace.constants

class TraceConstants {

}
