/*
 * An abstract activity that puts a subclass's layout inside a shared frame with an action bar, a
 * title and a left icon that closes the screen. It slides in from the right when created and
 * slides out to the right when finished.
 */
package com.maverick.base.component

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

abstract class BaseNavActivity : BaseActivity(), View.OnClickListener {


    /**
     * Return a layout resource id to inflate into the content frame; zero or a negative value
     * leaves the frame empty.
     */
    abstract fun getContentLayoutId(): Int

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish so it applies to this activity's closing
        // transition.
        overridePendingTransition(0, R.anim.app_right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.app_right_in, 0)
        setContentView(R.layout.activity_base_nav)

        setVisible(findViewById<FrameLayout>(R.id.actionBarBg), true)
        findViewById<FrameLayout>(R.id.leftIcon).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.leftIcon).setOnClickListener(this)

        setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        if (getContentLayoutId() > 0) {
            // With attachToRoot true, the inflated views are added directly as children of
            // fl_content.
            layoutInflater.inflate(getContentLayoutId(), findViewById<FrameLayout>(R.id.fl_content), true)
        }
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.titleTv).text = title
    }

    fun setActionBarVisibility(visibility: Int) {
        findViewById<FrameLayout>(R.id.actionBarBg).visibility = visibility
    }

    override fun onClick(v: View) {
        // The activity is the click listener only for leftIcon here, and only that id finishes the
        // activity.
        if (v.id == R.id.leftIcon) {
            finish()
        }
    }
}
