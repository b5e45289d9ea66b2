/*
 * Screen listing blocked accounts. On first view creation it wires the back button and creates a
 * view model scoped to this fragment. It hands that view model to the list adapter, hooks
 * load-more paging on the refresh layout, requests the block list from the current user's
 * timestamp, and observes the results.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.profile.adapter.BlockedAccountsAdapter
import com.maverick.profile.viewmodel.BlockedAccountsViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BlockedAccountsFragment : BaseSwipeBackFragment() {

    companion object {
        const val initialValue = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_block_list
    }

    lateinit var blockedAccountsViewModel: BlockedAccountsViewModel
    lateinit var blockedAccountsAdapter: BlockedAccountsAdapter

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<ImageView>(R.id.viewBack).onClick {
            navigateUp()
        }
        // ViewModelProvider(this) ties the view model to this fragment, and the adapter built next
        // receives this same instance.
        blockedAccountsViewModel=ViewModelProvider(this).get(BlockedAccountsViewModel::class.java)
        blockedAccountsAdapter= BlockedAccountsAdapter(this,blockedAccountsViewModel)
        this.view!!.findViewById<RecyclerView>(R.id.viewBlockList).apply {
            adapter = blockedAccountsAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        this.view!!.findViewById<SmartRefreshLayout>(R.id.viewBlockListRefresh).setOnLoadMoreListener(BlockedAccountsLoadMoreListener(this))
        // The request is sent before the observer is registered; LiveData still delivers its
        // latest value to a newly added observer once the lifecycle is active.
        blockedAccountsViewModel.getBlockList(UserManager.getCurrentUser().timestamp)
        blockedAccountsViewModel.blockListLiveData.observe(this,BlockedAccountsListObserver(this))

    }

}
