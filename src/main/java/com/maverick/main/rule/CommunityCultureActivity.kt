/*
 * Shows the community-culture rules screen. onCreate gives it a black status bar with light icons,
 * reads an optional CommunityCultureFrom from the "come_from" extra, and passes it to a new
 * CommunityCultureFragment placed in R.id.content. Closing the screen uses a slide-to-right exit
 * animation.
 */
package com.maverick.main.rule

import android.os.Bundle
import statusbar.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.CommunityCultureFrom
import com.maverick.lobby.R

@Route(path = "/main/act/communityculture")
class CommunityCultureActivity : BaseActivity() {
    /**
     * Stays null when the intent has no "come_from" extra, and the fragment then receives null.
     */
    var comeFrom: CommunityCultureFrom?=null

    override fun finish() {
        super.finish()
        // Runs after super.finish; the 0 means no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val statusBarHelper = StatusBarHelper()
        statusBarHelper.setColor(this, resources.getColor(R.color.black), alpha = 1)
        statusBarHelper.setLightMode(this, false)
        setContentView(R.layout.activity_community_culture)
        val serializableExtra = intent.getSerializableExtra("come_from")
        if (serializableExtra != null) {
            comeFrom = serializableExtra as CommunityCultureFrom
        }
        val fragment = CommunityCultureFragment()
        fragment.cultureFrom = comeFrom
        supportFragmentManager.beginTransaction().add(
            R.id.content,
            fragment,
            "CommunityCultureFragment"
        ).commit()
    }
}
