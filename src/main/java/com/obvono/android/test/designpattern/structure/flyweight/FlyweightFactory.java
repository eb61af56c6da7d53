/*
 * Caches one ConcreteFlyweight per Character key in a HashMap. It creates the flyweight on the
 * first request and returns that same instance for every later request with an equal key.
 */
package com.obvono.android.test.designpattern.structure.flyweight;

import java.util.HashMap;
import java.util.Map;

/**
 * 享元工厂，这个类主要是生成及管理享元化对象的地方，
 * 结合享元池一起使用，首先到享元池查看制定的享元对象是否存在，存在就直接返回，
 * 不存在就去生成一个新的享元对象并且将这个对象存入享元池以供下次再用。
 */
class FlyweightFactory {
    private Map<Character, Flyweight> files = new HashMap<Character, Flyweight>();

    // 这个方法主要用来从享元池中取享元对象
    public Flyweight factory(Character state) {
        Flyweight fly = files.get(state);
        if (fly == null) {
            fly = new ConcreteFlyweight(state);
            files.put(state, fly);
        }
        return fly;
    }
}
