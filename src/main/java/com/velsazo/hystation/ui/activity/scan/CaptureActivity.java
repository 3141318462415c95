package com.velsazo.hystation.ui.activity.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velsazo.hystation.ui.activity.base.ScanBaseActivity;
import com.velsazo.hystation.ui.widget.zxing.CameraManager;
import com.velsazo.hystation.util.LogUtil;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scanner base: shows the camera behind the subclass's layout, decodes preview frames with zxing
 * off the main thread and calls dealData once per code found. Decoding then pauses until
 * initCapture() is called.
 */
public class CaptureActivity extends ScanBaseActivity implements SurfaceHolder.Callback {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private ExecutorService decodeExecutor;
    private SurfaceView surfaceView;
    private boolean hasSurface;
    private boolean decoding;

    private final CameraManager.FrameCallback frameCallback = new CameraManager.FrameCallback() {
        @Override
        public void onFrame(final byte[] data, final int width, final int height) {
            if (decodeExecutor == null || decodeExecutor.isShutdown()) {
                return;
            }
            decodeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final Result result = decode(data, width, height);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDecoded(result);
                        }
                    });
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeExecutor = Executors.newSingleThreadExecutor();
        if (surfaceView == null) {
            // The preview lies behind the subclass's layout, which leaves its middle clear.
            surfaceView = new SurfaceView(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        surfaceView.getHolder().addCallback(this);
        hasSurface = surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid();
        try {
            CameraManager.get().openDriver();
            if (hasSurface) {
                startPreview(surfaceView.getHolder());
            }
            initCapture();
        } catch (IOException e) {
            LogUtil.e("open camera: " + e);
            ToastUtils.showShort("相机打开失败，请检查相机权限");
        }
    }

    @Override
    protected void onPause() {
        decoding = false;
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
        if (decodeExecutor != null) {
            decodeExecutor.shutdownNow();
        }
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            CameraManager.get().setPreviewDisplay(holder);
            CameraManager.get().startPreview();
        } catch (IOException e) {
            LogUtil.e("preview: " + e);
        }
    }

    /**
     * (Re)starts decoding: the next preview frame is read.
     */
    public void initCapture() {
        decoding = true;
        CameraManager.get().requestPreviewFrame(frameCallback);
    }

    private Result decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onDecoded(Result result) {
        if (!decoding || isFinishing()) {
            return;
        }
        if (result == null) {
            CameraManager.get().requestPreviewFrame(frameCallback);
            return;
        }
        decoding = false;
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        dealData(result.getText(), result.getBarcodeFormat().toString());
    }

    /**
     * Called with each code read; subclasses act on it.
     */
    public void dealData(String text, String barcodeFormat) {
        LogUtil.d("scan " + barcodeFormat + ": " + text);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
