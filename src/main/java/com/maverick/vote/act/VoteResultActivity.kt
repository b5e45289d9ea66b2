/*
 * Shows vote results by placing a new VoteResultFragment in the content container of a
 * BaseNavActivity. The layout comes from getContentLayoutId instead of setContentView. The status
 * bar is styled the same way as on the voting screen.
 */
package com.maverick.vote.act

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseNavActivity
import com.maverick.lobby.R
import com.maverick.vote.fragment.VoteResultFragment

@Route(path = "/vote/act/voteResult")
class VoteResultActivity : BaseNavActivity() {

    /**
     * Supplies this screen's layout to BaseNavActivity, in place of calling setContentView in
     * onCreate.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_vote_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = resources.getColor(R.color.vote_title_color)
        // Clearing translucency and enabling system bar backgrounds lets the vote title colour
        // fill the status bar.
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor =
                color
        }
        val mContentView: ViewGroup = window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        // 通过DecorView获取到RootView
        val mChildView: View? = mContentView.getChildAt(0)
        if (mChildView != null) {
            // 动态设置mChildView的fitsSystemWindows
            mChildView.setFitsSystemWindows(true)
            ViewCompat.requestApplyInsets(mChildView)
        }


        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE


        // A new fragment is added on each onCreate, tagged with its simple class name.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.content, VoteResultFragment.newInstance(), VoteResultFragment::class.java.simpleName)
            .commit()
    }
}
