package com.maverick.base.util

/** The heartbeat tick, under the name the usage-time observer subscribes with. */
typealias UsageTimeEvent = HeartBeatEvent
