/*
 * After each log call, forwards entries at levels 2 to 4 to IKApm.logNative, sending a null
 * message as empty text; beforeLog does nothing.
 */
package com.cylatia.log

import com.wellara.apm.IKApm
import com.quavatro.ingkee.logger.IKLog

class ApmLogListener:IKLog.LogListener {
    override fun beforeLog(level: Int, msg: String?, vararg args: Any?) {

    }

    override fun afterLog(level: Int, msg: String?, vararg args: Any?) {
        when(level){
            2,
            3,
            4->{
                IKApm.logNative(level, msg ?: "")
            }
        }
    }

}
