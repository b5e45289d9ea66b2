package memory.calendar

/**
 * One cell of the month grid. Equality covers the date and visibility only, so the selection flag
 * does not affect matching today's cell.
 */
data class DayItem(
    val year: Int,
    val month: Int,
    val dayOfMonth: Int,
    val isVisible: Boolean = false
) {
    var isSelected = false

    // The "yyyy-MM-dd" key MemoryDataManager files feeds under; month is 1 to 12.
    val dayId: String
        get() = String.format("%04d-%02d-%02d", year, month, dayOfMonth)
}
