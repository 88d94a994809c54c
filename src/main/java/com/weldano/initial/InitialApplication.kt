/*
 * Sets up the application process: native initialization, the preference store, and Koin
 * dependency injection with the SDK module. A DroidXServiceManager is obtained lazily through Koin
 * and tied to activity lifecycle. Its first use comes from lifecycle callbacks, after startKoin
 * has run in onCreate. An anonymous lifecycle listener counts resumed activities to decide when
 * the manager starts and shuts down.
 */
package com.weldano.initial

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.multidex.MultiDexApplication
import agent.session.SdkModuleProvider
import app.device.PreferenceStore
import app.droidx.service.DroidXServiceManager
import com.app.jni.NEJni
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class InitialApplication : MultiDexApplication() {
    private var lazyService: Lazy<DroidXServiceManager>? = null

    init {
        try {
            // inject only builds a Lazy, and the manager is resolved at the first value read, so
            // startKoin running later in onCreate is still in time.
            lazyService = inject()
        } catch (ex:Throwable) {
            // Injection setup failures are ignored
        }
    }

    fun getService(): DroidXServiceManager {
        // Throws NullPointerException if the injection set-up in init failed and left lazyService
        // null.
        return lazyService!!.value
    }

    override fun onCreate() {
        super.onCreate()

        NEJni.call__process2(this)
        PreferenceStore.init(applicationContext)

        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@InitialApplication)
            modules(SdkModuleProvider(applicationContext).module)
        }

        registerActivityLifecycleCallbacks(object :Application.ActivityLifecycleCallbacks{
            // Each resume adds one and each pause removes one. With a single activity, resume then
            // pause gives 1 then 0, so a later destroy sees 0 and shuts down.
            private var resumedCount = 0

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (resumedCount == 0) {
                    getService().shutdown()
                }
            }

            // Pausing any activity, or destroying one while none is resumed, shuts the service down; resuming one starts it
            // again only if needed.
            override fun onActivityPaused(activity: Activity) {
                resumedCount--

                getService().shutdown()
            }

            override fun onActivityResumed(activity: Activity) {
                resumedCount++

                getService().startProcessIfNeeded()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }
        })
    }
}
