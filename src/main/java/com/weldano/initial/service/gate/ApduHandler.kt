package com.weldano.initial.service.gate

import android.content.Context
import apdu.guard.LockGuard
import apdu.session.ApduSessionManager
import apdu.status.StatusWords

/**
 * Answers one gate-reader APDU from the stored gate access info; without it the conditions are not satisfied.
 */
class ApduHandler(private val context: Context) {
    private val session = ApduSessionManager(context).also { it.guard = LockGuard(context) }

    fun process(command: ByteArray): ByteArray {
        val info = GateAccessInfo.read(context.filesDir) ?: return StatusWords.CONDITIONS_NOT_SATISFIED
        return session.makeCommandApdu(command, info.siteKey, info.personalData, MODE)
    }

    companion object {
        private const val MODE = 1
    }
}
