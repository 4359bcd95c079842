/*
 * Requests runtime permissions through XXPermissions for one activity and reports to a
 * PermissionListen. A full grant goes to success and an ordinary denial to error. A permanent
 * denial first shows a custom XPopup dialog that either opens the system permission page or, on
 * cancel, reports error and records the refusal in MMKV. A partial grant only logs, so this class
 * calls neither listener method for it.
 */
package com.quarorex.beststitcher.util.pref;

import android.app.Activity;

import base.listen.BaseClickListener;
import base.permission.PermissionAlwaysDeniedDialog;
import base.permission.PermissionListen;
import base.utils.MyLogUtil;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class MyPermissionUtil {

    /**
     * Used again inside the callbacks for the dialog and the settings page, so it is held until
     * they run.
     */
    private Activity mActivity;
    private PermissionListen mResultListen;

    public MyPermissionUtil(Activity activity, PermissionListen resultListen) {
        this.mActivity = activity;
        this.mResultListen = resultListen;
    }

    //一次申请所有权限
    public void reqPermission(String... permisssionsName) {
        // Every named permission goes into one request; e.g. asking for two and getting only one
        // calls hasPermission with all set to false.
        XXPermissions.with(mActivity)
                .permission(permisssionsName)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            MyLogUtil.e("所有权限获取成功 --> " + granted.toString());
                            if (mResultListen != null) {
                                mResultListen.success(granted);
                            }
                        } else {
                            MyLogUtil.e("以下权限获取成功，其他权限未正常授予 --> " + granted.toString());
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        //弹出一个dialog告诉用户手动授权限
                        if (quick) {
                            MyLogUtil.e("被永久拒绝授权，请手动授予权限 --> " + denied.toString());
                            // These flags tell the dialog which permissions to describe; one
                            // missing from denied counts as usable.
                            boolean booCanUsePhoneState = !denied.contains("android.permission.READ_PHONE_STATE");
                            boolean booCanUseStorage = !denied.contains("android.permission.WRITE_EXTERNAL_STORAGE");
                            PermissionAlwaysDeniedDialog dialog = new PermissionAlwaysDeniedDialog(mActivity, new BaseClickListener() {
                                @Override
                                public void onClickOK() {
                                    //引导用户去开启权限
                                    XXPermissions.startPermissionActivity(mActivity, denied);
                                }

                                @Override
                                public void onClickCancel() {
                                    if (mResultListen != null) {
                                        mResultListen.error(denied);
                                    }
                                    //用户拒绝从权限管理界面授予,理应直接禁用相关按钮点击!
                                    MyMMKVUtil.getInstance().putBoolean("userAlwaysDeniedPermission", true);
                                }
                            });
                            //动态显示文字描述
                            dialog.showPermission(booCanUsePhoneState, booCanUseStorage);
                            //用自定义的dialog替代原生dialog
                            new XPopup.Builder(mActivity).asCustom(dialog).show();
                        } else {
                            MyLogUtil.e("获取权限失败 --> " + denied.toString());
                            // An ordinary denial goes straight to error without any dialog.
                            if (mResultListen != null) {
                                mResultListen.error(denied);
                            }
                        }
                    }
                });
    }

}
