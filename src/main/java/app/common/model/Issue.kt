/*
 * Reportable issue with a type, a creation-time millisecond timestamp and JSON content.
 */
package app.common.model

import org.json.JSONObject
import java.io.File

class Issue(
    val type: String,
    val time: Long = System.currentTimeMillis(),
    val content: JSONObject = JSONObject(),
    logFile: File? = null
)
