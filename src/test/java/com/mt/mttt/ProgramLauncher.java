package com.mt.mttt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MtttActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the program under Robolectric, its host (README: "Start the program"); not part of the test run.
 * It launches the manifest's launcher activity, runs the main looper through the startup screen to the
 * home screen, prints the activity reached and the texts it shows, and writes target/screen-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramLauncher {

    @Test
    public void start() throws Exception {
        AppRun.setUpHost();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (launch == null) launch = new Intent(RuntimeEnvironment.getApplication(), MtttActivity.class);
        Activity current = AppRun.run(AppRun.open(launch), Duration.ofSeconds(5));
        View start = current.findViewById(R.id.btn_start_app);
        if (start != null && start.isShown()) {
            System.out.println("The first-run guide shows; tapping its start button, as its user would.");
            start.performClick();
            current = AppRun.run(current, Duration.ofSeconds(5));
        }
        System.out.println("Reached: " + current.getClass().getName());
        System.out.println("Texts: " + AppRun.texts(current.getWindow().getDecorView()));
        File png = new File("target/screen-home.png");
        AppRun.screenshot(current, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
