package base.event;

/**
 * Posted on the activity-scoped EventBus when a tab of an edit screen is selected.
 */
public class TabSelectedEvent {

    public final int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
