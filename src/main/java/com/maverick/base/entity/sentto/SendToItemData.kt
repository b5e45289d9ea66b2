/*
 * Open base type with no members, extended by the send-to item classes here.
 */
package com.maverick.base.entity.sentto

open class SendToItemData
