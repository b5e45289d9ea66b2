/*
 * Subtype of NotificationInAppMsg that adds no members of its own.
 */
package com.maverick.base.entity

class AtMessage : NotificationInAppMsg()
