/*
 * Serializable data class of video share settings; every field defaults to zero or an empty
 * string.
 */
package com.maverick.base.entity

import java.io.Serializable

data class HomeVideoShareInfo(
    var shareComeFrom: Int = 0,//分享跳转的ts
    var amplitudeVenue: String = "",//分享的埋点的venue
    var shareType: Int = 0,//分享类型
    var shareVideoPath: String = "",//分享视频地址
    var shareUrl:String = ""//分享视频Url
) : Serializable
