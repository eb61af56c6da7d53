/*
 * Asks one factory for flyweights 'a' and 'b'. Because the keys differ, two separate instances are
 * created and each one prints.
 */
package com.obvono.android.test.designpattern.structure.flyweight;

public class FlyWegihtTest {
    public static void main(String[] args) {
        FlyweightFactory factory = new FlyweightFactory();
        Flyweight fw = factory.factory('a');
        fw.operation("first hello");
        Flyweight fw1 = factory.factory('b');
        fw1.operation("Second hello");
    }
}
