/*
 * Immutable data event that wraps the Android Configuration passed in as newConfig.
 */
package com.maverick.base.event

import android.content.res.Configuration

data class ConfigurationChangedEvent(val newConfig: Configuration)
