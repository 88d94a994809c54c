package app.droidx.service

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import net.melvivio.droidx3.manager.library.DroidXLibraryManager

/**
 * DroidX 서비스 관리
 */
class DroidXServiceManager(private val context: Context) {
    private var droidX: DroidXLibraryManager? = null
    private val callbackListener = DroidXCallbackListener()

    /**
     * DroidX 초기화 및 MobileScan 시작
     */
    fun initialize(useNotification: Boolean) {
        // getInstance may return null. Every later call uses ?., so a null manager turns the rest
        // of initialize into a no-op.
        droidX = DroidXLibraryManager.getInstance(context)?.apply {
            setNotificationUse(useNotification)
        }

        // Strictly above O, so API 26 itself never registers the channel listener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            droidX?.setNotificationChannelListener { channel -> acceptNotificationChannel(channel) }
        }

        // 실행 정보 표시 여부
        droidX?.setLogView(false)
        // 로고 표시 여부
        droidX?.setIntroView(false)
        // 최대 실행 시간 설정
        droidX?.setUpdateMaxTime(5000)
        // 종료 버튼 팝업 표시 여부, true - 표시, false - 표시 안함
        droidX?.setDefaultRemoveDialogMode(true)
        // 모바일스캔 실행시 저장소 이용 방식 정보 설정
        droidX?.setUseStorage(true)
        droidX?.setDXCallbackListener(callbackListener)

        // A running process is stopped first, so initialize always ends with a fresh start.
        if (droidX?.chkProc() == true) {
            droidX?.stopService()
        }

        // 서비스 시작은 별도 스레드에서 수행
        Thread {
            droidX?.startService()
        }.start()
    }

    /**
     * DroidX 시작
     */
    fun startProcessIfNeeded() {
        // A null droidX gives null, not false, so nothing starts before initialize has set a
        // manager.
        if (droidX?.chkProc() == false) {
            droidX?.setIntroView(false)

            Thread {
                droidX?.startService()
            }.start()
        }
    }

    /**
     * DroidX 종료
     */
    fun shutdown() {
        // Falls back to the context-based instance when none exists yet, so shutdown works even
        // without initialize.
        val manager = DroidXLibraryManager.getInstance()
        if (manager != null) {
            manager.stopService()
        } else {
            DroidXLibraryManager.getInstance(context).stopService()
        }
    }

    // 알림 채널 설정은 변경하지 않는다
    private fun acceptNotificationChannel(channel: NotificationChannel) {
    }
}
