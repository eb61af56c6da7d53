/*
 * Leader labelled as department manager; its reply prints an approval with that label whatever
 * worker is passed in.
 */
package com.obvono.android.test.designpattern.behavior_mode.chain;

class DepartmentManager extends Leader {
    public DepartmentManager(int value) {
        super(value);
        setPosition("部门经理");
    }

    @Override
    void reply(Worker worker) {
        System.out.println(getPosition() + "：通过的你的请求");
    }
}
