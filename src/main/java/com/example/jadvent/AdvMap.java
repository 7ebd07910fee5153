/*
 * Builds a map image for the player. It reads the player's location, an optional pirate location
 * and a string of location/item pairs from the starting intent, draws the map background into a
 * new bitmap, then overlays item label strips and pins and shows the result in an image view.
 * onCreate sets the order of calls: loadItemLocations fills iloc, iitm and ILOCSIZ; loadItemImages
 * cuts the itemImage strips; drawItems uses both and the canvas field; then drawPin draws the
 * pirate and finally the player's pin, so the player's pin lies on top. The canvas must be set
 * before drawItems or drawPin run. Any exception while building the image is swallowed, so the
 * view is left without the map, while the back button still works.
 */
package com.example.jadvent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import java.util.StringTokenizer;

public class AdvMap extends Activity {
    private Canvas canvas;
    private Bitmap bitmap;
    private ImageView imageView;
    Button previous_button;
    /**
     * Player's location, used as a row index into mapXY and itms350XY; defaults to 0 when the
     * intent has no "Location" extra.
     */
    int loc;
    String itemLocs;
    float mx, my;

    // offset of the pin image from its map position
    int pinXOffset = -4;
    /**
     * Added to a location's mapXY point to get the pin's top-left corner, e.g. location 1 at
     * (1385, 577) puts the pin at (1381, 494); the pirate pin and the shadows use the same
     * offsets.
     */
    int pinYOffset = -83;

    /**
     * Indexed by item type; loadItemImages fills indices 1 to 76 and never index 0.
     */
    Bitmap itemImage[] = new Bitmap[100];   // array of item images to be drawn
    /**
     * Parallel with iitm: entry i pairs location iloc[i] with item type iitm[i], for at most 100
     * pairs.
     */
    int iloc[] = new int[100];              // array of item locations
    int iitm[] = new int[100];              // array of item type
    /**
     * 0 means no pirate, and only values above 0 are drawn.
     */
    int pirateLoc = 0;                      // show location of pirate
    /**
     * Holds the index of the last filled pair, not a count: it is -1 after an empty item string,
     * so the loop in drawItems then runs zero times.
     */
    int ILOCSIZ = 0;

