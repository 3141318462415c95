/*
 * Stamps a photo file with a caption and writes it back in place. photoMark decodes the file
 * scaled toward the screen width. getBitmap then renders that picture, together with time, address
 * and IMEI text, through an inflated layout into a new bitmap, and saveBitmap encodes the result
 * as JPEG over the original file. Each intermediate bitmap is recycled as soon as the next step no
 * longer needs it.
 */
package com.velsazo.hystation.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.widget.photo.MarkBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoMarkUtil {
    public static void photoMark(Activity activity, File mFile, MarkBean mark) {
        // A missing or empty file, or a null activity, ends the call with the file unchanged.
        if (mFile == null || !mFile.exists() || mFile.length() <= 0 || activity == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        Bitmap bitmap = sizeCompres(mFile.getAbsolutePath(), w_screen);
        // A null bitmap means the file could not be decoded, so nothing is written.
        if (bitmap != null) {
            Bitmap img = getBitmap(mark.getTime(), mark.getLocationAddr(), mark.getImei(), bitmap, activity);
            // The source bitmap can be recycled here because getBitmap has already drawn it into
            // img.
            bitmap.recycle();
            saveBitmap(img, mFile);
            img.recycle();
        }
    }

    /**
     * 按目标宽度做采样率压缩，加快显示速度
     *
     * @param path 图片的路径
     * @param rqsW 目标宽度
     * @return 压缩后的图片
     */
    private static Bitmap sizeCompres(String path, int rqsW) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int bitwidth = options.outWidth;
        options.inJustDecodeBounds = false;
        LogUtil.e("bitwidth:" + bitwidth);
        // Example: a 4000px-wide image on a 1080px screen gives round(3.70) = 4, and a 1500px one
        // gives round(1.39) = 1. Images no wider than the screen, and those whose bounds could not
        // be read, decode at full size.
        if (bitwidth > rqsW) {
            int be = Math.round((float) bitwidth / rqsW);
            options.inSampleSize = be;
        } else {
            int be = 1;
            options.inSampleSize = be;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    public static Bitmap getBitmap(String time, String addr, String imei, Bitmap bit, Activity activity) {

        View markView = null;
        ViewHolder viewHolder;
        // markView starts null, so every call inflates a fresh layout and attaches a new holder.
        if (markView == null) {
            markView = View.inflate(activity, R.layout.view_photo_marker, null);
            viewHolder = new ViewHolder();
            viewHolder.timeTv = markView.findViewById(R.id.time);
            viewHolder.addrTv = markView.findViewById(R.id.addr);
            viewHolder.imeiTv = markView.findViewById(R.id.tv_imei);
            viewHolder.picIv = markView.findViewById(R.id.view_pic);
            markView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) markView.getTag();
        }
        viewHolder.timeTv.setText(time);
        viewHolder.addrTv.setText(addr);
        viewHolder.imeiTv.setText(imei + ", ");
        viewHolder.picIv.setImageBitmap(bit);
        //测量并布局view，必须写
        markView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out at the measured size gives the view its width and height; without it
        // getWidth() and getHeight() are 0 and createBitmap would throw.
        markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //把view画到bitmap上
        markView.draw(canvas);
        //返回截图
        return bitmap;
    }

    private static class ViewHolder {
        public TextView timeTv;
        public TextView imeiTv;
        public TextView addrTv;
        public ImageView picIv;
    }

    public static void saveBitmap(Bitmap bm, File mFile) {
        // The JPEG at quality 80 is written to a temporary file first; any existing file is
        // replaced only once that write has succeeded.
        File tmp = new File(mFile.getAbsolutePath() + ".tmp");
        FileOutputStream out;
        try {
            out = new FileOutputStream(tmp);
            boolean ok = bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            if (ok) {
                if (mFile.exists()) {
                    mFile.delete();
                }
                if (tmp.renameTo(mFile)) {
                    return;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the compress, the write or the rename did not succeed, so the
        // temporary file is removed.
        tmp.delete();
    }
}
