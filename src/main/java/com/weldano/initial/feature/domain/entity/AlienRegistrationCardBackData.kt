/*
 * Wraps the file path of an alien registration card back image as a DocumentData; writeToParcel
 * stores only that path, and CREATOR rebuilds the object from it.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable

class AlienRegistrationCardBackData(
    val filePath: String
) : DocumentData() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(filePath)
    }

    class Creator : Parcelable.Creator<AlienRegistrationCardBackData> {
        /**
         * A null string in the parcel fails here through !!.
         */
        override fun createFromParcel(parcel: Parcel) =
            AlienRegistrationCardBackData(parcel.readString()!!)

        override fun newArray(size: Int): Array<AlienRegistrationCardBackData?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlienRegistrationCardBackData> = Creator()
    }
}
