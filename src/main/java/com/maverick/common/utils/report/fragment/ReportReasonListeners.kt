package com.maverick.common.utils.report.fragment

import android.view.View
import android.widget.RadioGroup
import com.maverick.lobby.R

/**
 * The profile reasons and the room reasons are two radio groups that act as one choice: checking
 * a reason in one clears the other. Each listener also enables the next button once a reason is
 * picked.
 */
class ProfileReasonCheckedListener(private val rootView: View) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId != View.NO_ID) {
            rootView.findViewById<RadioGroup>(R.id.radioGroupRoomReason)?.let {
                if (it.checkedRadioButtonId != View.NO_ID) it.clearCheck()
            }
        }
        updateNextEnabled(rootView)
    }
}

/** The room-reason side of [ProfileReasonCheckedListener]. */
class RoomReasonCheckedListener(private val rootView: View) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId != View.NO_ID) {
            rootView.findViewById<RadioGroup>(R.id.radioGroupProfileReason)?.let {
                if (it.checkedRadioButtonId != View.NO_ID) it.clearCheck()
            }
        }
        updateNextEnabled(rootView)
    }
}

/** Enables the next button while any reason is checked. */
class ReportBehaviorCheckedListener(private val rootView: View) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        updateNextEnabled(rootView)
    }
}

/** Enables the next button once a report location is picked. */
class ReportWhereCheckedChangeListener(private val rootView: View) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        rootView.findViewById<View>(R.id.textNext)?.isEnabled = checkedId != View.NO_ID
    }
}

private fun updateNextEnabled(rootView: View) {
    val anyChecked = listOf(R.id.radioGroupProfileReason, R.id.radioGroupRoomReason).any { id ->
        (rootView.findViewById<RadioGroup>(id)?.checkedRadioButtonId ?: View.NO_ID) != View.NO_ID
    }
    rootView.findViewById<View>(R.id.textNext)?.isEnabled = anyChecked
}
