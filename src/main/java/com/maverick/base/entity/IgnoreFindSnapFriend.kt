package com.maverick.base.entity

//通过Snapchat查找朋友
object IgnoreFindSnapFriend  : IgnoreType()
