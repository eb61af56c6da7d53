package com.obvono.android.test.designpattern.structure.proxy;

/**
 * Static proxy: buys on behalf of the People it is given.
 */
class Oversea implements People {

    private People mPeople;

    public Oversea(People people) {
        this.mPeople = people;
    }

    @Override
    public void buy() {
        mPeople.buy();
    }
}
