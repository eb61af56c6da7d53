/*
 * A Flyweight that the factory never creates or caches; its operation does nothing.
 */
package com.obvono.android.test.designpattern.structure.flyweight;

/**
 * 不共享享元角色：不能被共享的享元类
 */
class UnsharedConcreteFlyweight implements Flyweight {
    @Override
    public void operation(String state) {
    }
}
