package com.example.jadvent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

    private int shown = 0;

    @Test
    public void play() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        printStory(activity);

        Pattern buttonLine = Pattern.compile("\\[(\\w+)\\]");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int maps = 0;
        for (String line; (line = in.readLine()) != null; ) {
            Matcher button = buttonLine.matcher(line.trim());
            if (button.matches()) {
                int id = activity.getResources().getIdentifier("button" + button.group(1), "id",
                        activity.getPackageName());
                if (id == 0) {
                    System.out.println("(no button " + button.group(1) + ")");
                    continue;
                }
                activity.findViewById(id).performClick();
            } else {
                ((EditText) activity.findViewById(R.id.cmd1)).setText(line);
                activity.findViewById(R.id.buttonGo).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            printStory(activity);

            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) showMap(next, ++maps);
        }
    }

    private void printStory(MainActivity activity) {
        String story = ((TextView) activity.findViewById(R.id.view1)).getText().toString();
        System.out.print(story.substring(shown));
        shown = story.length();
        System.out.println("-- [" + text(activity, R.id.vlocn) + "] [" + text(activity, R.id.vscore)
                + "] [" + text(activity, R.id.vmoves) + "]");
        System.out.println("-- Inventory: " + text(activity, R.id.view3).replace("\n", ", "));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
