// Stand-in for the vendor camera driver (a device): it shows an empty preview view, never opens a camera and
// so delivers no frame or picture; its settings are taken and dropped.
package com.quariro.mobile.camera;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import com.quariro.mobile.camera.module.CameraConstants;
import com.quariro.mobile.camera.module.CameraInterfaceModule;
import com.quariro.mobile.recogdemolib.CameraPreviewInterface;

public class CameraHandler {
    private final View preview;

    /**
     * The callback and camera id are ignored; only an empty View is made, which getPreview
     * returns.
     */
    public CameraHandler(Activity activity, CameraInterfaceModule.CameraCallbackInterface callback, int cameraId) {
        preview = new View(activity);
    }

    public View getPreview() { return preview; }

    /**
     * Null here, as no camera is opened, and getPictureSize below is null too.
     */
    public Point getPreviewResolution() { return null; }

    public Point getPictureSize() { return null; }

    /**
     * Each capture and preview call does nothing here, so no listener set below is ever called.
     */
    public void takeOneShotPreviewPicture() {}

    public void mlTakePreviewPictureRecog() {}

    public void mlTakePicture() {}

    public void takeCopyCheckPicture() {}

    public void takeCopyCheckOnlyPicture() {}

    public void startCameraPreview() {}

    public void stopCameraPreview() {}

    public void setCameraPreviewOrientation() {}

    public void onResume() {}

    public void releaseCamera() {}

    public void rollbackCameraFlashMode() {}

    public void setCameraFlashModeOnce(String mode) {}

    public void setFlashMode(String mode) {}

    public void setDisalbePreview(boolean disable) {}

    public void setPreviewSizeMaxWidth(int width) {}

    public void setPictureDesireResolution(int resolution) {}

    public void setCameraOrientation(CameraConstants.MLCameraMode mode) {}

    public void setAutoCaptureEnable(boolean enable) {}

    public void setPreviewCaptureEnable(boolean enable) {}

    public void setCopyCheckEnable(boolean enable) {}

    public void setDebugable(boolean debugable) {}

    public void setRecogType(int recogType) {}

    public void setCopyCheckOnlyCallbackListener(CameraInterfaceModule.CopyCheckOnlyPictureCallbackListener l) {}

    public void setPictureCallbackListener(CameraInterfaceModule.PictureCallbackListener l) {}

    public void setPreviewPictureCallbackListener(CameraInterfaceModule.PreviewPictureCallbackListener l) {}

    public void setPreviewStartNotificationListener(CameraInterfaceModule.PreviewStartNotificationListener l) {}

    public void setTakePictureFailedCallbackListener(CameraInterfaceModule.TakePictureFailedCallbackListener l) {}

    public void setStartCameraFailedCallbackListener(CameraInterfaceModule.StartCameraFailedCallbackListener l) {}

    public void setPreviewCallbackListener(CameraPreviewInterface.PreviewCallbackListener l) {}

    public void setSwitchModeCallbackListener(CameraPreviewInterface.SwitchModeCallbackListener l) {}
}
