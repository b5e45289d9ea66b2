/*
 * Send-to item with no fields, so only its type distinguishes it.
 */
package com.maverick.base.entity.sentto

class SendToEmptyData : SendToItemData()
