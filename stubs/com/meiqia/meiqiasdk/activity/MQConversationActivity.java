/*
 * Stand-in for the Meiqia customer-service SDK (com.meiqia.meiqiasdk), which no registry serves.
 * The app was built against an obfuscated copy, so the names here are that copy's short names.
 * Only the members the app calls; no service is reached.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;

/** The SDK's chat screen. */
public class MQConversationActivity extends Activity {
}
