/*
 * Singleton Boolean callback that ignores its argument and does nothing.
 */
package com.maverick.common.utils.calendar

internal object CalendarDelegateToCalendarClosure4 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {

    }
}
