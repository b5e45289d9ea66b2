/*
 * Callbacks for the five player events CommonPlayerDelegate forwards instead of only logging.
 */
package com.maverick.common.utils

interface PlayStateListener {
    fun onPause()
    fun onProviderDataError()
    fun onPlayComplete()
    fun onDataSourceSet()
    fun onPlayStart()
}
