/*
 * The common operation that shared and unshared flyweights both implement, taking extrinsic state.
 */
package com.obvono.android.test.designpattern.structure.flyweight;

/**
 * 抽象享元角色：所有具体享元类的父类，规定了一些需要实现的公共接口
 */
interface Flyweight {
    void operation(String state);
}
