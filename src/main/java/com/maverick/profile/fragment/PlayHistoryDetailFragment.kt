/*
 * Shows one play-history entry as a header row followed by one row per participant. onCreate reads
 * userId and the parcelled history from the arguments and creates the view model, and
 * onFirstViewCreated2 depends on all three. The cached history is drawn first. It is then replaced
 * as a whole when the view model's detail for that user and room arrives with a non-null users
 * list. Follow-button clicks go through the view model and refresh only the clicked row. Clicks on
 * participant rows open that user's profile. FollowState events from RxBus go to
 * PlayHistoryFollowConsumer until the fragment is destroyed.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.HistoryBean
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.FollowState
import com.maverick.base.kotlin_ext.finishFragment
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.ProfileModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.base.widget.BaseTitleView
import com.maverick.common.profile.viewmodel.PlayHistoryViewModel
import com.maverick.lobby.R
import com.maverick.profile.adapter.PlayHistoryDetailAdapter
import com.maverick.profile.entity.HistoryDetailData
import com.maverick.profile.entity.HistoryDetailHeader
import com.maverick.profile.listener.RecyclerItemClickListener
import com.trello.rxlifecycle3.android.FragmentEvent
import kotlinx.android.synthetic.main.activity_play_history_detail.*

/**
 * Play History detail Fragment
 */
class PlayHistoryDetailFragment : BaseSwipeBackFragment(), RecyclerItemClickListener<HistoryDetailData> {
    // True when the viewed user is the logged-in user. It is copied into the header and into every
    // row.
    private var isSelf: Boolean = false
    private var history: HistoryBean? = null
    private lateinit var playHistoryViewModel: PlayHistoryViewModel
    private var userId: String = ""
    // The adapter is given this same list object, so rows are added and cleared in place and then
    // refreshed with notify calls.
    internal val historyDetailList: ArrayList<HistoryDetailData> = ArrayList()

    /**
     * Position of the last clicked item
     */
    internal var clickedPosition = -1

    /**
     * Prepare views for the first time creation
     */
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewFragmentTitle.setNavVisible(true, getString(R.string.profile_play_history))
        viewFragmentTitle.setOnBackClick {
            finishFragment(this)
        }
        // The list's size does not depend on its items, so item changes do not trigger a new
        // layout pass for the list.
        playHistoryDetailRecyclerView.setHasFixedSize(true)
        playHistoryDetailRecyclerView.layoutManager = LinearLayoutManager(
            playHistoryDetailRecyclerView.context, LinearLayoutManager.VERTICAL, false
        )
        playHistoryDetailRecyclerView.adapter =
            PlayHistoryDetailAdapter(historyDetailList, this)

        // Rows from the parcelled history are shown at once and flagged as cached. Without a
        // history, nothing is drawn until the response arrives.
        history?.let {
            addHistoryDetails(it, true)
        }

        // With no history, the room id is empty.
        observe(playHistoryViewModel.getHistoryDetail(userId, history?.room?.roomId.orEmpty())) { history ->
            if (history.users != null) {
                // Clearing first makes the fresh rows replace the cached ones rather than follow
                // them. A response whose users list is null leaves the cached rows on screen.
                historyDetailList.clear()
                addHistoryDetails(history, false)
            }
        }
        // bindUntilEvent disposes the subscription at DESTROY, so events stop reaching the
        // consumer after that.
        RxBus.getInstance().toObservable(FollowState::class.java).compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(
                PlayHistoryFollowConsumer(this)
            )
    }

    /**
     * Add details data to add the list
     * @param historyBean
     * @param cacheData whether the added entries come from cached data
     */
    fun addHistoryDetails(historyBean: HistoryBean, cacheData: Boolean) {
        // The header's participant count is the users list size, or 0 when it is null.
        val historyDetailHeader = HistoryDetailHeader(
            historyBean.game,
            historyBean.timestamp,
            historyBean.endTimeStamp,
            historyBean.users?.size ?: 0,
            isSelf,
            historyBean.room?.youtubeVideoJson,
            historyBean.room?.roomTitle,
            historyBean.room?.trackPB
        )
        // Type 1 marks the header and type 2 a participant, matching the check in
        // onRecyclerItemClick. For example, 3 users add 4 rows, with the header first.
        historyDetailList.add(HistoryDetailData(1, historyDetailHeader, null, cacheData,false,isSelf))
        historyBean.users?.forEach {
            historyDetailList.add(HistoryDetailData(2, null, it, cacheData,false,isSelf))
        }
        // The whole list is redrawn, because rows were appended and not tracked one by one.
        playHistoryDetailRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty id is used when no argument is given, and isSelf is derived from it on the next
        // line.
        userId = arguments?.getString("userId") ?: ""
        isSelf = UserManager.isCurrentUser(userId)
        // This may be null, and later code handles that with safe calls.
        history = arguments?.getParcelable("history")
        playHistoryViewModel = ViewModelProvider(this).get(PlayHistoryViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_play_history_detail
    }


    /**
     * set user Follow status on item click
     */
    override fun onChildViewClick(childView: View, position: Int) {
        // The position indexes historyDetailList directly, so it must be the adapter position in
        // this same list.
        val historyDetailData = historyDetailList[position]
        if (childView.id == R.id.viewProfileUserFollow) {
            // Header rows carry a null user, so follow clicks on them do nothing.
            historyDetailData.user?.let {
                // On success, the new relationship is written into the row's user object and only
                // that row is redrawn. The failure callback does nothing.
                playHistoryViewModel.followUser(
                    activity,
                    it.uid, false, true, "Profile", { relationship: Int ->
                        it.relationship = relationship
                        playHistoryDetailRecyclerView.adapter?.notifyItemChanged(position)
                    },
                    {})
            }
        }
    }

    /**
     * Opens the profile of a user entry when it is clicked
     */
    override fun onRecyclerItemClick(position: Int, item: HistoryDetailData, childView: View) {
        val historyDetailData = item
        clickedPosition = position
        // Only participant rows that have a user open a profile. The position is recorded for any
        // click.
        if (historyDetailData.type == 2 && historyDetailData.user != null) {
            ProfileModule.getService().toProfileAct(
                context, UserProfileIntent(
                    historyDetailData.user!!
                )
            )
        }
    }


    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
