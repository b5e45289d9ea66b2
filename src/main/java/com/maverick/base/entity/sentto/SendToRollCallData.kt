/*
 * Send-to item with no fields, identified only by its type.
 */
package com.maverick.base.entity.sentto

class SendToRollCallData : SendToItemData()
