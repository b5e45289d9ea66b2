/*
 * Predicate that passes only heartbeats whose tick is a positive multiple of 1000.
 */
package com.maverick.call.activity

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

/**
 * 说明：筛选每一秒触发事件
 */
object PartyCallTickFilter : Predicate<HeartBeatEvent> {
    override fun test(value: HeartBeatEvent): Boolean {
        // A tick of 2000 passes, while 1500 and 0 fail.
        val isTimeToPlayRingtone = value.tick % 1000 == 0 && value.tick > 0
        return isTimeToPlayRingtone
    }
}
