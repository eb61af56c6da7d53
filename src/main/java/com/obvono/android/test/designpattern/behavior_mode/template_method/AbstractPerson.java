package com.obvono.android.test.designpattern.behavior_mode.template_method;

/**
 * The template: todo() fixes the order of the steps, the subclasses fill them in.
 */
abstract class AbstractPerson {

    public final void todo() {
        dressUp();
        eatBreakfast();
        takeThings();
    }

    protected abstract void dressUp();

    protected abstract void eatBreakfast();

    protected abstract void takeThings();
}
