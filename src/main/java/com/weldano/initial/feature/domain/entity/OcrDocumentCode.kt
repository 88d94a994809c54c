/*
 * Maps each OCR document kind to the two-digit code string that OcrParametersModel matches
 * against.
 */
package com.weldano.initial.feature.domain.entity

enum class OcrDocumentCode(val code: String) {
    RegistrationCard("00"),
    DriverLicenseCard("01"),
    AlienRegistrationCard("02"),
    InternalPassport("03"),
    ForeignPassport("04"),
    FamilyRelationshipCertificate("05"),
    BusinessLicense("06")
}
