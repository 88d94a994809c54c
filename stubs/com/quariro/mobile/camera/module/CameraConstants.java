// Stand-in for the vendor camera module's constants.
package com.quariro.mobile.camera.module;

public class CameraConstants {
    public enum MLCameraMode { PORTRAIT_FIXED_MODE, LANDSCAPE_FIXED_MODE }
}
