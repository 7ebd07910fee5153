package com.example.jadvent;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays MainActivity under Robolectric as a user would: typing into the command box, pressing
 * buttons and tapping words. Each step returns what it added to the story text.
 */
class Play {

    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final TextView story = activity.findViewById(R.id.view1);
    final EditText command = activity.findViewById(R.id.cmd1);

    String story() {
        return story.getText().toString();
    }

    String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** Types each command in turn and sends it with Go. */
    String type(String... commands) {
        int before = story.length();
        for (String line : commands) {
            command.setText(line);
            activity.findViewById(R.id.buttonGo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return story().substring(before);
    }

    String press(int buttonId) {
        int before = story.length();
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return story().substring(before);
    }

    /** Taps the last place where the word stands in the view, just right of its first letter. */
    String tap(int viewId, String word) {
        TextView view = activity.findViewById(viewId);
        Matcher found = Pattern.compile("\\b" + word + "\\b").matcher(view.getText());
        int offset = -1;
        while (found.find()) offset = found.start() + 1;
        return tapAt(viewId, offset);
    }

    /** Taps the view where the text offset lies. */
    String tapAt(int viewId, int offset) {
        TextView view = activity.findViewById(viewId);
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        return touch(view, x, y);
    }

    String touch(TextView view, float x, float y) {
        int before = story.length();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return story().substring(before);
    }

    /**
     * Brings the game to a state through its own SAVE and LOAD: saves it, sets the given saved
     * values ("loc", 17, ...) in the app's preferences, and loads it again. Unless the values place
     * them, no dwarf and no pirate is about, so that no random encounter interferes.
     */
    String restore(Object... keysAndValues) {
        type("SAVE state");
        SharedPreferences.Editor saved = activity.getSharedPreferences("com.example.jadvent.advent350", 0).edit();
        saved.putInt("gobberwarts.advent350.state.DFLAG", 2);
        for (int dwarf = 1; dwarf <= 6; dwarf++) saved.putInt("gobberwarts.advent350.state.dloc." + dwarf, 0);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            saved.putInt("gobberwarts.advent350.state." + keysAndValues[i], (Integer) keysAndValues[i + 1]);
        }
        saved.commit();
        return type("LOAD state");
    }
}
