/*
 * Base colleague that keeps the mediator passed at construction and leaves action to subclasses.
 */
package com.obvono.android.test.designpattern.behavior_mode.mediator;

abstract class Colleague {
    private Mediator mMediator;

    public Colleague(Mediator mediator) {
        this.mMediator = mediator;
    }

    public abstract void action();
}
