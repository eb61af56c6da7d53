/*
 * Supplies a teacher's version of each of the three steps it overrides from AbstractPerson, each
 * printing one fixed line.
 */
package com.obvono.android.test.designpattern.behavior_mode.template_method;

class Teacher extends AbstractPerson {

    @Override
    protected void dressUp() {
        System.out.println("穿工作服");
    }

    @Override
    protected void eatBreakfast() {
        System.out.println("吃工作餐");
    }

    @Override
    protected void takeThings() {
        System.out.println("备课，给同学上课");
    }

}
