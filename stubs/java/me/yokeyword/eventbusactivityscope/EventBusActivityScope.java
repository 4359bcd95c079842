// Stand-in for EventBusActivityScope (me.yokeyword.eventbusactivityscope), not served on Maven Central: only the members this app calls.
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * One EventBus per activity, dropped when the activity is destroyed. An activity already being
 * destroyed (fragments unregistering during teardown) gets a bus that is not kept.
 */
public class EventBusActivityScope {
    private static final Map<Activity, EventBus> sBuses = new HashMap<>();
    private static Application sObservedApplication;

    /**
     * A null activity throws a NullPointerException in this stub, unlike the library, which logs
     * an error and returns a bus that it does not keep.
     */
    public static synchronized EventBus getDefault(Activity activity) {
        EventBus bus = sBuses.get(activity);
        if (bus != null) {
            return bus;
        }
        bus = new EventBus();
        if (!activity.isDestroyed()) {
            registerCallbacks(activity.getApplication());
            sBuses.put(activity, bus);
        }
        return bus;
    }

    private static void registerCallbacks(Application application) {
        if (application == sObservedApplication) {
            return;
        }
        sObservedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (EventBusActivityScope.class) {
                    sBuses.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
