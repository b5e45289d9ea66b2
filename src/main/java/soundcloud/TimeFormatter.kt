/*
 * Formats a millisecond duration as zero-padded minutes:seconds, rounded to the nearest whole
 * second.
 */
package soundcloud

import kotlin.math.roundToInt

object TimeFormatter {

    /**
     * 将毫秒转换为 mm:ss 格式
     * @param durationMs 时长（毫秒）
     * @return 格式化字符串 (例如 01:05)
     */
    fun formatDuration(durationMs: Long): String {
        val minutes = durationMs / 60000
        // Example: 59,600 ms gives 0 minutes and 59.6 seconds, which rounds to 60; the carry below
        // turns that into 01:00.
        val seconds = ((durationMs % 60000).toFloat() / 1000).roundToInt()

        // 处理秒数进位，例如 00:60 应该变成 01:00
        var displayMinutes = minutes
        var displaySeconds = seconds
        if (displaySeconds == 60) {
            displayMinutes += 1
            displaySeconds = 0
        }

        val sb = StringBuilder()
        // 分钟如果少于10，补零 (例如 01:05)
        if (displayMinutes < 10) {
            sb.append("0")
        }
        // Minutes are never wrapped into hours, so 3,900,000 ms prints as 65:00.
        sb.append(displayMinutes).append(":")

        // 秒数如果少于10，补零 (例如 01:05 而不是 01:5)
        if (displaySeconds < 10) {
            sb.append("0")
        }
        sb.append(displaySeconds)

        return sb.toString()
    }
}
