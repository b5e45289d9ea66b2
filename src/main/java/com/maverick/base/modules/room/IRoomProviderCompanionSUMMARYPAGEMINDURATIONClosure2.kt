/*
 * Supplies SUMMARY_PAGE_MIN_DURATION lazily: 1 in debug mode, otherwise 5 * 60 = 300.
 */
package com.maverick.base.modules.room

import com.maverick.base.DebugConfig

/**
 * @Desc 总结页面最小可显示的时间
 */
internal object IRoomProviderCompanionSUMMARYPAGEMINDURATIONClosure2 : () -> Int {
    override fun invoke(): Int {
        return if (DebugConfig.isDebugMode) {
            1
        } else {
            5 * 60
        }
    }
}
