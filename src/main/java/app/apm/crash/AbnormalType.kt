/*
 * Models the kinds of abnormal event a report can describe; buildAbnormalInfo switches on each
 * subclass and writes its stack text under a subclass-specific key.
 */
package app.apm.crash

sealed class AbnormalType {
    data class AnrOrLag(
        var methodStack: String,
        var methodTimeCostStack: String?
    ) : AbnormalType()

    data class Startup(
        var methodTimeCostStack: String
    ) : AbnormalType()

    data class JavaCrash(
        val crashThread: Thread,
        val javaCrashStack: String
    ) : AbnormalType()

    data class NativeCrash(
        val crashThread: Thread,
        val nativeCrashStack: String
    ) : AbnormalType()

    data class FlutterAbnormal(
        var flutterAbnormal: String
    ) : AbnormalType()
}
