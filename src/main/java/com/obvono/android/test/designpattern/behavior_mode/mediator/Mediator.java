/*
 * Coordination contract: colleagues are driven through a single change call.
 */
package com.obvono.android.test.designpattern.behavior_mode.mediator;

interface Mediator {
    void change();
}
