/*
 * Gives a lazily created shared instance whose one working method, startPhotoView, puts image
 * URLs, a start index and a save-to-local flag into an Intent under the KEY_ constants and opens
 * PhotoViewActivity. init and shutdown do nothing, and getProxyUrl returns its argument unchanged.
 */
package com.velsazo.hystation.ui.widget.photo;

import android.content.Context;
import android.content.Intent;

import com.welvivik.photoviewlibrary.PhotoViewActivity;

/**
 * description：显示图片的管理器
 */
public class PhotoViewManager {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static PhotoViewManager PhotoViewManager;
    // 下载图片的最大多少个
    public static int DEFAULT_MAX_FILE_COUNT = 50;
    // 下载文件的最多多少M
    private static final long DEFAULT_MAX_SIZE = 600 * 1024 * 1024;
    // 是否用缓存
    public static boolean isUseCache = true;
    /**
     * Extra keys under which startPhotoView stores its three values.
     */
    public static final String KEY_IMAGEURLS = "imageUrls";
    public static final String KEY_CURRENTPOSITION = "currentPosition";
    public static final String KEY_SAVEIMGTOLOCAL = "isSaveImgToLocal";

    public static PhotoViewManager getInstance() {
        if (PhotoViewManager == null) {
            synchronized (PhotoViewManager.class) {
                PhotoViewManager = new PhotoViewManager();
            }
        }
        return PhotoViewManager;
    }

    public void init(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void shutdown() {
    }

    /**
     * @param context
     * @param imageUrls 图片的URL集合
     * @param isSaveImgToLocal 是否将影像保存到本地
     */
    public void startPhotoView(Context context, String[] imageUrls, int currentPosition, boolean isSaveImgToLocal) {

        // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, which is not set
        // here.
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(KEY_SAVEIMGTOLOCAL, isSaveImgToLocal);
        intent.putExtra(KEY_IMAGEURLS, imageUrls);
        intent.putExtra(KEY_CURRENTPOSITION, currentPosition);
        context.startActivity(intent);
    }
}
