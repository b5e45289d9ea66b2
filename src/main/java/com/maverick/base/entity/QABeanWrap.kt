/*
 * Wraps a list of QABean items so the whole list can pass through a Parcel as one value.
 * writeToParcel stores the count and then each item's fields, and CREATOR reads the count and
 * rebuilds that many items in turn.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

data class QABeanWrap(
        var qaBeanList: List<QABean>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QABeanWrap> = object : Parcelable.Creator<QABeanWrap> {
            override fun createFromParcel(source: Parcel): QABeanWrap {
                // The leading count tells how many items follow; an empty list writes 0 and reads
                // back as an empty list.
                val size = source.readInt()
                val list = ArrayList<QABean>(size)
                for (i in 0 until size) {
                    list.add(QABean.CREATOR.createFromParcel(source))
                }
                return QABeanWrap(list)
            }

            override fun newArray(size: Int): Array<QABeanWrap?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val size = this.qaBeanList.size
        dest.writeInt(size)
        for (bean in qaBeanList) {
            bean.writeToParcel(dest, flags)
        }
    }
}
