/*
 * Base activity that runs a caller's action only once every requested runtime permission is
 * granted. checkPermission stores the listener and checks the permissions. If all are held, it
 * calls the listener at once. Otherwise it asks the system for all of them, first through a
 * rationale dialog when any permission needs one. onRequestPermissionsResult then calls the stored
 * listener only when every result is a grant. The listener lives in one field, so a second
 * checkPermission before the answer arrives replaces the first.
 */
package com.ralritra.ztds.checkpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritra.ztds.util.CommonUtil;

/**
 * 需要动态申请权限的Activity的基类：权限都获得后执行CheckPermListener
 */
public class PermissionActivity extends Activity {

    /**
     * Request code that tags requests made here, so onRequestPermissionsResult ignores results of
     * other requests from subclasses.
     */
    private static final int RC_PERM = 123;

    private CheckPermListener mListener;

    /**
     * 权限回调接口
     */
    public interface CheckPermListener {
        // 权限都已获得后要做的事
        void superPermission();
    }

    /**
     * 已有全部权限时直接执行listener，否则申请权限（需要时先弹出说明），授权后再执行
     *
     * @param resString 权限说明的字符串资源
     */
    public void checkPermission(CheckPermListener listener, int resString, String... mPerms) {
        mListener = listener;
        // The helper returns true when at least one permission is missing; with an empty mPerms it
        // returns false and the listener runs at once.
        if (checkEachSelfPermission(mPerms)) {
            // 需要说明时先弹窗，确认后再申请
            if (shouldShowRequestPermissionRationale(mPerms)) {
                // All permissions go into the request together, even if only one of them needed a
                // rationale.
                showRationaleDialog(getString(resString), mPerms);
            } else {
                ActivityCompat.requestPermissions(this, mPerms, RC_PERM);
            }
        } else {
            mListener.superPermission();
        }
    }

    // 检查授权，有未获得的权限返回true
    private boolean checkEachSelfPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    // 返回是否需要展示权限说明
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    // 展示申请权限的说明弹窗，确定后申请权限
    private void showRationaleDialog(String rationale, final String[] permissions) {
        final SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(this,
                "提示", rationale, "确定", "拒绝", true,
                Gravity.CENTER);
        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sDialog.dismiss();
                ActivityCompat.requestPermissions(PermissionActivity.this, permissions, RC_PERM);
            }
        });
        sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Refusing in the dialog makes no request, so the listener never runs for this
                // call.
                sDialog.dismiss();
            }
        });

        sDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial leaves the listener uncalled: with permissions A and B and results [granted,
        // denied], nothing happens.
        if (requestCode == RC_PERM && checkEachPermissionsGranted(grantResults) && mListener != null) {
            mListener.superPermission();
        }
    }

    // 请求被打断时grantResults为空，视为未授权
    private boolean checkEachPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
