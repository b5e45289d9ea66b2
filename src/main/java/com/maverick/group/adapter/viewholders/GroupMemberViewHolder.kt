/*
 * Renders one selectable group member; each tap flips the bound wrapper's checked flag, mirrors it
 * on the checkbox, adds or removes the wrapper in GroupSettingViewModel's shared selection list,
 * and signals GroupViewModel.
 */
package com.maverick.group.adapter.viewholders

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.kotlin_ext.onClick
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import databinding.ItemGroupMemberBinding

class GroupMemberViewHolder(
    groupViewModel: GroupViewModel,
    groupSettingViewModel: GroupSettingViewModel,
    parent: ViewGroup,
    val itemBinding: ItemGroupMemberBinding = ItemGroupMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    val managerType: String = ""
) :
    RecyclerView.ViewHolder(itemBinding.root) {

    /**
     * Must be assigned by the binding code before the first tap, or the click handler fails on an
     * uninitialized lateinit.
     */
    lateinit var groupUserWrapper: GroupUserWrapper

    init {
        itemView.onClick {
            groupUserWrapper.checked = !groupUserWrapper.checked
            itemBinding.checkBox.isChecked = groupUserWrapper.checked
            if (groupUserWrapper.checked) {
                groupSettingViewModel.userWrappers.add(groupUserWrapper)
            } else {
                groupSettingViewModel.userWrappers.remove(groupUserWrapper)
            }
            tintCheckBox(groupUserWrapper.checked)
            // Always posts true, whether the member was checked or unchecked, so observers learn
            // only that the selection changed.
            groupViewModel.selectedGroupLiveData.postValue(true)
        }
    }

    fun tintCheckBox(checked: Boolean) {
        // Only the demote screen, matched by this exact string, gets tinting; with the default
        // empty managerType the call does nothing.
        if (managerType == "GroupMemberDemoteFragment") {
            if (checked) {
                itemBinding.checkBox.buttonTintList = ColorStateList.valueOf(Color.parseColor("#FF4F4F"))
            } else {
                itemBinding.checkBox.buttonTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
            }
        }
    }
}
