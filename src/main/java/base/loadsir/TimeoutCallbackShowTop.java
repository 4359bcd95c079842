/*
 * LoadSir timeout state using layout_timeout_show_top. Tapping it shows a timeout toast and
 * returns false, so LoadSir's reload listener still runs.
 */
package base.loadsir;

import android.content.Context;
import android.view.View;

import base.utils.MyToastUtils;

import com.jianzhi.common.R;
import com.kingja.loadsir.callback.Callback;

public class TimeoutCallbackShowTop extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_timeout_show_top;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        MyToastUtils.show(context.getText(R.string.str_time_out));
        return false;
    }
}
