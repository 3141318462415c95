package com.velsazo.hystation.ui.widget.photo;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

/**
 * Photo grid for screens without named photo slots. It is the PhotoEditMarkView: photos taken
 * here get the time and current address drawn on them by its adapter.
 */
public class PhotoEditView extends PhotoEditMarkView {

    public PhotoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(int maxCount, int columnNumber) {
        setMaxCount(maxCount, columnNumber, null);
    }

    /**
     * The two flags (album allowed, watermark) need nothing more here: photos come only from the
     * camera and are always marked.
     */
    public void setMaxCount(int maxCount, int columnNumber, boolean fromAlbum, boolean mark) {
        setMaxCount(maxCount, columnNumber, null);
    }

    /**
     * The adapter marks the photo with the time and the address it read when the camera opened.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean mark, MarkBean markBean) {
        onActivityResult(requestCode, resultCode, data);
    }
}
