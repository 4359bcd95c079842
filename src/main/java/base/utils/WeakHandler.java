package base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its target weakly, so pending messages do not keep a finished
 * screen alive. Messages arriving after the target is gone are dropped.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mTarget;

    public WeakHandler(IHandler target) {
        super(Looper.getMainLooper());
        mTarget = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler target = mTarget.get();
        if (target != null) {
            target.handleMsg(msg);
        }
    }
}
