/*
 * Works through its holder's callbacks. setCamera and setPreviewSizeDefineListener must come
 * before the surface is created, because surfaceCreated reads both once and does nothing without a
 * camera. There it computes revolveAngle and sets the display orientation and preview size, then
 * binds the surface and starts the preview. surfaceDestroyed only stops the preview and does not
 * release the camera.
 */
package com.huawei.hae.mcloud.im.sdk.ui.video.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Shows the camera's preview. When the surface is ready it turns the preview upright for the
 * screen's rotation, picks the supported preview size nearest 640x480, reports that size once, and
 * starts the preview.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final int WANTED_WIDTH = 640;
    private static final int WANTED_HEIGHT = 480;
    private Camera camera;
    private PreviewSizeDefineListener listener;
    /**
     * Holds 90 until the first surfaceCreated replaces it with the computed angle.
     */
    private int revolveAngle = 90;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setPreviewSizeDefineListener(PreviewSizeDefineListener listener) {
        this.listener = listener;
    }

    /** Degrees the back camera's picture turns to stand upright; the recorder's orientation hint. */
    public int getRevolveAngle() {
        return revolveAngle;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            revolveAngle = computeAngle();
            camera.setDisplayOrientation(revolveAngle);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = nearestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                // Parameters are applied before the surface is bound and the preview started; when
                // no supported size is listed, the preview size is left unchanged and the listener
                // is not called.
                camera.setParameters(parameters);
                if (listener != null) {
                    listener.onPreviewSizeDefine(new Point(size.width, size.height));
                }
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // the camera is gone or busy: no preview
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                // already released
            }
        }
    }

    private int computeAngle() {
        int rotation = getContext() instanceof Activity
                ? ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        // Rotation constants 0 to 3 become 0, 90, 180 or 270 degrees.
        int degrees = rotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        // Adding 360 keeps the result non-negative: with a sensor orientation of 90, ROTATION_0
        // gives 90 and ROTATION_90 gives 0.
        return (info.orientation - degrees + 360) % 360;
    }

    private static Camera.Size nearestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // The distance is the sum of the width and height gaps: 640x480 scores 0, 720x480
                // scores 80 and 320x240 scores 560; on a tie the earlier size stays.
                int diff = Math.abs(size.width - WANTED_WIDTH) + Math.abs(size.height - WANTED_HEIGHT);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        return best;
    }

    public interface PreviewSizeDefineListener {
        void onPreviewSizeDefine(Point point);
    }
}
