/*
 * Hosts the server-side user search screen. onCreate inflates the layout, colours the status bar
 * with the search title colour, makes the content's first child fit system windows, and then adds
 * a SearchUserOnServFragment, which is kept in searchFragment. finish slides the screen out to the
 * right.
 */
package com.maverick.search.act

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.lobby.R
import search.SearchUserOnServFragment

@Route(path = "/search/act/search")
class SearchUserOnServActivity : BaseActivity() {
    /**
     * The transition is set after super.finish. Enter animation 0 gives the activity underneath no
     * animation, while this one exits with the right-slide animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }

    var searchFragment: SearchUserOnServFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        val color = resources.getColor(R.color.search_title_color)
        //SetStatusBarColor
        val window: Window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 需要设置这个 flag 才能设置状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏颜色
        window.statusBarColor = color
        val mContentView: ViewGroup =
            window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        // The first child of the content frame is the root inflated from activity_search. Setting
        // fitsSystemWindows pads it below the coloured status bar, and requestApplyInsets
        // re-dispatches insets so the padding applies now.
        val mChildView = mContentView.getChildAt(0)
        if (mChildView != null) {
            mChildView.fitsSystemWindows = true
            ViewCompat.requestApplyInsets(mChildView)
        }
        //SetStatusBarTextColor
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE


        searchFragment = SearchUserOnServFragment()
        supportFragmentManager.beginTransaction().add(com.appsflyer.R.id.content, searchFragment!!, "SearchUserOnServFragment").commit()
    }
}
