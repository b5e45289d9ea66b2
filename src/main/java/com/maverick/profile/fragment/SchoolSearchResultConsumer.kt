/*
 * Applies a school picked in search to the set-school screen. It stores the choice in the view
 * model, reveals the done button and subtitle, and shows "city, state" above the school name.
 */
package com.maverick.profile.fragment

import android.view.View
import android.widget.TextView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import events.ChoseSchoolEvent
import io.reactivex.functions.Consumer

class SchoolSearchResultConsumer(val fragment: SetSchoolFragment) : Consumer<ChoseSchoolEvent> {
    override fun accept(t: ChoseSchoolEvent) {
        // schoolName receives the event's schoolId, not its name.
        fragment.viewModel.schoolName = t.schoolId
        fragment.requireView().findViewById<View>(R.id.viewDone).setVisible(true)
        fragment.requireView().findViewById<View>(R.id.textSetSchoolSubtitle).setVisible(true)
        fragment.requireView().findViewById<TextView>(R.id.textSetSchoolSubtitle).text = "${t.city}, ${t.state}"
        fragment.requireView().findViewById<TextView>(R.id.textSetSchool).text = t.schoolName

    }

}
