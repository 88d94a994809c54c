/*
 * Holds the settings for one OCR capture screen and chooses view ids and message strings from the
 * document code. Every lookup goes through OcrDocumentCode, so documentCode must equal one of its
 * codes. changeIdShootMode keeps idManualMode and usePreviewRecognition opposite. topMessageId
 * reads idManualMode each time it is accessed, so it reflects the latest switch.
 */
package com.weldano.initial.feature.domain.entity

import com.weldano.myinitial.R

class OcrParametersModel(
    val documentCode: String,
    var usePreviewRecognition: Boolean,
    private val pictureDesireResolution: Int,
    private val ocrType: Int,
    val resultTypes: IntArray,
    var messageId: Int,
    var percentWidth: Float,
    var dimensionRatio: String?,
    var idManualMode: Boolean = false,
) {
    fun changeIdShootMode(isManual: Boolean) {
        idManualMode = isManual
        usePreviewRecognition = !isManual
    }

    fun getPictureDesireResolution(): Int {
       return pictureDesireResolution
    }

    fun getOcrType(): Int {
       return ocrType
    }

    fun checkResultType(resultType: Int): Boolean {
       return resultTypes.any { it == resultType }
    }

    val topTextViewId get() = if (isId()) {
        R.id.txt_top_id_type
    } else {
        R.id.txt_top_document_type
    }

    val captureButton get() = if (isId()) {
        R.id.btn_take_picture_id_type
    } else {
        R.id.btn_take_picture_document_type
    }

    val errorMessageId get() = if (isId()) {
        R.string.sc_str_error_ocr_target_id
    } else {
        R.string.sc_str_error_ocr_target_certificate
    }

    /**
     * first throws NoSuchElementException when no enum code matches. For example, "05" or "06"
     * gives false, and "00" through "04" gives true.
     */
    fun isId() = OcrDocumentCode.values().first { it.code == documentCode }.let {
        when(it) {
            OcrDocumentCode.FamilyRelationshipCertificate,
            OcrDocumentCode.BusinessLicense -> false
            else -> true
        }
    }

    /**
     * Only "00", "01" and "02" count. The passports "03" and "04" are IDs but not plastic.
     */
    fun isPlasticId() = OcrDocumentCode.values().first { it.code == documentCode }.let {
        when(it) {
            OcrDocumentCode.RegistrationCard,
            OcrDocumentCode.AlienRegistrationCard,
            OcrDocumentCode.DriverLicenseCard -> true
            else -> false
        }
    }

    /**
     * For ID documents in manual mode, the hand-capture guide replaces messageId. Non-ID documents
     * use messageId in every mode.
     */
    val topMessageId get() = if (isId()) {
        if (idManualMode) {
            R.string.sc_msg_guide_ocr_preview_id_hand
        } else {
            messageId
        }
    } else {
        messageId
    }
}
