package app.device

/**
 * Device models the app knows: the Galaxy Quantum phones carry a quantum random number generator
 * and the Samsung Blockchain Keystore; any other model is looked up at run time.
 */
enum class DeviceType(private val models: List<String>, val keyStoreAvailable: Boolean, val quantumSeed: Boolean) {
    QUANTUM(listOf("SM-A716S", "SM-A826S", "SM-M536S", "SM-A546S", "SM-A556S"), true, true),
    OTHER(emptyList(), false, false);

    companion object {
        fun findDevice(model: String): DeviceType = values().firstOrNull { model in it.models } ?: OTHER
    }
}
