/*
 * Event carrying one integer privacy setting, compared by value as a data class.
 */
package com.maverick.common.profile

data class UpdatePrivacySettingEvent(
    val privacySetting: Int
)
