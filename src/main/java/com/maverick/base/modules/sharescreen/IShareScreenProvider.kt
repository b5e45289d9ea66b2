/*
 * Declares an ARouter provider interface for screen sharing that has no methods and one service
 * path string.
 */
package com.maverick.base.modules.sharescreen

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Desc   : 与投屏相关Provider
 */
interface IShareScreenProvider : IProvider {

    companion object {
        const val SHARE_SCREEN_SERVICE = "/share_screen/service"
    }
}
