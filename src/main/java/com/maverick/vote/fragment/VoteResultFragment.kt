/*
 * Shows the results of vote 1 in a vertical list on a screen with a back button. After the view
 * exists it sets up a bounce-only scroll container, the list and the back click, then starts an
 * async request. On success the protobuf result is turned into a `Vote` and given to the adapter
 * on the lifecycle scope. On failure a network-error toast is shown and the list stays empty.
 */
package com.maverick.vote.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.launchAsync
import com.maverick.base.proto.Vote
import com.maverick.common.vote.repository.VoteRepository
import com.maverick.lobby.R
import com.maverick.vote.adapter.VoteResultAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.maverick.base.component.ApiResult
import base.BaseCachedViewFragment
import kotlinx.coroutines.launch
import toast.ToastHelper
import com.maverick.base.util.AppContextHolder

class VoteResultFragment : BaseCachedViewFragment() {

    companion object {

        /**
         * `Companion::class` refers to the companion object, so this is the companion's canonical
         * name ending in `.Companion`; it is computed on first access.
         */
        val TAG by lazy { Companion::class.java.canonicalName }

        fun newInstance(): VoteResultFragment = VoteResultFragment()
    }

    /**
     * Created with the fragment, so the `vote` set below stays on this same adapter instance.
     */
    private val adapter = VoteResultAdapter()

    override fun getLayoutId() = R.layout.fragment_vote_result

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both refresh and load-more are off, so the layout adds only overscroll bounce and drag
        // around the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.viewResultSRL).apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setEnablePureScrollMode(true)
            setEnableOverScrollBounce(true)
            setEnableOverScrollDrag(true)
        }

        val divide = resources.getDimensionPixelSize(R.dimen.vote_result_item_divide)
        requireView().findViewById<RecyclerView>(R.id.viewResultList).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@VoteResultFragment.adapter
        }

        requireView().findViewById<View>(R.id.viewBack).apply {
            // Throttled click handling, 500 ms between clicks
            setOnClickListener(VoteResultBackClickListener(false, this, 500L, false, this@VoteResultFragment))
        }

        // Runs after the list has its adapter, so the result always has somewhere to go.
        launchAsync {
            // The vote id is fixed at 1, the same id the view-model closures use.
            val result = VoteRepository().getVoteResult(1)
            when (result) {
                is ApiResult.Success -> {
                    val newVoteResult = Vote().fromPB(result.data)
                    // `lifecycleScope` runs on the main dispatcher by default, so the adapter is
                    // changed on the UI thread and the job is cancelled when the lifecycle is
                    // destroyed.
                    lifecycleScope.launch {
                        adapter.vote = newVoteResult
                        // Replacing the whole `vote` changes every row, so a full rebind is used
                        // rather than item-level notifications.
                        adapter.notifyDataSetChanged()
                    }
                }
                is ApiResult.Failure -> {
                    ToastHelper.show(
                        AppContextHolder.getContext(),
                        AppContextHolder.getContext().getString(R.string.common_net_work_error)
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
