/*
 * Stores the Android Context given at construction in a private property.
 */
package com.galleza.svgaplayer.map

import android.content.Context

class ResourceUriMapper(private val context: Context) {

}
