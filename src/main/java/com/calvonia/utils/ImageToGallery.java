/*
 * Saves bitmaps into the device's pictures storage, either given directly or copied from a view's
 * drawing cache, and picks a write path by API level. On R and above, saveImageToGallery2 inserts
 * a pending MediaStore row under Pictures/fzl, streams a JPEG into it and then clears the pending
 * flag. Below R, saveImageToGallery writes a JPEG file under external Pictures, registers it with
 * MediaStore and broadcasts a media scan. Both return the saved file's name, or null on a write
 * failure; the view-based entry point discards that result.
 */
package com.calvonia.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageToGallery {
    /**
     *
     * @Description 获取保存全路径
     * @param context
     * @return String
     */
    public static String getSavePath(Context context) {
        // Example: on R and above this yields the external storage root followed by
        // /Pictures/fzl/; below R it delegates to getWritePath, whose pre-R branch gives the root
        // plus /Pictures/.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.getExternalStorageDirectory() + "/Pictures" + File.separator + "fzl/";
        } else {
            return getWritePath(context);
        }
    }

    //此方法来获取一个View的缓存视图（should in cache），即屏幕截图
    private static Bitmap getViewBitmap(View view) {
        // Clears focus and pressed state before capture, then forces caching on with a zero
        // background colour; the prior caching flag and colour are saved so both exits can restore
        // them.
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-zero background may still exist, so it is discarded to force a
        // rebuild with the zero colour just set.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // Null when no drawing cache could be built; the view's settings are restored first.
        if (cacheBitmap == null) {
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }
        // The cache bitmap is copied because destroyDrawingCache on the next line releases it; the
        // caller owns the copy.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * @param context
     * @return 目录
     * @Description ：得到保存位置
     */
    public static String getWritePath(Context context) {
        // Below R the path is the external storage root plus /Pictures/; on R and above it is
        // Constants.SDCardConstants.getDir(context) followed by a separator.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? Constants.SDCardConstants.getDir(context) + File.separator : Environment.getExternalStorageDirectory() + "/Pictures/";
    }

    /**
     * 简单的保存手机相册
     *
     * @param context 保存用到Context
     * @param bmp     保存用到Bitmap
     * @return 图片全名
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String appDir = getWritePath(context);
        File file = new File(appDir);
        // mkdir creates only the last directory level; if that fails, opening the stream below
        // throws FileNotFoundException and the method returns null.
        if (!file.exists()) {
            file.mkdir();
        }
        // The name is the current epoch milliseconds plus .jpg, so two saves within the same
        // millisecond target the same file and the second overwrites the first.
        String fileName = System.currentTimeMillis() + ".jpg";
        File currentFile = new File(file, fileName);
        try (FileOutputStream fos = new FileOutputStream(currentFile)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The bitmap is recycled once the flush succeeds, so callers must not draw it after a
            // successful save.
            bmp.recycle();
        } catch (FileNotFoundException e) {
            Log.e("ImageToGallery", "saveImageToGallery1" + e.getMessage());
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            Log.e("ImageToGallery", "saveImageToGallery2" + e.getMessage());
            e.printStackTrace();
            return null;
        }

        // Reached only after a successful write: a failed one returns null above.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, currentFile.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 其次把文件插入到系统图库
        Uri uri = Uri.parse("file://" + currentFile.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);//这个广播的目的就是更新图库
        context.sendBroadcast(intent);
        // Only the bare file name is returned, not its directory, so a caller needing the full
        // location must combine it with getWritePath.
        return fileName;
    }

    /**
     * 针对 Android 10 沙盒机制处理
     *
     * @param context 保存用到Context
     * @param bmp     保存用到Bitmap
     */
    public static String saveImageToGallery2(Context context, Bitmap bmp) {
        // The item lands under Pictures/fzl in shared storage; display_name takes a second clock
        // reading, so it can differ from add_time by a millisecond.
        String relative_path = Environment.DIRECTORY_PICTURES + File.separator + "fzl";
        String mime_type = "image/jpeg";
        Long add_time = System.currentTimeMillis();
        String display_name = System.currentTimeMillis() + ".jpg";
        // Expiry is 24 hours ahead: 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int
        // before being added to the long value of add_time.
        Long expire_time = add_time + (1000 * 60 * 60 * 24);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relative_path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, display_name);//设置保存的文件名
        values.put(MediaStore.Images.Media.MIME_TYPE, mime_type);
        // MediaStore date columns hold seconds, hence the division by 1000 for the added, modified
        // and expiry times.
        values.put(MediaStore.Images.Media.DATE_ADDED, add_time / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, add_time / 1000); //修改时间
        values.put(MediaStore.Images.Media.DATE_EXPIRES, expire_time / 1000); //失效日期
        // IS_PENDING 1 keeps the item hidden from other apps until the update below sets it back
        // to 0 and clears the expiry.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        Log.e("ImageToGallery", "saveImageToGallery2" + display_name);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // The inner try-with-resources closes the stream before the row is published; a false
            // from compress becomes an IOException so the outer handler removes the row.
            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                    throw new IOException("Failed to compress");
                }
            }
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
        } catch (IOException e) {
            // On a write failure, the half-made row is deleted and null is returned.
            resolver.delete(uri, "", null);
            Log.i("ImageToGallery", "Exception:" + e.toString());
            return null;
        }
        return display_name;
    }

    /**
     * 保存Bitmap到相册
     *
     * @param context 保存用到Context
     * @param bmp     保存用到Bitmap
     * @return 图片全名
     */
    public static String saveImageToGalleryByBitmap(Context context, Bitmap bmp) {

        // Picks the MediaStore path on R and above and the direct-file path below it, passing the
        // saved name or null straight back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android 10需要通过沙盒机制写入相册
            return saveImageToGallery2(context, bmp);
        } else {
            return saveImageToGallery(context, bmp);
        }
    }

    public static void saveImageToGalleryByView(Context context, View view) {
        // Nothing is saved when the view's drawing cache could not be built.
        Bitmap bitmap = getViewBitmap(view);
        if (bitmap == null) {
            return;
        }
        // Same API split as saveImageToGalleryByBitmap, but the returned name or null is dropped,
        // so a failed save is silent to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android 10需要通过沙盒机制写入相册
            saveImageToGallery2(context, bitmap);
        } else {
            saveImageToGallery(context, bitmap);
        }
    }
}
