/*
 * Shared string names. The DX_ names are keys for bundle and intent extras, such as the action
 * code and package name that PackageInstallReceiver sends. Next come notification channel, group
 * and action identifiers, and then resource names used for notifications.
 */
package net.melvivio.droidx3.common;

public class Constants {
    /**
     * Extra keys are used as text only; their values do not matter as long as sender and reader
     * use the same constant.
     */
    public static final String DX_ACTION = "DX_ACTION";
    public static final String DX_FILE_PATH = "DX_FILE_PATH";
    public static final String DX_PACKAGE_NAME = "DX_PACKAGE_NAME";
    public static final String DX_ENGINE_UPDATE = "DX_ENGINE_UPDATE";
    public static final String DX_INIT_COMPLETE_RESULT_CODE = "DX_INIT_COMPLETE_RESULT_CODE";
    public static final String DX_MALWARE_REMOVE_TYPE = "DX_MALWARE_REMOVE_TYPE";
    public static final String DX_SCAN_TYPE = "DX_SCAN_TYPE";
    public static final String DX_SCAN_RESULT = "DX_SCAN_RESULT";
    public static final String DX_QUEUE_TYPE = "DX_QUEUE_TYPE";
    public static final String DX_QUEUE_PACKAGE = "DX_QUEUE_PACKAGE";
    public static final String DX_QUEUE_FILE = "DX_QUEUE_FILE";
    public static final String DX_NOTIFICATION_PARENT_NAME = "DX_NOTIFICATION_PARENT_NAME";
    /**
     * Channel and group ids are plain identifiers, not "type/name" resource names.
     */
    public static final String DX_NOTIFICATION_CHANNEL_ID = "droidx_service";
    public static final String DX_REALTIME_NOTIFICATION_CHANNEL_ID = "droidx_realtime";
    public static final String DX_REALTIME_NOTIFICATION_GROUP_KEY = "droidx_realtime_group";
    /**
     * The delete and confirm actions are prefixes. NotificationActionIntentService strips the
     * prefix and treats the rest as the target, so neither prefix may start the other.
     */
    public static final String DX_REALTIME_NOTIFICATION_DELETE_ACTION = "droidx.realtime.DELETE";
    public static final String DX_REALTIME_NOTIFICATION_CONFIRM_ACTION = "droidx.realtime.CONFIRM";

    // resource names, "type/name" so they resolve whatever type the lookup passes
    public static final String DX_NOTIFICATION_ICON_RES_ID = "drawable/dx_notification_icon";
    public static final String DX_NOTIFICATION_ICON_W_RES_ID = "drawable/dx_notification_icon_w";
    public static final String DX_NOTIFICATION_LAYOUT_ID = "layout/dx_notification_info";
    public static final String DX_NOTIFICATION_VIEW_ID = "id/dx_notification_info_text";
    public static final String NOTIFICATION_MSG = "string/dx_notification_msg";
    public static final String NOTIFICATION_TILE = "string/dx_notification_title";
    public static final String REALTIME_NOTIFICATION_CHANNEL_NAME = "string/dx_realtime_channel_name";
    public static final String REALTIME_NOTIFICATION_DELETE_ACTION_NAME = "string/dx_realtime_delete";
    public static final String REALTIME_NOTIFICATION_CONFIRM_ACTION_NAME = "string/dx_realtime_confirm";
    public static final String REALTIME_NOTIFICATION_APP_TICKER_NAME = "string/dx_realtime_app_ticker";
    public static final String REALTIME_NOTIFICATION_CONTENT_APP_TEXT_NAME = "string/dx_realtime_app_text";
    public static final String REALTIME_NOTIFICATION_FILE_TICKER_NAME = "string/dx_realtime_file_ticker";
    public static final String REALTIME_NOTIFICATION_CONTENT_FILE_TEXT_NAME = "string/dx_realtime_file_text";
}
