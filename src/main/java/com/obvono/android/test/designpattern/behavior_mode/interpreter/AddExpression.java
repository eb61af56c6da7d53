package com.obvono.android.test.designpattern.behavior_mode.interpreter;

/**
 * Adds the values of two variables looked up in the context.
 */
class AddExpression extends ArithmeticExpression {

    private VarExpression mLeft;
    private VarExpression mRight;

    public AddExpression(VarExpression left, VarExpression right) {
        this.mLeft = left;
        this.mRight = right;
    }

    @Override
    Integer interpret(Context2 context2) {
        return context2.get(mLeft.interpret(context2)) + context2.get(mRight.interpret(context2));
    }
}
