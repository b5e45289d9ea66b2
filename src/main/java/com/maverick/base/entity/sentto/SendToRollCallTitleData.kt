package com.maverick.base.entity.sentto

/**
 * Roll Call
 */
class SendToRollCallTitleData : SendToItemData()
