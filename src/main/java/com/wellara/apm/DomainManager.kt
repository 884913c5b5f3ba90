/*
 * Holds the report and file-upload hosts that IKApm.init sets, in atomic references.
 */
package com.wellara.apm

import java.util.concurrent.atomic.AtomicReference

object DomainManager {
    private val isTestEnvironment by lazy { AtomicReference<Boolean?>() }
    private val businessHost by lazy { AtomicReference<String?>() }
    private val reportHost by lazy { AtomicReference<String?>() }
    private val fileUploadHost by lazy { AtomicReference<String?>() }

    /**
     * Null while APM is stopped, even if a host was set; peekReportHost and the Ref getters skip
     * this check.
     */
    fun getFileUploadHost() = if (IKApm.isApmRunning()) getFileUploadHostRef().get() else null
    fun getFileUploadHostRef() = fileUploadHost
    fun getReportHost() = if (IKApm.isApmRunning()) getReportHostRef().get() else null
    fun getReportHostRef() = reportHost

    // Reads the report host whether or not APM is running
    fun peekReportHost() = getReportHostRef().get()
}
