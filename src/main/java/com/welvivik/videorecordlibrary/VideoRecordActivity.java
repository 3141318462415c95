/*
 * Records video with the legacy Camera and MediaRecorder APIs. The camera is opened in onResume
 * and released in onPause, and it previews onto a SurfaceView added in code. The record toggle's
 * checked state is the control point: checking it calls startRecording and unchecking it calls
 * stopRecording. The timeout, pausing, and failed starts all uncheck the toggle instead of
 * stopping directly. A main-thread Runnable counts seconds into the progress bar. Once a recording
 * stops, it plays in the included player; OK returns its path and a thumbnail path, and back
 * discards it.
 */
package com.welvivik.videorecordlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records one video of at most MAX_SECONDS with the back camera: the record button starts and
 * stops, the recording then plays back; OK returns it, return discards it (or leaves).
 */
public class VideoRecordActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Also used as the progress bar's maximum, so the bar moves one step per tick and is full when
     * recording stops.
     */
    private static final int MAX_SECONDS = 15;
    /**
     * Bound to the main looper so the tick can change the toggle and progress bar, which must
     * happen on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceView surfaceView;
    private CompoundButton cbRecord;
    private View progress;
    private View playView;
    private VideoView videoView;
    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * Set only after recorder.start() succeeds; stopRecording and returnVideo both check it.
     */
    private boolean recording;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The first tick runs one second after start and sets 1. The fifteenth sets 15, which
            // unchecks the toggle and so stops recording instead of reposting.
            seconds++;
            if (progress instanceof ProgressBar) {
                ((ProgressBar) progress).setProgress(seconds);
            }
            if (seconds >= MAX_SECONDS) {
                cbRecord.setChecked(false);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vr_activity_vedio_record);
        ViewGroup previewBox = findViewById(R.id.libVideoRecorder_fl);
        surfaceView = new SurfaceView(this);
        // Index 0 places the preview beneath the layout's other children in the box.
        previewBox.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The callbacks attach the preview if the surface is created after the camera opened.
        surfaceView.getHolder().addCallback(this);
        progress = findViewById(R.id.libVideoRecorder_progress);
        // The view is cast only if it really is a ProgressBar; every later progress update repeats
        // this check.
        if (progress instanceof ProgressBar) {
            ((ProgressBar) progress).setMax(MAX_SECONDS);
        }
        playView = findViewById(R.id.include_play);
        videoView = findViewById(R.id.libPlayVideo_videoView);
        // The player stays hidden until a recording has finished.
        playView.setVisibility(View.GONE);
        cbRecord = findViewById(R.id.cb_record);
        // Calling setChecked in code also fires this listener, so every programmatic uncheck goes
        // through stopRecording.
        cbRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        findViewById(R.id.ib_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnVideo();
            }
        });
        findViewById(R.id.ib_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares onBackPressed, so this button discards a finished recording or leaves the
                // screen.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        // Unchecking first stops the recorder and relocks the camera, so that releaseCamera
        // releases a camera the recorder is no longer using.
        if (recording) {
            cbRecord.setChecked(false);
        }
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // A repeated onResume keeps the camera already open.
        if (camera != null) {
            return;
        }
        try {
            // Open and preview failures, such as the camera being in use or permission being
            // denied, surface as RuntimeException or IOException and end in the toast below.
            camera = Camera.open();
            // Rotates the preview 90 degrees to match the orientation hint given to the recorder.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "相机打开失败，请检查相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is cleared so openCamera
            // reopens on the next resume.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startRecording() {
        // Covers a failed open, and unchecks so the toggle does not stay on.
        if (camera == null) {
            cbRecord.setChecked(false);
            return;
        }
        File dir = new File(getIntent().getStringExtra(VideoRecordManager.KEY_VIDEO_DIR));
        // Creates any missing parent folders; starting fails only when the folder is absent and
        // cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(this, "无法创建视频目录", Toast.LENGTH_SHORT).show();
            cbRecord.setChecked(false);
            return;
        }
        // The name is the current time in milliseconds plus ".mp4".
        videoFile = new File(dir, System.currentTimeMillis() + ".mp4");
        try {
            // MediaRecorder can use the camera only while it is unlocked; releaseRecorder locks it
            // again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources first, then output format, then encoders,
            // size, bit rate and output, then prepare and start. Reordering throws
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(640, 480);
            // 1500 × 1024 = 1,536,000 bits per second.
            recorder.setVideoEncodingBitRate(1500 * 1024);
            recorder.setOrientationHint(90);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            // Set only once start succeeds, so a failure leaves recording false.
            recording = true;
            seconds = 0;
            handler.postDelayed(tick, 1000);
        } catch (IOException | RuntimeException e) {
            // Releases the recorder and relocks the camera so the next attempt begins from a clean
            // state.
            releaseRecorder();
            Toast.makeText(this, "录像失败", Toast.LENGTH_SHORT).show();
            cbRecord.setChecked(false);
        }
    }

    private void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        // Cancels the pending tick so the counter stops where it is.
        handler.removeCallbacks(tick);
        boolean ok = true;
        try {
            // stop() throws RuntimeException when no valid data was recorded, for example right
            // after start; that case is treated as too short.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        // Plays the file back only if stop succeeded and the file exists with at least one byte;
        // otherwise the file is deleted.
        if (ok && videoFile.exists() && videoFile.length() > 0) {
            playView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(videoFile.getAbsolutePath());
            videoView.start();
        } else {
            Toast.makeText(this, "录像时间太短", Toast.LENGTH_SHORT).show();
            videoFile.delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // Releasing frees the recorder for good; the field is cleared so the guard above skips
            // it next time.
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // Returns the camera to the app for preview; an exception here is ignored.
                camera.lock();
            } catch (RuntimeException e) {
                // already locked
            }
        }
    }

    private void returnVideo() {
        // Returns a result only for a finished recording that is still on disk.
        if (videoFile == null || !videoFile.exists() || recording) {
            Toast.makeText(this, "请先录制视频", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(VideoRecordManager.KEY_VIDEO_SAVE_PATH, videoFile.getAbsolutePath());
        // The thumbnail path is "" when no thumbnail could be written.
        data.putExtra(VideoRecordManager.KEY_VIDEO_THUMB_PATH, saveThumb(videoFile));
        setResult(RESULT_OK, data);
        finish();
    }

    private static String saveThumb(File video) {
        // MINI_KIND gives a scaled-down frame; null means the video could not be decoded.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return "";
        }
        // Saves next to the video under the same name: "123.mp4" becomes "123.jpg".
        File thumb = new File(video.getParentFile(), video.getName().replace(".mp4", ".jpg"));
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // Writes JPEG at quality 80 into the stream, which try-with-resources closes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            // Frees the bitmap's pixel memory on both the success and failure paths.
            bitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible player means a recording is waiting for OK or discard.
        if (playView.getVisibility() == View.VISIBLE) {
            // Discard the recording and record again.
            videoView.stopPlayback();
            playView.setVisibility(View.GONE);
            // Deleting and clearing the file makes returnVideo refuse until a new recording
            // exists.
            videoFile.delete();
            videoFile = null;
            if (progress instanceof ProgressBar) {
                ((ProgressBar) progress).setProgress(0);
            }
            return;
        }
        // Otherwise the activity closes with the default cancelled result.
        super.onBackPressed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the camera opened before the surface existed, its preview is attached here.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Toast.makeText(this, "相机预览失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
