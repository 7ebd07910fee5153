/*
 * Hosts a text adventure: it builds the screen, sends typed, tapped and button commands through
 * processCommand, which echoes each one into the transcript and passes it to the AdvGame350
 * engine. The engine writes back through the AdvUserInterface methods here, which fill the
 * transcript, inventory and status views and open the save-game preference files. Tapping a word
 * in any of the three text views appends it to the command field through getCommand and getWord.
 * The command runs once it is a lone verb from monoVerbs or has two words. onCreate assigns every
 * view field first and calls playStory last, so the engine starts only after the views it writes
 * to exist.
 */
package com.example.jadvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;
import java.util.StringTokenizer;

public class MainActivity extends Activity implements AdvUserInterface
{
    /**
     * Status bar views, filled by showStatusBar with the location, score and move count.
     */
    TextView vLocn, vScore, vMoves;
    /**
     * Game transcript: commands are echoed here and engine output is appended by showString.
     */
    TextView  view1Txt;
    /**
     * Verb palette, filled once in onCreate from verbStr350.
     */
    TextView  view2Txt;
    /**
     * Inventory view, whose whole text is replaced by showInventory.
     */
    TextView  view3Txt;
    /**
     * Command line: getCommand appends tapped words to it, and processCommand clears it before
     * running a command.
     */
    EditText cmd1Txt;

    ScrollView scroll1, scroll2, scroll3;

    /**
     * Engine instance, created in playStory only when playVersion is 350, and null until then.
     */
    AdvGame350 game350;

    SharedPreferences removePreferences;

    Button buttonGo;

    Button buttonNW, buttonN, buttonNE;
    Button buttonW,  button5, buttonE;
    Button buttonSW, buttonS, buttonSE;

    Button buttonU, buttonD, buttonMap;

    /**
     * Each flag is set by its view's scroll listener and cleared on ACTION_DOWN, so a finger lift
     * that ends a drag is not read as a tap on a word.
     */
    boolean scrolling1, scrolling2, scrolling3;

    /**
     * Selects which engine receives commands; only the value 350 is handled.
     */
    int playVersion=350;
    String newline="\n";
    /**
     * Number of verbs per line in the palette, chosen from the screen width in onCreate.
     */
    int wordsOnLine=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ---------- vLocn/vScore/vMoves ----------
        vLocn = findViewById(R.id.vlocn);
        vLocn.setTextSize(15);
        vLocn.setBackgroundColor(0xFFD6D7D7);
        vLocn.setTypeface(Typeface.SERIF, Typeface.BOLD);

        vScore = findViewById(R.id.vscore);
        vScore.setTextSize(15);
        vScore.setBackgroundColor(0xFFD6D7D7);
        vScore.setTypeface(Typeface.SERIF, Typeface.BOLD);

        vMoves = findViewById(R.id.vmoves);
        vMoves.setTextSize(15);
        vMoves.setBackgroundColor(0xFFD6D7D7);
        vMoves.setTypeface(Typeface.SERIF, Typeface.BOLD);

