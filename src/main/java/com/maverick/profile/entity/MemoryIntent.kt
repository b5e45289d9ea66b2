/*
 * Carries a single memory count between Android components as a Parcelable; writeToParcel and the
 * CREATOR's createFromParcel write and read that one Long in the same order.
 */
package com.maverick.profile.entity

import android.os.Parcel
import android.os.Parcelable

data class MemoryIntent(
    var memoryCount: Long
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(this.memoryCount)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<MemoryIntent> = MemoryIntentCreator()

    private class MemoryIntentCreator : Parcelable.Creator<MemoryIntent> {

      // Reads back the single Long written by writeToParcel, so both sides must stay in matching
      // order if fields are added.
      override fun createFromParcel(parcel: Parcel): MemoryIntent {
        return MemoryIntent(parcel.readLong())
      }

      override fun newArray(size: Int): Array<MemoryIntent?> {
        return arrayOfNulls(size)
      }
    }
  }
}
