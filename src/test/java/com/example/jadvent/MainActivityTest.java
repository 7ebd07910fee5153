package com.example.jadvent;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startAsksWelcomeQuestionAndNoGoesToTheRoad() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView story = activity.findViewById(R.id.view1);
        assertTrue(story.getText().toString().contains("WOULD YOU LIKE INSTRUCTIONS?"));

        ((EditText) activity.findViewById(R.id.cmd1)).setText("NO");
        activity.findViewById(R.id.buttonGo).performClick();
        System.out.println(story.getText());
        assertTrue(story.getText().toString().contains("END OF A ROAD"));
    }
}
