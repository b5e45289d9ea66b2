package com.maverick.base.entity

/**
 * des: Every field of json in the user info bean.
 */
class QQUserInfo(
  var ret: Int,
  var msg: String?,
  var is_lost: Int,
  var nickname: String?,
  var gender: String?,
  var province: String?,
  var city: String?,
  var figureurl: String?,
  var figureurl_1: String?,
  var figureurl_2: String?,
  var figureurl_qq_1: String?,
  var figureurl_qq_2: String?,
  var is_yellow_vip: String?,
  var vip: String?,
  var yellow_vip_level: String?,
  var level: String?,
  var is_yellow_year_vip: String?)
