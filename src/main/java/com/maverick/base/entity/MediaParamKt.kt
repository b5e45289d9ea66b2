/*
 * Reads this JSON string into a MediaParam through JsonUtils.gsonToBean.
 */
package com.maverick.base.entity

import com.maverick.base.util.JsonUtils

fun String.gsonToMediaParam(): MediaParam {
    return JsonUtils.gsonToBean(this, MediaParam::class.java)
}
