package base;

import java.util.Observable;

/**
 * App-wide broadcast bus. Screens register as java.util.Observer and receive whatever is sent
 * through sendNotify (a String action, a Boolean, a WebBean ...). Observers are called on the
 * sender's thread.
 */
public class BaseManager extends Observable {

    private static final BaseManager INSTANCE = new BaseManager();

    private BaseManager() {
    }

    public static BaseManager getInstance() {
        return INSTANCE;
    }

    public void sendNotify(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
