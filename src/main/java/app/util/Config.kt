package app.util

import java.io.InputStream

interface Config {
  companion object {
    // A new default configuration on each access; only the home directory is supplied here.
    val DEFAULT: Config
      get() = object : Config {
        override fun getHomeDir(): String = q.a.a.a.a.a()
      }
  }

  /**
   * Wallet, client and tails paths all derive from getHomeDir.
   */
  fun getWalletPath(): String = walletDir(this)

  /**
   * Resolved from the classpath and independent of the home directory.
   */
  fun getPropertiesPath(): String = propertiesFile(this)

  fun getClientHome(): String = clientDir(this)

  fun getTailsPath(): String = tailsDir(this)

  fun getConfigStream(): InputStream = configStream(this)

  /**
   * The one member implementors must supply.
   */
  fun getHomeDir():String
}
