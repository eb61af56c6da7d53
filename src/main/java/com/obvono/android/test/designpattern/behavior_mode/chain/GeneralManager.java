/*
 * Leader labelled as general manager; its reply prints an approval with that label and ignores the
 * worker's details.
 */
package com.obvono.android.test.designpattern.behavior_mode.chain;

class GeneralManager extends Leader{
    public GeneralManager(int holddayNum) {
        super(holddayNum);
        setPosition("总经理");
    }

    @Override
    public void reply(Worker worker) {
        System.out.println(getPosition() + "：通过的你的请求");
    }
}
