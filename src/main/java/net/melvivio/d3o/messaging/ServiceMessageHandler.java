/*
 * Runs service work on the handler's thread in reply to messages: what 0 starts a scan picked by
 * the detail-scan option, and what 5 reports a finished update to the callback listener. The
 * service is held only weakly, so messages arriving after it is gone, or while it has no scan
 * monitor, are dropped.
 */
package net.melvivio.d3o.messaging;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

/**
 * 서비스 메시지 처리를 담당하는 핸들러
 */
public class ServiceMessageHandler extends Handler
{
    // 서비스 참조 (WeakReference로 메모리 누수 방지)
    public WeakReference<DroidXLibraryService> serviceRef;

    public ServiceMessageHandler(DroidXLibraryService service)
    {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        DroidXLibraryService service = serviceRef.get();
        // A cleared reference means the service was already garbage collected.
        if (service == null) return;

        // Both message kinds stop here without a scan monitor, even message 5, which never uses
        // it.
        if (DroidXLibraryService.getScanMonitor(service) == null) return;

        switch (msg.what) {
            case 0: {
                // 상세 검사 옵션에 따라 검사 시작
                switch (GlobalValues.getDetailScanOption()) {
                    // Option 1 runs an already queued scan; options 2, 3 and 4 start a new one,
                    // and any other option does nothing.
                    case 1:
                        EngineScanObserver.dispatchQueuedScan(DroidXLibraryService.getScanMonitor(service));
                        break;
                    case 2:
                        EngineScanObserver.startScan(DroidXLibraryService.getScanMonitor(service),
                                17,
                                null,
                                true);
                        break;
                    case 3:
                    case 4:
                        EngineScanObserver.startScan(DroidXLibraryService.getScanMonitor(service),
                                18,
                                null,
                                true);
                }
                break;
            }
            case 5: {
                // 업데이트 이후 작업 수행
                if (DroidXLibraryService.isActive(service)) {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        GlobalValues.setUpdateResult(8);
                        DroidXLibraryService.getCallbackListener(service).callbackUpdate(GlobalValues.getUpdateResult());
                    }
                    DroidXLibraryService.setActive(service, false);
                }
                break;
            }
            default:
                break;
        }
    }
}
