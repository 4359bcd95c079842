/*
 * LoadSir error-state callback variant that inflates the layout_error_show_top resource as its
 * view.
 */
package base.loadsir;

import com.jianzhi.common.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallbackShowTop extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_error_show_top;
    }
}
