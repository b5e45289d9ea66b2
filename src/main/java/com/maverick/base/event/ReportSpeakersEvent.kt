/*
 * Data class with a reassignable map from string keys to Boolean flags.
 */
package com.maverick.base.event

data class ReportSpeakersEvent(
    var choseUsersMap: Map<String, Boolean>,
)
