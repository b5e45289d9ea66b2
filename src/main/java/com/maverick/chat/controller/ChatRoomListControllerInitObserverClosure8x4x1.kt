/*
 * Callback given a Group that copies its hostId into the view model's draftText and redraws the
 * whole chat adapter.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.Group
import kotlin.jvm.internal.Lambda

internal class ChatRoomListControllerInitObserverClosure8x4x1 
(
	private val controller: ChatRoomListController
) : Lambda<Unit>(1), Function1<Group, Unit> {
	override fun invoke(group: Group) {
		// Skipping equal values avoids a full notifyDataSetChanged redraw when hostId has not
		// changed.
		if (controller.viewModel.draftText != group.hostId) {
			controller.viewModel.draftText = group.hostId
			controller.chatAdapter.notifyDataSetChanged()
		}
	}
}
