/*
 * Resolves a device identifier and reports it through the AppIdsUpdater given at construction. On
 * Android 10 and above it asks the MSA SDK for an OAID, caches it in MyUtil.MSA_OAID, and falls
 * back to ANDROID_ID when the SDK fails or stays silent; below Android 10 it reads the IMEI,
 * requesting READ_PHONE_STATE when the read comes back empty. Results may arrive synchronously or
 * later, from the SDK callback, a delayed Handler check or the permission dialog. New OAIDs, and
 * IMEIs on their first read guarded by CommonPrefs flags, are announced as "hsaDeviceInfo" through
 * BaseManager.
 */
package com.quarorex.beststitcher.util.pref;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import base.BaseManager;
import base.permission.PermissionListen;
import base.utils.CommonPrefs;
import base.utils.MyLogUtil;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.apptool.OSHelper;

import java.util.List;

public class MiitHelper implements IIdentifierListener {

    private AppIdsUpdater _listener;
    /**
     * Set once OnSupport runs; the delayed check in initMsaOaid reads it to tell whether the SDK
     * answered within its wait.
     */
    private boolean mBooOnSupport;

    public MiitHelper(AppIdsUpdater listener) {
        this._listener = listener;
    }

    //Android 10及以上走OAID流程并返回true，否则返回false
    public boolean getOAID(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // A cached OAID is reported at once without calling the SDK again; otherwise the
            // result comes back asynchronously, so returning true means only that the OAID path
            // was taken, not that an ID was found.
            if (TextUtils.isEmpty(MyUtil.getInstance().MSA_OAID)) {
                initMsaOaid(context);
            } else {
                if (_listener != null) {
                    _listener.OnMsaValidOk(MyUtil.getInstance().MSA_OAID);
                }
            }
            return true;
        }
        return false;
    }

    public void getDeviceIds(final Activity activity) {
        boolean booIsSupportAndroidQ = getOAID(activity);
        //Android 10以下，改为读取IMEI
        if (!booIsSupportAndroidQ) {
            // getDeviceId returns null on any failure, so an empty result here always leads to a
            // permission request.
            String deviceId = DeviceHelper.getInstance().getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                //没有READ_PHONE_STATE权限
                new MyPermissionUtil(activity, new PermissionListen() {
                    @Override
                    public void success(List<String> permissions) {
                        // Read again because the first read failed before the permission was
                        // granted.
                        String deviceId = DeviceHelper.getInstance().getDeviceId();
                        if (!TextUtils.isEmpty(deviceId)) {
                            if (_listener != null) {
                                String debugId = goTestDebugID(deviceId);
                                _listener.OnImeiOk(debugId);
                            }
                            //如果是通过申请权限才拿到了imei，当然要刷新imei所对应的数据！
                            if (CommonPrefs.mImeiFromReqPermisson1st) {
                                CommonPrefs.mImeiFromReqPermisson1st = false;
                                BaseManager.getInstance().sendNotify("hsaDeviceInfo");
                            }
                        } else {
                            if (_listener != null) {
                                _listener.OnImeiError("msa deviceId is null !");
                            }
                        }
                    }
                    @Override
                    public void error(List<String> permissions) {
                        if (_listener != null) {
                            _listener.OnImeiError("msa deviceId is null !");
                        }
                    }
                }).reqPermission("android.permission.READ_PHONE_STATE");
            } else {
                if (_listener != null) {
                    String debugId = goTestDebugID(deviceId);
                    _listener.OnImeiOk(debugId);
                }
                // This static flag limits the notice to the first IMEI read with permission
                // already held, across all instances of this class.
                if (CommonPrefs.mImeiFromHasPermisson1st) {
                    CommonPrefs.mImeiFromHasPermisson1st = false;
                    BaseManager.getInstance().sendNotify("hsaDeviceInfo");
                }
            }
        }
    }

    private void initMsaOaid(Context context) {
        int errorCode = 0;
        try {
            // InitSdk returns a status at once, while the OAID itself reaches OnSupport on this
            // object. Each listed code except 1008614 switches straight to the ANDROID_ID
            // fallback; 1008614 only arms a timer; any unlisted code does nothing here and leaves
            // the outcome to OnSupport.
            errorCode = MdidSdkHelper.InitSdk(MyApplication.getInstance(), true, this);
            if (errorCode == 1008612) {
                goMsaValidError("不支持的设备");
            } else if (errorCode == 1008613) {
                goMsaValidError("加载配置文件出错");
            } else if (errorCode == 1008611) {
                goMsaValidError("不支持的设备厂商");
            } else if (errorCode == 1008614) {
                //结果异步返回
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 2000 ms later on the Looper of the thread that called initMsaOaid,
                        // because new Handler() needs one. It falls back unless OnSupport has
                        // answered by then.
                        if (!mBooOnSupport) {
                            goMsaValidError("errorCode is 1008614 but no response!");
                        }
                    }
                }, 2000); //2秒后，如果无异步返回则判定初始化失败了
            } else if (errorCode == 1008615) {
                goMsaValidError("反射调用出错");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception from the SDK is handled like an unsupported device.
            goMsaValidError("不支持的设备:" + ex);
        }
        // Logs 0 when InitSdk threw, because errorCode keeps its initial value.
        Log.d(getClass().getSimpleName(), "msa return value: " + String.valueOf(errorCode));
    }

    //获取OAID失败，改用ANDROID_ID
    private void goMsaValidError(String errorStr) {
        MyLogUtil.i("msa oaid error: " + errorStr);
        // Without a listener this only logs, so setSupportPay(false) is also skipped.
        if (_listener != null) {
            String androidID = OSHelper.getAndroidID(MyApplication.getInstance());
            if (TextUtils.isEmpty(androidID)) {
                //手机没有ANDROID_ID，当然也没udid
                MyUtil.setSupportPay(false);
                _listener.OnMsaValidError(errorStr);
            } else {
                String debugId = goTestDebugID(androidID);
                _listener.OnMsaErrorGoAndroidID(debugId);
            }
        }
    }

    //OAID回调
    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // The SDK has answered, so the delayed check in initMsaOaid reports nothing more.
        mBooOnSupport = true;
        // A null supplier counts as failure; mBooOnSupport is already set, so the timer adds no
        // second error.
        if (idSupplier == null) {
            goMsaValidError("msa OnSupport() idSupplier is null");
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(b ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        final String idLog = builder.toString();
        MyLogUtil.i("msa: " + idLog);

        // Accepts only a true support flag with a non-empty OAID; e.g. support true with an empty
        // OAID still falls back, passing the whole log text as the error message.
        if (b && !TextUtils.isEmpty(oaid)) { //支持OAID
            // Caching lets later getOAID and DeviceHelper.getUdid calls use the OAID without the
            // SDK.
            MyUtil.getInstance().MSA_OAID = oaid;
            if (_listener != null) {
                _listener.OnMsaValidOk(oaid);
                MyLogUtil.i("msa oaid: " + oaid);
            }
            // Sent even when no listener is set, unlike the listener call above.
            BaseManager.getInstance().sendNotify("hsaDeviceInfo");
        } else {
            goMsaValidError(idLog);
        }
        return;
    }

    /**
     * Returns the ID unchanged; every reported IMEI and ANDROID_ID passes through it.
     */
    private String goTestDebugID(String realID) {
        return realID;
    }

    /**
     * The OnMsa methods serve the Android 10 and above path and the OnImei methods the IMEI path;
     * any of them may run after getDeviceIds has returned.
     */
    public interface AppIdsUpdater {
        void OnMsaValidOk(String oaid);

        void OnMsaErrorGoAndroidID(String androidId);

        void OnMsaValidError(String errorMsg);

        void OnImeiOk(String imei);

        void OnImeiError(String errorMsg);
    }

}
