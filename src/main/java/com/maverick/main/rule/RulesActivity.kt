/*
 * Hosts RulesFragment and passes it the int "come_from" extra, which defaults to 1. With 1,
 * swipe-back is off and finishing has no animation. Any other value turns swipe-back on and slides
 * out to the right.
 */
package com.maverick.main.rule

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R

@Route(path = "/main/act/rule")
class RulesActivity : BaseActivity() {
    var comeFrom = 1

    override fun isSwipeBackEnabled(): Boolean {
        return comeFrom != 1
    }

    override fun finish() {
        super.finish()
        if (comeFrom == 1) overridePendingTransition(0, 0) else overridePendingTransition(
            0,
            R.anim.activity_screen_to_right_anim
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so comeFrom already holds the caller's value while the base
        // class sets up.
        comeFrom = intent.getIntExtra("come_from", 1)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rules)
        val fragment = RulesFragment()
        fragment.comeFrom = comeFrom
        LogUtil.info(fragment.TAG, "newInstance()---  comeFrom = " + fragment.comeFrom)
        // Only a fresh start adds the fragment created above. On restore, that instance is never
        // attached.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(
            R.id.content,
            fragment,
            "RulesFragment"
        ).commit()
        // A restored fragment is rebuilt without comeFrom, so it gets this caller's value again.
        else (supportFragmentManager.findFragmentByTag("RulesFragment") as? RulesFragment)?.comeFrom = comeFrom
    }
}
