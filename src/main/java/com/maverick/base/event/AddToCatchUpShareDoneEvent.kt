/*
 * Carries one ContactInfo, and equality compares that value as a data class.
 */
package com.maverick.base.event

import com.maverick.base.entity.ContactInfo

data class AddToCatchUpShareDoneEvent(val contactInfo: ContactInfo)
