/*
 * Profile item holding a user id, groups and paging flags, parcelled field by field: type, user
 * id, group count, each group as a Serializable, then three flags as 0/1 ints. createFromParcel
 * reads in the same order, so a new field must sit at the same position on both sides.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.database.entity.Group

data class PublicGroupItem(override var type: Int,
                           var userId: String = "",
                           var groupList: ArrayList<Group> = arrayListOf(),
                           // 是否可以加载更多数据
                           var canLoadMoreData: Boolean = true,
                           // 是否正在加载数据
                           var isLoading: Boolean = false,
                           // 是否正在刷新
                           var isRefresh: Boolean = false) : ProfileItem(type) {

    companion object CREATOR : Parcelable.Creator<PublicGroupItem> {
        override fun createFromParcel(parcel: Parcel): PublicGroupItem {
            val type = parcel.readInt()
            val userId = parcel.readString()
            // The count written before the groups tells how many serializable reads follow; for 0
            // the loop is skipped and the list stays empty.
            val size = parcel.readInt()
            val groupList = ArrayList<Group>(size)
            for (i in 0 until size) {
                groupList.add(parcel.readSerializable() as Group)
            }
            val canLoadMoreData = parcel.readInt() != 0
            val isLoading = parcel.readInt() != 0
            val isRefresh = parcel.readInt() != 0

            return PublicGroupItem(type, userId, groupList, canLoadMoreData, isLoading, isRefresh)
        }

        override fun newArray(size: Int): Array<PublicGroupItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(type)
            writeString(userId)
            writeInt(groupList.size)
            groupList.forEach {
                out.writeSerializable(it)
            }
            // Booleans go out as 1 or 0, and reading treats any nonzero value as true.
            writeInt(if (canLoadMoreData) 1 else 0)
            writeInt(if (isLoading) 1 else 0)
            writeInt(if (isRefresh) 1 else 0)
        }
    }
}
