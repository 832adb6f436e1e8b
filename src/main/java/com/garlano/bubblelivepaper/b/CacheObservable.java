/*
 * Wraps a TaskObservable built over the given Releasable and passes each of its notifications,
 * with the same data, on to this object's own observers. close shuts the task executor down
 * immediately and then releases the resource.
 */
package com.garlano.bubblelivepaper.b;

import java.util.Observable;
import java.util.Observer;

/**
 * Forwards notifications from its task observable to its own observers.
 */
@SuppressWarnings("deprecation")
public class CacheObservable extends Observable {
    @SuppressWarnings("unused")
	private final static String TAG = "CacheObservable";

    private Releasable releasable;
    private TaskObservable taskRunner;
    private ForwardingObserver observer = new ForwardingObserver();

    public CacheObservable(Releasable releasable) {
        this.releasable = releasable;
        taskRunner = new TaskObservable(this.releasable);
        taskRunner.addObserver(observer);
    }

    public void close() {
        taskRunner.shutdown();
        releasable.release();
    }

    private class ForwardingObserver implements Observer {

        @Override
        public void update (Observable observable, Object data) {
            // Observable.notifyObservers does nothing unless the object is marked changed, so the
            // mark must come first.
            setChanged();
            notifyObservers(data);
        }
    }
}
