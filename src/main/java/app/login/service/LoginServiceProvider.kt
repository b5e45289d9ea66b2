/*
 * Implements ILoginProvider as a router service that opens the login and popup-party screens. Most
 * launchers build an explicit Intent, start it from the given Context, then cast that Context to
 * Activity to set a 0,0 transition, so they need an Activity context. launchLoginVerifyPhone and
 * launchLoginSetBirth check for an Activity instead and use FLAG_ACTIVITY_NEW_TASK otherwise.
 * Popup-party screens get PopupPartyTipsData under "arg_popup_party_tips". launchBindPhoneFragment
 * and launchHtmlAct navigate through HomeNavigator and the router, not Intents.
 */
package app.login.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import community.banner.HomeNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.modules.login.ILoginProvider
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.login.activity.LoginActivity
import com.maverick.login.activity.LoginAddToCatchUpCallActivity
import com.maverick.login.activity.LoginFriendsOnLobbyActivity
import com.maverick.login.activity.LoginReactivateActivity
import com.maverick.login.activity.LoginRequestContactsActivity
import com.maverick.login.activity.LoginSetBirthActivity
import com.maverick.login.activity.LoginShareGroupWithSmsActivity
import com.maverick.login.activity.LoginSocialMediaIntroActivity
import com.maverick.login.activity.LoginVerifyPhoneActivity
import com.maverick.login.activity.LogoutTipsActivity
import com.maverick.login.activity.OldUserRouletteCallTipsActivity
import com.maverick.login.activity.PopupPartyClickToJoinActivity
import com.maverick.login.activity.PopupPartyPlayVideoActivity
import com.maverick.login.activity.PopupPartyTipsActivity
import com.maverick.login.activity.SelectCountryCityActivity

/**
 * Callers obtain this provider from the router by the path "/login/service".
 */
@Route(path = "/login/service")
class LoginServiceProvider : ILoginProvider {

    /**
     * No setup is done here, so the launchers can be called without any prior init work.
     */
    override fun init(context: Context) {

    }

