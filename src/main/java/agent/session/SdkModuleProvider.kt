/*
 * Koin module providing one shared DroidXServiceManager, built lazily from the given context.
 */
package agent.session

import android.content.Context
import app.droidx.service.DroidXServiceManager
import org.koin.core.module.Module

internal class SdkModuleProvider(context: Context) {

    val module: Module = org.koin.dsl.module {
        single { DroidXServiceManager(context) }
    }
}
