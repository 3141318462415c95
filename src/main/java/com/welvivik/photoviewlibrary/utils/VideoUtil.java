/*
 * Extracts a video's first frame as a Bitmap, picking the data-source call by the URL's form and
 * releasing the retriever afterwards.
 */
package com.welvivik.photoviewlibrary.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * 说明：获取视频相关参数
 */

public class VideoUtil {
	/**
	 * 获取视频第一帧图片
	 *
	 * @param url 视频地址（网络地址、file:// 地址或本地路径）
	 * @return 第一帧图片，获取失败时为 null
	 */
	public static Bitmap getVideoFirstBitmap(String url) {
		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		Bitmap b = null;
		try {
			// Any "http" prefix, "https" included, uses the header-taking overload with no
			// headers.
			if (url.startsWith("http")) {
				retr.setDataSource(url, new HashMap());
			} else {
				if (url.startsWith("file://") && url.length() > 7) {
					url = url.substring(7);
				}
				retr.setDataSource(url);
			}

			// A failure here or above leaves b null.
			b = retr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				retr.release();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
		return b;
	}
}