    /**
     * The cast comes after startActivity, so the 0,0 override removes the animation of this
     * launch. A non-Activity context fails at the cast after the screen has already started.
     */
    override fun launchLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
        (context as Activity).overridePendingTransition(0, 0)
    }

    /**
     * This launcher neither casts the context nor overrides the transition, so the default
     * animation plays.
     */
    override fun launchChoseCity(context: Context) {
        context.startActivity(Intent(context, SelectCountryCityActivity::class.java))
    }

    override fun launchLoginReactivate(context: Context) {
        context.startActivity(Intent(context, LoginReactivateActivity::class.java))
        (context as Activity).overridePendingTransition(0, 0)
    }

    override fun launchLoginVerifyPhone(context: Context, comeFrom: Int) {
        val intent = Intent(context, LoginVerifyPhoneActivity::class.java)
        intent.putExtra("come_from", comeFrom)
        // An Activity context starts the screen directly and can then pick its transition.
        if (context is Activity) {
            context.startActivity(intent)
            // For comeFrom 0 the screen slides in with activity_right_to_screen_anim. Any other
            // value, for example 2, gets no animation.
            if (comeFrom == 0) {
                context.overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)
            } else {
                context.overridePendingTransition(0, 0)
            }
        } else {
            // A non-Activity context needs a new task. Assigning flags replaces any flags already
            // set, and no transition is chosen here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun launchLoginSetBirth(context: Context, comeFrom: Int) {
        val intent = Intent(context, LoginSetBirthActivity::class.java)
        intent.putExtra("come_from", comeFrom)
        if (context is Activity) {
            context.startActivity(intent)
            // Here the slide animation belongs to comeFrom 1, unlike the phone screen where it
            // belongs to 0. With comeFrom 0 this screen opens without animation.
            if (comeFrom == 1) {
                context.overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)
            } else {
                context.overridePendingTransition(0, 0)
            }
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun launchLoginAddToCatchUpCall(context: Context) {
        context.startActivity(Intent(context, LoginAddToCatchUpCallActivity::class.java))
        (context as Activity).overridePendingTransition(0, 0)
    }

    override fun launchLoginFriendsOnLobby(context: Context) {
        context.startActivity(Intent(context, LoginFriendsOnLobbyActivity::class.java))
        (context as Activity).overridePendingTransition(0, 0)
    }

    override fun launchLoginRequestContacts(context: Context) {
        context.startActivity(Intent(context, LoginRequestContactsActivity::class.java))
        (context as Activity).overridePendingTransition(0, 0)
    }

    override fun launchLoginShareGroupWithSms(context: Context) {
        context.startActivity(Intent(context, LoginShareGroupWithSmsActivity::class.java))
        (context as Activity).overridePendingTransition(0, 0)
    }

    /**
     * This screen receives the tips data as an extra and also serves as the start-tips target of
     * launchPopupPartyTip.
     */
    override fun launchLoginSocialMediaInto(context: Context, tipsData: PopupPartyTipsData) {
        val intent = Intent(context, LoginSocialMediaIntroActivity::class.java)
        intent.putExtra("arg_popup_party_tips", tipsData)
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(0, 0)
    }

    override fun launchPopupPartyTip(context: Context, tipsData: PopupPartyTipsData) {
        // Start tips go to the social media intro screen. All other tips open
        // PopupPartyTipsActivity.
        if (tipsData.isStartTips) {
            // The ReceivePopUpPartyIntro event is logged and sent to Amplitude only when the data
            // allows it, but the intro screen opens either way.
            if (tipsData.canReportReceivePopUpPartyIntro) {
                AmplitudeTracker.logEvent("ReceivePopUpPartyIntro")
                LogUtil.info(
                    PopupPartyAmp.TAG, "receivePopUpPartyIntroReport()---" +
                            "  收到popup party intro弹窗时触发  ReceivePopUpPartyIntro"
                )
            }
            launchLoginSocialMediaInto(context, tipsData)
        } else {
            // Uses the same extra key as the other popup-party screens, so receivers read the data
            // the same way.
            val intent = Intent(context, PopupPartyTipsActivity::class.java)
            intent.putExtra("arg_popup_party_tips", tipsData)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(0, 0)
        }
    }

    override fun launchOldUserRouletteCallTips(context: Context) {
        context.startActivity(Intent(context, OldUserRouletteCallTipsActivity::class.java))
        (context as Activity).overridePendingTransition(0, 0)
    }

    override fun launchPopupPartyPlayVideo(context: Context, tipsData: PopupPartyTipsData) {
        val intent = Intent(context, PopupPartyPlayVideoActivity::class.java)
        intent.putExtra("arg_popup_party_tips", tipsData)
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(0, 0)
    }

    override fun launchClickToJoinPopupParty(context: Context, tipsData: PopupPartyTipsData) {
        val intent = Intent(context, PopupPartyClickToJoinActivity::class.java)
        intent.putExtra("arg_popup_party_tips", tipsData)
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(0, 0)
    }

    /**
     * Needs no context, and navigates the main navigation graph through the global bindPhone
     * action.
     */
    override fun launchBindPhoneFragment() {
        HomeNavigator.navigateMain(R.id.action_global_bindPhoneFragment)
    }

    override fun launchLogout(context: Context) {
        val intent = Intent(context, LogoutTipsActivity::class.java)
        // REORDER_TO_FRONT brings an existing LogoutTipsActivity instance to the top instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(0, 0)
    }

    /**
     * The context is not used. The router opens "/login/act/html" with the title and url as string
     * extras, and navigation() is called without a context.
     */
    override fun launchHtmlAct(context: Context, title: String, url: String) {
        ARouterLazyInitDelegate.instance.build("/login/act/html")
            .withString("arg_html_title", title)
            .withString("arg_html_url", url)
            .navigation()
    }

}
