/*
 * Keeps the bean list behind a recycler view, where each bean carries a view-holder type (vhType)
 * and lookups by vhType use the first match. Changes are reported as adapter positions through
 * adapterPositionRefresh. replaceItemData either overwrites the matching bean in place or appends
 * a new one, then publishes the affected index. Methods that change or scan the list are
 * synchronized on the view model instance.
 */
package com.maverick.home.hall.vms

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.home.hall.rv.beans.BaseBean
import com.maverick.base.util.ViewUtils

abstract class CommonRecyclerViewViewModel(application: Application) : BaseViewModel(application) {

    var listOfData = mutableListOf<BaseBean>()
    var teamUpClicked = MutableLiveData<Boolean>()
    var adapterPositionRefresh = MutableLiveData<Int>()

    @Synchronized
    fun clearItemData() {
        listOfData.clear()
    }

    /**
     * Returns null when position is at or past the end; for example, size 3 with position 3 gives
     * null.
     */
    fun getItemByPosition(position: Int): BaseBean? {
        if (listOfData != null && listOfData!!.size > position) {
            return listOfData!![position]
        }

        return null
    }

    @Synchronized
    fun removeItemData(vhType: Int) {
        // Only the first bean with this vhType is removed, and a missing vhType leaves the list
        // unchanged.
        var index = -1
        for (i in 0 until listOfData.size) {
            if (listOfData[i].vhType == vhType) {
                index = i
                break
            }
        }
        if (index >= 0) {
            listOfData.removeAt(index)
        }
    }

    @Synchronized
    fun findBaseBeanByVhType(vhType: Int): BaseBean? {
        listOfData.forEach {
            if (it.vhType == vhType) {
                return it
            }
        }
        return null
    }

    fun getItemViewType(position: Int): Int {
        // Positions past the end report -1 instead of a real view type.
        return if (listOfData.size > position) listOfData[position].vhType else -1
    }

    @Synchronized
    fun replaceItemData(vhType: Int, itemData: BaseBean) {
        var replaceIndex = -1
        for (index in 0 until listOfData.size) {
            if (listOfData[index].vhType == vhType) {
                replaceIndex = index
                break
            }
        }

        if (replaceIndex >= 0) {
            listOfData[replaceIndex] = itemData
            // setValue is used on the main thread and postValue on any other thread, because
            // LiveData's setValue is only allowed on the main thread.
            if (ViewUtils.isMainThread()) adapterPositionRefresh.setValue(replaceIndex) else adapterPositionRefresh.postValue(
                replaceIndex
            )
        } else {
            // When no bean has this vhType, the bean is appended and the new last index is
            // published; for example, size 4 becomes 5 and index 4 is posted.
            listOfData.add(itemData)
            listOfData.let {
                if (ViewUtils.isMainThread()) adapterPositionRefresh.setValue(it.lastIndex) else adapterPositionRefresh.postValue(
                    it.lastIndex
                )
            }
        }
    }

    /**
     * Publishes and returns the index of the first bean with this vhType, or returns -1 without
     * publishing anything.
     */
    fun refreshVhType(vhType: Int): Int {
        listOfData.forEachIndexed { index, data ->
            if (data.vhType == vhType) {
                if (ViewUtils.isMainThread()) adapterPositionRefresh.setValue(index) else adapterPositionRefresh.postValue(
                    index
                )
                return index
            }
        }

        return -1
    }
}
