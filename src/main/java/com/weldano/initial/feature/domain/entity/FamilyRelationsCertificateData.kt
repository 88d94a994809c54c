/*
 * Keeps the file path of a family relations certificate image as a DocumentData, parceled as that
 * one string and rebuilt by CREATOR.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable

class FamilyRelationsCertificateData(
    val filePath: String
) : DocumentData() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(filePath)
    }

    class Creator : Parcelable.Creator<FamilyRelationsCertificateData> {
        /**
         * Throws when the parcel holds null instead of a path, because of !!.
         */
        override fun createFromParcel(parcel: Parcel) =
            FamilyRelationsCertificateData(parcel.readString()!!)

        override fun newArray(size: Int): Array<FamilyRelationsCertificateData?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyRelationsCertificateData> = Creator()
    }
}
