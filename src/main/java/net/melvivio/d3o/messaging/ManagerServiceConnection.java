package net.melvivio.d3o.messaging;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

/**
 * 매니저 서비스 연결 클래스
 */
public class ManagerServiceConnection implements ServiceConnection
{
    public final DroidXLibraryManager manager;

    public ManagerServiceConnection(DroidXLibraryManager manager)
    {
        this.manager = manager;
    }

    /**
     * 서비스 연결 콜백
     * IBinder 인터페이스 객체가 서비스의 반환값으로 전달되어 온다.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // 서비스와 매니저 간 연결 시작
        try {
            HandleProvider binder = (HandleProvider) service;
            DroidXLibraryManager.setService(this.manager, binder.getHandle());

            // 서비스 연결 VALIDATION
            if(DroidXLibraryManager.getService(manager) != null) {
                DroidXLibraryManager.setServiceBound(true);

                // 서비스에 매니저가 설정한 콜백 리스너 객체 등록
                if (DroidXLibraryManager.getCallbackListener(manager) != null) {
                    DroidXLibraryManager.getService(manager).setDXCallbackListener(DroidXLibraryManager.getCallbackListener(manager));
                }

                // 알림창 사용을 설정한 경우, 별도 스레드에서 작업 수행
                if (DroidXLibraryManager.isNotificationUse(manager)) {
                    Thread thread = new Thread(new ReloadTask(this));
                    thread.start();
                }

                // 서비스 초기화
                DroidXLibraryManager.getService(manager).initializeDroidXService();
            } else {
                DXLog.LOGE(DroidXLibraryManager.getLogTag(), DroidXLibraryManager.decodeString(""));
            }
        }
        catch(Exception e) {
            // 서비스 연결 시 예외 발생
            DroidXLibraryManager.setService(manager, null);
            DXLog.LOGE(DroidXLibraryManager.getLogTag(),
                    DroidXLibraryManager.decodeString("") + e.getMessage());
        }
    }

    /**
     * 서비스 연결 종료 콜백
     * 서비스와의 연결이 끊어지면 호출된다.
     */
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        DXLog.LOGE(DroidXLibraryManager.getLogTag(), DroidXLibraryManager.decodeString(""));

        this.manager.stopService();
        DroidXLibraryManager.setServiceBound(false);
        DroidXLibraryManager.setService(this.manager, null);
    }
}
