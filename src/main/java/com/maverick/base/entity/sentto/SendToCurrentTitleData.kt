package com.maverick.base.entity.sentto

/**
 * Current
 */
class SendToCurrentTitleData : SendToItemData()
