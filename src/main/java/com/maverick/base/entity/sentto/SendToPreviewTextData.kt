/*
 * Send-to item that holds only the text to show.
 */
package com.maverick.base.entity.sentto

class SendToPreviewTextData(
    val textShow: String
) : SendToItemData()