    /*
     * Pixel position (x, y) of each location on the map, indexed by location number.
     * {0, 0} means the location is not shown on the map.
     */
    public int mapXY[][] = {
            // #000
            {0, 0}, {1385, 577}, {1335, 577}, {1425, 577}, {1449, 639}, {1295, 587}, {1300, 495}, {1469, 710}, {1512, 806}, {1479, 855},
            // #010
            {1404, 855}, {1353, 855}, {1293, 859}, {1234, 857}, {1171, 854}, {1068, 891}, {0, 0}, {1048, 891}, {1068, 937}, {1095, 674},
            // #020
            {0, 0}, {0, 0}, {0, 0}, {344, 877}, {393, 891}, {345, 891}, {0, 0}, {1017, 891}, {1153, 377}, {1045, 731},
            // #030
            {960, 656}, {0, 0}, {0, 0}, {1147, 280}, {1237, 280}, {984, 266}, {967, 480}, {1061, 483}, {1082, 525}, {900, 480},
            // #040
            {0, 0}, {925, 891}, {936, 932}, {921, 940}, {937, 944}, {941, 983}, {957, 940}, {967, 952}, {948, 951}, {954, 963},
            // #050
            {928, 972}, {969, 964}, {952, 980}, {919, 960}, {987, 959}, {974, 979}, {992, 982}, {1023, 989}, {1006, 969}, {0, 0},
            // #060
            {857, 892}, {797, 886}, {875, 651}, {875, 610}, {669, 542}, {529, 656}, {530, 747}, {391, 877}, {395, 732}, {789, 658},
            // #070
            {700, 656}, {505, 587}, {245, 585}, {242, 544}, {912, 773}, {705, 883}, {708, 927}, {651, 826}, {0, 0}, {0, 0},
            // #080
            {962, 974}, {985, 989}, {990, 988}, {1023, 970}, {1034, 972}, {1044, 976}, {1047, 980}, {1040, 989}, {258, 876}, {0, 0},
            // #090
            {0, 0}, {133, 625}, {100, 787}, {0, 0}, {138, 739}, {149, 703}, {596, 747}, {382, 621}, {395, 561}, {352, 502},
            // #100
            {444, 503}, {487, 454}, {721, 438}, {651, 483}, {581, 506}, {546, 542}, {738, 585}, {791, 936}, {873, 550}, {941, 268},
            // #110
            {904, 259}, {720, 749}, {806, 941}, {937, 213}, {995, 989}, {0, 0}, {0, 0}, {150, 455}, {145, 523}, {796, 754},
            // #120
            {796, 754}, {796, 754}, {198, 407}, {284, 344}, {387, 328}, {425, 288}, {423, 263}, {478, 289}, {397, 376}, {442, 394},
            // #130
            {483, 396}, {777, 945}, {788, 961}, {808, 941}, {813, 956}, {844, 948}, {870, 953}, {882, 970}, {864, 967}, {860, 979},
            // #140
            {819, 974}, {521, 974}, {521, 974}, {587, 1030}, {583, 967}, {1304, 546}, {1330, 533}, {1355, 538}, {1372, 514}, {1403, 518},
            // #150
            {1420, 496}, {1440, 505}, {1436, 485}, {1466, 491}, {1472, 475}, {1498, 488}, {1305, 508}, {1468, 443}, {1457, 461}, {1430, 452},
            // #160
            {1416, 467}, {1395, 485}, {1365, 478}, {1370, 497}, {1342, 491}, {1336, 508}, {1494, 456}, {1295, 425}, {937, 190}, {937, 165},
            // #170
            {957, 139}, {957, 110}, {957, 84}, {957, 60}, {957, 38}, {957, 38}, {957, 38}, {1041, 36}, {0, 0}, {0, 0},
            // #180
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            // #190
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
    };


