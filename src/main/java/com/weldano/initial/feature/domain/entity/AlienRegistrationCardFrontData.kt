/*
 * Holds the name, registration number, issuing authority and image path read from an alien
 * registration card front. It can be built directly or from an OCR result, and it passes through a
 * Parcel as four strings whose write and read order must stay identical.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable
import com.quariro.mobile.data.EtcIdCardRecognizeResult

class AlienRegistrationCardFrontData(
    val name: String,
    val regNo: String,
    val authority: String,
    val filePath: String
) : DocumentData() {

    /**
     * Strips every hyphen from the recognized number, so 123456-7890123 becomes 1234567890123; the
     * other OCR fields are copied as given.
     */
    constructor(ocrResult: EtcIdCardRecognizeResult, filePath: String) : this(
        ocrResult.name,
        ocrResult.rrn.replace(oldValue = "-", newValue = "", ignoreCase = false),
        ocrResult.issueOffice,
        filePath
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(regNo)
        out.writeString(authority)
        out.writeString(filePath)
    }

    class Creator : Parcelable.Creator<AlienRegistrationCardFrontData> {
        /**
         * Reads the strings in writeToParcel order.
         */
        override fun createFromParcel(parcel: Parcel) =
            AlienRegistrationCardFrontData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<AlienRegistrationCardFrontData?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlienRegistrationCardFrontData> = Creator()
    }
}
