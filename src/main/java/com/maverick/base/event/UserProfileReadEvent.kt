/*
 * Wraps a single user ID string, and equality compares only that ID.
 */
package com.maverick.base.event

data class UserProfileReadEvent (val userId:String)
