/*
 * Derives client paths from Config's home directory, so overriding getHomeDir moves the client,
 * wallet and tails directories together; e.g. home /h gives /h/.ssi_client/wallet.
 */
package app.util

import java.io.File
import java.io.InputStream

internal fun clientDir(config: Config): String = config.getHomeDir() + File.separator + ".ssi_client"
internal fun walletDir(config: Config): String = config.getClientHome() + File.separator + "wallet"
internal fun propertiesFile(config: Config): String {
  val resource = config.javaClass.getResource("/ssi-properties.json")
  return resource.path!!
}

internal fun tailsDir(config: Config): String = config.getClientHome() + File.separator + "tails"

internal fun configStream(config: Config): InputStream = TODO()
