/*
 * The activity hosts a MoreGameFragment in the activity_more_game layout. It slides in when opened
 * and slides out to the right when finished.
 */
package com.maverick.home.activity

import android.os.Bundle
import com.maverick.base.component.BaseActivity
import com.maverick.home.fragment.MoreGameFragment
import com.maverick.lobby.R

class MoreGameActivity : BaseActivity() {

    lateinit var moreGameFragment: MoreGameFragment

    override fun finish() {
        super.finish()
        // This has to run right after super.finish() so the custom exit animation replaces the
        // default transition.
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_game)
        // A new fragment is created and added to moreGameFl on each onCreate call.
        moreGameFragment = MoreGameFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.moreGameFl, moreGameFragment).commit()
        overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)

    }
}
