/*
 * Starts the app from its splash screen under Robolectric and prints the screen it settles on:
 * login for a new user, main once an account has logged in.
 */
package com.renvovan.watch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.renvovan.watch.activity.LoginActivity;
import com.renvovan.watch.activity.MainActivity;
import com.renvovan.watch.activity.SplashActivity;

import org.junit.Test;

/** The app's start (README: mvn -B test -Dtest=StartTest prints the screen it reached). */
public class StartTest extends AppTest {

    private void reached(Activity screen) {
        System.out.println("Start: the app reached " + screen.getClass().getSimpleName());
    }

    @Test
    public void firstStartShowsLogin() {
        reached(waitForScreen(start(), LoginActivity.class));
    }

    @Test
    public void storedAccountLogsInToMain() {
        String phone = newPhone();
        register(phone, "secret1");
        startLoggedIn(phone, "secret1");
        // Closing the logged-in screens first means only the stored account can bring the new
        // start to main.
        closeScreens();
        SplashActivity splash = start();
        reached(waitForScreen(splash, MainActivity.class));
    }
}
