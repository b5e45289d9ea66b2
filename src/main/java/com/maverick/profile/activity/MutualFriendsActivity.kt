/*
 * Hosts a MutualFriendsFragment for the uid in the "EXTRA_UID" extra, and it can be opened through
 * the ARouter path "/profile/act/mutualfriends". When finished, the screen slides out to the
 * right.
 */
package com.maverick.profile.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.lobby.R
import com.maverick.profile.fragment.MutualFriendsFragment

@Route(path = "/profile/act/mutualfriends")
class MutualFriendsActivity : BaseActivity() {
    override fun finish() {
        super.finish()
        // An enter animation of 0 leaves the screen underneath static. The call comes after
        // super.finish() so that it applies to this closing transition.
        overridePendingTransition(
            0,
            R.anim.activity_screen_to_right_anim
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mutual_friends)

        // A missing extra is passed to the fragment as an empty uid.
        val uid = intent.getStringExtra("EXTRA_UID") ?: ""
        val fragment = MutualFriendsFragment.newInstance(uid)

        // The fragment is added only on a fresh create, so recreating the activity after a configuration
        // change keeps the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.content, fragment,
                "MutualFriendsFragment"
            ).commit()
        }
    }
}
