/*
 * Switches the home tab by putting the event's tab ordinal into a new Intent under the "_home_tab"
 * extra and passing that Intent to selectHomeTab.
 */
package com.maverick.main.ext

import android.content.Intent
import com.maverick.base.event.SwitchTabEvent
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer

class SwitchTabConsumer(private val activity: MainActivity) : Consumer<SwitchTabEvent>{

    override fun accept(t: SwitchTabEvent) {
        activity.selectHomeTab(Intent().apply {
            putExtra("_home_tab", t.tab.ordinal)
        })
    }

}
