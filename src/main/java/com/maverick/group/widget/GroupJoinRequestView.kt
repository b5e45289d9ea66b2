/*
 * Row in the group settings header that opens the join-request screen and shows a red bubble with
 * the pending apply count. binds installs a debounced click listener that navigates through
 * HomeNavigator, passing groupId under arg_group_id; update sets that id and the bubble. The
 * listener reads groupId at click time, not at bind time, so calling binds before update still
 * sends the latest id.
 */
package com.maverick.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.maverick.base.kotlin_ext.setDebouncedClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import community.banner.HomeNavigator

class GroupJoinRequestView : ConstraintLayout {
    var groupId = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_group_join_request, this, true)
        groupId = ""
    }

    fun binds() {
        setDebouncedClickListener {
            HomeNavigator.navigateMain(
                R.id.action_global_groupJoinRequestFragment,
                bundleOf(Pair("arg_group_id", groupId))
            )
        }
    }

    /**
     * A count of zero or less hides the bubble and leaves its old text; a positive count shows it,
     * e.g. 3 displays "3".
     */
    fun update(groupId: String, applyCount: Int = 0) {
        this.groupId = groupId
        findViewById<TextView>(R.id.groupJoinRequestRedBubble).apply {
            setVisible(applyCount > 0)
            if (applyCount > 0) {
                this@GroupJoinRequestView.findViewById<TextView>(R.id.groupJoinRequestRedBubble).text =
                    applyCount.toString()
            }
        }
    }
}
