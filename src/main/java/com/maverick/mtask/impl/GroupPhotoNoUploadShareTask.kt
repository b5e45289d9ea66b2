/*
 * Chat task of type 1023 that shares group photos without an upload. It is never retried, is
 * hidden from the user, and its JSON parameter parses to null on failure.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.GroupPhotoNoUploadShareParam

class GroupPhotoNoUploadShareTask<T : GroupPhotoNoUploadShareParam?> : BaseChatTask<GroupPhotoNoUploadShareParam?>() {

    override fun getType() = 1023

    override fun shouldRetryTask() = false

    override fun visibleToUser() = false

    override fun deserializeParam(paramJson: String): GroupPhotoNoUploadShareParam? {
        return runCatching { JsonUtils.fromJson(paramJson, GroupPhotoNoUploadShareParam::class.java) }.getOrNull()
    }
}
