package com.maverick.common.utils.calendar

/** Posted on the RxBus after the app's calendar events were re-read; true when some exist. */
class CalendarStatusEvent(val hasEvent: Boolean)
