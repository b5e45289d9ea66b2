/*
 * Watches the room menu bottom sheet. Each state change may snap the sheet open and is then handed
 * to the fragment's onSheetStateChanged; slide offsets are ignored.
 */
package com.maverick.room_ui.fragment

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.base.kotlin_ext.onSheetStateChanged
import com.maverick.base.util.AppContext

class RoomMenuBottomSheetCallback(
  private val fragment: RoomMenuDialogFragment,
  private val behavior: BottomSheetBehavior<FrameLayout>
) : BottomSheetBehavior.BottomSheetCallback() {

  override fun onStateChanged(bottomSheet: View, newState: Int) {
    val seat = fragment.roomManager.mySeat
    // True for a room host, or for a group owner or manager matching currentUserId; false when the
    // user has no seat.
    val isRoomOwner = seat != null && (seat.isRoomHost || seat.isGroupOwner(fragment.currentUserId) || seat.isGroupManager(fragment.currentUserId))
    // On short screens, a dragged sheet of a host or group admin is fully expanded
    if (AppContext.context.resources.displayMetrics.heightPixels <= 1920 && isRoomOwner && newState == BottomSheetBehavior.STATE_DRAGGING) {
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    // Still receives the original newState, such as STATE_DRAGGING, even after the forced expand
    // above.
    fragment.onSheetStateChanged(newState)
  }

  override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
