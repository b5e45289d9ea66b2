/*
 * A centered profile entry that, once binds is called with the host fragment, gets a rounded
 * ripple and shows the web-access tooltip dialog when tapped.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater

import com.maverick.base.kotlin_ext.setOnSingleClickListener
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.profile.fragment.BaseUserProfileFragment
import com.maverick.profile.fragment.WebAccessTooltipDialogFragment
import databinding.ProfileWebEntryBinding

/**
 * 个人主页 开启WEB
 *
 */
class ProfileWebEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeLinearLayout(context, attrs, defStyleAttr) {
    private val viewBinding = ProfileWebEntryBinding.inflate(LayoutInflater.from(context), this);

    init {
        setGravity(Gravity.CENTER)
    }

    fun binds(fragment: BaseUserProfileFragment) {
        RippleUtil.applyRippleBackground(viewBinding.webEntryLayout, 12f)
        viewBinding.webEntryLayout.setOnSingleClickListener {
            // Showing it through the fragment's childFragmentManager ties the dialog to that
            // profile fragment, and the class TAG is used as its transaction tag.
            WebAccessTooltipDialogFragment.newInstance()
                .show(fragment.childFragmentManager, WebAccessTooltipDialogFragment.TAG)
        }
    }
}
