/*
 * Pairs Flutter method names with document capture and with card or passport recognition requests.
 * Enum entries are single shared instances, so a Result stored in ticket is seen by every user of
 * that entry.
 */
package com.weldano.initial.channel

import io.flutter.plugin.common.MethodChannel

enum class CameraMethodCall(val methodName: String, var ticket: MethodChannel.Result? = null) {
    CaptureDocument("captureDocument"),
    RecognizeRegistrationCard("recognizeRegistrationCard"),
    RecognizeDriverLicenseCard("recognizeDriverLicenseCard"),
    RecognizeInternalPassport("recognizeInternalPassport"),
    RecognizeForeignPassport("recognizeForeignPassport"),
    RecognizeAlienRegistrationCardFront("recognizeAlienRegistrationCardFront"),
    RecognizeGeneralDocument("recognizeGeneralDocument"),
    CaptureGeneralDocument("captureGeneralDocument")
}
