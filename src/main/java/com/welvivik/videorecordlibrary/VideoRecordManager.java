package com.welvivik.videorecordlibrary;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the video recorder for result REQUEST_CODE; the result carries "videoSavePath" (the mp4)
 * and "videoThumbPath" (a jpg of its first frame, or "" when none could be made).
 */
public class VideoRecordManager {
    public static final int REQUEST_CODE = 1001;
    public static final String KEY_VIDEO_DIR = "videoDir";
    public static final String KEY_VIDEO_SAVE_PATH = "videoSavePath";
    public static final String KEY_VIDEO_THUMB_PATH = "videoThumbPath";
    private static VideoRecordManager instance;

    public static synchronized VideoRecordManager getInstance() {
        if (instance == null) {
            instance = new VideoRecordManager();
        }
        return instance;
    }

    /**
     * @param videoDir folder the video and its thumbnail are written to
     */
    public void startRecord(String videoDir, Activity activity) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra(KEY_VIDEO_DIR, videoDir);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
