/*
 * Marker class with no payload; as a plain class, its instances compare by identity.
 */
package com.maverick.base.event.group

class GroupInfoRefreshedEvent
