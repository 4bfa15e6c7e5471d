/*
 * Empty Activity subclass with only Activity's default behaviour.
 */
package com.almevel.meeting4display.ui;

import android.app.Activity;

public class FakeLauncherActivity extends Activity {
}
