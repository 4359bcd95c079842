package base.permission;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import base.listen.BaseClickListener;

import com.jianzhi.common.R;
import com.lxj.xpopup.core.CenterPopupView;

public class PermissionAlwaysDeniedDialog extends CenterPopupView {
    private boolean mShowReqStorage;
    private boolean mShowReqIMEI;
    private ViewGroup mLayoutStorage;
    private ViewGroup mLayoutDeviceInfo;
    /**
     * Starts true, so any dismissal counts as cancel unless the confirm button cleared it first.
     */
    private boolean mHasClickOther = true;
    private BaseClickListener mClickListener;

    public PermissionAlwaysDeniedDialog(Context context, BaseClickListener listener) {
        super(context);
        this.mClickListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_permission_always_denied;
    }



    public void showPermission( boolean canUsePhoneState,boolean canUseStorage) {
        // The flags are inverted: a section is shown only for a permission that cannot be used.
        // For example, canUseStorage false shows the storage section.
        this.mShowReqIMEI = !canUsePhoneState;
        this.mShowReqStorage = !canUseStorage ;

    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void dismiss() {
        if (mHasClickOther) {
            // The listener is called without a null check, so the constructor must receive a
            // non-null one.
            mClickListener.onClickCancel();
        } else {
            mClickListener.onClickOK();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mLayoutStorage = findViewById(R.id.layout_storage);
        mLayoutDeviceInfo = findViewById(R.id.layout_device_info);
        if (this.mShowReqIMEI) {
            mLayoutDeviceInfo.setVisibility(View.VISIBLE);
        } else {
            mLayoutDeviceInfo.setVisibility(View.GONE);
        }

        if (this.mShowReqStorage) {
            mLayoutStorage.setVisibility(View.VISIBLE);
        } else {
            mLayoutStorage.setVisibility(View.GONE);
        }
        findViewById(R.id.ic_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionAlwaysDeniedDialog.this.dismiss();
            }
        });
        findViewById(R.id.tv_i_konw).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHasClickOther = false;
                PermissionAlwaysDeniedDialog.this.dismiss();
            }
        });
    }
}
