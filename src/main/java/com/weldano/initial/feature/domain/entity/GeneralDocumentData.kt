/*
 * Keeps the file path of a general document image as a DocumentData, parceled as one string and
 * restored through CREATOR.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcel
import android.os.Parcelable

class GeneralDocumentData(
    val filePath: String
) : DocumentData() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(filePath)
    }

    class Creator : Parcelable.Creator<GeneralDocumentData> {
        /**
         * Reads the single path string; a null there throws through !!.
         */
        override fun createFromParcel(parcel: Parcel): GeneralDocumentData =
            GeneralDocumentData(parcel.readString()!!)

        override fun newArray(size: Int): Array<GeneralDocumentData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeneralDocumentData> = Creator()
    }
}
