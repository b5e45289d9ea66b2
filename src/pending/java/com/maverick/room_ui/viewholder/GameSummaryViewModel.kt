/*
 * Backs the post-game summary list for one room. loadData fetches the current user's history for
 * roomId and keeps the users who are other users and not audience or speakers. It emits one page:
 * a header holder followed by one item view model per kept player. LiveData fields expose loading
 * visibility, whether players were found, share info, items awaiting a follow request and the
 * room-call notification channel state. onCreate starts the first refresh and reloads on later
 * creations, while ItemDiffCallback lets the adapter diff the mixed header and player items.
 */
package com.maverick.room_ui.viewholder

import android.app.Application
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.mapper.ProtoMapper
import app.room.mode.RoomModeUtils
import app.roomitem.MatchSummaryPlayerInfo
import paging.LoadCallback
import com.maverick.base.basepaging.BaseItemViewModel
import com.maverick.base.basepaging.BaseListViewModel
import com.maverick.base.basepaging.recyclerview.viewmodel.PagingModelHolder
import com.maverick.base.component.ApiResult
import com.maverick.base.entity.HistoryBean
import com.maverick.base.entity.ShareInfo
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isChannelEnabled
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.room.viewmodel.GooglePlayRateViewModel

class GameSummaryViewModel(
    val context: Application,
    val googlePlayRateViewModel: GooglePlayRateViewModel,
    roomTitle: String = "",
    val roomId: String = "",
) : BaseListViewModel<Any>(context) {

    val shareInfo: MutableLiveData<ShareInfo> = MutableLiveData()
    val followRequest: MutableLiveData<GameSummaryPlayerItemViewModel> = MutableLiveData()
    val loadingViewVisibility = MutableLiveData(View.VISIBLE)
    val listHasData = MutableLiveData(false)
    val notificationEnabled = MutableLiveData(false)

    /**
     * Any two header holders always match. Two players match when their playerInfo values are
     * equal, and their content counts as unchanged while profilePhoto is equal, so a new photo
     * rebinds the row. Pairs of different or other types never match.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is GameSummaryPagingHolder && newItem is GameSummaryPagingHolder -> true
                oldItem is GameSummaryPlayerItemViewModel && newItem is GameSummaryPlayerItemViewModel -> oldItem.playerInfo == newItem.playerInfo
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is GameSummaryPagingHolder && newItem is GameSummaryPagingHolder -> true
                oldItem is GameSummaryPlayerItemViewModel && newItem is GameSummaryPlayerItemViewModel -> oldItem.profilePhoto == newItem.profilePhoto
                else -> false
            }
        }
    }

    override fun loadData(pageIndex: Int, loadCallback: LoadCallback<Any>) {
        val viewModels = arrayListOf<BaseItemViewModel<GameSummaryViewModel>>()
        loadingViewVisibility.value = View.VISIBLE
        launch({
            val historyResult = ApiServices.api.fetchHistoryDetail(UserManager.getMe().uid, roomId).processApiResponse()
            // A failed response falls back to a default HistoryBean instead of stopping, so
            // success or failure is decided by the player check below.
            val historyBean = if (historyResult is ApiResult.Success) ProtoMapper.toHistoryBean(historyResult.data) else HistoryBean()
            // For example, if three users come back and one fails isOtherUser and another is
            // audience or speaker, only one player item is built.
            val players = historyBean.users?.filter {
                UserManager.isOtherUser(it.uid) && !RoomModeUtils.isAudienceOrSpeaker(it.relationship)
            }?.map {
                Log.d(logTag(), "user: ${it.profilePhoto}, ${it.relationship}")
                GameSummaryPlayerItemViewModel(this@GameSummaryViewModel, MatchSummaryPlayerInfo(it))
            }
            // Covers null users and the case where every user is filtered out. In both cases no
            // header is added and the callback reports failure.
            if (players.isNullOrEmpty()) {
                loadCallback.onFailed()
            } else {
                // The header always sits at position 0, and the players follow in the order the
                // history returned them.
                viewModels.add(GameSummaryPagingHolder(this@GameSummaryViewModel))
                viewModels.addAll(players)
                // The rate view model receives the player count; for example, three players set
                // rateResult to 3.
                googlePlayRateViewModel.rateResult.value = players.size
                loadCallback.onSuccess(viewModels, pageIndex, 1)
            }
            // True only when players were loaded; an empty or failed fetch sets it false.
            listHasData.value = !players.isNullOrEmpty()
            loadingViewVisibility.value = View.GONE
        }, {
            loadCallback.onFailed()
            loadingViewVisibility.value = View.GONE
        })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // On a repeated creation the view model reloads from page 0 and shows the refresh
        // indicator instead of initialising again.
        if (initialized) {
            LogUtil.debug("loadInit 只能调用一次，如果需要重新加载数据请调用callReload")
            refreshStatus()
            callReload(0)
            pagingState().setRefreshing(true)
            return
        }
        initialized = true
        refreshStatus()
        val modelHolder = PagingModelHolder(this)
        pagingState().setRefreshing(true)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The channel state is checked again on every start, so a change made in system settings
        // shows up when the screen returns.
        notificationEnabled.value = isChannelEnabled(context, "notification_channel_id_room_call_new")
    }

    override fun createItemCallback(): DiffUtil.ItemCallback<Any> = ItemDiffCallback()

}
