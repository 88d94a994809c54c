/*
 * Stands for a document with no data, parceled as a single int 1 that reading discards.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable

class EmptyCardData : DocumentData() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<EmptyCardData> {
        override fun createFromParcel(parcel: Parcel): EmptyCardData {
            // The int must still be consumed so the parcel position matches what writeToParcel
            // wrote.
            parcel.readInt() // 1로 고정
            return EmptyCardData()
        }

        override fun newArray(size: Int): Array<EmptyCardData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyCardData> = Creator()
    }
}
