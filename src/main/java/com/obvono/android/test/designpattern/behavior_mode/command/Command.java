/*
 * Single-method command contract that separates whoever triggers an operation from what the
 * operation drives.
 */
package com.obvono.android.test.designpattern.behavior_mode.command;

interface Command {
    void execute();
}
