/*
 * Literal node whose interpret parses its text with Integer.parseInt and ignores the context;
 * non-numeric text throws NumberFormatException.
 */
package com.obvono.android.test.designpattern.behavior_mode.interpreter;

class NumExpression extends ArithmeticExpression {

    String strNum;

    public NumExpression(String strNum) {
        this.strNum = strNum;
    }

    @Override
    Integer interpret(Context2 context2) {
        return Integer.parseInt(strNum);
    }
}
