/*
 * Subclasses decide, through check, whether an ApiResult of any payload passes.
 */
package app.net

import app.network.model.ApiResult

abstract class ResponseChecker {
    abstract fun check(apiResult: ApiResult<*>): Boolean
}
