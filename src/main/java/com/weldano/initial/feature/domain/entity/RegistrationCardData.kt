/*
 * Holds a registration card's six text fields and flattens them to and from a Parcel.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable

class RegistrationCardData(
    val idNumber: String,
    val name: String,
    val address: String,
    val issueDate: String,
    val authority: String,
    val filePath: String
) : DocumentData() {

    override fun describeContents(): Int = 0

    /**
     * Writes in declaration order; createFromParcel reads back by position, so both orders must
     * change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(idNumber)
        out.writeString(name)
        out.writeString(address)
        out.writeString(issueDate)
        out.writeString(authority)
        out.writeString(filePath)
    }

    class Creator : Parcelable.Creator<RegistrationCardData> {
        /**
         * Each !! throws NullPointerException if the parcel holds a null string at that position.
         */
        override fun createFromParcel(parcel: Parcel) =
            RegistrationCardData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<RegistrationCardData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegistrationCardData> = Creator()
    }
}
