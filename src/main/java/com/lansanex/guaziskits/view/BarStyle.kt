/*
 * Two-value enum naming a light or a dark bar style.
 */
package com.lansanex.guaziskits.view

enum class BarStyle() {
    LIGHT,
    DARK,
}
