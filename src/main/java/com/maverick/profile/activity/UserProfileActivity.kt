/*
 * Hosts the user profile screen. It hides the action bar, sets the status bar colour and hands the
 * UserProfileIntent parcel from its intent to a UserProfileViewModel scoped to this activity.
 */
package com.maverick.profile.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseNavActivity
import com.maverick.base.entity.UserProfileIntent
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.lobby.R

@Route(path = "/profile/act/user")
class UserProfileActivity : BaseNavActivity() {

    lateinit var viewModel: UserProfileViewModel

    companion object {}

    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_profile
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarVisibility(View.GONE)

        setStatusBarColor(ContextCompat.getColor(this, R.color.app_bg_color))

        // This is null when the extra is absent, and the null is still written into the view
        // model.
        val userProfileIntent:UserProfileIntent? = intent.getParcelableExtra("arg_user_profile_intent")
        // The provider returns the same instance across configuration changes, so the value is
        // reassigned on each onCreate.
        viewModel = ViewModelProvider(this).get(UserProfileViewModel::class.java).apply {
            this.userProfileIntent = userProfileIntent
        }

    }


}
