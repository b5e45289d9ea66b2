/*
 * Plain class without fields, so two instances are equal only by reference.
 */
package com.maverick.base.event

class HideProfileChatMentionViewEvent
