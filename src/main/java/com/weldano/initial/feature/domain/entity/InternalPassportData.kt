/*
 * Carries the Korean name, birth date and sex read from a passport, plus an image file path, as a
 * Parcelable DocumentData. Values come either straight from the caller or from a
 * PassportRecognizeResult. writeToParcel and Creator must keep the same four-string order (name,
 * birth date, sex, path), or values are read back into the wrong properties.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable
import com.quariro.mobile.data.PassportRecognizeResult

class InternalPassportData : DocumentData {
    val passportKrName: String
    val krBirthDate: String
    val passportSex: String
    val filePath: String

    constructor(
        passportKrName: String,
        krBirthDate: String,
        passportSex: String,
        filePath: String
    ) : super() {
        this.passportKrName = passportKrName
        this.krBirthDate = krBirthDate
        this.passportSex = passportSex
        this.filePath = filePath
    }

    /**
     * Takes only three values from the OCR result; filePath comes from the caller.
     */
    constructor(ocrResult: PassportRecognizeResult, filePath: String) : super() {
        passportKrName = ocrResult.getPassportKrName()
        krBirthDate = ocrResult.getKrBirthDate()
        passportSex = ocrResult.getPassportSex()
        this.filePath = filePath
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, parcelableFlags: Int) {
        parcel.writeString(passportKrName)
        parcel.writeString(krBirthDate)
        parcel.writeString(passportSex)
        parcel.writeString(filePath)
    }

    class Creator : Parcelable.Creator<InternalPassportData> {
        override fun createFromParcel(parcel: Parcel): InternalPassportData {
            // Reads the strings in the order writeToParcel wrote them. Each !! throws a
            // NullPointerException if an entry reads back as null.
            return InternalPassportData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<InternalPassportData?> {
            return arrayOfNulls<InternalPassportData>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InternalPassportData> = Creator()
    }
}
