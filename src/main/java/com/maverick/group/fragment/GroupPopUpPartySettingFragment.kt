/*
 * Lets the user edit a group's pop-up party settings with an on/off switch and a choice between
 * two frequency buttons labelled 3 and 1. When the view is first created, the group's stored
 * values are copied into two snapshots. onResume draws the screen from currentSettings, and
 * saveSettings compares against initialSettings. Tapping a button stores its number in
 * defaultPartyFrequency and repaints both buttons through the closure class. Back navigation runs
 * saveSettings, which sends changes to the view model only when something differs, records the
 * reply in GroupManager, then pops the fragment.
 */
package com.maverick.group.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.popBackStack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_group_pop_up_party_setting.*

class GroupPopUpPartySettingFragment: BaseSwipeBackFragment() {
    private val viewModel: GroupViewModel by viewModels()
    // Holds the group's values as they were at first view creation; saveSettings compares against
    // it and writes it back when the server reply is the default instance.
    private val initialSettings = Group()
    internal val currentSettings = Group()

    val group: Group
        get() = GroupManager.getOrCreateGroup(groupId)

    // Falls back to an empty string when the argument is absent, and group then looks up or
    // creates the group under that key.
    val groupId: String
        get() = arguments?.getString("arg_group_id") ?: ""

    override fun getLayoutId(): Int = R.layout.fragment_group_pop_up_party_setting

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewFragmentTitle.setNavVisible(true, getString(R.string.profile_extra_call_title))
        // Both snapshots receive the same stored values, so the screen starts from the group's
        // current state.
        GroupManager.getOrCreateGroup(groupId).apply {
            arrayOf(initialSettings, currentSettings).forEach {
                it.partyTimeLimit = partyTimeLimit
                it.partyFrequency = partyFrequency
                it.enablePopupParty = enablePopupParty
            }
        }

        viewFragmentTitle.onBackClick = {
            saveSettings()
        }

        arrayOf(viewFrequencyThreeInWeek, viewFrequencyOnceInWeek).forEach {
            it.setOnClickListener { _ ->
                // the tapped view's text holds its frequency
                val frequency = it.text.toString().toInt()
                // A tap changes only this field; currentSettings keeps the value loaded at
                // creation.
                defaultPartyFrequency = frequency
                val updateView = GroupPopUpPartySettingFragmentUpdateFrequencyUiForClickUpdateViewClosure(this)
                updateView(3, frequency == 3)
                updateView(1, frequency == 1)
            }
        }

        groupEnablePopUpPartySwitch.setOnCheckedChangeListener { _, isChecked ->
            groupFrequencyViews.setVisible(isChecked)
        }
    }

    fun saveSettings() {
        // Saves only if the switch differs from the snapshot, the group's time limit has moved
        // away from it, or the highlighted button's number differs from the snapshot frequency;
        // defaultPartyFrequency is used when no button is highlighted.
        if (groupEnablePopUpPartySwitch.isChecked != initialSettings.enablePopupParty
            || initialSettings.partyTimeLimit != group.partyTimeLimit
            || initialSettings.partyFrequency != arrayOf(viewFrequencyThreeInWeek, viewFrequencyOnceInWeek).firstOrNull { it.background == selectedBackground }?.text?.toString()?.toInt()
                    ?: defaultPartyFrequency
        ) {
            observe(
                viewModel.setPartyGroupSettings(
                    groupId,
                    groupEnablePopUpPartySwitch.isChecked,
                    group.partyTimeLimit,
                    defaultPartyFrequency
                )
            ) {
                // A default GroupPB instance is treated as a failed update, so the snapshot values
                // are restored instead of the reply's.
                if (it != LobbyProto.GroupPB.getDefaultInstance()) {
                    GroupManager.setPopupPartySettings(
                        groupId,
                        it!!.enablePopUpParty,
                        it.partyTimeLimit,
                        it.partyFrequency
                    )
                } else {
                    GroupManager.setPopupPartySettings(
                        groupId,
                        initialSettings.enablePopupParty,
                        initialSettings.partyTimeLimit,
                        initialSettings.partyFrequency
                    )
                }
                // The fragment closes only after the reply arrives, not when the request is sent.
                popBackStack()
            }
        } else {
            popBackStack()
        }
    }

    override fun navigateUp() {
        saveSettings()
    }

    override fun onResume() {
        super.onResume()
        val group = group
        defaultPartyFrequency = currentSettings.partyFrequency
        arrayOf("3", "1").forEachIndexed { index, time ->
            arrayOf(viewFrequencyThreeInWeek, viewFrequencyOnceInWeek)[index].apply {
                text = time
                //default frequency is 3
                if ((when (defaultPartyFrequency) {
                        0, 3, 5, 7 -> "3"
                        else -> defaultPartyFrequency.toString()
                    }) == text
                ) {
                    background = selectedBackground
                    setTextColor(ContextCompat.getColor(context!!, R.color.color_FF16161B))
                } else {
                    background = unSelectedBackground
                    setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
                }
            }
        }
        groupEnablePopUpPartySwitch.isChecked = currentSettings.enablePopupParty
        groupFrequencyViews.setVisible(currentSettings.enablePopupParty)
    }


    // The lazy delegate caches one Drawable instance, which is assigned to the selected button and
    // later compared by reference in saveSettings to find it.
    val selectedBackground: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.group_frequency_bg_selected)
    }
    val unSelectedBackground : Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.group_frequency_bg_un_selected)
    }
    // This starting value is overwritten from currentSettings in every onResume before it is read.
    internal var defaultPartyFrequency = 5

    companion object {
        const val FIRST_INDEX = 0
    }
}
