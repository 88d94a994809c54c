package com.weldano.initial.service.gate

import com.google.gson.Gson
import com.skt.ssi.api.CredentialInfo
import java.io.File

private const val GATE_ACCESS_FILE = "gate_access_info.json"
private const val KEY_VENDOR = "__initial_key_vendor__"

/**
 * What the gate reader gets: the vendor (site) key and the card holder's data of the credential.
 */
class GateAccessInfo(val siteKey: String, val personalData: String) {
    companion object {
        fun read(filesDir: File): GateAccessInfo? =
            File(filesDir, GATE_ACCESS_FILE).takeIf { it.exists() }
                ?.let { Gson().fromJson(it.readText(), GateAccessInfo::class.java) }
    }
}

/**
 * Stores the gate access info of a credential that carries a vendor key; InitialGateApduService reads it.
 */
fun setGateAccessInfo(filesDir: File, credential: CredentialInfo, vendorKey: String) {
    val values = credential.credValues.filter { it.name != KEY_VENDOR }.associate { it.name to it.value }
    val info = GateAccessInfo(vendorKey, Gson().toJson(values + ("credId" to credential.credId)))
    File(filesDir, GATE_ACCESS_FILE).writeText(Gson().toJson(info))
}
