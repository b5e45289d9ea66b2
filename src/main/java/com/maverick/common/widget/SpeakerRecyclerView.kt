/*
 * Shows at most three active speakers in a vertical list that does not react to touch. update
 * copies the first three entries of the given list and diffs them against the held speakers list.
 * It dispatches the changes to the fade-in adapter, whose inner adapter was built over that same
 * speakers list.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.base.ListUtils
import com.maverick.base.widget.SafeLinearLayoutManager
import app.roomitem.ActiveSpeakerInfo

class SpeakerRecyclerView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
): RecyclerView(context, attrs) {

	private val speakers = ArrayList<ActiveSpeakerInfo>()

	init {
		setHasFixedSize(true)
		// Default item animations are turned off, leaving the 1000 ms duration set on the wrapping
		// adapter below.
		itemAnimator = null
		layoutManager = SafeLinearLayoutManager(context, RecyclerView.VERTICAL, false)
		val animationAdapter: ItemAnimationAdapter = FadeInItemAdapter(SpeakerAvatarAdapter(speakers))
		animationAdapter.duration = 1000
		adapter = animationAdapter
	}

	fun update(list: MutableList<ActiveSpeakerInfo>) {
		val newList = ListUtils.createList(list, "speakerInfos")
		// Only the first three speakers are shown
		list.forEachIndexed { index, userItem ->
			if (index < 3)
				newList.add(userItem)
		}

		// detectMoves is true, so a reordering can be dispatched as moves instead of removals and
		// insertions.
		val diffResult = DiffUtil.calculateDiff(UserDiffCallback(speakers, newList), true)
		adapter?.let { diffResult.dispatchUpdatesTo(it) }
		speakers.clear()
		speakers.addAll(newList)
	}

	/**
	 * Returning false leaves every touch unconsumed, so the list cannot be dragged and touches
	 * pass to the parent.
	 */
	override fun onTouchEvent(e: MotionEvent?): Boolean {
		return false
	}
}
