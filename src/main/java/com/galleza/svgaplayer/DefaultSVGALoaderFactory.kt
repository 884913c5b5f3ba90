/*
 * Holds the context that the OkHttp client provider resolves cache directories from.
 */
package com.galleza.svgaplayer

import android.content.Context

class DefaultSVGALoaderFactory(internal val context: Context)
