/*
 * Failure callback for the manager list: ignores the error text and clears the live data to an
 * empty list.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.entity.GroupUser

internal class GroupViewModelGroupManagerListClosure1x2 constructor(
   private val liveData: MutableLiveData<List<GroupUser>>,

) : (String) -> Unit {
    override fun invoke(error: String) {
        // Sets value directly, so this must be called on the main thread.
        liveData.value= emptyList()
    }
}
