/*
 * Wraps a DroidXLibraryService in a Binder; getHandle returns that same service instance as the
 * ServiceHandler a bound client receives.
 */
package net.melvivio.d3o.messaging;

import android.os.Binder;

import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

/**
 * 서비스 바인더 클래스
 */
public class ServiceBinder extends Binder implements HandleProvider
{
    public final DroidXLibraryService service;
    public ServiceBinder(DroidXLibraryService service)
    {
        this.service = service;
    }

    @Override
    public ServiceHandler getHandle()
    {
        return service;
    }
}
