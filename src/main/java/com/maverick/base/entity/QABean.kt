/*
 * Holds one question text and its answer, and flattens both into an Android Parcel, with CREATOR
 * reading them back.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

data class QABean(
        var questionDesc: String,
        var answer: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QABean> = object : Parcelable.Creator<QABean> {
            override fun createFromParcel(source: Parcel): QABean {
                // Reads in the same order that writeToParcel writes, question then answer;
                // swapping either side would mix up the two fields.
                return QABean(source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<QABean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.questionDesc)
        dest.writeString(this.answer)
    }
}