    /*
     * Offset (x, y) of the item labels from the map position of each location,
     * indexed by location number.
     */
    public int itms350XY[][] = {
            // #000
            {0, 0}, {-20, -10}, {-20, -10}, {-20, 10}, {-20, 0}, {-30, -10}, {-40, -30}, {0, 0}, {0, 20}, {-20, 20},
            // #010
            {-10, 20}, {-10, 20}, {-15, 16}, {-15, 20}, {-18, 20}, {5, -15}, {0, 0}, {-10, -5}, {-5, 10}, {20, -20},
            // #020
            {0, 0}, {0, 0}, {0, 0}, {-32, -45}, {-25, 30}, {-40, 30}, {0, 0}, {-60, -30}, {25, -15}, {-30, 10},
            // #030
            {-30, 15}, {0, 0}, {0, 0}, {15, 10}, {0, 0}, {0, 10}, {-10, 15}, {5, -35}, {-15, 20}, {-20, 15},
            // #040
            {0, 0}, {-15, -30}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11},
            // #050
            {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {0, 0},
            // #060
            {-2, 12}, {5, -20}, {-25, 15}, {20, -15}, {-35, 10}, {-50, -27}, {-52, 15}, {-10, -40}, {-90, -20}, {-30, 20},
            // #070
            {-50, -10}, {30, -20}, {30, -25}, {-15, -40}, {-15, 15}, {-80, -10}, {-35, 5}, {-20, 10}, {0, 0}, {0, 0},
            // #080
            {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {0, 0}, {0, 0},
            // #090
            {0, 0}, {-25, 15}, {55, 0}, {0, 0}, {5, -12}, {50, -20}, {-30, 12}, {20, -35}, {0, 10}, {-25, 5},
            // #100
            {-20, 15}, {30, -20}, {35, -15}, {25, -10}, {-35, -42}, {-20, 7}, {-25, 10}, {-4, -11}, {40, -10}, {-25, 0},
            // #110
            {-60, 10}, {-20, 30}, {-4, -11}, {0, 0}, {-5, 0}, {0, 0}, {0, 0}, {0, 0}, {30, -30}, {-20, 15},
            // #120
            {-20, 15}, {-20, 15}, {10, -15}, {-10, 15}, {25, 10}, {0, 5}, {-55, -20}, {50, -15}, {-60, 10}, {-30, 0},
            // #130
            {30, -20}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11},
            // #140
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {-4, -6}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11},
            // #150
            {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11},
            // #160
            {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-3, 5}, {0, -11}, {-4, -11},
            // #170
            {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {-4, -11}, {2, -11}, {30, -25}, {0, 0}, {0, 0},
            // #180
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
            // #190
            {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advmap_layout);
        previous_button = findViewById(R.id.second_activity_previous_button);


        // Missing int extras fall back to 0, but a missing "ItemLocs" leaves itemLocs null, which
        // makes the StringTokenizer in loadItemLocations throw inside the try below.
        Intent intent = getIntent();
        loc = intent.getIntExtra("Location", 0);
        itemLocs = intent.getStringExtra("ItemLocs");
        pirateLoc = intent.getIntExtra("PirateLoc", 0);

        // get images
        Drawable myMap = ResourcesCompat.getDrawable(getResources(), R.drawable.map350, null);
        Drawable myPin = ResourcesCompat.getDrawable(getResources(), R.drawable.pin, null);
        Drawable myPinShadow = ResourcesCompat.getDrawable(getResources(), R.drawable.pin_shadow, null);
        Drawable myItemImages = ResourcesCompat.getDrawable(getResources(), R.drawable.itms_adv350, null);
        Drawable pirateImage = ResourcesCompat.getDrawable(getResources(), R.drawable.pin_pirate, null);


        // The casts require each drawable to be a BitmapDrawable; any failure in this block jumps
        // to the catch and skips setImageBitmap.
        try {
            Bitmap backgroundImage = ((BitmapDrawable) myMap).getBitmap();
            Bitmap forgroundImage = ((BitmapDrawable) myPin).getBitmap();
            Bitmap shadowImage = ((BitmapDrawable) myPinShadow).getBitmap();
            Bitmap ItemImages = ((BitmapDrawable) myItemImages).getBitmap();
            Bitmap pirateImageBitmap = ((BitmapDrawable) pirateImage).getBitmap();


            imageView = findViewById(R.id.viewMap);
            // Giving the background and the canvas bitmap the same density lets drawBitmap copy
            // the map at 1:1 scale, which keeps mapXY pixel coordinates valid.
            backgroundImage.setDensity(121);

            // create blank image to hold map, pins and items
            Bitmap bitmap = Bitmap.createBitmap(backgroundImage.getWidth(),
                    backgroundImage.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // This local bitmap, not the bitmap field, is the one drawn on and displayed.
            bitmap.setDensity(121);

            // setup canvas to draw map, pin and items
            canvas = new Canvas(bitmap);
            // The background goes first so items and pins drawn later appear on top of it.
            canvas.drawBitmap(backgroundImage, 0, 0, null);

            // get item locations
            loadItemLocations(itemLocs);
            // cut strips from large image file
            loadItemImages(ItemImages);
            // draw item images at locations on map
            drawItems();
            // draw pirate if a location was given
            if (pirateLoc > 0)
                drawPin(pirateImageBitmap, shadowImage, pirateLoc, pinXOffset, pinYOffset);

            // draw pin at current location
            drawPin(forgroundImage, shadowImage, loc, pinXOffset, pinYOffset);


            // set display image
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // do nothing
        }

        // Closing the activity returns to the screen that started it.
        previous_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Reads whitespace-separated integers two at a time as (location, item type) and fills iloc
     * and iitm from index 0. For example, "12 3 12 5 40 1" gives iloc {12, 12, 40}, iitm {3, 5, 1}
     * and ILOCSIZ 2. An odd token count throws NoSuchElementException, a non-number throws
     * NumberFormatException and more than 100 pairs run past the arrays; onCreate catches each of
     * these.
     */
    public void loadItemLocations(String itemLocs) {
        int myItem;

        // get item locations as pairs of location and item type
        StringTokenizer st = new StringTokenizer(itemLocs);
        // Starting at -1 means the increment at the top of the loop stores the first pair at index
        // 0.
        ILOCSIZ = -1;
        while (st.hasMoreTokens()) {
            ILOCSIZ++;
            // get position
            myItem = Integer.parseInt(st.nextToken());
            iloc[ILOCSIZ] = myItem;
            // get item type
            myItem = Integer.parseInt(st.nextToken());
            iitm[ILOCSIZ] = myItem;
        }
    }


    /**
     * Cuts the sheet into 76 strips of 100x24 px, in four columns at x 0, 144, 288 and 432 and 19
     * rows at y = i*23. Rows overlap by one pixel because the step of 23 is less than the height
     * of 24. Strips are numbered row by row from 1: row i, column c gets index 4*i + c + 1, so row
     * 2 at x 288 is item 11. The sheet must be at least 532 px wide and 438 px high, or
     * createBitmap throws.
     */
    public void loadItemImages(Bitmap itemImages) {
        int myItemCnt = 0;
        for (int i = 0; i <= 18; i++) {
            // The pre-increment stores the first strip at index 1, so item type n maps straight to
            // itemImage[n].
            itemImage[++myItemCnt] = Bitmap.createBitmap(itemImages,
                    0,
                    (i * 23),
                    100,
                    24);

            itemImage[++myItemCnt] = Bitmap.createBitmap(itemImages,
                    144,
                    (i * 23),
                    100,
                    24);

            itemImage[++myItemCnt] = Bitmap.createBitmap(itemImages,
                    288,
                    (i * 23),
                    100,
                    24);

            itemImage[++myItemCnt] = Bitmap.createBitmap(itemImages,
                    432,
                    (i * 23),
                    100,
                    24);
        }
    }


    /**
     * Draws each pair's strip near its location, 57 px above the label point. Items at one
     * location stack downward 15 px apart, and every 10 items start a new column 60 px to the
     * right. The counters reset whenever a location differs from the previous entry's, so only
     * adjacent pairs share a stack. Example: location 1 at (1385, 577) with label offset (-20,
     * -10) puts its first item at (1365, 510) and its second at (1365, 525); an eleventh item goes
     * to (1425, 510).
     */
    public void drawItems() {
        int myItem, myLoc;

        // No location equals -1, so the first entry always resets the counters.
        int lastItemLoc = - 1;
        int itemCnt = 0;
        int offsetCnt = 0;

        // draw items at item locations
        for (int i = 0; i <= ILOCSIZ; i++) {
            myItem = iitm[i];

            // check for change in position
            if (iloc[i] != lastItemLoc) {
                itemCnt = 0;
                offsetCnt = 0;
                lastItemLoc = iloc[i];
            }

            myLoc = iloc[i];
            // only locations shown on the map
            if (mapXY[myLoc][0] > 0) {
                canvas.drawBitmap(itemImage[myItem]
                        , mapXY[myLoc][0] + itms350XY[myLoc][0] + (offsetCnt * 60)
                        , mapXY[myLoc][1] + itms350XY[myLoc][1] + (itemCnt * 15) - 57
                        , null);

                // start a new column after every 10 items
                if (++itemCnt % 10 == 0) {
                    offsetCnt++;
                    itemCnt = 0;
                }
            }
        } // end for
    }


    /**
     * Draws the pin and then its shadow at the same top-left point, mapXY[loc] plus the offsets,
     * so the shadow lies over the pin. The parameter loc, not the field, picks the row, which lets
     * the same method place both the pirate and the player. A location with no map point, {0, 0},
     * puts the image at (-4, -83) with the default offsets.
     */
    public void drawPin(
              Bitmap  forgroundImage
            , Bitmap shadowImage
            , int loc
            , int xOffset
            , int yOffset) {

        // draw pin at current location
        canvas.drawBitmap(forgroundImage
                , mapXY[loc][0] + xOffset, mapXY[loc][1] + yOffset, null);

        // draw shadow at location
        canvas.drawBitmap(shadowImage
                , mapXY[loc][0] + xOffset, mapXY[loc][1] + yOffset, null);
    }
}
