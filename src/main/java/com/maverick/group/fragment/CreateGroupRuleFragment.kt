/*
 * The rule step of group creation: binds sets the create-group toolbar title, rounds the Next
 * button's corners to 32 dp and attaches a RuleNextClickListener with a 500 ms value. The layout
 * comes from getLayoutId.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.view.View
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.dpToPx
import base.BaseCachedViewFragment
import groupui.RuleNextClickListener
import kotlinx.android.synthetic.main.fragment_create_group_rule.*
import com.maverick.base.util.ShapeUtils

class CreateGroupRuleFragment : BaseCachedViewFragment() {

    override fun binds(view: View, savedInstanceState: Bundle?) {
        super.binds(view, savedInstanceState)
        setToolbarTitleAndNavigationIcon(true, getString(R.string.groups_create_group))
        ShapeUtils.setRadius(createGroupRuleNext, 32f.dpToPx())
        val nextButton = createGroupRuleNext
        nextButton.setOnClickListener(RuleNextClickListener(false, nextButton, 500L, false))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_group_rule
    }

}
