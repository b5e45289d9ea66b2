package com.maverick.base.entity

//绑定手机号
object IgnoreBindPhoneNumber: IgnoreType()
