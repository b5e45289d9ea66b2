/*
 * Shows the birthday screen. It sets the status bar colour, adds a SetBirthdayFragment into
 * R.id.content on first creation, and slides out with a custom exit animation when closed.
 */
package com.maverick.profile.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.lobby.R
import com.maverick.profile.fragment.SetBirthdayFragment
import statusbar.StatusBarHelper

@Route(path = "/setting/act/birthday")
class SetBirthdayActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        // This is called after super.finish so the exit transition replaces the default one. The 0
        // means no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_birthday)

        StatusBarHelper().run {
            setColor(this@SetBirthdayActivity, resources.getColor(R.color.setting_view_title_color), 1)
            setLightStatusBar(this@SetBirthdayActivity, false)
        }

        // Skipped on recreation, when the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = SetBirthdayFragment()
            supportFragmentManager.beginTransaction().run {
                add(R.id.content, fragment,
                    SetBirthdayFragment::class.java.simpleName)
            }.commit()
        }
    }
}
