/*
 * Keeps app settings in SharedPreferences: each getter reads one key with a default, and each save
 * method writes it, with no other logic. Every store built by createStore opens the same file
 * named PreferenceStore, including the fresh ones in saveLoginTime and lastLoginTimeMillis, so all
 * keys share one namespace and must stay distinct. The privacy and host flags go through
 * Preferences instead, keyed by the package name of AppContextHolder's context, so that context
 * must exist when this object is first touched.
 */
package app.common

import app.base.AppContextHolder
import app.base.prefs.Preferences
import java.io.File

/*
 * 只是作为配置项的存储，完全不传播逻辑
 */
object AppConfig {
    private val csQR = "csQRCodeUrl"
    private val installAutoPlay = "installAutoPlaySkit"
    private val lastLogin = "lastLoginTimeMillis"

    private val continue_skit_id = "continue_skit_id"
    private val continue_skit_name = "continue_skit_name"
    private val continue_skit_img = "continue_skit_img"
    private val continue_skit_no = "continue_skit_no"

    // 悬浮窗展示的是继续观看的剧集
    private val choiceFloatWindowImg = continue_skit_img
    private val choiceFloatWindowId = continue_skit_id
    private val choiceFloatWindowName = continue_skit_name
    /**
     * Returns an empty string until saveContinueSkit has stored a name, because it reads the same
     * key.
     */
    fun getFloatWindowName(): String = commonStore.get(choiceFloatWindowName, "")
    val skitsName: String get() = getFloatWindowName()

    private val customAndroidId = "customAndroidId"
    private val customImei = "customImei"
    private val customOaid = "customOaid"
    private val customCCKey = "customCC"
    private val customIsDebug = "customIsDebug"

    //保存最新的出口IP地址，这里严谨地记录了出口IP的时间戳
    private val lastOutIpWithTimeMillis = "lastOutIpWithTimeMillis"
    private val loadOaidSwitch = "loadOaidSwitch"

    /**
     * The ?. calls below fall back to false for privacy and true for host config when the
     * preference is null.
     */
    private val privacyConfig = Preferences.booleanPreference("${AppContextHolder.getContext().packageName}.launch.privacy", false)
    private val hostConfig = Preferences.booleanPreference("${AppContextHolder.getContext().packageName}.launch.hostConfig", true)
    fun createStore() = PreferenceStore2("PreferenceStore")
    private val commonStore = createStore()
    private val skitStore = createStore()
    private val qrStore = createStore()
    private val customStore = createStore()
    private val ipStore = createStore()
    private val oaidStore = createStore()

    fun getQrCodeUrl(): String = qrStore.get(csQR, "")
    fun isInstallAutoPlaySkit(): Boolean = skitStore.get(installAutoPlay, false)
    fun getCustomAndroidId(): String = customStore.get(customAndroidId, "")
    fun getCustomImei(): String = customStore.get(customImei, "")
    fun getCustomOaid(): String = customStore.get(customOaid, "")
    val customCC: String get() = customStore.get(customCCKey, "")
    // 隐私政策是否已授予
    fun isPrivacyEnabled(): Boolean = privacyConfig?.get() ?: false
    fun getIsPrivacyEnabled(): Boolean = isPrivacyEnabled()

    @JvmStatic
    fun isHostConfigEnabled(): Boolean = hostConfig?.get() ?: true
    /**
     * JvmName keeps this property's getter from clashing with the isHostConfigEnabled() function,
     * which would otherwise have the same JVM signature.
     */
    @get:JvmName("hostConfigEnabled")
    val isHostConfigEnabled: Boolean get() = isHostConfigEnabled()

    fun saveLoginTime() {
        val currentTimeMillis = System.currentTimeMillis()
        // put without commit uses apply, so this write is asynchronous, like every setter here.
        createStore().put(lastLogin, value = currentTimeMillis)
    }

    val lastLoginTimeMillis: Long get() = createStore().get(lastLogin, 0L)

    fun saveQrCodeUrl(url: String) {
        qrStore.put(csQR, value = url)
    }

    fun saveContinueSkit(skitId: Int, skitName: String, skitImg: String, skitNo: Int) {
        commonStore.put(continue_skit_id, value = skitId)
        commonStore.put(continue_skit_name, value = skitName)
        commonStore.put(continue_skit_img, value = skitImg)
        commonStore.put(continue_skit_no, value = skitNo)
    }

    /**
     * Returns null when no skit id is stored, since -1 is the default marker; otherwise pairs the
     * id with name, image and episode number, and the number defaults to 1.
     */
    fun getContinueSkit(): Pair<Int, Triple<String, String, Int>>? {
        val skitId = commonStore.get(continue_skit_id, -1)
        val skitName = commonStore.get(continue_skit_name, "")
        val skitImg = commonStore.get(continue_skit_img, "")
        val skitNo = commonStore.get(continue_skit_no, 1)//第一集
        return if (skitId != -1) {//返回正常的剧集数据
            Pair(skitId, Triple(skitName, skitImg, skitNo))
        } else {
            null
        }
    }

    /**
     * Pairs the image string first and then the id, the reverse of getContinueSkit's order; it is
     * null when no id is saved.
     */
    val floatWindow: Pair<String, Int>? get() {
        val skitImg = commonStore.get(choiceFloatWindowImg, "")
        val skitId = commonStore.get(choiceFloatWindowId, -1)
        return if (skitId != -1) {
            Pair(skitImg, skitId)
        } else null
    }

    /**
     * 打开app默认播放剧集
     */
    fun enableAutoPlaySkit() {
        skitStore.put(installAutoPlay, value = true)
    }

    /**
     * Defaults to true when customIsDebug has never been stored.
     */
    fun isCustomDebug(): Boolean = customStore.get(customIsDebug, true)
    /**
     * 保存出口IP地址（关键）
     */
    @JvmStatic
    fun saveOutIp(ip: String) {
        // Stored as the current millisecond timestamp, File.separator, then the IP, so readers of
        // getLastOutIp must split on the separator to get both parts back.
        ipStore.put(lastOutIpWithTimeMillis, value = "${System.currentTimeMillis()}${File.separator}$ip")
    }

    //触发是否需要加载oaid sdk的开关
    fun disableLoadOaid() {
        // 更新SP进行持久化存储
        oaidStore.put(loadOaidSwitch, value = false)

    }

    @JvmStatic
    fun getLastOutIp(): String = ipStore.get(lastOutIpWithTimeMillis, "")
    fun grantPrivacy() {
        // 授予隐私政策
        privacyConfig?.set(true)
    }

    /**
     * True until disableLoadOaid stores false; IS_LOAD_OAID_SWITCH is the same value under another
     * name.
     */
    val isLoadOaidSwitch: Boolean get() = oaidStore.get(loadOaidSwitch, true)
    val IS_LOAD_OAID_SWITCH: Boolean get() = isLoadOaidSwitch
}
