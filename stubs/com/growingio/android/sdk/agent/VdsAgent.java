/*
 * Stand-in for the GrowingIO agent's second entry class (not served by any registry): the same
 * calls as com.growingio.android.sdk.autoburry.VdsAgent, which takes them.
 */
package com.growingio.android.sdk.agent;

public class VdsAgent extends com.growingio.android.sdk.autoburry.VdsAgent {
}
