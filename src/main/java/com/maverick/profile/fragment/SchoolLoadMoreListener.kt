package com.maverick.profile.fragment

import refreshlistener.OnLoadMoreListener
import refreshapi.RefreshLayout

class SchoolLoadMoreListener(val fragment: SearchSchoolFragment) : OnLoadMoreListener {

    /**
     * Moves the fragment's page index forward by 20, then loads the next batch.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.pageIndex += 20
        fragment.loadSchools()
    }

}
