/*
 * Shows the add-friends screen, a list of follow activities and suggestions supplied by
 * AddFriendsViewModel, with paging and event-driven refreshes. On first view creation it maps the
 * launch source to a tag, builds the adapter with its click listeners, and subscribes to two RxBus
 * events until destroy. It then observes view-model LiveData that either replace all rows or
 * redraw a single one. The first load starts 250 ms later, and further pages load through
 * onLoadMore while the adapter's exposure helper is enabled. Friends are refreshed on each resume,
 * and on destroy the first activity's time and id are saved as the last-look marker.
 */
package com.maverick.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.event.ClearAddFriendsRedPointEvent
import com.maverick.base.event.FollowAllEvent
import com.maverick.base.event.UserActivityNewMsgEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.getTextCompat
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.home.AddFriendsFromSource
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.helper.OnLoadMoreListener
import com.maverick.home.adapter.AddFriendsListAdapter
import com.maverick.base.kotlin_ext.popBack
import homeitems.ListItem
import com.maverick.home.viewmodel.AddFriendsViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import homeitems.SwitchItem
import homeitems.ToggleItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.chat.report

class AddFriendsFragment : BaseSwipeBackFragment(), OnLoadMoreListener {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Read once, on first access, from the fragment arguments; the argument must be present and of
     * this type, or the cast throws.
     */
    private val fromSource: AddFriendsFromSource by lazy { arguments?.getSerializable("ARG_ADD_FRIENDS_FROM_SOURCE") as AddFriendsFromSource }

    /**
     * Only a fallback, because onFirstViewCreated2 overwrites it before the adapter reads it.
     */
    private var sourceTag = "homepage"

    val viewModel: AddFriendsViewModel by viewModels()

    lateinit var addFriendsListAdapter: AddFriendsListAdapter

    override fun getLayoutId() = R.layout.fragment_add_friends

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        // Maps the launch source to the adapter's tag, e.g. NOTIFICATION gives "notif_addfriends"
        // and any unlisted source gives "homepage_addfriends"; it must run before the adapter is
        // built, which captures the tag.
        sourceTag = when (fromSource) {
            AddFriendsFromSource.EXPLORE -> "explore_addfriends"
            AddFriendsFromSource.NOTIFICATION -> "notif_addfriends"
            AddFriendsFromSource.CHAT_THREAD_LIST -> "chat_addfriends"
            else -> "homepage_addfriends"
        }

        requireView().findViewById<View>(R.id.viewBack).click {
            popBack()
        }

        addFriendsListAdapter = AddFriendsListAdapter(this, sourceTag)

        val recyclerViewAddFriends = requireView().findViewById<RecyclerView>(R.id.recyclerViewAddFriends)
        recyclerViewAddFriends.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = addFriendsListAdapter
        }
        addFriendsListAdapter.run {
            // Shown when the adapter has no rows, with the no-follow-request text.
            setEmptyView(View.inflate(context, R.layout.item_activity_list_empty, null).apply {
                findViewById<TextView>(R.id.textEmpty).text =
                    this@AddFriendsFragment.resources.getTextCompat(R.string.no_follow_request_text)
            })
            followClickListener = AddFriendsFragmentSetViewClosure3x1(this@AddFriendsFragment)
            setOnItemClickListener(AddFriendsItemClickListener.INSTANCE)
            setOnItemChildClickListener(AddFriendsItemChildClickListener(this@AddFriendsFragment, this))
        }

        // Both subscriptions are ended at DESTROY by bindUntilEvent, so their consumers stop
        // receiving events once the fragment is destroyed.
        RxBus.getInstance().toObservable(UserActivityNewMsgEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(AddFriendsNewMsgConsumer(this))
            .bindToLifecycle(this)

        RxBus.getInstance().toObservable(FollowAllEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(FollowAllEventConsumer(this))
            .bindToLifecycle(this)

        // Hides the loading view whenever the load reports done, whatever value it carries.
        observe(viewModel.addFriendsLoaded) {
            requireView().findViewById<View>(R.id.viewUserActivityListLoading).setVisible(false)
        }
        observe(viewModel.itemsLiveData) {
            // Replaces every row with a mutable copy of the emitted list.
            addFriendsListAdapter.setNewData(it.toMutableList())
        }
        // The number of rows shown before the activities decides how early the next page loads.
        observe(viewModel.countLiveData) {
            addFriendsListAdapter.exposureHelper.threshold = it ?: 0
        }
        observe(viewModel.facebookCheckedLiveData) {
            // If no ToggleItem is present nothing is redrawn.
            val index = addFriendsListAdapter.data.indexOfFirst { item: ListItem -> item is ToggleItem }
            if (index >= 0) addFriendsListAdapter.notifyItemChanged(index)
        }

        // Works like the Facebook observer: only the first SwitchItem row is redrawn, and nothing
        // happens if there is none.
        observe(viewModel.contactCheckedLiveData) {
            val index = addFriendsListAdapter.data.indexOfFirst { item: ListItem -> item is SwitchItem }
            if (index >= 0) addFriendsListAdapter.notifyItemChanged(index)
        }

        // The first load waits 250 ms; because it runs in lifecycleScope, it is cancelled if the
        // fragment is destroyed during the wait.
        lifecycleScope.launch {
            delay(250)
            viewModel.addFriendOnCreate(hasMoreData = AddFriendsFragmentOnPreloadClosure1x1(addFriendsListAdapter))
        }

        // Clears the red point on open; the same event is posted again when the view is destroyed.
        RxBus.getInstance().post(ClearAddFriendsRedPointEvent())
    }

    /**
     * Saves the first activity's time and seqId as the last-look marker; any exception while
     * reading them is reported and not rethrown, so super.onDestroy still runs.
     */
    override fun onDestroy() {
        runCatching {
            val userActivity = viewModel.getFirstActivity()
            userActivity.activityTime.let {
                AppPrefs.addFriendsLastLookTime = it
                AppPrefs.addFriendsLastLookId = userActivity.seqId
                LogUtil.debug("userActivityViewModel.userItems.isNotEmpty()====>${it}========>${AppPrefs.addFriendsLastLookTime}" + "---content=${userActivity.content}")
            }
        }.onFailure {
            it.report(msg = "userActivityViewModel.userItems.isNotEmpty()====>onStop()--")
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.getInstance().post(ClearAddFriendsRedPointEvent())
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the activities held on every resume, so changes made elsewhere show.
        viewModel.refreshFriends()
    }

    override fun onLoadMore() {
        addFriendsListAdapter.run {
            LogUtil.debug("滑动加载=====》onPreload threshold=${this.exposureHelper.threshold}")
            // Loading more runs only while the helper allows it; the closure turns it off when the
            // server reports no more data.
            if (this.exposureHelper.enabled) {
                viewModel.getAddFriends(hasMoreData = AddFriendsFragmentOnPreloadClosure1x1(this))
            }
        }
    }
}
