package com.obvono.android.test.designpattern.behavior_mode.interpreter;

/**
 * Subtracts the value of the right variable from the left one, both looked up in the context.
 */
class SubExpression extends ArithmeticExpression {

    private VarExpression mLeft;
    private VarExpression mRight;

    public SubExpression(VarExpression left, VarExpression right) {
        this.mLeft = left;
        this.mRight = right;
    }

    @Override
    Integer interpret(Context2 context2) {
        return context2.get(mLeft.interpret(context2)) - context2.get(mRight.interpret(context2));
    }
}
