package com.maverick.setting.activity

import android.os.Bundle
import androidx.fragment.app.commit
import statusbar.StatusBarHelper
import com.maverick.base.component.BaseActivity
import com.maverick.lobby.R
import com.maverick.setting.fragment.InstagramLoadFragment

/**
 * Hosts InstagramLoadFragment in R.id.fragmentContainer.
 */
class InstagramLoadActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instagram_load)
        StatusBarHelper.initStatusBar(this)
        // The fragment is added on every onCreate, including recreation, where the fragment
        // manager may already have restored one under the same tag.
        supportFragmentManager.commit {
            add(
                R.id.fragmentContainer,
                InstagramLoadFragment(),
                "InstagramLoadFragment"
            )
        }
    }

    companion object
}
