package com.maverick.base.entity

//通过学校关系查找用户
object IgnoreFindSchoolFriend : IgnoreType()
