/*
 * Subtype of NotificationInAppMsg that declares nothing further.
 */
package com.maverick.base.entity

class ChatMsg : NotificationInAppMsg()
