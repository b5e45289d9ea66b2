package com.maverick.base.event

//来自搜索页
data class SearchJoinEvent(val userId: String)
