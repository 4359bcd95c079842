package com.quarorex.beststitcher.ui.stitch;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one Otto bus. It carries EditImageEvent from the cut-point editors to the stitch
 * lists; every register, unregister and post happens on the main thread.
 */
public class OttoBus extends Bus {
    private static final OttoBus INSTANCE = new OttoBus();

    private OttoBus() {
        super(ThreadEnforcer.MAIN);
    }

    public static OttoBus getInstance() {
        return INSTANCE;
    }
}
