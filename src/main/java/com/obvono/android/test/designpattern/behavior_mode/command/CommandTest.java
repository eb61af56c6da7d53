/*
 * Wires a Receiver into a ChildCommand, hands the command to an Invoker, then triggers it through
 * the invoker.
 */
package com.obvono.android.test.designpattern.behavior_mode.command;

/**
 * 命令模式:将来自动态一种或多种对象的调用抽象成一个统一接口，从而达到解耦的目的
 */
public class CommandTest {

    public static void main(String[] args) {
        Receiver receiver = new Receiver();
        ChildCommand command = new ChildCommand(receiver);
        Invoker invoker = new Invoker(command);
        invoker.action();
    }
}
