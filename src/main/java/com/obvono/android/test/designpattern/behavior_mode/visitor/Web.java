package com.obvono.android.test.designpattern.behavior_mode.visitor;

/**
 * 网址
 */
abstract class Web {

    private String name;

    public Web(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void accept(Visitor visitor);

    public abstract void download();
}
