package com.obvono.android.test.designpattern.behavior_mode.interpreter;

/**
 * Assigns a number to a variable in the context and returns the number.
 */
class EqualExpression extends ArithmeticExpression {

    private VarExpression mVar;
    private NumExpression mNum;

    public EqualExpression(VarExpression var, NumExpression num) {
        this.mVar = var;
        this.mNum = num;
    }

    @Override
    Integer interpret(Context2 context2) {
        Integer value = mNum.interpret(context2);
        context2.put(mVar.interpret(context2), value);
        return value;
    }
}
