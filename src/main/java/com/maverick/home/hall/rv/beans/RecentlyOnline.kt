/*
 * Contract for hall rows that can report their offline time.
 */
package com.maverick.home.hall.rv.beans

interface RecentlyOnline {
    fun getOfflineTime(): Long
}
