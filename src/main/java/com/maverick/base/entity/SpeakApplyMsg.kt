/*
 * Declares a subclass of NotificationInAppMsg that adds no members of its own.
 */
package com.maverick.base.entity

class SpeakApplyMsg : NotificationInAppMsg()
