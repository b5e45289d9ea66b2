/*
 * Carries a read-only map from string keys to nullable Booleans.
 */
package com.maverick.base.event

data class ApplySpeakerListRefreshEvent(val refreshUsers: Map<String, Boolean?>)
