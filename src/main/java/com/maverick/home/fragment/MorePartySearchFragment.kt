/*
 * Shows a searchable party list, first filled from MorePartySearchUpdater's cached users and then
 * replaced by view-model search results. Text edits are debounced through a main-looper Handler,
 * while a search click queries at once. Each result set is diffed against the shown items. On
 * destroy, pending searches are dropped and the updater's live data is set to true.
 */
package com.maverick.home.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.home.adapter.MorePartyAdapter
import com.maverick.home.extentions.MorePartySearchUpdater
import com.maverick.home.listeners.MorePartySearchClickDelegate
import com.maverick.home.manager.HomeItemDiffCallback
import com.maverick.home.viewmodel.MorePartyViewModel
import com.maverick.home.widget.MorePartySearchHeaderView
import com.maverick.lobby.R
import app.home.item.MorePartyListItem

class MorePartySearchFragment : BaseSwipeBackFragment() {
    override fun getLayoutId(): Int = R.layout.more_party_search

    internal lateinit var recyclerView: RecyclerView
    private val viewModel by viewModels<MorePartyViewModel>()
    private val listeners = MorePartySearchClickDelegate()
    internal val adapter = MorePartyAdapter(listeners)
    private val searchHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only message code 1 carries a search, with the query text in obj.
            if (msg.what == 1) {
                searchUser(msg.obj.toString())
            }
        }
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        this.view?.findViewById<MorePartySearchHeaderView>(R.id.viewSearchHeader)!!.binds()
        this.view?.findViewById<MorePartySearchHeaderView>(R.id.viewSearchHeader)!!.onCancelClick = {
            navigateUp()
        }
        // Each edit cancels any queued search and schedules a new one 60 ms later, so three
        // keystrokes within 60 ms trigger one search for the final text.
        this.view?.findViewById<MorePartySearchHeaderView>(R.id.viewSearchHeader)!!.onTextChanged = {
            searchHandler.removeMessages(1)
            val msg = searchHandler.obtainMessage(1)
            msg.obj = it
            searchHandler.sendMessageDelayed(msg, 60)
        }
        this.view?.findViewById<MorePartySearchHeaderView>(R.id.viewSearchHeader)!!
            .onSearchUserClick = {
                searchUser(it)
            }
        // The adapter already holds this delegate; its fragment and view model are filled in only
        // here, once the view exists.
        listeners.fragment = this
        listeners.viewModel = viewModel
        recyclerView = this.view?.findViewById<RecyclerView>(R.id.recyclerViewSearch)!!.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@MorePartySearchFragment.adapter
        }
        adapter.clear()
        // Keeps only the cached entries that are MorePartyListItem.
        adapter.addItems(MorePartySearchUpdater.users.mapNotNull {
            if (it is MorePartyListItem) {
                it
            } else {
                null
            }
        })
    }

    private fun searchUser(content: String) {
        viewModel.searchUsers(content) { results ->
            val oldItems = adapter.items.filterIsInstance<MorePartyListItem>()
            val newItems: List<MorePartyListItem> = results
            // The old items are captured before the list is replaced, so the diff compares
            // previous and new contents; dispatchUpdatesTo then notifies the view.
            adapter.items.clear()
            adapter.items.addAll(newItems)
            val callback = HomeItemDiffCallback(oldItems, newItems)
            DiffUtil.calculateDiff(callback, true).dispatchUpdatesTo(adapter)
            // The empty-state text is visible exactly when the search returned nothing.
            view?.findViewById<View>(R.id.textMorePartySearchEmpty)!!
                .setVisible(results.isEmpty())
        }
    }

    companion object {}

    override fun onDestroy() {
        // Removes any queued debounced search so it cannot run after destruction.
        searchHandler.removeMessages(1)
        // LiveData.value may be set only on the main thread; other threads post instead.
        if (isMainThread()) {
            MorePartySearchUpdater.liveData.value = true
        } else {
            MorePartySearchUpdater.liveData.postValue(true)
        }
        super.onDestroy()
    }
}
