/*
 * Supplies a student's version of each of the three steps it overrides from AbstractPerson, each
 * printing one fixed line.
 */
package com.obvono.android.test.designpattern.behavior_mode.template_method;

class Student extends AbstractPerson {

    @Override
    protected void dressUp() {
        System.out.println("穿校服");
    }

    @Override
    protected void eatBreakfast() {
        System.out.println("吃妈妈做的早餐");
    }

    @Override
    protected void takeThings() {
        System.out.println("上学，写作业");
    }

}
