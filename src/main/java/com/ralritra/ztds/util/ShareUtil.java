/*
 * Builds one ACTION_SEND intent and attaches the image through FileProvider when the file exists.
 * It then shows the system chooser and records the share for userId.
 */
package com.ralritra.ztds.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 分享：通过系统分享面板分享文字和 ShareActivity 生成的图片
 */
public class ShareUtil {

    /**
     * @param url       附在文字后面的链接，为空时不加
     * @param imagePath 分享图片的路径，文件不存在时只分享文字
     * @param userId    分享者，当天第一次分享加荣誉分
     */
    public static void showShare(Context context, String title, String text, String url, String imagePath, String userId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, CommonUtil.isEmpty(url) ? text : text + "\n" + url);
        // A null imagePath makes new File throw, so callers must pass a path even when only text
        // is shared.
        File file = new File(imagePath);
        if (file.exists()) {
            // The authority string must match a FileProvider declared for the app. The read-grant
            // flag lets the chosen app open the content URI.
            Uri uri = FileProvider.getUriForFile(context, "com.ralritra.ztds.fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        context.startActivity(Intent.createChooser(intent, "分享到"));
        //分享加荣誉值
        CommonUtil.addShareHonorScore(context, userId);
    }
}
