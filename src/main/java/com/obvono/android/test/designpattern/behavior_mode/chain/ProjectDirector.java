/*
 * Leader labelled as project manager; its reply prints an approval with that label, and the label
 * also appears in any rejection.
 */
package com.obvono.android.test.designpattern.behavior_mode.chain;

class ProjectDirector extends Leader{
    public ProjectDirector(int holddayNum) {
        super(holddayNum);
        setPosition("项目经理");
    }

    @Override
    void reply(Worker worker) {
        System.out.println(getPosition() + "：通过的你的请求");
    }
}
