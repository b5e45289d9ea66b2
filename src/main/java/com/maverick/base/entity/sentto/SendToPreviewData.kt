/*
 * Send-to item that holds a url and an optional SendToSource.
 */
package com.maverick.base.entity.sentto

import com.maverick.base.entity.snapshot.SendToSource

class SendToPreviewData(
    val url: String,
    val fromSource: SendToSource?
) : SendToItemData()
