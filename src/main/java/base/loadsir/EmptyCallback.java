/*
 * LoadSir empty-state callback whose view is inflated from the layout_empty resource.
 */
package base.loadsir;

import com.jianzhi.common.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty;
    }
}
