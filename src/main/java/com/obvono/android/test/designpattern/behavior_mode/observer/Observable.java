/*
 * Calls each registered observer's update in registration order, passing itself.
 */
package com.obvono.android.test.designpattern.behavior_mode.observer;

import java.util.ArrayList;

class Observable {

    private ArrayList<Observer> mObservers = new ArrayList<>();

    /**
     * Starts true and is only ever cleared, so notifyObservers reaches observers on its first call
     * only.
     */
    private boolean changed = true;

    public Observable() {
    }

    public void register(Observer observer) {
        mObservers.add(observer);
    }

    public void unRegister(Observer observer) {
        mObservers.remove(observer);
    }

    public void notifyObservers() {
        // The check and the clear happen under one lock, so of several concurrent callers only one
        // goes on to notify.
        synchronized (this) {
            if (!hasChanged()) {
                return;
            }
            clearChange();
        }
        for (int i = 0; i < mObservers.size(); i++) {
            mObservers.get(i).update(this);
        }
    }

    /**
     * 还原标记
     */
    private void clearChange() {
        changed = false;
    }

    /**
     * 检查标记状态
     *
     * @return true 已改变
     */
    public synchronized boolean hasChanged() {
        return changed;
    }

}
