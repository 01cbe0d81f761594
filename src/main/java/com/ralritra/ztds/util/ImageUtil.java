/*
 * Helps handle camera photos: readPictureDegree turns a file's EXIF orientation into a clockwise
 * angle, and rotaingImageView turns a bitmap by that angle so it shows upright.
 */
package com.ralritra.ztds.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    // 拍照的临时文件目录
    public static final String FILEPATH_TEMP = Environment.getExternalStorageDirectory().getPath() + "/ztds/temp/";

    /**
     * 读取图片的旋转角度
     *
     * @param path 图片路径
     * @return 0、90、180或270
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to an angle; a missing tag, a mirrored orientation
            // or any other value keeps 0, as does an unreadable file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param degree 旋转角度
     * @param bitmap 原图
     * @return 旋转后的图片
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new bitmap the size of the rotated bounds, so 90 or 270 swaps the sides
        // (400x300 becomes 300x400); filtering is on for smoother edges.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
