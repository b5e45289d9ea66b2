/*
 * Wraps one Group in a data class whose property can be reassigned.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.Group

data class JoinGroupEvent(var group: Group)
