package com.maverick.explore.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.common.explore.data.ExploreItem
import com.maverick.common.explore.data.MayKnowListItem
import event.ExploreRefreshEvent
import events.TagEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The explore tab's data: the trending public rooms fetched by ExploreBaseViewModel, the people
 * the user may know (fetched by the home tab) and the list the explore screen shows, rebuilt from
 * them after every fetch.
 */
class ExploreViewModel(application: Application) : ExploreBaseViewModel(application) {

    /**
     * True until the first refresh has been asked for, so the first resume loads at once.
     */
    var autoRefresh = true

    /**
     * The rows of the explore list in adapter order; the same list as roomList.
     */
    val exploreItems: ArrayList<ExploreItem>
        get() = roomList

    /**
     * The rows shown by the public room list, in adapter order.
     */
    val displayItems: List<ExploreItem>
        get() = roomList

    private val fetchedSubscription: Disposable = RxBus.getInstance().toObservable(TagEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { event ->
            // "error" keeps the rooms of the last fetch, so the list is left as it is.
            if (event.tag != "error") {
                rebuildExploreItems()
            }
        }

    // The home tab posts this once it has fetched the people the user may know.
    private val mayKnowSubscription: Disposable = RxBus.getInstance().toObservable(UpdateExploreMayKnowListEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { rebuildExploreItems() }

    /**
     * Rows: the title, the people the user may know (suggested users, then contacts), the team-up
     * games, the entrance with friends' photos, every public room and the bottom space; listeners
     * are told through ExploreRefreshEvent.
     */
    private fun rebuildExploreItems() {
        roomList.clear()
        roomList.add(statsHolder)
        val mayKnow = HomeModule.service.getMayKnowLobbyFriend() + HomeModule.service.getMayKnowContactFriend()
        if (mayKnow.isNotEmpty()) {
            roomList.add(MayKnowListItem(ArrayList(mayKnow)))
        }
        roomList.addAll(sectionList)
        if (friendPhotos.names.isNotEmpty()) {
            roomList.add(friendPhotos)
        }
        roomList.addAll(publicRooms)
        roomList.add(pageHolder)
        RxBus.getInstance().post(ExploreRefreshEvent("rebuildExploreItems"))
    }

    fun getExploreItems(): List<ExploreItem> = ArrayList(roomList)

    fun refresh() {
        autoRefresh = false
        getTrendingPublicRoom()
    }

    fun loadTrendingPublicRooms() {
        getTrendingPublicRoom()
    }

    fun followUser(
        context: Context,
        user: LobbyProto.UserPB,
        relation: Boolean,
        from: String,
        focus: Boolean,
        onSuccess: (LobbyProto.UserPB) -> Unit,
        onFollowTipDialogClickNo: () -> Unit,
    ) {
        launch(
            ExploreViewModelFollowUserClosure3(
                user, from, relation, focus, context, this, onSuccess, onFollowTipDialogClickNo
            )
        )
    }

    /**
     * Posts true once the server took the dislike; a failure posts nothing.
     */
    fun dislikeUser(userId: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        launchIO({
            if (processApiResponse(ApiServices.api.dislikeUser(userId)) is ApiResult.Success) {
                result.postValue(true)
            }
        })
        return result
    }

    /**
     * Accepts the follow request of [uid]; the activity row is removed from the list on success.
     */
    fun confirmFollow(uid: String?, seqId: String) {
        if (uid.isNullOrBlank()) return
        launchIO({
            val result = processApiResponse(ApiServices.api.acceptFollowRequest(uid))
            LogUtil.debug("confirmFollow: uid=$uid seqId=$seqId result=$result")
            if (result is ApiResult.Success) {
                withContext(Dispatchers.Main) { removeActivityRow(uid) }
            }
        })
    }

    /**
     * Deletes the follow-request activity [activityId] and removes its row on success.
     */
    fun rejectFollowRequest(uid: String?, activityId: String, seqId: String) {
        launchIO({
            val result = processApiResponse(ApiServices.api.deleteActivity(activityId))
            LogUtil.debug("rejectFollowRequest: uid=$uid seqId=$seqId result=$result")
            if (result is ApiResult.Success && !uid.isNullOrBlank()) {
                withContext(Dispatchers.Main) { removeActivityRow(uid) }
            }
        })
    }

    private fun removeActivityRow(uid: String) {
        if (roomList.removeAll { it is com.maverick.common.explore.data.UserItem && it.getUid() == uid }) {
            RxBus.getInstance().post(ExploreRefreshEvent("removeActivityRow"))
        }
    }

    /**
     * Publishes the first trending YouTube video other than [currentVideoId] as the media to
     * continue with (media type 1, YouTube).
     */
    fun getMediaToContinue(currentVideoId: String?) {
        launchIO({
            val result = processApiResponse(ApiServices.api.searchTrendingYoutube(true))
            if (result is ApiResult.Success) {
                val next = result.data.items.orEmpty().firstOrNull { it.id.isNotBlank() && it.id != currentVideoId }
                    ?: return@launchIO
                val video = YouTubeVideo(
                    id = next.id,
                    channelId = next.snippet?.channelId.orEmpty(),
                    kind = next.kind,
                    title = next.snippet?.title.orEmpty(),
                    channelTitle = next.snippet?.channelTitle.orEmpty(),
                    description = next.snippet?.description.orEmpty(),
                    publishedAt = next.snippet?.publishedAt.orEmpty(),
                    etag = next.etag
                )
                val item = LobbyProto.MediaItemPB.newBuilder()
                    .setMediaType(1)
                    .setVideo(
                        LobbyProto.YouTubeVideoPB.newBuilder()
                            .setVideoId(next.id)
                            .setDataJson(JsonUtils.toJson(video))
                    )
                    .build()
                withContext(Dispatchers.Main, ExploreViewModelGetMediaToContinueClosure1x3x1(item))
            }
        })
    }

    /**
     * [userIds] is a comma-separated list of the user ids shown.
     */
    fun reportImpressions(userIds: String) {
        launchIO(ExploreViewModelImpressionUserClosure(userIds))
    }

    override fun onCleared() {
        fetchedSubscription.dispose()
        mayKnowSubscription.dispose()
        super.onCleared()
    }
}
