/*
 * LoadSir error-state callback whose view is inflated from the layout_error resource.
 */
package base.loadsir;

import com.jianzhi.common.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }
}
