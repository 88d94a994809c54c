/*
 * Host card emulation for the gate reader. Each command APDU goes into a CompletableFuture that
 * runs the ApduHandler on the common fork-join pool, because no executor is passed. A thrown error
 * becomes the CONDITIONS_NOT_SATISFIED status word, and the result is handed to a consumer holding
 * this service. The handler is built in onCreate, so it exists before any command can arrive. The
 * companion's static helpers do the three matching steps: process, send and map an error.
 */
package com.weldano.initial.service.gate

import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import android.util.Log
import apdu.status.StatusWords
import app.gate.apdu.ApduErrorMapper
import app.gate.apdu.ApduResponseConsumer
import app.gate.apdu.ApduResponseSupplier
import java.util.concurrent.CompletableFuture

/**
 * Card emulation for the gate reader: each command is answered off the main thread through ApduHandler.
 */
class InitialGateApduService : HostApduService() {
    private lateinit var handler: ApduHandler

    override fun onCreate() {
        super.onCreate()
        handler = ApduHandler(applicationContext)
    }

    /**
     * The casts let the Java supplier, mapper and consumer objects fit the Any-typed future chain.
     */
    @Suppress("UNCHECKED_CAST")
    override fun processCommandApdu(commandApdu: ByteArray, extras: Bundle?): ByteArray? {
        CompletableFuture.supplyAsync(ApduResponseSupplier(handler, commandApdu) as java.util.function.Supplier<Any>)
            .exceptionally(ApduErrorMapper(this) as java.util.function.Function<Throwable, Any>)
            .thenAccept(ApduResponseConsumer(this, commandApdu) as java.util.function.Consumer<Any>)
        // Returning null tells the platform that the answer comes later through sendResponseApdu,
        // so the reader waits instead of getting an empty reply.
        return null
    }

    override fun onDeactivated(reason: Int) {
        Log.d(TAG, "onDeactivated $reason")
    }

    companion object {
        private const val TAG = "InitialGateApduService"

        @JvmStatic
        fun processCommand(handler: ApduHandler, command: ByteArray): Any = handler.process(command)

        @JvmStatic
        fun handleResponse(service: InitialGateApduService, command: ByteArray, response: ByteArray) {
            // The command is passed along but not used; only the response bytes reach the reader.
            service.sendResponseApdu(response)
        }

        @JvmStatic
        fun mapApduError(service: InitialGateApduService, error: Throwable): Any {
            // Every failure gives the reader the same status word, so the cause can be seen only
            // in the log.
            Log.e(TAG, "apdu error", error)
            return StatusWords.CONDITIONS_NOT_SATISFIED
        }
    }
}
