/*
 * Exchanges an Instagram authorization code for photo data, but only on the viewer's own profile.
 * Reading the lazy view model creates it on first use.
 */
package com.maverick.profile.extentions

import com.maverick.base.kotlin_ext.observeResult
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.BaseUserProfileFragment
import events.InstagramCodeEvent
import io.reactivex.functions.Consumer

class InstagramPhotosObserver(val fragment: BaseUserProfileFragment) :
    Consumer<InstagramCodeEvent> {
    override fun accept(t: InstagramCodeEvent?) {
        // On someone else's profile the event is ignored, even one with a valid code.
        if (UserManager.isCurrentUser(fragment.getUserId())) {
            LogUtil.debugWithTag("debug", " -->code =  ${t?.code} 获取Instagram数据")
            // A null event or code returns without a request. The result is handled by
            // BaseProfileFragmentExtBindObserverClosure16x1.
            fragment.observeResult(fragment.instagramPhotoViewModelLazy.value.instagramAuthentication(t?.code ?: return), BaseProfileFragmentExtBindObserverClosure16x1(fragment))
        }
    }
}
