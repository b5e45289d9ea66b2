/*
 * Every 100 ms on the Choreographer, sets the visibility and vertical position of the mini creator
 * overlay and, during an active room, of the minimized room window. Each tick first decides
 * visibility from the current main and room routes and the keyboard state, then moves the views.
 * On the chat tab ("PlaceholderFragment") the overlay sits at translationY 0; on other routes it
 * is pushed down by floating_window_height. The class registers itself as a lifecycle observer:
 * onCreate attaches the keyboard watcher and starts the frame loop, and onDestroy detaches both.
 */
package com.maverick.main.util

import android.graphics.PointF
import android.view.Choreographer
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.ChatMessageState
import com.maverick.base.util.DensityUtil
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import app.floating.animation.BehaviorDismissListener
import app.floating.animation.BehaviorResetListener
import app.floating.animation.BehaviorRestoreListener
import app.floating.animation.BehaviorShowListener
import community.banner.HomeNavigator
import app.chat.ErrorLogger

class FloatingViewBehaviorManager(private val activity: AppCompatActivity) :
  Choreographer.FrameCallback, DefaultLifecycleObserver {

  /**
   * This class only reads these flags. While one is true, the matching chat-tab or other-tab
   * animation is not started.
   */
  var chatAnimationRunning = false
  var otherAnimationRunning = false

  private var keyboardShowing: Boolean = false

  private var keyboardListener: ChatMessageState? = null

  // Routes on which the floating views stay hidden
  private val excludedFragments = hashSetOf(
    "ChatRoomFragment", "RulesFragment", "InviteInRoomSearchFragment",
    "SearchUserOnChatFragment",
    "NewGroupChatFragment", "BindPhoneFragment", "GroupMemberInviteSearchFragment",
    "SearchOnServFragment", "SearchUserOnServFragment", "InviteInHomeSearchFragment",
    "DeleteAccountFragment", "GameSummaryFragment", "PhotoEditFragment",
    "AlbumFragment", "SnapShotFragment", "NewGroupChatFromRoomFragment",
    "CreateGroupRuleFragment", "CreateGroupInfoFragment","RollCallPreviewFragment",
    "GroupMemberInviteFragment", "GroupInvitingApplyToJoinFragment",
    "GroupInvitingAcceptFragment","ChatCucSettingFragment",
    "ContactCucSettingFragment", "MorePartySearchFragment", "GroupJoinRequestsFragment",
    "VisitorFragment", "GroupPhotoShareFragment","RoomRouletteCallEmptyFragment",
    "RoomScreenshotFragment"
  )


  private val chatTabFragments = hashSetOf("PlaceholderFragment")

  /**
   * Target y for the room window animations; it starts at (0,0).
   */
  internal var lastPosition = PointF()

  internal val overlayView: View
    get() = activity.findViewById(R.id.viewRoomMiniCreatorOverlay)

  internal val floatingWindowHeight: Float
    get() = activity.resources.getDimension(R.dimen.floating_window_height)

  private val overlayY: Float
    get() =
      if (DensityUtil.supportKeyboardAnimation())
        overlayView.y - DensityUtil.getBottomInset(activity)
      else
        overlayView.y

  private val screenHeight: Int
    get() = DensityUtil.getScreenHeight(activity)

  /**
   * Null when the room manager has no current elements action.
   */
  private val roomWindow: RoomUiDelegate?
    get() = (RoomModule.service.getRoomManager() as RoomManagerImpl).currentElementsAction?.getRoomViewActionManager()

  /**
   * True if either the main route or the room route names an excluded fragment.
   */
  internal val isOnExcludedFragment: Boolean
    get() =
      excludedFragments.contains(HomeNavigator.currentMainRoute) ||
              excludedFragments.contains(HomeNavigator.currentRoomRoute)

  private val keyboardCallback =
    object : ChatMessageState.KeyboardVisibilityListener {

      override fun onKeyboardHidden() {
        keyboardShowing = false
      }

      override fun onKeyboardShown(heightDiff: Int) {
        keyboardShowing = true
      }
    }

  init {
    // If the activity is already created, addObserver delivers onCreate right away.
    activity.lifecycle.addObserver(this)
  }

  override fun doFrame(frameTimeNanos: Long) {
    // Each step has its own runCatching, so a failure is logged and the later step and the re-post
    // still run.
    runCatching {
      // In an active room the overlay is always hidden. The room window is hidden only when it is
      // minimized and a route is excluded or the keyboard is up: minimized with the keyboard up
      // hides it, while a room that is not minimized stays shown.
      if (RoomModule.service.isInActiveRoom()) {
        setVisible(overlayView, false)
        val hideRoomWindow =
          RoomModule.service.isRoomMinimized() && (isOnExcludedFragment || keyboardShowing)
        roomWindow?.getContainer()?.let { setVisible(it, !hideRoomWindow) }
      } else {
        setVisible(overlayView, !(isOnExcludedFragment || keyboardShowing))
      }
    }.onFailure {
      ErrorLogger.logError(it, "updateVisible===>")
    }

    runCatching {
      if (RoomModule.service.isInActiveRoom()) {
        updateRoomWindowPosition()
      } else {
        animateOverlayForTab()
      }
    }.onFailure {
      ErrorLogger.logError(it, "updatePosition===>")
    }

    // Checks again on a later frame
    Choreographer.getInstance()
      .postFrameCallbackDelayed(this,
        100
      )
  }

  fun setOverlayTranslationY(translation: Float) {
    overlayView.translationY = translation
    // Records the position only in the bottom third (integer division). With screenHeight 2400,
    // overlayY 1800 gives 600 < 800 and is recorded; overlayY 1500 gives 900 and is not.
    if (screenHeight - overlayY < screenHeight / 3) {
      lastPosition.set(overlayView.x, overlayY)
    }
  }

  fun animateOverlayForTab() {
    // On the chat tab the overlay slides back to 0; elsewhere it slides down by the floating
    // window height, both over 200 ms.
    if (chatTabFragments.contains(HomeNavigator.currentMainRoute)) {
      if (!chatAnimationRunning) {
        overlayView.animate()
          ?.translationY(
            0f
          )
          ?.setDuration(
            200L
          )
          ?.setListener(BehaviorResetListener(this))
          ?.start()
      }
    } else {
      if (!otherAnimationRunning) {
        overlayView.animate()
          ?.translationY(floatingWindowHeight)
          ?.setDuration(200L)
          ?.setListener(BehaviorRestoreListener(this))
          ?.start()
      }
    }
  }

  fun updateRoomWindowPosition() {
    // A stored y within the top fifth, such as the initial 0 or 480 on a 2400-pixel screen, is
    // replaced by the overlay's current position.
    if (lastPosition.y <= screenHeight / 5) {
      lastPosition.set(overlayView.x, overlayY)
    }
    // A full-size room window is not moved, though lastPosition may already have been updated
    // above.
    if (!RoomModule.service.isRoomMinimized()) return
    if (chatTabFragments.contains(HomeNavigator.currentMainRoute)) {
      // This may update lastPosition before the window animates to lastPosition.y, so it must come
      // first.
      setOverlayTranslationY(0f)
      if (!chatAnimationRunning) {
        roomWindow?.let {
          it.getContainer()
            .animate()
            .y(lastPosition.y)
            .setDuration(200L)
            .setListener(BehaviorShowListener(this, it))
            .start()
        }
      }
    } else {
      // Pushes the overlay down, then animates the window to lastPosition.y with the dismiss
      // listener.
      setOverlayTranslationY(
        floatingWindowHeight
      )
      if (!otherAnimationRunning) {
        roomWindow?.let {
          it.getContainer()
            .animate()
            .y(lastPosition.y)
            .setDuration(200L)
            .setListener(BehaviorDismissListener(this, it))
            .start()
        }
      }
    }
  }

  /**
   * Builds the keyboard watcher on viewHomeParent and starts the frame loop.
   */
  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    keyboardListener =
      ChatMessageState(
        activity.findViewById(
          R.id.viewHomeParent
        )
      )
        .apply {
          this.keyboardWatcher.addListener(keyboardCallback)
        }
    Choreographer.getInstance().postFrameCallback(this)
  }

  /**
   * Stops the frame loop so that no pending callback touches the destroyed activity's views.
   */
  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    keyboardListener?.apply { this.keyboardWatcher.removeListener(keyboardCallback) }
    keyboardListener?.release()
    Choreographer.getInstance().removeFrameCallback(this)
  }
}
