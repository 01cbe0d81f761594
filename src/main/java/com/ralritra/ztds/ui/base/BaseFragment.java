/*
 * Base class for fragments that adds visibility callbacks and a runtime-permission flow.
 * setUserVisibleHint turns the visible flag into a call of lazyLoad or stopPlay, which subclasses
 * supply. performRequestPermissions stores the request code and listener in fields, checks the
 * permissions, may show a rationale dialog, and then asks the system. onRequestPermissionsResult
 * later matches the same code and reports granted or denied to the stored listener. Only one
 * request is tracked at a time, because each new call overwrites both fields.
 */
package com.ralritra.ztds.ui.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritra.ztds.util.CommonUtil;

public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;
    /**
     * Set in onAttach before the superclass call, so subclasses can use it from attachment onward.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass instead of using the argument, and updates
        // isVisible before the callback so that subclasses can test it inside lazyLoad or
        // stopPlay.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInVisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }


    protected void onInVisible() {
        stopPlay();
    }

    protected abstract void lazyLoad();

    protected abstract void stopPlay();

    /**
     * 权限回调接口
     */
    public interface PermissionsResultListener {

        public void onPermissionGranted();

        public void onPermissionDenied();
    }

    private PermissionsResultListener pListener;

    private int mRequestCode;

    protected void performRequestPermissions(String rationale, final String[] permissions,
                                             final int mRequestCode, PermissionsResultListener pListener) {
        // A null or empty array returns at once, without storing the code or listener, so the
        // caller gets neither callback.
        if (permissions == null || permissions.length == 0)
            return;

        this.mRequestCode = mRequestCode;
        this.pListener = pListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 大于安卓M的版本需要动态申请权限
            // checkEachSelfPermission returns true when at least one permission is missing; when
            // all are already held, the listener is told granted and no system prompt appears.
            if (checkEachSelfPermission(permissions)) {
                requestEachPermissions(rationale, permissions, mRequestCode);
            } else {
                if (this.pListener != null) {
                    this.pListener.onPermissionGranted();
                }
            }
        } else {
            // Before API 23, permissions are granted at install time, so no prompt is shown and
            // the listener is called straight away.
            if (pListener != null) {
                this.pListener.onPermissionGranted();
            }
        }
    }

    // 检查授权
    private boolean checkEachSelfPermission(String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; for ["A","B"] with only B
            // missing, both are checked and true comes back at B.
            if (ContextCompat.checkSelfPermission(getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void requestEachPermissions(String rationale, final String[] permissions, final int requestCode) {
        // The rationale dialog appears only when the system reports that at least one of the
        // permissions should get an explanation; otherwise the system prompt is shown directly.
        if (shouldShowRequestPermissionRationale(permissions)) {
            showRationaleDialog(rationale, permissions, requestCode);
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    // 展示申请权限的说明弹窗，拒绝则退出应用
    private void showRationaleDialog(String rationale, final String[] permissions, final int requestCode) {
        final SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(getActivity(),
                "提示", rationale, "确定", "拒绝", true,
                Gravity.CENTER);
        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sDialog.dismiss();
                // Confirming re-issues the request with the same code, so its result still reaches
                // the matching branch of onRequestPermissionsResult.
                requestPermissions(permissions, requestCode);
            }
        });
        sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sDialog.dismiss();
                // Refusing ends the whole app process instead of calling onPermissionDenied, so
                // the listener gets no callback on this path.
                Process.killProcess(Process.myPid());
            }
        });

        sDialog.show();
    }

    // 返回是否需要展示权限说明
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            // Calls Fragment's single-permission overload; this private method only shares its
            // name and takes an array instead.
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here and are left to the superclass call
        // above.
        if (requestCode == mRequestCode) {
            if (checkEachPermissionsGranted(grantResults)) {
                if (pListener != null) {
                    pListener.onPermissionGranted();
                }
            } else {
                if (pListener != null) {
                    pListener.onPermissionDenied();
                }
            }
        }
    }

    private boolean checkEachPermissionsGranted(int[] grantResults) {
        // Verify that each required permission has been granted, otherwise return false. An
        // interrupted request delivers no results, which counts as not granted.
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
