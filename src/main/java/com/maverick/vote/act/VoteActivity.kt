/*
 * Hosts the voting screen: a full-screen activity whose status bar uses the vote title colour.
 * onCreate attaches a new VoteFragment to the content container. Closing slides the page out to
 * the right.
 */
package com.maverick.vote.act

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.lobby.R
import com.maverick.vote.fragment.VoteFragment

@Route(path = "/vote/act/vote")
class VoteActivity : BaseActivity() {

    /**
     * Keeps a reference to the fragment that was added, tagged with its simple class name.
     */
    private var voteFragment: VoteFragment? = null

    override fun finish() {
        super.finish()
        // A resource id of 0 means no enter animation for the screen underneath, so only this page
        // animates as it slides right.
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vote)
        val color = resources.getColor(R.color.vote_title_color)
        // Clearing translucency and enabling system bar backgrounds is needed before
        // statusBarColor is applied.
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


        voteFragment = VoteFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .add(R.id.content, voteFragment!!, VoteFragment::class.java.simpleName)
            .commit()
    }
}
