/*
 * Send-to item with no fields, so only its type identifies it.
 */
package com.maverick.base.entity.sentto

class SendToBottomData : SendToItemData()
