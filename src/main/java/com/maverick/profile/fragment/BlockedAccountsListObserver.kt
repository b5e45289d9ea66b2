/*
 * Applies each page of blocked users to the blocked-accounts screen. The proto list is mapped to
 * person entries and appended to both the view model list and the adapter, and then the load-more
 * spinner is stopped. Load-more is switched off once the server reports no more data, and an empty
 * adapter reveals the empty-state view.
 */
package com.maverick.profile.fragment

import android.view.View
import androidx.lifecycle.Observer
import app.mapper.ProtoMapper
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BlockedAccountsListObserver(private val fragment: BlockedAccountsFragment) : Observer<Any> {


    override fun onChanged(it: Any) {

        it as LobbyProto.UserList

        val personsList = with(ProtoMapper) { it.toMutualFriends() }
        LogUtil.debug("getBlockList=it.personsList====>----${it.total}---${personsList?.size}")
        // The view model list supplies the last timestamp that BlockedAccountsLoadMoreListener
        // pages from.
        fragment.blockedAccountsViewModel.blockedUsers.addAll(personsList!!)
        fragment.blockedAccountsAdapter.addItems(personsList)
        (fragment.view?.findViewById<View>(R.id.viewBlockListRefresh) as SmartRefreshLayout).finishLoadMore()

        if (!it.moreData)
            (fragment.view?.findViewById<View>(R.id.viewBlockListRefresh) as SmartRefreshLayout).setEnableLoadMore(false)
        if (fragment.blockedAccountsAdapter.itemCount == 0)
            fragment.view?.findViewById<View>(R.id.viewBlockListEmpty)!!.setVisible(true)
    }
}
