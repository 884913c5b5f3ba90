/*
 * Formats a byte count with one decimal as K, M or G, using steps of 1024 and the default locale's
 * decimal mark.
 */
package app.common

import java.util.Locale

object FileSizeFormatter {
    /**
     * 文件大小格式化
     */
    fun formatSize(size: Long): String {
        val formatSize = when {
            // Comparisons are strict, so exactly 1048576 bytes prints 1024.0K, not 1.0M; 1536
            // bytes prints 1.5K.
            size > 1024 * 1024 * 1024 -> { // 大于1G
                val fileSize = size.toDouble() / (1024 * 1024 * 1024)
                "${String.format(Locale.getDefault(), "%.1f", fileSize)}G"
            }
            size > 1024 * 1024 -> { // 大于1M
                val fileSize = size.toDouble() / (1024 * 1024)
                "${String.format(Locale.getDefault(), "%.1f", fileSize)}M"
            }
            else -> {
                val fileSize = size.toDouble() / 1024
                "${String.format(Locale.getDefault(), "%.1f", fileSize)}K"
            }
        }
        return formatSize
    }
}
