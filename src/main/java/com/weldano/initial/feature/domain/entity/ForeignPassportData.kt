/*
 * Holds a foreign passport capture as six strings: last name, given name, passport number,
 * nationality, date of birth and image path. It can be filled from an OCR result, and it travels
 * through a Parcel with writeToParcel and CREATOR sharing one field order.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable
import com.quariro.mobile.data.PassportRecognizeResult

class ForeignPassportData(
    val lastName: String,
    val givenName: String,
    val passportPersonalNumber: String,
    val nationality: String,
    val dateOfBirth: String,
    val filePath: String
) : DocumentData() {

    /**
     * The OCR passportNumber fills passportPersonalNumber, and all values are copied without
     * reformatting.
     */
    constructor(ocrResult: PassportRecognizeResult, filePath: String) : this(
        ocrResult.lastName,
        ocrResult.givenName,
        ocrResult.passportNumber,
        ocrResult.nationality,
        ocrResult.dateOfBirth,
        filePath
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(lastName)
        out.writeString(givenName)
        out.writeString(passportPersonalNumber)
        out.writeString(nationality)
        out.writeString(dateOfBirth)
        out.writeString(filePath)
    }

    class Creator : Parcelable.Creator<ForeignPassportData> {
        /**
         * Reading follows the write order exactly, and !! turns a null string into an exception.
         */
        override fun createFromParcel(parcel: Parcel): ForeignPassportData =
            ForeignPassportData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<ForeignPassportData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForeignPassportData> = Creator()
    }
}
