/*
 * When the refresh layout asks for more, this moves the fragment's pageIndex forward by 20 and
 * reloads schools from there.
 */
package com.maverick.profile.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class SchoolLoadMoreListener(val fragment: SearchSchoolFragment) : OnLoadMoreListener {

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.pageIndex += 20
        fragment.loadSchools()
    }

}
