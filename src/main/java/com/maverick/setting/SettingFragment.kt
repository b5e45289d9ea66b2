/*
 * Builds the settings screen for the signed-in user and opens each sub-screen by adding a fragment
 * into R.id.clSubLayout, on this fragment's own child manager or on the child manager of a parent
 * one or two levels up. onFirstViewCreated2 sets up the rows, view models, the Facebook login
 * callback and the RxBus subscriptions. updateUserInfo re-reads UserManager.getUser() on every
 * call and repaints the profile rows. It runs on first creation, on every resume, after a Facebook
 * login succeeds, and when profile or phone-binding events arrive. The Instagram row is gated by
 * bit 0 of the user's flag, and updateInstagramView redraws it.
 */
package com.maverick.setting

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.gson.Gson
import com.maverick.base.EventTrackerImpl
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.profile.ChoseSchoolBean
import com.maverick.base.event.BindPhoneNumberEvent
import com.maverick.base.event.DebugStepCloseSettingEvent
import com.maverick.base.event.MainActivityOnActivityResultEvent
import com.maverick.base.kotlin_ext.ifIs
import com.maverick.base.kotlin_ext.otherwise
import com.maverick.base.kotlin_ext.setThrottledClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ProfileModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.UserManager
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.base.viewmodel.LogoutViewModel
import com.maverick.common.profile.viewmodel.InstagramPhotoViewModel
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.lobby.R
import com.maverick.setting.widget.SettingBioView
import com.maverick.setting.widget.SettingHandleView
import com.maverick.setting.widget.SettingHeadView
import com.maverick.setting.widget.SettingNickNameView
import com.trello.rxlifecycle3.android.FragmentEvent
import events.InstagramAuthEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import language.LanguageSwitcher
import app.event.UpdateProfileEvent
import app.layout.DimenUtils
import java.util.ArrayList
import com.maverick.setting.fragment.OtherSettingFragment
import com.maverick.setting.fragment.SettingPrivacyFragment
import com.maverick.setting.fragment.SettingNotificationsFragment
import com.maverick.setting.fragment.SettingSignedDevicesFragment
import com.maverick.setting.fragment.SwitchLanguageFragment
import com.maverick.profile.fragment.SetBirthdayFragment
import com.maverick.profile.fragment.SetSchoolFragment
import com.maverick.profile.fragment.CheerListFragment
import com.maverick.profile.fragment.PlayHistoryFragment
import com.maverick.login.fragment.BindPhoneFragment

/**
 * A swipe-back fragment whose layout comes from getLayoutId. Every method here looks views up
 * through requireView(), so each one must run while the fragment has a view.
 */
class SettingFragment : BaseSwipeBackFragment() {

    /**
     * Assigned in onFirstViewCreated2 after the logout click listener is registered. The listener
     * reads it only when the confirm button is pressed, so it is set by then.
     */
    lateinit var logoutViewModel: LogoutViewModel

    /**
     * Obtained from a ViewModelProvider scoped to this fragment, so it lives as long as the
     * fragment and not the activity.
     */
    lateinit var loginViewModel: LoginViewModel

    val settingViewModel: SettingViewModel by viewModels()

    /**
     * Created once in onFirstViewCreated2 and registered with the Facebook LoginButton. It only
     * receives the login result through the MainActivityOnActivityResultEvent subscription, which
     * forwards the activity result into it.
     */
    lateinit var callbackManager: CallbackManager

    lateinit var instagramPhotoViewModel: InstagramPhotoViewModel

    /**
     * Computed once from bit 0 of the user's flag. For example, flag 3 gives 3 and 1 = 1, so true,
     * while flag 2 gives 0, so false. It decides only whether InstagramAuthEvent is subscribed to.
     * The row's visibility is rechecked against the live flag in updateInstagramView.
     */
    var showInstagram = false

    var lastClickTime: Long = 0

    var clickInterval = 4000

    companion object {
        /**
         * Both the default for the build-type token preference and the threshold for it. Only a
         * stored token greater than 0 sends logout to LogoutFragment; an unset token reads back as
         * 0 and shows the confirm dialog.
         */
        const val NO_FLAG = 0
    }

