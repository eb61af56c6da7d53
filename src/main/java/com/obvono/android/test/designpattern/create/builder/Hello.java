/*
 * Plain data holder filled through its nested builder, which writes straight into one Hello
 * created up front.
 */
package com.obvono.android.test.designpattern.create.builder;

/**
 * 具体构造者
 */
class Hello {

    public Hello() {
    }

    String name;

    int age;

    int num;

    String interest;

    static class HelloBuilder {

        private Hello mHello;

        public HelloBuilder() {
            mHello = new Hello();
        }

        public HelloBuilder name(String name) {
            mHello.name = name;
            return this;
        }

        public HelloBuilder age(int age) {
            mHello.age = age;
            return this;
        }

        public HelloBuilder num(int num) {
            mHello.num = num;
            return this;
        }

        public HelloBuilder interest(String interest) {
            mHello.interest = interest;
            return this;
        }

        /**
         * Returns the same instance every time, so setter calls made after build still change the
         * object already returned.
         */
        public Hello build() {
            return mHello;
        }

    }

}
