/*
 * Renders one page of school search results. When the page index matches the last rendered page,
 * the list is cleared before the schools are added. Load-more is finished, and it is marked
 * exhausted when the server reports no more data. The list is shown when the adapter has rows;
 * otherwise the no-school text replaces it.
 */
package com.maverick.profile.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SearchSchoolResultObserver(private val fragment: SearchSchoolFragment): Observer<Any>{

    override fun onChanged(it: Any) {

        it as LobbyProto.SchoolList

        // When pageIndex equals the last rendered page, the old rows are removed first so that
        // page is not appended twice.
        if (fragment.pageIndex == fragment.currentPage) {
            fragment.searchSchoolAdapter.clear()
        }
        (fragment.view?.findViewById<View>(R.id.viewSearchSchoolRefresh) as SmartRefreshLayout).finishLoadMore()

        LogUtil.debug("searchSchool======>result=${it.schoolsList.size}---${it.schoolsList}")

        val schoolsList = it.schoolsList

        fragment.searchSchoolAdapter.addItems(schoolsList)
        if (!it.moreData)
            (fragment.view?.findViewById<View>(R.id.viewSearchSchoolRefresh) as SmartRefreshLayout).setNoMoreData(true)
        if (fragment.searchSchoolAdapter.itemCount == 0) {
            fragment.view?.findViewById<View>(R.id.textNoSchool)!!.setVisible(true)
            fragment.view?.findViewById<View>(R.id.viewSearchSchoolRefresh)!!.setVisible(false)
        } else {
            fragment.view?.findViewById<View>(R.id.textNoSchool)!!.setVisible(false)
            fragment.view?.findViewById<View>(R.id.viewSearchSchoolRefresh)!!.setVisible(true)
        }
        // Recorded after rendering, so the next result is compared against the page just shown.
        fragment.currentPage = fragment.pageIndex
    }
}
