/*
 * Takes a thumbnail from the start of a video at a remote URL or a local path, and returns null
 * when the source cannot be read.
 */
package com.velsazo.hystation.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * 视频工具
 */
public class VideoUtil {

    public static Bitmap getVideoFirstBitmap(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<>());
            } else {
                if (url.startsWith("file://") && url.length() > 7) {
                    url = url.substring(7);
                }
                retriever.setDataSource(url);
            }
            // Takes the sync frame closest to time 0.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // Release runs in its own try, so a failure there does not lose the extracted bitmap.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
