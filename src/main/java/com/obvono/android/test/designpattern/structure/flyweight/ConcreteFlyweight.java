/*
 * A shared flyweight that keeps one character as its intrinsic state. Its operation prints that
 * character next to the extrinsic state the caller passes in.
 */
package com.obvono.android.test.designpattern.structure.flyweight;

/**
 * 具体的享元类，实际执行享元操作的类
 */
class ConcreteFlyweight implements Flyweight {
    private Character startState = null;

    public ConcreteFlyweight(Character startState) {
        this.startState = startState;
    }

    @Override
    public void operation(String state) {
        System.out.println("Intrinsic State = " + this.startState);
        System.out.println("New State = " + state);
    }

}
