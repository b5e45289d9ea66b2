/*
 * Wraps one read-only Group; as a plain class, equality is by identity.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.Group

class JoinGroupRoomEvent(val group: Group)
