/*
 * Subclasses NotificationInAppMsg without adding or overriding any members.
 */
package com.maverick.base.entity

class OnlineMsg : NotificationInAppMsg()
