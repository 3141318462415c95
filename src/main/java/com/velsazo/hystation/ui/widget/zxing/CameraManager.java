package com.velsazo.hystation.ui.widget.zxing;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for scanning: opens it, runs the preview, hands single preview frames (NV21,
 * luminance plane first) to whoever asked for one, and switches the torch.
 */
public final class CameraManager {
    private static CameraManager cameraManager;
    private Camera camera;
    private boolean previewing;
    private int frameWidth;
    private int frameHeight;
    private FrameCallback frameCallback;

    public interface FrameCallback {
        void onFrame(byte[] data, int width, int height);
    }

    private CameraManager() {
    }

    public static synchronized CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /**
     * Opens the camera and picks the preview size nearest 1280x720. The surface may come later
     * through setPreviewDisplay.
     */
    public synchronized void openDriver() throws IOException {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("camera not available", e);
        }
        if (camera == null) {
            throw new IOException("no back camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width * size.height - 1280 * 720)
                        < Math.abs(best.width * best.height - 1280 * 720)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Some devices refuse a combination; the defaults then stay.
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null) {
            frameWidth = size.width;
            frameHeight = size.height;
        }
        camera.setDisplayOrientation(90);
    }

    public synchronized void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        frameCallback = null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        previewing = false;
        frameCallback = null;
    }

    /**
     * Asks for the next preview frame, delivered once to the callback.
     */
    public synchronized void requestPreviewFrame(FrameCallback callback) {
        if (camera == null) {
            return;
        }
        frameCallback = callback;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                deliverFrame(data, frameWidth, frameHeight);
            }
        });
    }

    /**
     * Hands a frame to the waiting callback, as the camera does; a device stand-in uses it to show
     * the camera a picture. The first width*height bytes are the luminance. Returns false when no
     * frame was asked for.
     */
    public boolean deliverFrame(byte[] data, int width, int height) {
        FrameCallback callback;
        synchronized (this) {
            callback = frameCallback;
            frameCallback = null;
        }
        if (callback == null || data == null) {
            return false;
        }
        callback.onFrame(data, width, height);
        return true;
    }

    public boolean openLight() {
        return setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public boolean closeLight() {
        return setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    private synchronized boolean setFlash(String mode) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
