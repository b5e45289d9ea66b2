/*
 * Wraps one User as a read-only payload with nothing else.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.User

class ActivityReportEvent(val user: User)
