/*
 * A path paired with a Long timeout, kept by @Keep during shrinking.
 */
package com.wellara.apm.base.request

import androidx.annotation.Keep

@Keep
data class HtsAllowPath(val path: String, val timeout: Long)
