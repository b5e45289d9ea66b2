package com.maverick.base.entity

/**
 * des: Every field of json in the authorization callback bean.
 */
class QQAuthInfo(
  var ret: Int,
  var openid: String?,
  var access_token: String?,
  var pay_token: String?,
  var expires_in: Long,
  var pf: String?,
  var pfkey: String?,
  var msg: String?,
  var login_cost: Int,
  var authority_cost: Int,
  var expires_time: Long)
