/*
 * Keeps the file path of a business registration image as a DocumentData that travels through a
 * Parcel as one string and is restored through CREATOR.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable

class BusinessRegistrationData(
    val filePath: String
) : DocumentData() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(filePath)
    }

    class Creator : Parcelable.Creator<BusinessRegistrationData> {
        override fun createFromParcel(parcel: Parcel) =
            BusinessRegistrationData(parcel.readString()!!)

        override fun newArray(size: Int): Array<BusinessRegistrationData?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * This is exposed as a static field named CREATOR, which the Android Parcelable lookup
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BusinessRegistrationData> = Creator()
    }
}
