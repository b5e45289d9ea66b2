/*
 * Gives implementers one read-only offline time, held as a Long.
 */
package com.maverick.home.entity

interface RecentlyOnline {
    val offlineTime: Long
}
