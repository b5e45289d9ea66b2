/*
 * Bottom sheet that offers to switch the user's profile between private and public. When its view
 * is created it reads the current privacy flags from UserManager and fills the title, subtitles
 * and button with the texts for switching to the other state. The switch button gets a listener
 * that holds this fragment, and the cancel button gets a listener that also holds it. The success
 * and error callbacks in this package take this fragment and its TAG, and the success callback
 * dismisses the sheet.
 */
package com.maverick.setting.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.FlagUtils
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.lobby.R

class SwitchPrivateProfileDialogFragment : BottomSheetDialogFragment() {

    internal val viewModel by viewModels<SettingViewModel>()
    /**
     * Privacy state read when the view is created; it is not refreshed while the sheet stays open.
     */
    var isPrivateProfile: Boolean = false
    companion object{
        /**
         * Lazily built from the companion object's class, so the value ends in ".Companion".
         */
        val TAG by lazy {
            Companion::class.java.canonicalName
        }
    }

    /**
     * The cast fails if the view or its parent is null; clearing the parent's background lets the
     * layout's own background show.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_switch_private_profile, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The runnable is posted to the view's queue, so it runs after onStart has returned.
        view?.post(BottomSheetSetupRunnable(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isPrivateProfile = FlagUtils.isPrivateProfile2(UserManager.getInstance().privacySettings)
        // A private profile gets the texts for going public, and a public one gets the texts for
        // going private.
        if(isPrivateProfile){
            requireView().findViewById<TextView>(R.id.tvTitle).text=getString(R.string.setting_public_profile_popup_title)
            requireView().findViewById<TextView>(R.id.tvSubTitle1).text=getString(R.string.setting_public_profile_popup_subtitle1)
            requireView().findViewById<TextView>(R.id.tvSubTitle2).text=getString(R.string.setting_public_profile_popup_subtitle2)
            requireView().findViewById<TextView>(R.id.viewSwitchBtn).text=getString(R.string.setting_public_profile_popup_button)
        }else{
            requireView().findViewById<TextView>(R.id.tvTitle).text=getString(R.string.setting_private_profile_popup_title)
            requireView().findViewById<TextView>(R.id.tvSubTitle1).text=getString(R.string.setting_private_profile_popup_subtitle1)
            requireView().findViewById<TextView>(R.id.tvSubTitle2).text=getString(R.string.setting_private_profile_popup_subtitle2)
            requireView().findViewById<TextView>(R.id.viewSwitchBtn).text=getString(R.string.setting_private_profile_popup_button)
        }
        // The switch button's listener receives 1500 where the cancel button's receives 500, plus
        // this fragment.
        requireView().findViewById<View>(R.id.viewSwitchBtn).setOnClickListener (
            PrivacySettingClickListener(false,
                requireView().findViewById<View>(R.id.viewSwitchBtn), 1500, false, this)
        )
        requireView().findViewById<View>(R.id.viewCancel).setOnClickListener (
            DismissDialogClickListener(false, requireView().findViewById<View>(R.id.viewCancel), 500,false,  this)
        )

    }

}
