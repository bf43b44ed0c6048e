/*
 * Background task that JPEG-encodes the images listed in AppGlobals and uploads the first one. In
 * the background, each of the first imageCount file names is loaded via
 * CommonUtil.loadScaledBitmap, compressed, Base64-encoded with flag 0 and appended to
 * AppGlobals.imageResults. Back on the UI thread, it sends a PicUploadRequest with the ksn, the
 * first field name and the first stored result.
 */
package com.lanvilio.umspay.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

public class ImageUploadTask extends AsyncTask {
    private BitmapFactory.Options options;
    private boolean notifyOnFinish;

    public ImageUploadTask(boolean notify) {
        options = new BitmapFactory.Options();
        options.inSampleSize = 0;
        notifyOnFinish = notify;
    }

    /**
     * Appends to imageResults without clearing it, so the list must be empty beforehand for index
     * 0 to be this run's image.
     */
    protected String uploadImages(Integer... values) {
        for (int i = 0; i < AppGlobals.imageCount; i++) {
            AppGlobals.imageResults.add(Base64.encodeToString(compressToJpeg(CommonUtil.loadScaledBitmap(AppGlobals.imageFileNames[i])),
                    0));

        }
        return null;
    }

    protected void onUploadFinished(String result) {
        new PicUploadRequest(AppGlobals.ksn,
                AppGlobals.imageFieldNames[0],
                (String) AppGlobals.imageResults.get(0),
                notifyOnFinish);
    }

    /**
     * Quality 100 keeps full JPEG quality. A null bitmap from the loader throws here.
     */
    public byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                compressed);
        return compressed.toByteArray();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadImages();
    }

    @Override
    protected void onPreExecute() {
        DialogHelper.showLoading("正在上传第 1 张图片");
    }

    @Override
    protected void onPostExecute(Object object) {
        onUploadFinished((String) object);
    }

}
