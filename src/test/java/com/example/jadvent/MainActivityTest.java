/*
 * Exercises MainActivity's controls through Play. It covers the start screen, the three ways of
 * sending a command (Go, Enter and the keyboard's Done action) and the compass buttons. It also
 * covers tapped words that either wait in the command box or run at once, and the status views
 * after each command.
 */
package com.example.jadvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)    // text is laid out as on a device, so taps find their words
public class MainActivityTest {

    private final Play play = new Play();

    @Test
    public void startShowsTitleVerbColumnsEmptyInventoryAndWelcomeQuestion() {
        assertEquals("Advent 350 v1.0", play.activity.getTitle().toString());
        String[] verbLines = play.text(R.id.view2).split("\n");
        assertEquals(7, verbLines.length);
        assertEquals("break  climb  close  drop   enter", verbLines[0]);
        assertEquals("quit   read   save   say    score", verbLines[5]);
        assertEquals("", play.text(R.id.view3));
        assertTrue(play.activity.findViewById(R.id.vlocn).isShown());
        // The welcome question is already in the story before any command is sent, with a tab
        // between its two sentences.
        assertTrue(play.story().contains("WELCOME TO ADVENTURE!!\tWOULD YOU LIKE INSTRUCTIONS?"));
    }

    @Test
    public void commandsAreSentByGoEnterAndDoneThenEchoedAndCleared() {
        play.type("NO");

        play.command.setText("E");
        play.activity.findViewById(R.id.buttonGo).performClick();
        assertTrue(play.story().endsWith(">E\nYOU ARE INSIDE A BUILDING, A WELL HOUSE FOR A LARGE SPRING. \n"
                + "THERE ARE SOME KEYS ON THE GROUND HERE. \nTHERE IS A SHINY BRASS LAMP NEARBY. \n"
                + "THERE IS FOOD HERE. \nTHERE IS A BOTTLE OF WATER HERE. \n"));
        // The command box is emptied after every send.
        assertEquals("", play.command.getText().toString());

        play.command.setText("TAKE LAMP");
        play.command.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(play.story().endsWith(">TAKE LAMP\nOK \n"));
        assertEquals("", play.command.getText().toString());

        play.command.setText("KEYS");
        play.command.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A bare object word is answered with a question about what to do with it.
        assertTrue(play.story().endsWith(">KEYS\nWhat do you want to do with the KEYS?\n"));
        assertEquals("", play.command.getText().toString());

        play.command.setText("plugh");
        play.command.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Lower-case input is accepted, and the echo keeps the case as typed.
        assertTrue(play.story().contains(">plugh\nIT IS NOW PITCH DARK."));
    }

    @Test
    public void compassButtonsSendTheirMotions() {
        play.type("NO");
        assertTrue(play.press(R.id.buttonE).contains(">E\nYOU ARE INSIDE A BUILDING"));
        assertTrue(play.press(R.id.buttonW).contains(">W\nYOU'RE AT END OF ROAD AGAIN."));
        assertTrue(play.press(R.id.buttonS).contains(">S\nYOU ARE IN A VALLEY"));
        assertTrue(play.press(R.id.buttonN).contains(">N\nYOU'RE AT END OF ROAD AGAIN."));
        assertTrue(play.press(R.id.buttonU).contains(">U\nYOU HAVE WALKED UP A HILL"));
        assertTrue(play.press(R.id.buttonD).contains(">D\nYOU'RE AT END OF ROAD AGAIN."));
        int[] others = {R.id.buttonNW, R.id.buttonNE, R.id.buttonSW, R.id.buttonSE};
        String[] motions = {"NW", "NE", "SW", "SE"};
        for (int i = 0; i < others.length; i++) {
            // Directions with no exit here are refused at once, and startsWith checks that the
            // echo opens the added text.
            assertTrue(play.press(others[i]).startsWith("\n>" + motions[i] + "\nTHERE IS NO WAY TO GO THAT DIRECTION."));
        }
    }

    @Test
    public void tappedWordsBuildCommands() {
        play.type("NO", "E");
        assertTrue(play.tap(R.id.view2, "look").contains(">look \nSORRY, BUT I AM NOT ALLOWED TO GIVE MORE DETAIL."));

        // A tapped verb that needs an object goes into the box with a trailing space and nothing
        // is sent yet; a tapped object then completes the command and sends it in lower case.
        assertEquals("", play.tap(R.id.view2, "take"));
        assertEquals("take ", play.command.getText().toString());
        assertTrue(play.tap(R.id.view1, "LAMP").endsWith(">take lamp \nOK \n"));

        play.tap(R.id.view2, "drop");
        // Words in the inventory panel can be tapped too, where the lamp is listed as LANTERN.
        assertTrue(play.tap(R.id.view3, "LANTERN").endsWith(">drop lantern \nOK \n"));
    }

    @Test
    public void tappedInvenAndNothinRunAtOnce() {
        play.type("NO");
        // inven and nothin need no object, so tapping either sends it at once.
        assertTrue(play.tap(R.id.view2, "inven").endsWith(">inven \nYOU'RE NOT CARRYING ANYTHING. \n"));
        assertTrue(play.tap(R.id.view2, "nothin").endsWith(">nothin \nOK \n"));
    }

    @Test
    public void tapEdges() {
        play.type("NO", "E");
        // an object alone waits for its verb
        assertEquals("", play.tap(R.id.view1, "FOOD"));
        assertEquals("food ", play.command.getText().toString());
        play.command.setText("");

        // a tap on the separator after a word picks that word
        int afterLook = play.text(R.id.view2).indexOf("look") + "look".length();
        // afterLook is the offset just past the word, which falls on the separator.
        assertTrue(play.tapAt(R.id.view2, afterLook).contains(">look \n"));

        // a tap on the empty inventory picks none and sends what the box holds
        play.tap(R.id.view2, "take");
        // A touch at 0, 1 in the empty panel selects no word, so the box's "take " is sent with
        // one more space.
        assertTrue(play.touch(play.activity.findViewById(R.id.view3), 0, 1).endsWith(">take  \ntake what?\n"));
    }

    @Test
    public void statusBarAndInventoryFollowEachCommand() {
        play.type("NO");
        // Before any move vlocn is in mixed case; after moving it holds the upper-case short
        // description.
        assertEquals("You're at end of road.", play.text(R.id.vlocn));
        assertEquals("Score 32", play.text(R.id.vscore));
        assertEquals("Moves 0", play.text(R.id.vmoves));

        play.type("E", "TAKE KEYS", "TAKE LAMP");
        assertEquals("YOU'RE INSIDE BUILDING.", play.text(R.id.vlocn));
        assertEquals("Moves 3", play.text(R.id.vmoves));
        // The inventory panel lists one object per line, in the order the objects were taken.
        assertEquals("SET OF KEYS\nBRASS LANTERN", play.text(R.id.view3));

        play.type("DROP KEYS");
        assertEquals("BRASS LANTERN", play.text(R.id.view3));
        assertFalse(play.text(R.id.view3).contains("KEYS"));
    }
}