        // ---------- scroll1/view1Txt/cmd1Txt ----------
        scroll1 = findViewById(R.id.scroll1);
        // When the transcript scroller gains focus it jumps to the bottom, so the latest output is
        // visible.
        scroll1.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scroll1.fullScroll(View.FOCUS_DOWN);
                }

            }
        });

        view1Txt = findViewById(R.id.view1);
        view1Txt.setTextSize(17);
        view1Txt.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        // Tap-to-type handler. It always returns false, so ScrollingMovementMethod still receives
        // every event and can scroll the view.
        view1Txt.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent ev) {
                TextView widget = (TextView) v;
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        scrolling1 = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A scroll happened since the finger went down, so this release ends a
                        // drag and no word is taken.
                        if (scrolling1) {
                            scrolling1 = false;
                            return false;
                        }
                        // getOffsetForPosition needs a layout, and there is none until the text
                        // has been laid out.
                        if (widget.getLayout() == null) {
                            return false;
                        }
                        // Character offset under the finger; getCommand adds the word there to the
                        // command field and returns true once the command is complete, which then
                        // runs it.
                        int off = view1Txt.getOffsetForPosition(ev.getX(), ev.getY());
                        String s1 = view1Txt.getText().toString();
                        if (getCommand(off, s1)) {
                            String cmd = cmd1Txt.getText().toString();
                            processCommand(cmd);
                        }
                        break;

                }
                return false;
            }
        });

        // Any scroll of the transcript marks the current touch as a drag.
        view1Txt.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrolling1 = true;
            }
        });

        // Lets the TextView scroll its own content by touch.
        view1Txt.setMovementMethod(new ScrollingMovementMethod());

        cmd1Txt = findViewById(R.id.cmd1);
        cmd1Txt.setInputType(InputType.TYPE_CLASS_TEXT);

        // A hardware Enter press runs the field's text; returning true consumes the key, so no
        // newline is inserted.
        cmd1Txt.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    processCommand(cmd1Txt.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // Enter from the soft keyboard, or its Done action, goes through the Go button. The event
        // is null for plain editor actions, hence the null check before reading its key code.
        cmd1Txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    buttonGo.performClick();
                }
                return false;
            }
        });

        // ---------- scroll2, view2Txt ----------
        scroll2 = findViewById(R.id.scroll2);

        view2Txt = findViewById(R.id.view2);
        view2Txt.setTextSize(18);
        // Same tap and drag logic as the transcript, so tapping a verb in the palette starts or
        // completes a command.
        view2Txt.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent ev) {
                TextView widget = (TextView) v;
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        scrolling2 = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (scrolling2) {
                            scrolling2 = false;
                            return false;
                        }
                        if (widget.getLayout() == null) {
                            return false;
                        }
                        int off = view2Txt.getOffsetForPosition(ev.getX(), ev.getY());
                        String s1 = view2Txt.getText().toString();
                        if (getCommand(off, s1)) {
                            String cmd = cmd1Txt.getText().toString();
                            processCommand(cmd);
                        }
                        break;
                }

                return false;
            }
        });

        view2Txt.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrolling2 = true;
            }
        });

        view2Txt.setMovementMethod(new ScrollingMovementMethod());

        view2Txt.setText("");
        // A monospace face lets the padded verbs line up in columns.
        view2Txt.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

        // ---------- multiple verbs ----------
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Wider than 1400 pixels gives 4 verbs per line, wider than 1080 gives 3, and anything
        // narrower gives 5.
        if (metrics.widthPixels > 1400) {
            wordsOnLine = 4;
        } else if (metrics.widthPixels > 1080) {
            wordsOnLine = 3;
        } else {
            wordsOnLine = 5;
        }

        // Lays out all 35 verbs. Every verb but the last on a line is padded to 7 characters by
        // rightPad. With 4 per line, indexes 0 to 2 are padded, index 3 is written bare and
        // followed by a newline, and the count restarts. No newline follows index 34, so the text
        // ends without a blank line.
        int wordCount = 0;
        for (int i = 0; i < 35; i++) {
            wordCount++;
            if (wordCount < wordsOnLine) {
                view2Txt.append(rightPad(verbStr350[i], 6));
            } else {
                view2Txt.append(verbStr350[i]);
                if (i < 34) view2Txt.append(newline);  // "\n"
                wordCount = 0;
            }
        }

        // ---------- scroll3, view3Txt ----------
        scroll3 = findViewById(R.id.scroll3);

        view3Txt = findViewById(R.id.view3);
        view3Txt.setTextSize(18);
        view3Txt.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

        // Tapping an inventory item copies its name into the command in the same way as the other
        // views.
        view3Txt.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                TextView widget = (TextView) v;
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        scrolling3 = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (scrolling3) {
                            scrolling3 = false;
                            return false;
                        }
                        if (widget.getLayout() == null) {
                            return false;
                        }
                        int off = view3Txt.getOffsetForPosition(ev.getX(), ev.getY());
                        String s1 = view3Txt.getText().toString();
                        if (getCommand(off, s1)) {
                            String cmd = cmd1Txt.getText().toString();
                            processCommand(cmd);
                        }
                        break;
                }
                return false;
            }
        });

        view3Txt.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrolling3 = true;
            }
        });

        view3Txt.setMovementMethod(new ScrollingMovementMethod());

        // The inventory stays empty until the engine calls showInventory.
        view3Txt.setText("");

        // ---------- buttons ----------
        buttonGo  = findViewById(R.id.buttonGo);

        buttonNW  = findViewById(R.id.buttonNW);
        buttonN   = findViewById(R.id.buttonN);
        buttonNE  = findViewById(R.id.buttonNE);

        buttonW   = findViewById(R.id.buttonW);
        button5   = findViewById(R.id.button5);
        buttonE   = findViewById(R.id.buttonE);

        buttonSW  = findViewById(R.id.buttonSW);
        buttonS   = findViewById(R.id.buttonS);
        buttonSE  = findViewById(R.id.buttonSE);

        buttonD   = findViewById(R.id.buttonD);
        buttonMap = findViewById(R.id.buttonMap);
        buttonU   = findViewById(R.id.buttonU);

        // Runs whatever text is in the command field.
        buttonGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ans = String.valueOf(cmd1Txt.getText());
                processCommand(ans);
            }
        });

        buttonNW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("NW");
            }
        });

        buttonN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("N");
            }
        });

        buttonNE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("NE");
            }
        });

        buttonW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("W");
            }
        });

        buttonE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("E");
            }
        });

        buttonSW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("SW");
            }
        });

        buttonS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("S");
            }
        });

        buttonSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("SE");
            }
        });

        buttonU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("U");
            }
        });

        // Opens the map with the player's location and the item locations. The "PirateLoc" extra
        // is added only while the engine's showPirate flag is set, and it reads entry 6 of dloc.
        buttonMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapIntent = new Intent(MainActivity.this, AdvMap.class);
                mapIntent.putExtra("Location", game350.loc);
                mapIntent.putExtra("ItemLocs", game350.getItemLocations());
                if (game350.showPirate) {
                    mapIntent.putExtra("PirateLoc", game350.dloc[6]);
                }
                startActivity(mapIntent);
            }
        });

        buttonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCommand("D");
            }
        });

        // Started last, once every view field is assigned.
        playStory(350);

    }  // end onCreate()

    /**
     * Clears the transcript and builds a new engine bound to this activity as its interface,
     * loading its data from "advent350.dat". Any other version leaves game350 unchanged.
     */
    private void playStory(int version) {
        playVersion = version;
        view1Txt.setText("");
        if (playVersion == 350) {
            game350 = new AdvGame350(MainActivity.this);
            game350.initialize("advent350.dat");
            setTitle("Advent 350 v1.0");
        }
    }

    /**
     * Adds the touched word, lowercased and followed by a space, to the command field, and reports
     * whether the command is now complete. Only a window of up to 10 characters on each side of
     * the touch is searched.
     */
    private boolean getCommand(int pos, String s) {
        String cmdStr;
        int len = s.length();
        // Both window ends are clamped to the text. With an empty text, space_after and pos become
        // -1, getWord returns an empty word and the method returns true.
        int space_before = Math.max(pos-10,0);
        int space_after = Math.min(pos+10,len-1);
        // Shift pos into the substring. For example, offset 25 gives space_before 15 and a substring
        // of text[15..35], and pos becomes 10, which is text[25]. The offset just past the end of the
        // text is taken as its last character.
        pos = Math.min(pos, len - 1) - space_before;  // offset current position to this substring
        String substr = s.substring(space_before, space_after + 1);
        if (substr == null) return true;

        // A lone space is still appended when the word is empty.
        String rs = getWord(substr, pos);
        cmdStr = cmd1Txt.getText() + rs.toLowerCase() + " ";
        cmd1Txt.setText(cmdStr);

        // A touch on no word submits whatever the field already holds.
        if (rs.isEmpty()) return true;

        // The field text plus the new word is looked up as a substring of monoVerbs. For example,
        // "look " is found, so the command runs at once.
        if (monoVerbs.indexOf(cmdStr) >= 0) return true;

        // Count the words of the command: more than one word completes it.
        StringTokenizer st = new StringTokenizer(cmdStr);
        int count = 0;
        while (st.hasMoreTokens()) {
            cmdStr = st.nextToken();
            count++;
        }
        if (count > 1) return true;
        return false;
    }

    /**
     * The word delimiters are space, period, comma, double quote, '>', '!', hyphen and newline.
     */
    private String getWord(String s, int p) {  // return word the user touched
        char ch;
        char[] ca = s.toCharArray(); // convert string to char array
        // An empty string or an index outside it yields no word.
        if (s.isEmpty()) return "";
        if (p < 0 || s.length() <= p) return "";
        ch = ca[p]; // touched character
        // On a delimiter, p moves left past the run of delimiters to the end of the previous word.
        // For example, in "get lamp." a touch on '.' at 8 backs up to 'p' at 7 and returns "lamp".
        if (ch == ' ' || ch == '.' || ch == ',' || ch == '"' || ch == '>' || ch == '!' || ch == '-' || ch == '\n') {
            // remove blanks, punctuation or hyphen after word: previous word
            while (p >= 0) {
                ch = ca[p];
                if (ch != ' ' && ch != '.' && ch != ',' && ch != '"' && ch != '>' && ch != '!' && ch != '-'  && ch != '\n') break;
                p = p - 1;
            }
            // Only delimiters lie to the left, so there is no word.
            if (p < 0) return "";
        }
        // bp stops on the delimiter before the word, or at -1, and ep stops on the delimiter after
        // it, or at the length, so substring(bp + 1, ep) is exactly the word.
        int bp = p, ep = p;
        while (bp >= 0) {  // find beginning of the word
            ch = ca[bp];
            if (ch == ' ' || ch == '.' || ch == ',' || ch == '"' || ch == '>' || ch == '!' || ch == '-'  || ch == '\n') break;
            bp = bp - 1;
        }
        while (ep < s.length()) {  // find end of the word
            ch = ca[ep];
            if (ch == ' ' || ch == '.' || ch == ',' || ch == '"' || ch == '>' || ch == '!' || ch == '-'  || ch == '\n') break;
            ep = ep + 1;
        }
        return s.substring(bp + 1, ep);
    }

    /**
     * Trims s, adds ten spaces and keeps the first len + 1 characters. For example, "drop" with 6
     * gives "drop" plus three spaces, 7 characters in all. A trimmed string longer than len + 1 is
     * cut short.
     */
    public String rightPad(String s, int len) {
        return (s.trim() + "          ").substring(0,len + 1);
    }

    /**
     * Verbs shown in the palette; onCreate reads indexes 0 to 34, which is the whole array.
     */
    private String[] verbStr350 = {
            "break", "climb", "close", "drop", "enter", "feed", "fill", "free", "get",
            "inven", "kill",  "light", "load", "lock", "look", "move", "nothin", "off", "on",
            "open", "plugh", "pour", "press", "pull", "push", "quit", "read", "save",
            "say", "score", "take", "throw", "unloc", "wave", "xyzzy"};

    // verbs that form a complete command on their own
    private String monoVerbs = "climb inven light look off on plugh quit score xyzzy nothin ";

    /**
     * The field is cleared first, so the next tapped word starts a fresh command. The command is
     * echoed after a ">" prompt and passed on only to the 350 engine.
     */
    public void processCommand(String s) {
        cmd1Txt.setText("");
        view1Txt.append(newline + ">" + s + newline);
        if (playVersion == 350) game350.processCommand(s);
    }

    @Override
    public void showString(String text, int displayMode) {
        // displayMode is not used; every message is appended on its own line.
        view1Txt.append(text + newline);
        // The scroll is posted so that it runs after the new text has been laid out; scrolling at
        // once would use the old content height.
        scroll1.post(new Runnable() {
            public void run() {
                scroll1.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void showInventory(String text) {
        // Replaces the whole inventory text rather than appending to it.
        view3Txt.setText(text);
    }

    @Override
    public void showStatusBar(String locn, int score, int moves) {
        vLocn.setText(locn);
        vScore.setText("Score " + score);
        vMoves.setText("Moves " + moves);
    }

    @Override
    public boolean confirmYesNo(String query) {
        // Always answers no, without asking the user.
        return false;
    }

    @Override
    public void gameOver() {

    }

    @Override
    public void showMapImages(int myLoc, int myPirateLoc, int itemLocationsArraySize, int[] ILOC, int[] IITM) {

    }

    @Override
    public SharedPreferences getSharedPref(String fileName) {
        // Each file name gets the "com.example.jadvent." prefix, matching the names used by
        // getPrefEdit and removePrefs.
        return getSharedPreferences("com.example.jadvent." + fileName,
                Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences.Editor getPrefEdit(String fileName) {
        // Mode 0 is MODE_PRIVATE, so this editor writes to the same private file that
        // getSharedPref reads.
        SharedPreferences preferences = getSharedPreferences("com.example.jadvent." + fileName, 0);
        return preferences.edit();
    }

    @Override
    public String removePrefs(String gameID, String saveName) {
        // Deletes one save from the game's preference file and returns "OK" when at least one key
        // matched the pattern below, or "Nothing deleted" otherwise.
        String prefName = "com.example.jadvent." + gameID;
        SharedPreferences pref = this.getSharedPreferences(prefName, 0);
        SharedPreferences.Editor prefEditor = pref.edit();

        String fName;
        int itemCount = 0;

        // This exact save key is removed but not counted, so if it is the only entry for the save,
        // the result is "Nothing deleted".
        fName = "gobberwarts." + gameID + ".$$save$$." + saveName;
        prefEditor.remove(fName);

        Map<String, ?> allEntries = pref.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            fName = entry.getKey();
            // Any key containing "gobberwarts.<gameID>.<saveName>" is removed and counted. getAll
            // reads the entries as they were before this editor's changes.
            if (fName.contains("gobberwarts." + gameID + "." + saveName)) {
                prefEditor.remove(fName);
                itemCount++;
            }
        }
        // apply writes the removals in the background, and the result is returned without waiting
        // for the write.
        prefEditor.apply();
        if (itemCount == 0) {
            return "Nothing deleted";
        } else {
            return "OK";
        }
    }
}
