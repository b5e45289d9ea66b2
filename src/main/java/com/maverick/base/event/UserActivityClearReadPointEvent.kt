/*
 * Has no fields, so receivers can tell it apart only by its type.
 */
package com.maverick.base.event

class UserActivityClearReadPointEvent
