/*
 * Reads the "type" extra and sets the title to the following label for "type_following". Any other
 * non-null value gets the follower label. A missing extra leaves the title unchanged.
 */
package com.maverick.profile.activity

import android.os.Bundle
import com.maverick.base.component.BaseNavActivity
import com.maverick.lobby.R

class LobbyFollowActivity : BaseNavActivity() {
    companion object {

    }

    override fun getContentLayoutId(): Int = R.layout.activity_lobby_follow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 某个用户的uid
        val followUid = intent.getStringExtra("follow_uid")
        val type = intent.getStringExtra("type")
        // A null type sets no title.
        if (type != null) {
            if (type == "type_following") {
                setTitleText(getString(R.string.common_following))
            } else {
                setTitleText(getString(R.string.profile_follower))
            }
        }
    }
}
