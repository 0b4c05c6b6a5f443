package com.oblefen.gaoxiao.utils;

import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.oblefen.gaoxiao.base.BaseApplication;

public class CameraHelper {

    private CameraHelper() {}

    public static boolean checkCameraHardware() {
        return BaseApplication.getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Whether the camera can be opened now: it fails when another app holds it or access is
     * refused.
     */
    @SuppressWarnings("deprecation")
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
