/*
 * Starts screens for the tests: launch points the intent at the activity class, runs the full
 * create-start-resume setup, then drains the main looper. This way work posted during setup has
 * already run when the caller checks views. start returns the activity alone, while launch keeps
 * the controller for recreate, pause or resume.
 */
package com.alvero.mojidict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starting screens and running the main thread, for the screen tests.
 */
public final class ScreenTests {

    private ScreenTests() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return launch(cls, intent).get();
    }

    /** The started screen's controller, for a test that recreates it as a rotation does. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        // setClass overwrites any component already in the intent, so an intent captured from
        // another screen can be started for real.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
        idle();
        return screen;
    }
}