    override fun getLayoutId() = R.layout.fragment_setting


    /**
     * The order of steps: ripple foregrounds, a first updateUserInfo, click listeners, view
     * models, the Facebook callback, then bus subscriptions. updateUserInfo can run before the
     * view models exist because it never touches them.
     */
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        showInstagram = (UserManager.getUser().flag and 1) == 1
        // context!! throws if the fragment is detached. Each tappable card gets the same white
        // ripple drawable as its foreground.
        requireView().findViewById<CardView>(R.id.viewOtherClick).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewBirthClick).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewSettingSchoolClick).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewLogoutClick).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewFeedbackClick).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewSwitchLanguageClick).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewSignedDevices).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewPlayHistory).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewPrivacy).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewNotifications).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewCheerList).foreground = context!!.getDrawable(R.drawable.white_ripple)
        requireView().findViewById<CardView>(R.id.viewPremium).foreground = context!!.getDrawable(R.drawable.white_ripple)
        // Fills the rows before any listener is attached, so the screen shows current data as soon
        // as it appears.
        updateUserInfo()
        EventTrackerImpl.setShowPremium(false)

        // The back arrow and the title text both close this screen.
        requireView().findViewById<View>(R.id.viewBack).setThrottledClickListener {
            navigateUp()
        }

        requireView().findViewById<View>(R.id.textSettings).setThrottledClickListener {
            navigateUp()
        }

        // Other settings is added to the direct parent's child manager, one level up, unlike most
        // rows, which go two levels up. That container must hold an R.id.clSubLayout. The 1200 ms
        // throttle blocks a double tap from adding two copies.
        requireView().findViewById<View>(R.id.viewOtherClick).setThrottledClickListener(1200L) {
            requireParentFragment().childFragmentManager.commit(allowStateLoss = true) {
                add(R.id.clSubLayout, OtherSettingFragment.getInstance(), OtherSettingFragment.TAG)
                addToBackStack(null)
            }
        }
        // The birthday screen goes into this fragment's own childFragmentManager, so
        // R.id.clSubLayout must exist in this fragment's layout. The four animations are enter,
        // exit, pop-enter and pop-exit, in that order.
        requireView().findViewById<View>(R.id.viewBirthClick).setThrottledClickListener(1200L) {
            childFragmentManager.commit(allowStateLoss = true) {
                setCustomAnimations(
                    R.anim.base_slide_right_in,
                    R.anim.base_slide_left_out,
                    R.anim.base_slide_left_in,
                    R.anim.base_slide_right_out
                )
                add(R.id.clSubLayout, SetBirthdayFragment.getInstance(), SetBirthdayFragment.TAG)
                addToBackStack(null)
            }
        }

        // A second view, viewBirth, opens the same birthday screen with the same animations, so
        // tapping either the card or the value works.
        requireView().findViewById<View>(R.id.viewBirth).setThrottledClickListener(1200L) {
            childFragmentManager.commit(allowStateLoss = true) {
                setCustomAnimations(
                    R.anim.base_slide_right_in,
                    R.anim.base_slide_left_out,
                    R.anim.base_slide_left_in,
                    R.anim.base_slide_right_out
                )
                add(R.id.clSubLayout, SetBirthdayFragment.getInstance(), SetBirthdayFragment.TAG)
                addToBackStack(null)
            }
        }
        // Phone binding opens two parent levels up. allowStateLoss lets the commit go through even
        // after the state is saved, at the cost of that transaction being lost on restore.
        requireView().findViewById<View>(R.id.viewBindPhoneClick).setThrottledClickListener(1200L) {
            requireParentFragment().requireParentFragment().childFragmentManager.commit(allowStateLoss = true) {
                add(
                    R.id.clSubLayout,
                    BindPhoneFragment.getInstance(),
                    BindPhoneFragment.TAG
                )
                addToBackStack(null)
            }
        }
        // Forwards the row tap to the Facebook LoginButton, so the SDK login flow runs with the
        // callback registered below. updateUserInfo makes the row unclickable once Facebook is
        // connected.
        requireView().findViewById<View>(R.id.viewFbConnectClick).setThrottledClickListener(1200L) {
            requireView().findViewById<LoginButton>(R.id.fbLoginButton).performClick()
        }



        // Branches on the live connection state. A connected account opens InsConnectFragment.
        // Otherwise InstagramOauthFragment opens with this class's qualified-name hash under
        // INSTAGRAM_REFERENCE. Both branches use InsConnectFragment.TAG as the fragment tag and
        // the back-stack name. These commits do not allow state loss, so they throw if run after
        // the state is saved.
        requireView().findViewById<View>(R.id.connectIgRoot).setThrottledClickListener {
            if(UserManager.getUser().isInstagramConnected){
                requireParentFragment().requireParentFragment().childFragmentManager.commit {
                    add(R.id.clSubLayout, InsConnectFragment.getInstance(), InsConnectFragment.TAG)
                    addToBackStack(InsConnectFragment.TAG)
                }
            } else{
                requireParentFragment().requireParentFragment().childFragmentManager.commit {
                    add(R.id.clSubLayout, InstagramOauthFragment.getInstance().apply {
                        arguments = Bundle().apply {
                            putInt(InstagramOauthFragment.INSTAGRAM_REFERENCE, SettingFragment::class.java.name.hashCode())
                        }
                    }, InsConnectFragment.TAG)
                    addToBackStack(InsConnectFragment.TAG)
                }
            }
        }

        requireView().findViewById<View>(R.id.viewFeedbackClick).setThrottledClickListener(1200L) {
            requireParentFragment().requireParentFragment().childFragmentManager.commit(allowStateLoss = true) {
                add(R.id.clSubLayout, FeedbackFragment.getInstance(), FeedbackFragment.TAG)
                addToBackStack(null)
            }
        }
        // Gives the Instagram row a ripple background with 6 dp corners, in place of the CardView
        // foreground used by the other rows.
        RippleUtil.applyRippleBackground(requireView().findViewById<View>(R.id.connectIgRoot), DimenUtils.dp(6f))
        // This row and the ones below follow one pattern: add a screen to the child manager two
        // parent levels up and push it onto the back stack, using the default throttle and no
        // custom animations.
        requireView().findViewById<View>(R.id.viewCheerList).setThrottledClickListener {
            requireParentFragment().requireParentFragment().childFragmentManager.commit {
                add(R.id.clSubLayout, CheerListFragment.getInstance(), CheerListFragment.TAG)
                addToBackStack(null)
            }
        }

        requireView().findViewById<View>(R.id.viewPlayHistory).setThrottledClickListener {
            requireParentFragment().requireParentFragment().childFragmentManager.commit {
                add(R.id.clSubLayout, PlayHistoryFragment.getInstance(), PlayHistoryFragment.TAG)
                addToBackStack(null)
            }
        }

        requireView().findViewById<View>(R.id.viewPrivacy).setThrottledClickListener {
            requireParentFragment().requireParentFragment().childFragmentManager.commit {
                add(R.id.clSubLayout, SettingPrivacyFragment.getInstance(), SettingPrivacyFragment.TAG)
                addToBackStack(null)
            }
        }

        requireView().findViewById<View>(R.id.viewPremium).setThrottledClickListener {
            requireParentFragment().requireParentFragment().childFragmentManager.commit {
                add(R.id.clSubLayout, UpgradePremiumFragment.getInstance(), UpgradePremiumFragment.TAG)
                addToBackStack(null)
            }
        }

        requireView().findViewById<View>(R.id.viewNotifications).setThrottledClickListener {
            requireParentFragment().requireParentFragment().childFragmentManager.commit {
                add(R.id.clSubLayout, SettingNotificationsFragment.getInstance(), SettingNotificationsFragment.TAG)
                addToBackStack(null)
            }
        }
        requireView().findViewById<View>(R.id.viewSignedDevices).setThrottledClickListener {
            requireParentFragment().requireParentFragment().childFragmentManager.commit {
                add(R.id.clSubLayout, SettingSignedDevicesFragment.getInstance(), SettingSignedDevicesFragment.TAG)
                addToBackStack(null)
            }
        }

        requireView().findViewById<View>(R.id.viewSettingSchoolClick).setThrottledClickListener {
            requireParentFragment().requireParentFragment().childFragmentManager.commit {
                add(R.id.clSubLayout, SetSchoolFragment.getInstance(), SetSchoolFragment.TAG)
                addToBackStack(null)
            }
        }

        requireView().findViewById<View>(R.id.viewSwitchLanguageClick).setThrottledClickListener {
            requireParentFragment().requireParentFragment().childFragmentManager.commit {
                add(
                    R.id.clSubLayout,
                    SwitchLanguageFragment.getInstance(),
                    SwitchLanguageFragment.TAG
                )
                addToBackStack(null)
            }
        }

        // Reads the build-type token, defaulting to 0. For example, a stored 5 opens the
        // LogoutFragment screen, while 0 or a negative value shows a confirm dialog.
        requireView().findViewById<View>(R.id.viewLogoutClick).setThrottledClickListener(1200L) {
            val buildTypeToken: Long = AppPrefs.getLong(
                UserManager.PREFS_BUILD_TYPE_TOKEN,
                NO_FLAG.toLong()
            )
            if (buildTypeToken > NO_FLAG) {
                requireParentFragment().requireParentFragment().childFragmentManager.commit {
                    setCustomAnimations(
                        R.anim.base_slide_right_in,
                        R.anim.base_slide_left_out,
                        R.anim.base_slide_left_in,
                        R.anim.base_slide_right_out
                    )
                    add(R.id.clSubLayout, LogoutFragment.getInstance(), LogoutFragment.TAG)
                    addToBackStack(null)
                }
            } else {
                // A confirm dialog shown on this fragment's child manager. Cancel does nothing.
                // Confirm shows a progress dialog on the activity's manager without a close icon,
                // then calls logout(true). postFlag receives the hash of the logout string's
                // resource id.
                LogDialog.Builder(requireContext())
                    .positiveText(R.string.mav_logout)
                    .onPositive(object : DialogManager.DialogFragmentCallback {
                        @SuppressLint("NewApi")
                        override fun onClick(dialogFragment: DialogFragment) {
                            DialogManager.showProgressDialog(
                                requireActivity().supportFragmentManager,
                                hideCloseIcon = true
                            )
                            logoutViewModel.logout(true)
                        }
                    })
                    .onNegative(object : DialogManager.DialogFragmentCallback {
                        override fun onClick(dialogFragment: DialogFragment) {}
                    })
                    .setNegativeBold(true)
                    .negativeText(R.string.mav_cancel).postFlag(R.string.mav_logout.hashCode())
                    .build().show(childFragmentManager)
            }
        }


        // The view models are scoped to this fragment. They are created after the listeners that
        // use them, which is fine because those listeners only read them on a later tap.
        logoutViewModel = ViewModelProvider(this).get(LogoutViewModel::class.java)
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        instagramPhotoViewModel = ViewModelProvider(this).get(InstagramPhotoViewModel::class.java)
        callbackManager = CallbackManager.Factory.create()
        // Only success has an effect: it refreshes the rows so the connected Facebook state and
        // name show at once. Cancel and error leave the screen unchanged.
        requireView().findViewById<LoginButton>(R.id.fbLoginButton)
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    updateUserInfo()
                }

                override fun onCancel() {
                }

                override fun onError(error: FacebookException) {
                }
            })
        // Each bus subscription below is disposed at DESTROY and observed on the main thread,
        // because the handlers touch views.
        RxBus.getInstance()
            .toObservable(UpdateProfileEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateUserInfo()
            }

        // After a phone number is bound elsewhere, this repaints the phone row with the number.
        RxBus.getInstance()
            .toObservable(BindPhoneNumberEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateUserInfo()
            }

        // The activity result is delivered through the bus, not to this fragment. Passing it to
        // callbackManager is what lets the Facebook SDK finish the login and call onSuccess.
        RxBus.getInstance().toObservable(MainActivityOnActivityResultEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                callbackManager.onActivityResult(event.requestCode, event.resultCode, event.data)
            }
        // Lets a debug step close this screen remotely.
        RxBus.getInstance().toObservable(DebugStepCloseSettingEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                navigateUp()
            }
        // Subscribed only when the flag bit was set at creation. bindToLifecycle disposes it at
        // the lifecycle event that matches the stage where it was subscribed. When the flag bit
        // was clear, auth results never refresh the row.
        if(showInstagram){
            RxBus.getInstance().toObservable(InstagramAuthEvent::class.java)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateInstagramView()
                }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateUserInfo() {
        // The four header widgets each refresh themselves.
        requireView().findViewById<SettingHeadView>(R.id.viewSettingHead).update()
        requireView().findViewById<SettingNickNameView>(R.id.viewSettingNickName).update()
        requireView().findViewById<SettingHandleView>(R.id.viewSettingHandle).update()
        requireView().findViewById<SettingBioView>(R.id.viewSettingBio).update()
        // Expects the birthday as a yyyyMMdd number. For example, 19990131 shows as 1999/01/31. A
        // value of 0 or below leaves the layout's default text. A positive value with fewer than 8
        // digits makes substring throw; runCatching swallows that, which also skips hiding the red
        // point below.
        runCatching {
            if (UserManager.getUser().birthday>0){
                val birth = UserManager.getUser().birthday.toString()
                val year = birth.substring(0,4)
                val month = birth.substring(4,6)
                val day = birth.substring(6,8)
                requireView().findViewById<TextView>(R.id.tvBirth).text = "$year/$month/$day"
                requireView().findViewById<TextView>(R.id.tvBirth).setTextColor(Color.parseColor("#b3ffffff"))
            }
           // Hides the red-point badge. It is reached only if the birthday block above did not
           // throw.
           LanguageSwitcher.run {
               requireView().findViewById<View>(R.id.viewRedPoint).setVisible(false)
            }
        }

        // Phone not bound: the row stays tappable, with red text, a red-tinted arrow and a visible
        // warning icon. Bound: it shows the number in 70% white with a white arrow and hides the
        // icon. Both branches set every property the other branch changes, so repeated calls
        // switch cleanly.
        if(!UserManager.instance.hasBindPhone()){
            requireView().findViewById<CardView>(R.id.viewBindPhoneClick).isClickable =
                true
            requireView().findViewById<View>(R.id.viewBindPhoneArrow).setVisible(true)
            requireView().findViewById<CardView>(R.id.viewBindPhoneClick).foreground = context!!.getDrawable(R.drawable.white_ripple)
            requireView().findViewById<TextView>(R.id.tvBindPhone).setTextColor(
                resources.getColor(
                    R.color.red_FF4040
                )
            )
            requireView().findViewById<View>(R.id.viewBindPhoneArrow).backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red_FF4040
                    )
                )
            requireView().findViewById<View>(R.id.ivBindPhone).setVisible(true)
        } else {
            requireView().findViewById<CardView>(R.id.viewBindPhoneClick).isClickable =
                true
            requireView().findViewById<View>(R.id.viewBindPhoneArrow).setVisible(true)
            requireView().findViewById<View>(R.id.viewBindPhoneArrow)
                .setBackgroundResource(R.drawable.ic_setting_arrow)
            requireView().findViewById<View>(R.id.viewBindPhoneArrow).backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorWhite
                    )
                )
            requireView().findViewById<View>(R.id.viewBindPhoneArrow)
            requireView().findViewById<TextView>(R.id.tvBindPhone).text =
                UserManager.getUser().phoneNumber
            requireView().findViewById<TextView>(R.id.tvBindPhone).setTextColor(
                resources.getColor(
                    R.color.colorWhite70
                )
            )
            requireView().findViewById<View>(R.id.ivBindPhone).setVisible(false)
        }

        // Connected: the row stops taking taps and shows the Facebook name stored under
        // KEY_FACEBOOK_NAME, an underscore and the uid. For example, uid 42 reads the key ending
        // in _42, and an empty string is shown if nothing is stored. Not connected: the row is
        // tappable with a ripple.
        if(UserManager.getUser().isConnectFacebook){
            requireView().findViewById<CardView>(R.id.viewFbConnectClick).isClickable =false
            requireView().findViewById<TextView>(R.id.tvFbConnect)
                .text = AppPrefs.getString("${LanguageSwitcher.KEY_FACEBOOK_NAME}_${UserManager.getUser().uid}", "")
            requireView().findViewById<TextView>(R.id.tvFbConnect)
                .setTextColor(Color.parseColor("#ffffff"))
        }else {
            requireView().findViewById<CardView>(R.id.viewFbConnectClick).isClickable =true
            requireView().findViewById<CardView>(R.id.viewFbConnectClick).foreground  = context!!.getDrawable(R.drawable.white_ripple)
        }
        // Also refreshes the Instagram row, so every path that calls updateUserInfo keeps it
        // current.
        updateInstagramView()

        // Divides totalChatDuration by 60, formats it through the profile service, and appends the
        // localized minutes label.
        requireView().findViewById<TextView>(R.id.textHangoutDuration).text = "${ProfileModule.getService().formatProfileNum(UserManager.getUser().totalChatDuration / 60)} " + getString(
            R.string.profile_common_minutes)
        // Wrapped so that a bad school list only logs a debug line. An empty string becomes an
        // empty JSON array before parsing. If schoolList is null, the template gives the text
        // "null", Gson returns null and size throws; this is caught here. Only the first school's
        // name is shown. With no schools, the placeholder is tinted green.
        val result = runCatching {
            var schoolList = "${UserManager.getUser().schoolList}"
            LogUtil.debug("schoolList===>${schoolList}")

            if (schoolList.isEmpty())
                schoolList = JsonUtils.toJson(ArrayList<String>())

            // ChoseSchoolListToken supplies the generic list type so Gson builds ChoseSchoolBean
            // elements, not plain maps.
            val infoSchoolList = Gson().fromJson<ArrayList<ChoseSchoolBean>>(
                schoolList,
                ChoseSchoolListToken().type
            )
            LogUtil.debug("schoolList===>${infoSchoolList.size}----$schoolList")
            if (infoSchoolList.size > 0) {
                requireView().findViewById<TextView>(R.id.textSettingSchoolName).text = infoSchoolList[0].name
                requireView().findViewById<TextView>(R.id.textSettingSchoolName).setTextColor(resources.getColor(R.color.colorWhite70))
            } else {
                requireView().findViewById<TextView>(R.id.textSettingSchoolName).setTextColor(resources.getColor(R.color.color_34FF60))
            }
        }

        if (result.isFailure) {
            result.exceptionOrNull()?.let {
                LogUtil.debug("schoolList===>${it.message}}")
            }
        }

        // Shows the cheer count as plain text, without the formatting used for the chat minutes.
        requireView().findViewById<TextView>(R.id.textCheersNum).text = "${UserManager.getUser().cheerNum}"

    }

    /**
     * Visibility rechecks bit 0 of the current flag on every call, unlike showInstagram. When
     * connected, the row shows the disconnect label in 60% white; otherwise it shows the connect
     * label in green.
     */
    fun updateInstagramView(){
        requireView().findViewById<View>(R.id.connectIgRoot).setVisible((UserManager.getUser().flag and 1) == 1)
        UserManager.getUser().isInstagramConnected
            .ifIs {
                requireView().findViewById<TextView>(R.id.tvIgConnect).text = getString(R.string.profile_disconnect_ins)
                requireView().findViewById<TextView>(R.id.tvIgConnect)
                    .setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite60))
            }.otherwise {
                requireView().findViewById<TextView>(R.id.tvIgConnect).text = getString(R.string.settings_facebook_connect)
                requireView().findViewById<TextView>(R.id.tvIgConnect)
                    .setTextColor(Color.parseColor("#34FF60"))
            }
    }

    /**
     * Repaints the rows after returning from any sub-screen, so edits made there appear. The
     * school row's visibility is set only here, from isSchoolEnabled, so it is not applied until
     * the first resume.
     */
    override fun onResume() {
        super.onResume()
        updateUserInfo()
        requireView().findViewById<View>(R.id.viewSettingSchool).setVisible(
            UserManager.instance.isSchoolEnabled())
    }


}
