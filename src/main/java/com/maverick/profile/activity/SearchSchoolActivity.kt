/*
 * Hosts the school search screen and adds a SearchSchoolFragment on first creation, passing on
 * whether the screen was opened from the profile. It posts a keyboard show event on creation and a
 * hide event on finish, and hides the soft keyboard before closing.
 */
package com.maverick.profile.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseNavActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R
import com.maverick.profile.fragment.SearchSchoolFragment
import statusbar.StatusBarHelper

@Route(path = "/setting/search_school")
class SearchSchoolActivity : BaseNavActivity() {

    /**
     * Defaults to true. The injector fills it from the intent extra of the same name and keeps
     * true when that extra is missing.
     */
    @Autowired(name = "arg_come_from_profile")
    @JvmField
    var comeFromProfile: Boolean = true

    override fun getContentLayoutId(): Int {
        return R.layout.activity_set_school
    }

    override fun finish() {
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_HIDE))
        KeyboardUtils.hideKeyboard(this)
        super.finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper().run {
            setColor(this@SearchSchoolActivity, resources.getColor(R.color.setting_view_title_color), 1)
            setLightStatusBar(this@SearchSchoolActivity, false)
        }

        setActionBarVisibility(View.GONE)
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_SHOW))

        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            val fragment = SearchSchoolFragment()
            val bundle = Bundle()
            // The fragment reads the flag under a different key from the route argument.
            bundle.putBoolean("isFromProfile", comeFromProfile)
            fragment.arguments = bundle
            add(R.id.viewSetSchoolContent, fragment, SearchSchoolFragment.TAG)
            commit()
        }
    }
}
