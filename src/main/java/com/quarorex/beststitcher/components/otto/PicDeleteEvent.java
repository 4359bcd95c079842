/*
 * Event that carries a single int position to subscribers.
 */
package com.quarorex.beststitcher.components.otto;

public class PicDeleteEvent {
    private int position;
    public PicDeleteEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
