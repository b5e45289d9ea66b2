package com.maverick.base.entity.sentto

/**
 * Others
 */
class SendToOthersTitleData : SendToItemData()
