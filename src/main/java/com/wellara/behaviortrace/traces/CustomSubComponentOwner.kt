/*
 * Declares four lifecycle states as an enum nested in an otherwise empty class.
 */
package com.wellara.behaviortrace.traces

class CustomSubComponentOwner {
    enum class LifecycleState {
        Created, Resumed, Paused, Destroyed
    }
}
