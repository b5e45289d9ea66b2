package com.maverick.base.manager.contacts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 通信录相关异步任务的协程作用域（SupervisorJob + IO）。
 */
val phonebookUserScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
