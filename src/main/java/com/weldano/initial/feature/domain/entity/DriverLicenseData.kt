/*
 * Holds seven strings from a driver license capture: license number, ID number, name, address,
 * issue date, issuing authority and image path. The secondary constructor maps an OCR result onto
 * them, and the Parcel methods write and read them in one fixed order.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable
import com.quariro.mobile.data.IDCardRecognizeResult

class DriverLicenseData(
    val licenseNumber: String,
    val idNumber: String,
    val name: String,
    val address: String,
    val issueDate: String,
    val authority: String,
    val filePath: String
) : DocumentData() {

    /**
     * Unlike the alien card front, the ID number keeps any hyphens from the OCR result.
     */
    constructor(ocrResult: IDCardRecognizeResult, filePath: String) : this(
        ocrResult.licenseNumber,
        ocrResult.rrn,
        ocrResult.name,
        ocrResult.address,
        ocrResult.date,
        ocrResult.issueOffice,
        filePath
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(licenseNumber)
        out.writeString(idNumber)
        out.writeString(name)
        out.writeString(address)
        out.writeString(issueDate)
        out.writeString(authority)
        out.writeString(filePath)
    }

    class Creator : Parcelable.Creator<DriverLicenseData> {
        /**
         * Each argument reads the next string, so the order must match writeToParcel; a null
         * string throws through !!.
         */
        override fun createFromParcel(parcel: Parcel) =
            DriverLicenseData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<DriverLicenseData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DriverLicenseData> = Creator()
    }
}
