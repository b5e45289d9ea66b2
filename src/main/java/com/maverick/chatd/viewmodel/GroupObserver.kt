/*
 * Copies each non-null Group update into the chat room view model's groupLiveData and drops nulls.
 */
package com.maverick.chatd.viewmodel

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.isMainThread

class GroupObserver(private val viewModel: ChatRoomViewModel) : Observer<Group?> {

    override fun onChanged(group: Group?) {
        if (group != null) {
            viewModel.groupLiveData.apply {
                // setValue is allowed only on the main thread, so emissions from other threads go
                // through postValue instead.
                if (isMainThread()) {
                    value = group
                } else {
                    postValue(group)
                }
            }
        }
    }
}
