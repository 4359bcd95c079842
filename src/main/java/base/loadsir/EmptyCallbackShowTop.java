/*
 * LoadSir empty-state callback variant that inflates the layout_empty_show_top resource as its
 * view.
 */
package base.loadsir;

import com.jianzhi.common.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallbackShowTop extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_show_top;
    }
}
