/*
 * Hosts the set-school screen with its action bar hidden and adds a SetSchoolFragment on first
 * creation. It posts a keyboard show event when created and a hide event when closing, and hides
 * the soft keyboard before the activity finishes.
 */
package com.maverick.profile.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseNavActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R
import com.maverick.profile.fragment.SetSchoolFragment
import statusbar.StatusBarHelper

@Route(path = "/setting/school")
class SetSchoolActivity : BaseNavActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_set_school
    }

    /**
     * The hide event and the keyboard dismissal run before super.finish, mirroring the show event
     * posted in onCreate.
     */
    override fun finish() {
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_HIDE))
        KeyboardUtils.hideKeyboard(this@SetSchoolActivity)
        super.finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper().run {
            setColor(this@SetSchoolActivity, resources.getColor(R.color.setting_view_title_color), 1)
            setLightStatusBar(this@SetSchoolActivity, false)
        }

        setActionBarVisibility(View.GONE)
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_SHOW))

        // Runs only on first creation, because a restored instance already has the fragment under
        // SetSchoolFragment.TAG.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            val fragment = SetSchoolFragment()
            add(R.id.viewSetSchoolContent, fragment, SetSchoolFragment.TAG)
            commit()
        }
    }

}
