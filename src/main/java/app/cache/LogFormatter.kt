package app.cache

object LogFormatter {
    /**
     * 格式化日志消息
     *
     * @param msg 日志消息内容
     * @return 格式化后的日志字符串，格式为 "[线程名] : 消息内容"，消息为空白时不带冒号
     */
    fun format(msg: String): String {
        // 获取当前线程信息
        val mCurrentThread = Thread.currentThread()
        val length = mCurrentThread.stackTrace.size

        // 构建格式化字符串
        return buildString {
            // 添加线程名
            append("[")
            append(mCurrentThread.name)
            append("] ")

            // 添加分隔符和消息内容
            if (msg.isNotBlank()) {
                // For "hi" on thread main this gives "[main] : hi". A blank msg gives "[main] " plus a
                // space plus msg.
                append(":")
            }
            append(" ")
            append(msg)
        }
    }
}
