// Stand-in for the vendor camera module's shared status flag.
package com.quariro.mobile.camera.module;

public class CameraStatus {
    public static boolean cameraStoppedByUser;
}
