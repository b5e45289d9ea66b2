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
        // The fragment is added only on first creation; on recreation the fragment
        // manager restores the existing one under the same tag.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(
                    R.id.fragmentContainer,
                    InstagramLoadFragment(),
                    "InstagramLoadFragment"
                )
            }
        }
    }

    companion object
}
