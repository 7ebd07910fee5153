package com.example.jadvent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts jadvent under Robolectric, which plays the Android device's part here. Each line read
 * from standard input is typed into the command box and sent with Go; a line such as [N] or [Map]
 * presses that button instead. The story text is printed as it grows, and the status bar and
 * inventory panel after each step. A screen that a button opens (the map) is drawn into a PNG
 * file, and its Back button is pressed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Play play = new Play();
        System.out.println("== " + play.activity.getTitle());
        print(play, play.story());

        Pattern buttonLine = Pattern.compile("\\[(\\w+)\\]");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int maps = 0;
        for (String line; (line = in.readLine()) != null; ) {
            Matcher button = buttonLine.matcher(line.trim());
            if (button.matches()) {
                int id = play.activity.getResources().getIdentifier("button" + button.group(1), "id",
                        play.activity.getPackageName());
                if (id == 0) {
                    System.out.println("(no button " + button.group(1) + ")");
                    continue;
                }
                print(play, play.press(id));
            } else {
                print(play, play.type(line));
            }

            Intent next = shadowOf(play.activity).getNextStartedActivity();
            if (next != null) showMap(next, ++maps);
        }
    }

    private static void print(Play play, String added) {
        System.out.print(added);
        System.out.println("-- [" + play.text(R.id.vlocn) + "] [" + play.text(R.id.vscore)
                + "] [" + play.text(R.id.vmoves) + "]");
        System.out.println("-- Inventory: " + play.text(R.id.view3).replace("\n", ", "));
    }

    private void showMap(Intent intent, int number) throws Exception {
        AdvMap map = Robolectric.buildActivity(AdvMap.class, intent).setup().get();
        Bitmap picture = ((BitmapDrawable) ((ImageView) map.findViewById(R.id.viewMap)).getDrawable()).getBitmap();
        File file = new File("target", "map" + number + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Map drawn into " + file.getAbsolutePath());
        map.findViewById(R.id.second_activity_previous_button).performClick();
        System.out.println("== Back" + (map.isFinishing() ? "" : " (the map did not close)"));
    }
}
