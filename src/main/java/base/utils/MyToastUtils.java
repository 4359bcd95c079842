package base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread. The application must call init(Context) once at start-up; until
 * then messages are only logged. Null or empty texts are ignored.
 */
public class MyToastUtils {

    private static Context sContext;
    private static Handler sMainHandler;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context context = sContext;
        if (context == null) {
            MyLogUtil.e("MyToastUtils.init was not called: " + text);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(int resId) {
        if (sContext == null) {
            MyLogUtil.e("MyToastUtils.init was not called: " + resId);
            return;
        }
        show(sContext.getText(resId));
    }
}
