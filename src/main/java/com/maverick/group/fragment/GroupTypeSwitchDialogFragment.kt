/*
 * Hosts a bottom sheet for switching a group's type, with the current type held in `groupType`,
 * which starts at 2. `onViewCreated` draws the views once from that value, wires the four tappable
 * views to listener objects that each get this fragment, and then observes `groupType` so later
 * changes redraw through `updateViews`. `viewModel` comes from the activity's `ViewModelProvider`,
 * so it is one instance shared across that activity rather than owned by this dialog. The three
 * callback fields default to no-op lambdas until a host assigns them.
 */
package com.maverick.group.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import click.CancelClickListener
import click.PrivateGroupClickListener
import click.PublicGroupClickListener
import click.SwitchGroupTypeClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.group.widget.GroupTypeSwitcher
import com.maverick.lobby.R
import livedata.LiveDataObserver
import viewmodel.GroupTypeSwitchViewModel

class GroupTypeSwitchDialogFragment : BottomSheetDialogFragment() {
    var groupId: String? = null
    /**
     * The type code drives the label in `updateViews`: 1 and 2 pick a text, and any other value
     * leaves the label as it was.
     */
    internal val groupType = MutableLiveData(2)

    internal lateinit var viewModel: GroupTypeSwitchViewModel

    var onStartSwitching: (Int) -> Unit = {}
    var onSwitchSuccess: (Int) -> Unit = {}
    var onSwitchFailed: (Throwable) -> Unit = {}


    companion object {
        private val TAG by lazy { Companion::class.java.canonicalName }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(
            Color.TRANSPARENT
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `activity!!` throws if the fragment is not attached, and scoping to the activity means
        // the model outlives this dialog.
        viewModel = ViewModelProvider(activity!!)[GroupTypeSwitchViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_group_type_switch, container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        // Posting defers the runnable to a later pass of the main loop, after the current start-up
        // work, rather than running it inside `onStart`.
        view?.post(GroupTypeSwitchPeekHeightRunnable(this))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // `value!!` holds because the `LiveData` was built with a non-null initial value.
        updateViews(groupType.value!!)
        // menus
        val switcher = this.view?.findViewById<GroupTypeSwitcher>(R.id.groupTypeSwitcher)
        // click handlers debounce taps by 500 ms
        val textPublicGroup = requireView().findViewById<View>(R.id.textPublicGroup)
        textPublicGroup.setOnClickListener(PublicGroupClickListener(false, textPublicGroup, 500L, false, this))
        val textPrivateGroup = requireView().findViewById<View>(R.id.textPrivateGroup)
        textPrivateGroup.setOnClickListener(PrivateGroupClickListener(false, textPrivateGroup, 500L, false, this))

        val viewSwitchGroupType = requireView().findViewById<View>(R.id.viewSwitchGroupType)
        viewSwitchGroupType.setOnClickListener(
            SwitchGroupTypeClickListener(false, viewSwitchGroupType, 500L, false, this)
        )

        val viewCancel = requireView().findViewById<View>(R.id.viewCancel)
        viewCancel.setOnClickListener(CancelClickListener(false, viewCancel, 500L, false, this))

        // Registered after the first draw, so each later change to `groupType` redraws the views.
        LiveDataObserver.observe(this, groupType, this::updateViews)
    }

    private fun updateViews(switchTo: Int) {
        // `onUpdateColor` is reassigned on every call; it turns the given color into a tint for a
        // fresh copy of the button drawable and sets that as the switch button's background.
        requireView().findViewById<GroupTypeSwitcher>(R.id.groupTypeSwitcher).update(
            switchTo
        ).onUpdateColor = {
            val c = ColorStateList.valueOf(it)
            val d =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.btn_group_menu_switch_to_public
                )
            d!!.setTintList(c)
            requireView().findViewById<RelativeLayout>(R.id.viewSwitchGroupType)
                .setBackgroundDrawable(d)
        }
        // With the initial 2, the label reads the switch-to-public string.
        when (switchTo) {
            1 -> {
                requireView().findViewById<TextView>(R.id.textSwitchGroupType)
                    .text = getString(R.string.groups_type_switch_to_private)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.textSwitchGroupType)
                    .text = getString(R.string.groups_type_switch_to_public)
            }
        }
    }
}
