// Stand-in for the vendor camera module's callback interfaces.
package com.quariro.mobile.camera.module;

import android.graphics.Point;
import com.quariro.mobile.view.overlay.CameraOverlayView;

public class CameraInterfaceModule {
    public interface CameraCallbackInterface {
        void setButtonEnabled(boolean enabled);
        CameraOverlayView getOverlayView();
        int getAutoCaptureWaitTime();
        float getAutoCaptureThresholdOuter();
        float getAutoCaptureThresholdInner();
    }

    public interface PreviewStartNotificationListener {
        void onCameraOpened();
        void onCameraReleased();
        void onStartCameraPreview();
    }

    public interface StartCameraFailedCallbackListener { void callback(); }

    public interface TakePictureFailedCallbackListener { void callback(); }

    public interface PictureCallbackListener { void callback(); }

    public interface CopyCheckOnlyPictureCallbackListener { void callback(); }

    public interface PreviewPictureCallbackListener { void callback(byte[] nv21, Point[] points); }
}
