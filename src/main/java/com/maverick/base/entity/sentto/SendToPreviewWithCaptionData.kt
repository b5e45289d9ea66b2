/*
 * Send-to item that pairs a caption with an optional SendToDataEntity. Each getter reads through
 * the entity and falls back to a default when the entity is null.
 */
package com.maverick.base.entity.sentto

import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource

class SendToPreviewWithCaptionData(
    val sendToDataEntity: SendToDataEntity?,
    val caption: String
) : SendToItemData() {
    /**
     * With no entity, rollCallType is 0, every path is an empty string, and fromSource is null.
     */
    val rollCallType: Int
        get() = sendToDataEntity?.rollCallType ?: 0
    val frontCoverPath: String
        get() = sendToDataEntity?.frontCoverPath ?: ""
    val rearCoverPath: String
        get() = sendToDataEntity?.rearCoverPath ?: ""

    val frontVideoPath: String
        get() = sendToDataEntity?.frontVideoPath ?: ""

    val rearVideoPath: String
        get() = sendToDataEntity?.rearVideoPath ?: ""

    val fromSource: SendToSource?
        get() = sendToDataEntity?.fromSource
}
