package app.behavior

import com.wellara.apm.base.plugin.Plugin
import java.util.concurrent.atomic.AtomicReference

class BehaviorPlugin : Plugin() {

    lateinit var collector: EventBuffer
    lateinit var sceneNames: AtomicReference<List<String>?>

}
