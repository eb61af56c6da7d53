/*
 * Stand-in for MobSDK (com.mob, the base of ShareSDK), which no registry serves: keeps the user's
 * answer to the privacy policy, which the share platforms need before they start.
 */
package com.mob;

public final class MobSDK {
    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
