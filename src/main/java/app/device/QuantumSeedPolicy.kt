package app.device

import android.os.Build

// The wallet seed is signed with a quantum-random key only on models that have the generator.
object QuantumSeedPolicy {
    fun needsQuantumSeedForModel(model: String): Boolean = DeviceType.findDevice(model).quantumSeed

    fun getNeedsQuantumSeedOnDevice(): Boolean = needsQuantumSeedForModel(Build.MODEL)
}
