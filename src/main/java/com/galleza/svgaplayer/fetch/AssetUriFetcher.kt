/*
 * Builds a cache key for a Uri from its whole string form through toCacheKey.
 */
package com.galleza.svgaplayer.fetch

import android.content.Context
import android.net.Uri

import com.galleza.svgaplayer.util.toCacheKey

internal class AssetUriFetcher(private val context: Context) : Fetcher<Uri> {

    override fun key(data: Uri): String {
        return toCacheKey(data.toString())
    }
}
