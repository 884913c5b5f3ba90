package com.galleza.svgaplayer.fetch

import android.content.Context
import android.net.Uri

import com.galleza.svgaplayer.util.configurationString
import com.galleza.svgaplayer.util.toCacheKey

internal class ResourceUriFetcher(private val context: Context) : Fetcher<Uri> {

    // The key depends on the current configuration, since resources may resolve differently per configuration.
    override fun key(data: Uri): String {
        // The URI and configuration text are joined with a dash before toCacheKey turns them into
        // one key.
        return toCacheKey("$data-${configurationString(context.resources.configuration)}")
    }
}
