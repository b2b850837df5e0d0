package com.prirefen.mousse;

import com.prirefen.mousse.activity.loginflow.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on Robolectric as the host: the stand-in server and the chair stand-in are up,
 * the app's services have their binders (TestApp), and the launcher opens. Prints what it shows.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        System.out.println("stand-in server: " + Host.server().origin());
        Host.chair();
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("launcher " + launcher.getClass().getSimpleName() + " shows: " + Host.texts(launcher));
    }
}
