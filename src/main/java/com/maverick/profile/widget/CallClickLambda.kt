/*
 * Callback taking a Boolean that, when the profile view has a user, posts a CallEventLambda for
 * that user through the call image view.
 */
package com.maverick.profile.widget

import com.maverick.base.kotlin_ext.postAction
import databinding.ProfileBinding

internal class CallClickLambda(val profileInfoView: ProfileInfoView,
	val binding: ProfileBinding) : (Boolean) -> Unit {
     override fun invoke(boolean: Boolean) {
         // The Boolean is ignored, and a null user sends no call.
         profileInfoView.user?.let {
            binding.imageProfileCall.postAction(action = CallEventLambda(it))
        }
    }
}
