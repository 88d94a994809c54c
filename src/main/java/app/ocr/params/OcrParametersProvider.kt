/*
 * Maps a document code string to a fixed OcrParametersModel for that document type. The string
 * must match the code of an OcrDocumentCode entry, or first throws NoSuchElementException. Width
 * and height matter only for the two certificate types, where they choose between two values of
 * one argument.
 */
package app.ocr.params

import android.graphics.Point
import com.weldano.initial.feature.domain.entity.OcrDocumentCode
import com.weldano.initial.feature.domain.entity.OcrParametersModel
import com.weldano.myinitial.R

class OcrParametersProvider {
    fun createOcrParameters(documentCode: String, width: Int, height: Int): OcrParametersModel {
        val code = OcrDocumentCode.values().first { it.code == documentCode }

        // The when is an expression over the enum, so it must stay exhaustive; a new
        // OcrDocumentCode entry needs a branch here.
        return when(code) {
            OcrDocumentCode.RegistrationCard ->     // 주민등록증
                OcrParametersModel(documentCode, true, 3000000, 1, intArrayOf(10), R.string.sc_msg_guide_ocr_preview_id, 0.833f, "1:0.63")

            OcrDocumentCode.DriverLicenseCard ->    // 운전면허증
                OcrParametersModel(documentCode, true, 3000000, 1, intArrayOf(11), R.string.sc_msg_guide_ocr_preview_id, 0.833f, "1:0.63")

            OcrDocumentCode.AlienRegistrationCard ->    // 외국인등록증
                OcrParametersModel(documentCode, true, 3000000, 16, intArrayOf(60), R.string.sc_msg_guide_ocr_preview_alien, 0.833f, "1:0.63")

            // Both passport codes share one parameter set.
            OcrDocumentCode.InternalPassport,   // 내국인 여권
            OcrDocumentCode.ForeignPassport ->  // 외국인 여권
                OcrParametersModel(documentCode, true, 6000000, 10, intArrayOf(50), R.string.sc_msg_guide_ocr_preview_id, 0.833f, "1:0.7")

            OcrDocumentCode.FamilyRelationshipCertificate ->    // 가족관계등록부
                Point(width, height).let {
                    // Picks 0.6223f when width*1.5 exceeds height, else 0.889f; e.g. 1080x1920
                    // gives 1620 < 1920, so 0.889f, while 1440x1920 gives 2160 > 1920, so 0.6223f.
                    OcrParametersModel(documentCode, false, 6000000, 18, intArrayOf(75), R.string.sc_msg_guide_ocr_certificate, if(it.x*1.5>it.y) 0.6223f else 0.889f, "1:1.5")
                }

            OcrDocumentCode.BusinessLicense ->  // 사업자등록증
                Point(width, height).let {
                    // Same width rule as above; only this type passes two values, 40 and 41, in
                    // its int array.
                    OcrParametersModel(documentCode, false, 6000000, 6, intArrayOf(40, 41), R.string.sc_msg_guide_ocr_certificate, if(it.x*1.5>it.y) 0.6223f else 0.889f, "1:1.5")
                }
        }
    }
}
