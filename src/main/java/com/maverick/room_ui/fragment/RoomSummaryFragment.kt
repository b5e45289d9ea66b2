/*
 * Builds and runs the end-of-room summary screen: a RecyclerView driven by RoomSummaryAdapter, an
 * optional end animation, and a video player used when group picture info exists.
 * onFirstViewCreated2 works out whether the room points to a cached User or a joined Group,
 * configures the share view model, builds the adapter, then fills it from a coroutine with
 * background items, section items and the filtered player list. onStart, onResume and onPause gate
 * the adapter's current video holder through canPlay, startPlay and pause. onDestroy releases the
 * player and particles, may open the group chat for a popup party, and resets the shared list and
 * count read from the ext imports.
 */
package com.maverick.room_ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import app.roomitem.BaseItem
import app.roomitem.EmptyStateItem
import app.roomitem.FooterItem
import app.roomitem.HeaderItem
import app.roomitem.MatchSummaryPlayerInfo
import app.roomitem.PlayerInfoSubA
import app.roomitem.PlayerInfoSubB
import app.roomitem.PlayerInfoSubC
import app.roomitem.SectionItem
import com.kk.taurus.playerbase.assist.RelationAssist
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.isChannelEnabled
import com.maverick.base.kotlin_ext.observeNonNull
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.common.room.manager.InviteUserCache
import com.maverick.common.share.viewmodel.GroupPicShareViewModel
import com.maverick.fsharethird.viewmodel.RoomPhotoVideoShareViewModel
import com.maverick.lobby.R
import com.maverick.room.viewmodel.GameSummaryViewModel
import com.maverick.room.viewmodel.GooglePlayRateViewModel
import com.maverick.room_ui.adapter.RoomSummaryAdapter
import com.maverick.room_ui.ext.ShareToolItemListener
import com.maverick.room_ui.ext.RoomSummaryFragmentExtSummaryClickListenerClosure
import com.maverick.room_ui.ext.binds
import com.maverick.room_ui.ext.getGroupPicInfo
import com.maverick.room_ui.ext.getMergeVideoFilePath
import com.maverick.room_ui.ext.getRoomGroupId
import com.maverick.room_ui.ext.getRoomId
import com.maverick.room_ui.ext.getRoomLock
import com.maverick.room_ui.ext.hasGroupPicInfo
import com.maverick.room_ui.ext.isCatchUpCallWithContact
import com.maverick.room_ui.ext.isPopupParty
import com.maverick.room_ui.ext.showInAppRateDialog
import com.maverick.room_ui.ext.getCatchUpUserId
import com.maverick.room_ui.ext.listeners as roomSummaryUserList
import com.maverick.room_ui.ext.bootstrapCount as roomScreenshotCount
import com.maverick.room_ui.manager.RoomFlagCache
import com.maverick.room_ui.widget.mock.RoomEndAnimationView
import video.playback.VideoPlayerAction
import videoplayer.VideoPlayerActionImpl
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RoomSummaryFragment : BaseSwipeBackFragment() {
  /**
   * Fragment-scoped view models, exposed through the plain getters near the end of the class.
   */
  private val gameSummaryViewModelLazy by viewModels<GameSummaryViewModel>()
  private val googlePlayRateViewModelLazy by viewModels<GooglePlayRateViewModel>()
  private val groupPicShareViewModelLazy by viewModels<GroupPicShareViewModel>()

  /**
   * Lazy because requireContext() needs an attached fragment; the same instance backs the player
   * built in videoPlayerActionLazy.
   */
  val relationAssist by lazy { RelationAssist(requireContext()) }
  lateinit var summaryAdapter: RoomSummaryAdapter
  /**
   * Built on first read of videoPlayerAction, with autoPlay switched on.
   */
  private val videoPlayerActionLazy: VideoPlayerAction by lazy {
    VideoPlayerActionImpl(relationAssist).apply {
      autoPlay.set(true)
    }
  }

  /**
   * Read in onDestroy: while false, destroying a popup party that has a group id opens that
   * group's chat.
   */
  var launchedChat = false

  /**
   * Stays null when group pic info exists, because the view stub is only inflated otherwise.
   */
  var endAnimationView: RoomEndAnimationView? = null

  /**
   * Members whose uid is valid and whose userType is not 1; null until the coroutine in
   * onFirstViewCreated2 assigns it.
   */
  var filteredUsers: List<MatchSummaryPlayerInfo>? = null

  override fun getLayoutId(): Int {
    return R.layout.fragment_room_summary
  }

  override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
    requireView().findViewById<View>(R.id.textDone).setVisible(!hasGroupPicInfo())
    // Roulette rooms get a black root background.
    if(getGroupPicInfo()?.isRouletteRoom==true){
      requireView().findViewById<View>(R.id.clRoot).background = resources.getDrawable(R.color.colorBlack)
    }

    if (hasGroupPicInfo()) {
      // Loads the local merged video file; this first read creates the player.
      videoPlayerAction.loadVideo(Uri.parse(getMergeVideoFilePath()))
    }

    // Example: a popup party with a catch-up user id and no contact call yields the cached User;
    // with an id but a contact call, null; with no id, the room's group. Other rooms use the group
    // only when the group id is non-empty.
    val catchUpUser = when {
      isPopupParty() -> when {
        getCatchUpUserId().isNotEmpty() && !isCatchUpCallWithContact() -> AppUserManager.getCachedUser(
          getCatchUpUserId()
        )
        getCatchUpUserId().isNotEmpty() -> null
        else -> GroupModule.getService().getGroupById(getRoomGroupId())
      }
      getRoomGroupId().isNotEmpty() -> GroupModule.getService().getGroupById(getRoomGroupId())
      else -> null
    }

    // A User is always handed over, a Group only if the local user has joined it; null sets
    // neither.
    when (catchUpUser) {
      is User -> groupPicShareViewModel.user = catchUpUser
      is Group -> {
        if (GroupModule.getService().meJoined(catchUpUser.groupId)) {
          groupPicShareViewModel.group = catchUpUser
        }
      }
    }

    // With no group pic info both flags end up false; with info, requesting is false unless the
    // local user is in the video chat, in which case it follows isCreateFeedAutoSelected.
    groupPicShareViewModel.cancelled = getGroupPicInfo()?.isLocalUserInVideoChat ?: false
    groupPicShareViewModel.requesting =
      if (getGroupPicInfo() != null && !getGroupPicInfo()!!.isLocalUserInVideoChat) false
      else getGroupPicInfo()?.isCreateFeedAutoSelected == true

    // At most one of the user and group arguments is non-null. Example: a non-popup, non-roulette
    // room with roomScreenshotCount 0 gets showGroupPic false; videoUrl falls back to an empty
    // string.
    summaryAdapter = RoomSummaryAdapter(
      gameSummaryViewModel, getRoomId(),
      getRoomLock(), RoomSummaryFragmentExtSummaryClickListenerClosure(
        this
      ), ShareToolItemListener(this), groupPicShareViewModel,
      catchUpUser as? User, catchUpUser as? Group,
      showGroupPic = !isPopupParty() && getGroupPicInfo()?.isRouletteRoom != true && roomScreenshotCount > 0,
      showVideo = isPopupParty(),
      showMergeVideo = getGroupPicInfo()?.isRouletteRoom == true,
      videoUrl = getGroupPicInfo()?.videoUrl ?: "",
      mergeVideoFilePath = getMergeVideoFilePath(),
      videoPlayerAction = videoPlayerAction
    )

    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.adapter = summaryAdapter
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    binds()
    // Decides below whether EmptyStateItem is added; onStart refreshes it.
    gameSummaryViewModel.followTipShown =
      isChannelEnabled(requireContext(), "notification_channel_id_room_call_new")

    if (!hasGroupPicInfo()) {

      val view: View =
        requireView().findViewById<ViewStub>(R.id.viewStubLoginAnimationView).inflate()
      endAnimationView = view as? RoomEndAnimationView
      requireView().findViewById<ImageView>(R.id.imageRoomEndTitle).apply {
        // The range 0..2 is inclusive, so each of the three titles can be picked, with 2 taking
        // the else branch.
        setImageResource(
          when ((0..2).random(Random.Default)) {
            0 -> R.drawable.ic_great_party
            1 -> R.drawable.ic_that_was_it
            else -> R.drawable.ic_another_one
          }
        )
      }
    }
    val photoVideoShareViewModel =ViewModelProvider(this).get(RoomPhotoVideoShareViewModel::class.java)

    requireView().findViewById<View>(R.id.imageRoomEndTitle).setVisible(!hasGroupPicInfo())

    // Runs in lifecycleScope, so it is cancelled when the fragment is destroyed.
    lifecycleScope.launch {
      if (hasGroupPicInfo()) {
        val backgroundItems =mutableListOf<BaseItem>().apply {
          add(PlayerInfoSubA())
          if (hasGroupPicInfo()) {
            add(PlayerInfoSubB())
          }
        }
        // With group pic info the background items are shown first and the rest follow 400 ms
        // later.
        summaryAdapter.addItems(backgroundItems)
        delay(400)
      }
      val items = ArrayList<BaseItem>()
      filteredUsers = null
      filteredUsers = roomSummaryUserList
        .filter { UserManager.isValidUid(it.getUid()) }
        .filter { it.user.userType != 1 }
      // The invite cache gets the same filter as filteredUsers, mapped to the User objects.
      InviteUserCache.setUsers(
        roomSummaryUserList.filter { UserManager.isValidUid(it.getUid())&&it.user.userType != 1 }
          .map { it.user })

      if (!hasGroupPicInfo()) {
        items.add(PlayerInfoSubC())
      }


      // Resulting order: FooterItem, EmptyStateItem only while the follow tip is not shown,
      // SectionItem, HeaderItem only when the create argument is true, then the players. Example:
      // tip shown and no create flag gives Footer, Section, players.
      if (!filteredUsers.isNullOrEmpty()) {
        items.add(FooterItem())
        if (!gameSummaryViewModel.followTipShown) {
          items.add(EmptyStateItem())
        }
        items.add(SectionItem())
        if (arguments?.getBoolean("arg_room_is_show_create") == true) {
          items.add(HeaderItem())
        }
        items.addAll(filteredUsers!!)

      }

      if (!hasGroupPicInfo()) {
        // With no players, the animation view's constraints are set to 0 width and height (match
        // constraints) and its bottom is pinned to the parent's bottom, since 0 is
        // ConstraintSet.PARENT_ID, before the default animation starts.
        if (filteredUsers.isNullOrEmpty()) {
          val constraintSet = ConstraintSet()
          constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.clRoot))
          constraintSet.getConstraint(R.id.viewStubInflateLoginAnimationView).layout.mWidth = 0
          constraintSet.getConstraint(R.id.viewStubInflateLoginAnimationView).layout.mHeight = 0
          constraintSet.connect(
            R.id.viewStubInflateLoginAnimationView,
            ConstraintSet.BOTTOM,
            0,
            ConstraintSet.BOTTOM
          )
          constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.clRoot))
          endAnimationView?.initAnimate()
        } else {
          // With players, the animation is started with a 280 dp size and the fixed values 215 and
          // 315.
          endAnimationView?.initAnimate(
            dpToPx(280),
            215,
            315
          )
        }
      }

      summaryAdapter.addItems(items)

      // Uses the unfiltered listener count; the rate dialog opens only for 6 or more and only
      // while an activity is attached, so 5 listeners show nothing.
      googlePlayRateViewModel.rateResult.value = roomSummaryUserList.size

      this@RoomSummaryFragment.observeNonNull(googlePlayRateViewModel.rateResult) {
        if (it >= 6) {
          activity?.run {
            this@RoomSummaryFragment.showInAppRateDialog(this)
          }
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    LogUtil.d("debug", " -->roomSummaryUserList.size =  ${roomSummaryUserList.size}  roomScreenshotCount = $roomScreenshotCount hasGroupPic=${hasGroupPicInfo()}")
  }

  override fun onDestroy() {
    super.onDestroy()
    // Releases the player before particles are removed and the chat may be launched.
    videoPlayerAction.destroy()
    endAnimationView?.removeParticleSystem()
    if (isPopupParty() && !getRoomGroupId().isNullOrEmpty() && !launchedChat) {
      ChatModule.getService().launchChatRoom(
        ChatEntity(
          ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, getRoomGroupId())
        )
      )
    }
    // These come from the ext imports rather than fragment state, so they are reset here to keep
    // the next summary from seeing stale members or counts.
    roomScreenshotCount = 0
    roomSummaryUserList.clear()

    LogUtil.info(
      tagName,
      "onDestroy()---   aaabbbcc  groupId = ${getRoomGroupId().toString()}"
    )
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The flag cache is cleared along with the view.
    RoomFlagCache.flagMap.clear()
  }

  val videoPlayerAction: VideoPlayerAction
    get() = videoPlayerActionLazy

  val gameSummaryViewModel: GameSummaryViewModel
    get() = gameSummaryViewModelLazy
  val googlePlayRateViewModel: GooglePlayRateViewModel
    get() = googlePlayRateViewModelLazy

  val groupPicShareViewModel: GroupPicShareViewModel
    get() = groupPicShareViewModelLazy

  override fun onPause() {
    super.onPause()
    // Video only plays when group pic info exists, so other rooms skip this.
    if (hasGroupPicInfo()) {
      summaryAdapter.currentVideoViewHolder?.videoPlayerAction?.pause()
    }
  }

  override fun onResume() {
    super.onResume()
    if (hasGroupPicInfo()) {
      // onStart sets canPlay to false, so playback only starts once the fragment resumes.
      summaryAdapter.currentVideoViewHolder?.canPlay = true
      summaryAdapter.currentVideoViewHolder?.startPlay()
    }
  }

  override fun onStart() {
    super.onStart()
    // Rechecked on each start, since the channel may have been enabled while the user was away.
    gameSummaryViewModel.followTipShown =
      isChannelEnabled(requireContext(), "notification_channel_id_room_call_new")

    if (gameSummaryViewModel.followTipShown) {
      // Only the first ten items are searched for the follow tip
      val items = summaryAdapter.items.take(10)
      val index = items.indexOfFirst { item -> item is EmptyStateItem }
      // Once the channel is enabled, the follow-tip item is removed from the adapter.
      if (index > 0) {
        summaryAdapter.operationsDelegate.removeItemAt(index)
      }
    }

    if (hasGroupPicInfo()) {
      summaryAdapter.currentVideoViewHolder?.canPlay = false
    }

  }

  companion object {
    const val INITIAL_INDEX = 0
  }
}
