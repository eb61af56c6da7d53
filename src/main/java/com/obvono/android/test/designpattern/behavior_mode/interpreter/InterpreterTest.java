/*
 * Assigns a = 100 and b = 200, stores the expression a + b, then prints what calculate returns.
 */
package com.obvono.android.test.designpattern.behavior_mode.interpreter;

public class InterpreterTest {
    public static void main(String[] args) {
        Calculator calculator = new Calculator();
        calculator.read("a = 100");
        calculator.read("b = 200");
        calculator.read("a + b");
        System.out.println(calculator.calculate());
    }
}
