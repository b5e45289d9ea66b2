/*
 * Singleton no-argument function object whose invoke body is empty.
 */
package com.maverick.common.utils.calendar

internal object CalendarDelegateToCalendarClosure3 : () -> Unit {
    override fun invoke() {}
}
