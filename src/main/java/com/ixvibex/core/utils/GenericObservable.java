package com.ixvibex.core.utils;

import java.util.ArrayList;

/**
 * Observable half of the observer pair, as java.util.Observable but typed: notifyObservers
 * pushes its value to every GenericObserver once setChanged has marked a change.
 */
public class GenericObservable<T> {
    private final ArrayList<GenericObserver<T>> observers = new ArrayList<>();
    private boolean changed = false;

    public synchronized void addObserver(GenericObserver<T> o) {
        if (o == null)
            throw new NullPointerException();
        if (!observers.contains(o))
            observers.add(o);
    }

    public synchronized void deleteObserver(GenericObserver<T> o) {
        observers.remove(o);
    }

    protected synchronized void setChanged() {
        changed = true;
    }

    /**
     * Does nothing unless setChanged came first; the latest observer added hears first.
     */
    public void notifyObservers(T data) {
        Object[] list;
        synchronized (this) {
            if (!changed)
                return;
            changed = false;
            list = observers.toArray();
        }
        for (int i = list.length - 1; i >= 0; i--)
            ((GenericObserver<T>) list[i]).update(this, data);
    }
}
