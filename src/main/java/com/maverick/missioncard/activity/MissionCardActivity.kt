/*
 * Shows the mission card screen. It reads share info from the launch intent, or uses an empty one
 * if none is there, and hands it to a MissionCardFragment. That fragment is added 500 ms later
 * once the activity is started, unless one was already restored by tag. When openFrom is 1 it
 * reports whether the user registered. Back presses are ignored, and while pendingMainHome is true
 * each resume opens the main home and clears the login flags.
 */
package com.maverick.missioncard.activity

import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import statusbar.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.MissionCardShareInfo
import com.maverick.base.modules.MainModule
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.login.LoginPreferences
import com.maverick.lobby.R
import com.maverick.missioncard.fragment.MissionCardFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/missioncard/act/missioncardact")
class MissionCardActivity: BaseActivity() {

    /**
     * This class never sets it to true. When it is true, every onResume calls launchMainHome.
     */
    var pendingMainHome = false
    /**
     * Stays null until a restored fragment is found or the delayed add runs, so it can be null for
     * the first 500 ms.
     */
    var fragment: MissionCardFragment? = null

    fun launchMainHome() {
        val isRegister = LoginPreferences.isUserRegister()
        if(isRegister){
            LoginAmp.enterHomeScreenReport("Yes")
        }else
        {
            LoginAmp.enterHomeScreenReport("No")
        }
        // The register flag is read before it is cleared below, so the home screen gets the value
        // for this login.
        MainModule.getService().launchMainHomeWhenLogin(this@MissionCardActivity, isRegister, 0)

        //clear
        LoginPreferences.setUserRegister(false)
        LoginPreferences.setNeedShowFriendsAfterShare(false)
        LoginPreferences.setNeedShowNameCardShare(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mission_card)
        StatusBarHelper().apply {
            setStatusBarColor(this@MissionCardActivity, Color.BLACK, 1)
            setLightStatusBar(this@MissionCardActivity, false)
        }

        val shareInfo = intent.getSerializableExtra("ARG_MISSION_CARD_SHARE_INFO") as? MissionCardShareInfo
            ?: MissionCardShareInfo()
        // Add the card fragment after a short delay
        val restored = supportFragmentManager.findFragmentByTag(MissionCardFragment.TAG) as? MissionCardFragment
        // After recreation the fragment manager has already restored the card, so adding another
        // would stack two cards in R.id.content.
        if (restored != null) {
            fragment = restored
        } else lifecycleScope.launch {
            delay(500L)
            // The card is added once the screen is started, not while it is in the background.
            lifecycle.withStarted {
                fragment = MissionCardFragment().apply {
                    arguments = bundleOf(
                        "ARG_MISSION_CARD_SHARE_INFO" to shareInfo
                    )
                }
                supportFragmentManager.beginTransaction().add(R.id.content, fragment!!, MissionCardFragment.TAG).commit()
            }
        }
        //report
        if(shareInfo.openFrom == 1){
            val isRegister = LoginPreferences.isUserRegister()
            if(isRegister){
                LoginAmp.namecardEnterReport("signup")
            }else
            {
                LoginAmp.namecardEnterReport("login")
            }
        }

    }


    override fun isSwipeBackEnabled(): Boolean = false

    /**
     * The empty body swallows back presses, so only code that calls finish closes the card.
     */
    override fun onBackPressed() {
    }
    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        if (pendingMainHome) {
            launchMainHome()
        }
    }
    override fun isInAppNotificationEnabled(): Boolean {
     return false
    }
}
