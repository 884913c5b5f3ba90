/*
 * Config reply with three sections, APM, proxy and SLA, each of which may be null.
 */
package com.wellara.apm.base.request

class ConfigResult(
    val apm: ApmConfig?,
    val proxy: ProxyConfig?,
    val sla: SlaConfig?
) : ProguardKeep
