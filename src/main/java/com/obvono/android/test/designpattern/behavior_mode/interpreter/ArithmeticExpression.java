/*
 * Base node of the interpreter tree; each subclass evaluates itself against a shared Context2
 * variable store.
 */
package com.obvono.android.test.designpattern.behavior_mode.interpreter;

abstract class ArithmeticExpression {
    abstract Object interpret(Context2 context2);
}
