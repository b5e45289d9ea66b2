/*
 * Shows the invite search screen as a swipe-back fragment with its own layout. It implements
 * ListActionHandler by passing each keyboard height and insets callback, with its arguments
 * unchanged, to one ChildViewDelegate that does the handling.
 */
package com.maverick.common.share.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.lobby.R
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler

class GroupMemberInviteSearchFragment : BaseSwipeBackFragment(), ListActionHandler {

    /**
     * Created with the fragment and shared by both keyboard callbacks below.
     */
    val itemClickDelegate = ChildViewDelegate()

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onFirstViewCreated2(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_member_invite_search
    }

    /**
     * Nullable recycler and views are passed through as-is, so null handling is left to the
     * delegate.
     */
    override fun onKeyboardHeightChanged(viewGroup: RecyclerView?, view: View?, itemView: View?, position: Int) {
        itemClickDelegate.onKeyboardHeightChanged(viewGroup, view, itemView, position)
    }

    override fun onKeyboardInsetsChanged(
        topActivity: BaseActivity,
        rootView: View,
        viewGroup: RecyclerView?,
        view: View?,
        itemView: View?,
        position: Int
    ) {
        itemClickDelegate.onKeyboardInsetsChanged(topActivity, rootView, viewGroup, view, itemView, position)
    }
}
