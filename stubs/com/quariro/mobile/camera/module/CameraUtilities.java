// Stand-in for the vendor camera lookup (a device): the camera asked for is taken as present.
package com.quariro.mobile.camera.module;

public class CameraUtilities {
    public static int findCameraId(int cameraId) {
        return cameraId;
    }
}
