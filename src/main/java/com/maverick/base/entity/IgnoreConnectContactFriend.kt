package com.maverick.base.entity

//连接通讯录
object IgnoreConnectContactFriend : IgnoreType()
