package com.obvono.android.test.designpattern.behavior_mode.template_method;

/**
 * 模板模式
 */
public class TemplateTest {

    public static void main(String[] args) {
        new Student().todo();
        new Teacher().todo();
    }

}
