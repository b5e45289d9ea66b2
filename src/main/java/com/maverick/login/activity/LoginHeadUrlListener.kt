/*
 * When a ProfilePicSelectedEvent arrives, stores its image path in the login activity's
 * shareHeadUrl and shows that image as the head picture in the nickname and birthday input view.
 */
package com.maverick.login.activity

import app.event.ProfilePicSelectedEvent
import com.maverick.lobby.R
import com.maverick.login.widget.LoginInputNickBirthView

class LoginHeadUrlListener(
        val activity: LoginActivity
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        val event = it as ProfilePicSelectedEvent
        val url = event.imagePath
        activity.shareHeadUrl = url
        activity.findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth)
                .showHeadWithUrl(url)
    }
}
