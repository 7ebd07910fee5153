/*
 * Checks the map screen opened by MainActivity's Map button. Each check takes the started intent,
 * builds AdvMap from it, and samples pixels of the bitmap the map draws. The pixels are compared
 * with fixed colours for the background, the player pin, label text and the pirate pin.
 */
package com.example.jadvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)    // the map is really drawn
public class AdvMapTest {

    /**
     * These are ARGB colours compared against exact pixels, so a pixel equal to MAP means nothing
     * was drawn at that point.
     */
    private static final int MAP = 0xFFE8DCC0, PIN = 0xFFD32F2F, PIRATE = 0xFF141414, LABEL = 0xFF1E5AC8;

    private final Play play = new Play();

    /** Presses Map and starts the screen it asks for. */
    private AdvMap openMap() {
        play.press(R.id.buttonMap);
        Intent intent = shadowOf(play.activity).getNextStartedActivity();
        assertEquals(AdvMap.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through to resume, so the map bitmap exists before it is read.
        return Robolectric.buildActivity(AdvMap.class, intent).setup().get();
    }

    private static Bitmap picture(AdvMap map) {
        return ((BitmapDrawable) ((ImageView) map.findViewById(R.id.viewMap)).getDrawable()).getBitmap();
    }

    @Test
    public void mapShowsPlayerPinItemLabelsAndPirateOnSpy() {
        play.type("NO", "E");
        AdvMap map = openMap();
        Bitmap drawn = picture(map);
        assertEquals(MAP, drawn.getPixel(10, 10));
        assertEquals(PIN, drawn.getPixel(1425, 540));      // the building lies at 1425, 577
        assertEquals(LABEL, drawn.getPixel(1480, 540));    // its first label, right of the pin
        assertEquals(MAP, drawn.getPixel(995, 950));       // no pirate pin at his chest (114)

        map.findViewById(R.id.second_activity_previous_button).performClick();
        // Pressing the previous button finishes the map screen.
        assertTrue(map.isFinishing());

        play.type("SPY");
        // The first SPY makes the pirate pin appear, and the second SPY hides it again.
        assertEquals(PIRATE, picture(openMap()).getPixel(995, 950));
        play.type("SPY");
        assertEquals(MAP, picture(openMap()).getPixel(995, 950));
    }

    @Test
    public void labelsFollowTheObjects() {
        play.type("NO", "E", "TAKE KEYS", "TAKE LAMP", "TAKE FOOD", "TAKE BOTTLE");
        // With all four objects taken, no label is drawn beside the building's pin.
        assertFalse(picture(openMap()).getPixel(1480, 540) == LABEL);   // nothing left in the building

        play.type("W", "DROP KEYS");
        AdvMap map = openMap();
        // The ItemLocs extra carries the object locations that the map draws labels from.
        assertTrue(map.getIntent().getStringExtra("ItemLocs").startsWith("1 1 10 4 "));   // keys at the road, none in the building
        // The position is the road's coordinates plus offsets, which is where the label of the
        // dropped keys lands.
        assertEquals(LABEL, picture(map).getPixel(1385 - 20 + 50, 577 - 10 - 57 + 12));   // the road at 1385, 577
    }
}
