/*
 * Declares an ARouter provider interface for sharing feeds, with path strings for its page and
 * service.
 */
package com.maverick.base.modules.sharefeed

import com.alibaba.android.arouter.facade.template.IProvider

interface IShareFeedProvider : IProvider {

    companion object {

        //分享内容页面
        const val SHARE_FEED_PAGE = "/sharefeed/act/sharefeed"

        //分享内容Provider
        const val SHARE_FEED_SERVICE = "/sharefeed/service"

    }

}
