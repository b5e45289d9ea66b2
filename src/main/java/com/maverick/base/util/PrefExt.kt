package com.maverick.base.util

/** Stores a boolean preference under [key]. */
fun putPrefBoolean(key: String, value: Boolean) = AppPrefs.putBoolean(key, value)

/** Whether photo-detail videos play with sound; on unless the user turned it off. */
fun getIsIgVoiceOn(): Boolean = AppPrefs.isIgVoiceOn()
