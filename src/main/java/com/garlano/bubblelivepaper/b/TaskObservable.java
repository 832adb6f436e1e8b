/*
 * Owns a cached thread pool, a concurrent map of pending callables keyed by objects, and the
 * Releasable it was given. Its notifyObservers marks the object changed first, so every call
 * reaches the registered observers. shutdown calls shutdownNow, which stops the pool and
 * interrupts running tasks.
 */
package com.garlano.bubblelivepaper.b;

import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a thread pool and marks itself changed whenever it notifies its observers.
 */
@SuppressWarnings("deprecation")
class TaskObservable extends Observable {
    @SuppressWarnings("unused")
    private static final String TAG = "TaskObservable";

    private Releasable releasable;
    private ExecutorService executor;
    private ConcurrentHashMap <Object, Callable<Object>> pending;

    public TaskObservable(Releasable releasable) {
        this.releasable = releasable;
        executor = Executors.newCachedThreadPool();
        pending = new ConcurrentHashMap <Object, Callable<Object>>();
    }

    public void shutdown() {
        executor.shutdownNow();
    }

	@Override
	public void notifyObservers(Object arg) {
		// Setting the mark here means callers never need to call setChanged before notifying.
		this.setChanged();
		super.notifyObservers(arg);
	}
}
