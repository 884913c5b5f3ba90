/*
 * Function object whose every invocation builds a new FlutterAbnormalReporter.
 */
package com.wellara.apm.flutter

internal object FlutterPluginReporterInit : Function0<FlutterAbnormalReporter> {
    override fun invoke(): FlutterAbnormalReporter { return FlutterAbnormalReporter() }
}
