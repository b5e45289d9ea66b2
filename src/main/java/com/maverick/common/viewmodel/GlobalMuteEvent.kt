package com.maverick.common.viewmodel

/**
 * The app-wide mute changed: [isMute] tells whether playing media should be silent.
 */
class GlobalMuteEvent(val isMute: Boolean)
