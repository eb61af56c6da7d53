/*
 * Parses one space-separated statement per read call. An assignment is evaluated at once into the
 * shared Context2, while a + or - statement is only stored and is evaluated later by calculate.
 */
package com.obvono.android.test.designpattern.behavior_mode.interpreter;

class Calculator{

    private ArithmeticExpression mExpression;

    Context2 mContext2 = new Context2();

    /**
     * Tokens must be separated by single spaces and there must be at least three; for example "a =
     * 100" splits to [a, =, 100]. Any other operator matches no case and is ignored.
     */
    public void read(String expression) {
        String[] strExpressions = expression.split(" ");
        switch (strExpressions[1]) {
            case "=":
                EqualExpression equalExpression = new EqualExpression(
                        new VarExpression(strExpressions[0]),
                        new NumExpression(strExpressions[2]));
                equalExpression.interpret(mContext2);
                break;
            case "+":
                mExpression = new AddExpression(new VarExpression(strExpressions[0]),
                        new VarExpression(strExpressions[2]));
                break;
            case "-":
                mExpression = new SubExpression(new VarExpression(strExpressions[0]),
                        new VarExpression(strExpressions[2]));
                break;
        }
    }

    /**
     * A + or - statement must have been read first; a later one replaces it.
     */
    public int calculate() {
        return (int) mExpression.interpret(mContext2);
    }
}
