package app.common

/**
 * 名称注册表
 * 使用单例模式管理已注册的名称列表
 */
object NameRegistry {
    /** 已注册的名称列表 */
    private val names = mutableListOf<String>()
    
    /**
     * 检查名称是否已注册
     * @param name 要检查的名称
     * @return 如果已注册返回true，否则返回false
     */
    fun isRegistered(name: String): Boolean {
        // Linear scan, so the cost grows with the list size.
        return names.contains(name)
    }
    
    fun register(name: String) {
        names.add(name)
    }

    /**
     * 取消注册名称
     * @param name 要取消注册的名称
     */
    fun unregister(name: String) {
        // Removes only the first match if the name is present more than once.
        names.remove(name)
    }
}
