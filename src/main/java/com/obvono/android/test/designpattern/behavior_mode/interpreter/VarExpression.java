/*
 * Variable node whose interpret returns the stored name unchanged, without consulting the context.
 */
package com.obvono.android.test.designpattern.behavior_mode.interpreter;

class VarExpression extends ArithmeticExpression {

    String var;

    public VarExpression(String var) {
        this.var = var;
    }

    @Override
    String interpret(Context2 context2) {
        return var;
    }
}
