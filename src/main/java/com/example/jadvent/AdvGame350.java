/*
 * Runs a two-word text adventure. It loads a tagged line file into text, travel, vocabulary,
 * object, condition, rank and hint tables, then turns each typed line into state changes and
 * messages for an AdvUserInterface. processCommand is the entry point: it splits the input, hands
 * pending yes/no answers to processYesNo, and otherwise sorts the words by vocabulary id range and
 * sends them to the motion, object and verb handlers. It then runs the turn events (dwarves,
 * forced moves, descriptions, clocks, lamp) and refreshes the status, inventory and map. All state
 * is in shared fields, so initialize must run first; save and load copy that state to and from
 * SharedPreferences.
 */
package com.example.jadvent;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Every method reads and writes these fields directly, with no locking, so the order in which
 * processCommand calls them is what keeps the state consistent.
 */
public class AdvGame350 {

	/**
	 * The arrays below get their lengths from these values when the object is built; assigning a
	 * size field later leaves the existing arrays at their first length.
	 */
	public int SAVEVERS    = 350;                   // game specific settings
	public int LINSIZ      = 2000;
	public int TRVSIZ      = 750;
	public int TABSIZ      = 300;
	public int LOCSIZ      = 150;
	public int OBJSIZ      = 100;
	public int LNKSIZ      = 200;
	public int VRBSIZ      =  35;
	public int RTXSIZ      = 205;
	public int CLSMAX      =  12;
	public int HNTSIZ      =  20;    // end of game specific settings

	public int OUTSIZ      = 200;

	/**
	 * setupData replaces this array with the lines from ReadData350; each line keeps its leading
	 * numeric tag until splitInputLine splits it into lines and lptr.
	 */
	public String[] linput = new String[LINSIZ + 1];   // input text file, 1 string per provided line
	/**
	 * Holds the text of data line n with its leading number removed, at the same index n the line
	 * has in linput.
	 */
	public String[] lines  = new String[LINSIZ + 1];   //   message strings indexed by array lptr
	/**
	 * Holds the leading number of data line n; neighbouring lines with the same number form one
	 * message, which speak and buildMessage join.
	 */
	public int[]    lptr   = new int[LINSIZ + 1];      //   pointer values used to find messages in lines

	public int LINUSE;
	/**
	 * Next free slot in travel while setupData builds the table; it starts at 1, so index 0 is
	 * never a travel entry.
	 */
	public int TRVS;
	/**
	 * Number of rank entries read from the classes section; endGame uses it as the last index to
	 * scan in cval and ctext.
	 */
	public int CLSSES;
	/**
	 * Last hint number read from the data; it bounds the checkHints scan and the hint cost
	 * deduction in tallyScore.
	 */
	public int HNTMAX;

	// arrays are indexed from 1

	public int[]    travel = new int[TRVSIZ + 1];

	/**
	 * Vocabulary ids, paired by index with atab; id / 1000 is the word type (0 motion, 1 object, 2
	 * verb, 3 message word) and id % 1000 is the number within that type; a -1 entry ends the
	 * table.
	 */
	public int[]    ktab   = new int[TABSIZ + 1];
	/**
	 * Holds the vocabulary words; vocab compares them exactly with the upper-cased words of at
	 * most five characters that parseInput produces.
	 */
	public String[] atab   = new String[TABSIZ + 1];

	/**
	 * Data line where each location's long description starts, 0 when there is none.
	 */
	public int[]    ltext  = new int[LOCSIZ + 1];
	public int[]    stext  = new int[LOCSIZ + 1];
	/**
	 * Index of each location's first travel entry; getNewLocation, goBack and moveDwarves scan
	 * from here until they reach a negative entry.
	 */
	public int[]    key    = new int[LOCSIZ + 1];
	/**
	 * Condition bits per location, where bit k comes from condition line k; initialize then
	 * overwrites forced-motion locations with exactly 2, which is the value forced tests for.
	 */
	public int[]    condl  = new int[LOCSIZ + 1];
	/**
	 * Visit count per location; describeLocation prints the long text whenever abb % ABBNUM is 0,
	 * and look resets it to 0 to force that.
	 */
	public int[]    abb    = new int[LOCSIZ + 1];
	/**
	 * Head of each location's object list, chained through link; an entry above 100 stands for the
	 * second (fixed) position of object entry-100.
	 */
	public int[]    atloc  = new int[LOCSIZ + 1];

	/**
	 * Starting location of each object as read from the data.
	 */
	public int[]    plac  = new int[OBJSIZ + 1];
	/**
	 * Current location of each object: -1 means carried, 0 means nowhere; toting, here and at all
	 * read this.
	 */
	public int[]    place = new int[OBJSIZ + 1];
	/**
	 * Starting second location of each object; a positive value makes initialize place a second
	 * list entry for it.
	 */
	public int[]    fixd  = new int[OBJSIZ + 1];
	/**
	 * Current second location; verbTakeObj refuses any object whose value here is not 0, and -1
	 * pins an object without giving it a second spot.
	 */
	public int[]    fixed = new int[OBJSIZ + 1];
	/**
	 * Next entry in a location list, indexed by object id or by id+100 for second positions; 0
	 * ends the list.
	 */
	public int[]    link  = new int[LNKSIZ + 1];
	/**
	 * Data line of each object's name; findNthMsg counts message groups after it to find the text
	 * for each state.
	 */
	public int[]    ptext = new int[OBJSIZ + 1];
	/**
	 * State of each object; treasures start at -1 until first seen, and enterRepository sets
	 * negative values that clockEvents turns positive once the object is carried.
	 */
	public int[]    prop  = new int[OBJSIZ + 1];
	/**
	 * Default reply message per verb number, used by vDefault.
	 */
	public int[]    actspk= new int[VRBSIZ + 1];
	/**
	 * Data line where each numbered message starts, used by rSpeak; its length is fixed at 301
	 * entries and does not follow RTXSIZ.
	 */
	public int[]    rtext = new int[300 + 1];

	/**
	 * Rank text per class, paired with the score limit in cval.
	 */
	public String[] ctext  = new String[CLSMAX + 1];
	public int[]    cval   = new int[CLSMAX + 1];

	public int[]       hintlc = new int[HNTSIZ + 1];
	/**
	 * Set once a hint has been answered; index 3 stores the answer to the opening question and
	 * index 2 records the oyster clue.
	 */
	public boolean[]   hinted = new boolean[HNTSIZ + 1];
	/**
	 * Per hint number, column 1 is the turns needed, 2 the point cost, 3 the question message and
	 * 4 the hint message, as read by checkHints and the hint answers.
	 */
	public int[][]     hints  = new int[11][6];

	/**
	 * Scratch list shared by setupData (motion numbers on a travel line) and moveDwarves
	 * (candidate destinations); both use slots from 1 up.
	 */
	public int[] tk = new int[20];                 // temporary token / destination list

	/**
	 * Counters, flags and object or word ids; initialize fills the object and word ids from the
	 * vocabulary, so they are 0 until it runs. BLACK and RED are the two text colours passed to
	 * the interface.
	 */
	int TURNS, LIMIT, MAXDIE, NUMDIE, HOLDNG, KK, KNFLOC, CNTWEST, CLOCK1, CLOCK2, ABBNUM,
	   DETAIL, BONUS, CLAM, OYSTER, MAGZIN, DWARF, KNIFE, FOOD, BOTTLE, WATER, OIL, PLANT, PLANT2, DKILL,
	   AXE, MIRROR, DRAGON, CHASM, TROLL, TROLL2, BEAR, MESSAG, VEND, FOOBAR,
	   TRIDNT, VASE, EMRALD, PYRAM, PEARL, ROD, ROD2, RUG, STEPS, DOOR, BACK, LOOK, CAVE,
	   ENTER, ENTRNC, DPRSSN, VERBSAY, LOCK, THROW, FIND, INVENT, CHAIN, SNAKE,
	   EGGS, NUGGET, GRATE, SPICES, BATTER, COINS, KEYS, LAMP, CAGE, BIRD, PILLOW, FISSUR,
	   TABLET, CHEST, FOO, BLACK, RED, currKK, savHint;

	/**
	 * K is scratch shared by many methods, LL holds the travel entry being examined, DFLAG is the
	 * dwarf stage, CHLOC and CHLOC2 are where the chest and message are put, TALLY counts
	 * treasures not yet seen and TALLY2 is compared against it.
	 */
	public int K, KEY, LL, DFLAG, DALTLC, DTOTAL, ATTACK, STICK, CHLOC, CHLOC2,
	   MAXTRS, MXSCOR, SCORE, TALLY, TALLY2;

	/**
	 * CLOSNG turns true when the closing countdown starts; LOGON is only toggled and reported by
	 * verbSetLog.
	 */
	public boolean CLOSNG, LOGON;

	/**
	 * Indexes 1 to 5 are dwarves and 6 is the pirate; a dloc of 0 means that one is out of play.
	 */
	public boolean[]    dseen = new boolean[6+1];
	public int[]         dloc = new int[6+1];
	public int[]         odloc = new int[6+1];
	/**
	 * LMWARN keeps the low-lamp warning to once per battery, PANIC keeps CLOCK2 from being reset
	 * twice, CLOSED marks the final stage, and WZDARK records whether the previous turn ended in
	 * darkness.
	 */
	boolean             LMWARN = false, PANIC = false, CLOSED = false, WZDARK = false;

	boolean describeLocation      = true;   // flag to show location description / picture
	boolean normalInput           = true;   // regular user input (not yes/no)
	boolean ret                   = false;
	boolean gameOver              = false;  // we're in end game state
	boolean gameRestart           = false;  // request restarting game
	boolean mapImagesChanged      = false;
	/**
	 * Code of the pending yes/no question (1 to 7, as dispatched in processYesNo); 0 means none is
	 * pending.
	 */
	int askingYesNo               = 0;
	boolean showPirate            = false;  // spy on pirate

	/**
	 * Indexed by object id; getItemLocations reports only objects whose entry is true.
	 */
	public boolean[] itms350Displ = {false, true, true, false, true, true, true, false, true, false, true, false, false,
		false, true, true, true, false, false, true, true, false, false, false, false, false, false, false,
		true, false, false, false, false, false, false, true, false, false, false, true, false, false, false,
		false, false, false, false, false, false, false, true, true, true, true, true, true, true, true, true,
		true, true, true, true, true, true, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
		false};

	public int nextloc;
	public int backloc;
	/**
	 * Previous location; oldlc2 is the one before it, which goBack uses when the previous one is a
	 * forced location.
	 */
	public int oldloc;
	public int oldlc2;
	public int loc;
	/**
	 * Motion number for the current move, kept apart from verb so a verb followed by a motion can
	 * use both.
	 */
	public int moveVerb;                // 'verb' already used for action verbs
	public int obj;
	public int verb;

	public String wd1;
	public String wd2;
	public String fullWd1;
	public String fullWd2;
	public String objWd;
	public String verbWd;
	public int i1;                      // vocabulary id of first word
	public int i2;                      // vocabulary id of second word


	private AdvUserInterface advUI;    // necessary to update screen text

	/**
	 * Stores the interface only; the tables and object ids stay empty until initialize runs, so
	 * that call must come before processCommand.
	 */
	public AdvGame350 (AdvUserInterface advUI) {
		this.advUI = advUI;
	}


	/**
	 * Handles one line of input from start to end: parse, then either answer a pending question or
	 * run the command, then apply the turn's events and refresh the displays.
	 */
	public void processCommand(String inputStr) {


		parseInput(inputStr);


		// While a question is pending the whole line is taken as the answer, so no command runs
		// and no turn passes.
		if (askingYesNo > 0) {
			processYesNo();
			return;
		}

		processInput();


		// Checked before the gameOver test so that RESTART still works after the game has ended.
		if (gameRestart) {

			restartGame();
			return;
		}


		if (!gameOver) {

			if (normalInput) processEvents();   // user command successful
			setStatus();                        // update status display
			setInventory();                     // update inventory display

			// The map is redrawn only when carry, drop or describeLocation have flagged a change
			// since the last redraw.
			if (mapImagesChanged) setMapImages();
		}


	}



	/**
	 * Runs initialize again, which clears the counters and object lists and leaves the opening
	 * instructions question pending.
	 */
	public void restartGame() {
		initialize("advent350.dat");
		setStatus();
		setInventory();
		gameRestart = false;
	}



	/**
	 * Sorts the two words into categories and picks a handler from the pair. Handlers that really
	 * act set normalInput to true; it stays false for SAVE, unknown words or an unanswered
	 * "what?", and then processCommand skips processEvents, so no turn passes.
	 */
	public void processInput() {

		// Only a move, or switching the lamp on in the dark, asks for a location description this
		// turn.
		describeLocation = false;               // skip forced motions
		normalInput = false;
		verb = 0;
		obj = 0;

		// checkWord also stores the vocabulary ids in i1 and i2, which the branches below read.
		String s1 = checkWord(1, wd1);
		String s2 = checkWord(2, wd2);

		if      (s1.equals("Restart")) { gameRestart = true; return;}
		else if (s1.equals("Load"))    { load();             return;}

		if (gameOver) return;    // ignore input once the game has ended


		if (s1.equals("Save"))        { save();     return; }
		if (s1.equals("Delete"))      { deleteSave(); return;}
		if (s1.equals("Spy"))         { showPirate = (!showPirate);  return;}

		// Picks one of three replies for an unknown word: the first with 20% odds, the second with
		// 0.8 × 0.2 = 16%, and the third with the remaining 64%.
		if (s1.equals("Bad") || s2.equals("Bad") ) {

			if (pct(20))      rSpeak(61,BLACK);
			else if (pct(20)) rSpeak(13,BLACK);
			else              rSpeak(60,BLACK);

		} else {

			// The object is checked first because processObject can start a move by itself (GRATE)
			// and returns false when the object is absent, which cancels the motion.
			if (s1.equals("Motion") && s2.equals("Object")) {
				// check object before motion
				if ( processObject(i2, fullWd2) ) processMove(i1%1000);
				return;

			} else if (s1.equals("Motion")) {

				processMove(i1%1000);
				return;

			} else if (s1.equals("Verb") && s2.equals("Motion")) {

				// Only verbWalk returns true, and only with a second word, so this is the one verb
				// that leads on to the move.
				if (processVerb(i1,  fullWd1)) processMove(i2 % 1000);
				return;

			} else if (s1.equals("Verb") && s2.equals("Object")) {

				// processObject sets obj before the verb handler runs, so the handler sees the
				// object.
				if (processObject(i2,  fullWd2)) ret = processVerb(i1,  fullWd1);
				return;

			} else if (s1.equals("Verb") && s2.equals("Verb")) {

				rSpeak(61, BLACK);    // valid sentence needed
				return;

			} else if (s1.equals("Verb")) {
				ret = processVerb(i1, fullWd1);
				return;

			} else if (s1.equals("Object") && s2.equals("Verb")) {
				// Accepts the reversed object-then-verb order by checking the object first and
				// then calling the verb.
				if (processObject(i1, fullWd1)) processVerb(i2, fullWd2);
				return;

			} else if (s1.equals("Object") && s2.equals("Object")) {
				// only liquids can be combined, meaning "pour"
				if (i1 == WATER + 1000 || i1 == OIL + 1000) {
					if (processObject(i1, fullWd1)) ret = processVerb(vocab("POUR", -1), "POUR");
					return;

				} else {
					rSpeak(61, BLACK);    // valid sentence needed
					return;
				}

			} else if (s1.equals("Object")) {
				ret = processObject(i1, fullWd1);
				return;

			} else if (i1 < 4000) {
				rSpeak(i1%1000, BLACK);        // speak words from the message list
				return;

			} else {
				bug(22);
				return;
			}
		}



	}


	/**
	 * Returns a category name for one word and, as a side effect, stores the word's vocabulary id
	 * in i1 or i2; callers compare the returned string, not the id.
	 */
	public String checkWord(int wordNum, String word) {

		// determines what kind of word checkWord was given

		int word_id = vocab(word, -1);
		if (wordNum == 1) i1 = word_id;
		else              i2 = word_id;

		// After SAY the second word is free text for verbSay, so it is never rejected; this test
		// needs wd1 to be set already.
		if (wd1.equals("SAY") && (wordNum == 2)) return "None";

		// Game commands are recognised before the vocabulary, using the five-letter forms (DELET,
		// RESTA) because parseInput cuts words to five characters.
		if      (word.equals("LOAD")) return "Load";
		else if (word.equals("SAVE")) return "Save";
		else if (word.equals("SPY"))  return "Spy";
		else if (word.equals("DELET")) return "Delete";
		else if (word.equals("RESTA")) return "Restart";

		// An unknown first word is always Bad; an unknown second word is Bad only when it is not
		// empty.
		if (word_id < 0 && (wordNum == 1 || !word.equals("")) ) return "Bad";
		else if (word_id == 0) return "None";

		else {
			// The thousands digit of the id gives the category, e.g. 2025 lies in 2000–2999 and so
			// is a Verb.
			if (word_id < 1000) return "Motion";

			else if (word_id < 2000) return "Object";

			else if (word_id < 3000) return "Verb";

			else if (word_id < 4000) return "Speak";

			else {
				bug(22);
				return "None";
			}

		}

	}


	/**
	 * Sets moveVerb and asks for a description, handles the WEST counter and the ENTER special
	 * cases, then sends the motion to look, cave, goBack or the travel table.
	 */
	public void processMove(int verbId) {

		moveVerb = verbId;
		normalInput = true;
		describeLocation = true;               // show adventure location description & picture

		// Stores the location's first travel entry, where getNewLocation and goBack start their
		// scans.
		currKK = key[loc];

		if (wd1.equals("WEST")) {
			// west counter prints message on the tenth "West" entered
			CNTWEST += 1;
			if (CNTWEST == 10) rSpeak(17, BLACK);
		} else {
			// ENTER STREAM or ENTER WATER does not move the player; the reply depends on whether
			// the liquid here is water, and no description follows.
			if (moveVerb == ENTER && (wd2.equals("STREA") || wd2.equals("WATER"))) {
				if (liqLoc(loc) == WATER) rSpeak(70, BLACK);
				else                      rSpeak(43, BLACK);
				describeLocation = false;
				return;

			} else if (moveVerb == ENTER && !wd2.equals("")) {

				// second word becomes first word
				wd1 = wd2;
				// moveVerb stays ENTER; only the words shift, so later code that reads wd1 sees
				// the second word.
				fullWd1 = fullWd2;
				wd2 = "";
			}
		}

		// A key of 0 means the location has no travel entries.
		if (currKK == 0) bug(26);
		else if (moveVerb == LOOK)  look();
		else if (moveVerb == CAVE)  cave();
		else if (moveVerb == BACK)  { if (goBack()) loc = getNewLocation();}
		else                        { loc = getNewLocation();}

	}




	/**
	 * Returns true with moveVerb set to the motion that leads back, so processMove can follow it
	 * through getNewLocation; returns false after printing a message when no way back exists.
	 */
	public boolean goBack() {

		// Attempts to find the place you came from, and moves in the
		// direction leading back there

		backloc = oldloc;
		// If the previous location was a forced one, aim for the location before it instead,
		// because returning to a forced location would just move the player on again.
		if (forced(backloc)) backloc = oldlc2;
		if (backloc == loc) {
			rSpeak(91, BLACK);
			return false;
		}

		KK = currKK;

		int K = 0;
		int KQ = 0;                   // entry reaching backloc through a forced location
		while (KK <= TRVSIZ) {
			K = Math.abs(travel[KK]) / 1000 % 1000;   // destination of this entry

			if (K == backloc) break;      // take first way back

			else if (K <= 300) {
				int KN = key[K];

				// Records as a fallback an entry that leads to a forced location whose first
				// travel entry goes to backloc; a later match overwrites an earlier one.
				if (forced(K) && Math.abs(travel[KN] / 1000) % 1000 == backloc ) KQ = KK;
			}

			if (travel[KK] < 0) break;    // the location's last entry has been looked at
			KK += 1;

		}

		// No direct entry was found, so the fallback through a forced location is used; if there
		// is none, the player is told and stays.
		if (K != backloc) {
			KK = KQ;
			if (KQ == 0) {
				rSpeak(140, BLACK);
				return false;
			}
		}

		// The remainder of the entry is its motion word, which getNewLocation then looks for again
		// starting from currKK.
		moveVerb = Math.abs(travel[KK]) % 1000;  // get motion word
		currKK = key[loc];
		return true;

	}

	/**
	 * Prints the hint message only for the first three LOOKs; clearing abb makes the following
	 * describeLocation print the long text.
	 */
	public void look() {

		if (DETAIL < 3) rSpeak(15, BLACK);
		DETAIL += 1;
		WZDARK = false;
		abb[loc] = 0;                         // reset abbreviation count so long descriptions will print right away next time

	}




	public void cave() {

		// Location numbers below 8 choose message 57, all others 58.
		if (loc < 8) rSpeak(57, BLACK);
		else         rSpeak(58, BLACK);

	}


	/**
	 * Finds the first travel entry matching moveVerb and tests its condition. An entry holds
	 * cond*1000000 + dest*1000 + motion, e.g. 150012007: motion 7, destination 12, condition 150.
	 * Returns the new location, or loc when blocked.
	 */
	public int getNewLocation() {

		// Shifts the history before the scan so goBack and the dwarf-block check below can see the
		// last two locations.
		oldlc2 = oldloc;

		oldloc = loc;

		KK = currKK;

		boolean locOk = false;

		while (KK <= TRVSIZ) {

			LL = Math.abs(travel[KK]);

			// Motion 1 matches any word; forcedMove relies on this to follow a forced location's
			// single exit.
			locOk = (LL%1000 == 1) || (LL%1000 == moveVerb);

			if (travel[KK] < 0 || locOk) break;

			KK += 1;
		}


		// No entry matched the word, so badMove picks the reply and the player stays where they
		// are.
		if (!locOk) {

			rSpeak(badMove(), BLACK);
			return loc;
		}

		// LL now holds cond*1000 + dest for the matched entry.
		LL = LL / 1000;

		while (true) {

			// Condition ranges: 0 always; 1–100 percent chance; 101–200 carrying object j-100;
			// 201–300 carrying or at j-200; 301–400 passes if prop[j%100] is not 0, 401–500 if not
			// 1, and so on up to 6; e.g. j=312 passes unless prop[12] is 0.
			int j = LL / 1000;          // travel condition
			int i = j%100;

			if (j == 0) break;

			if (j <= 100) {
				if (pct(j)) break;

			} else if (j <= 200) {

				if (toting(j-100)) break;

			} else if (j <= 300) {

				if (toting(j-200) || at(j-200)) break;

			} else if (j <= 400) {
				if (prop[i] != 0) break;
			} else if (j <= 500) {
				if (prop[i] != 1) break;
			} else if (j <= 600) {
				if (prop[i] != 2) break;
			} else if (j <= 700) {
				if (prop[i] != 3) break;
			} else if (j <= 800) {
				if (prop[i] != 4) break;
			} else if (j <= 900) {
				if (prop[i] != 5) break;
			} else {
				if (prop[i] != 6) break;
			}

			// The entry failed its condition, so nextLocation skips all following entries with the
			// same cond/dest (other motion words of the same line) and tries the next one.
			LL = nextloc = nextLocation(LL);        // condition failed, try next entry

		}

		nextloc = LL%1000;

		// Destinations 301–500 are special motions handled by specialMotions; above 500 they are a
		// message number plus 500, e.g. 512 prints message 12 and the player stays.
		if (nextloc > 300) {

			if (nextloc <= 500) specialMotions();
			else {
				rSpeak(nextloc-500, BLACK);
				nextloc = loc;
			}
		}

		// a dwarf blocks the way back
		if (nextloc != loc && !forced(loc) && !bitSetCondl(loc,3)) {
			for (int I = 1; I <= 5; I++) {
				if (odloc[I] == nextloc && dseen[I]) {
					rSpeak(2, RED);
					return loc;
				}
			}
		}

		// During closing, locations below 9 cannot be reached; the first such try starts CLOCK2 at
		// 15 and sets PANIC so later tries do not restart it.
		if (CLOSNG && nextloc < 9) {
			rSpeak(130, RED);
			if (!PANIC) CLOCK2 = 15;
			PANIC = true;
			return loc;           // adventurer trapped
		}

		return nextloc;

	}



	/**
	 * Chooses the reply for a motion with no matching travel entry, by groups of motion numbers;
	 * FIND and INVENT get their own reply, and anything else gets 12.
	 */
	public int badMove() {
		int bm;

		if ( (moveVerb >= 43 && moveVerb <= 50) || moveVerb == 29 || moveVerb == 30) bm = 9;

		else if (moveVerb == 7 || moveVerb == 36 || moveVerb == 37) bm = 10;
		else if (moveVerb == 11 || moveVerb == 19) bm = 11;
		else if (verb == FIND || verb == INVENT) bm = 59;

		else if (moveVerb ==62 || moveVerb == 65) bm = 42;

		else if (moveVerb == 17) bm = 80;

		else bm = 12;

		return bm;
	}



	public void specialMotions() {

		// Special motion 301 leads to 199 - loc (e.g. 99 leads to 100), allowed only with empty
		// hands or while carrying nothing but the emerald.
		if (nextloc == 301) {
			nextloc = 199 - loc;
			if (HOLDNG > 0 && (HOLDNG > 1 || !toting(EMRALD))) {
				nextloc = loc;
				rSpeak(117, BLACK);
			}
			return;

		} else if (nextloc == 302) {
			// Special motion 302 leaves the emerald here and carries on with the next travel entry
			// of a different destination.
			drop(EMRALD, loc);
			nextloc = nextLocation(LL);
			return;

		} else if (nextloc == 303) {                 // troll bridge

			// A troll with prop 1 is back at the bridge: the TROLL2 entries are removed, the troll
			// is put back at both ends, and the player stays.
			if (prop[TROLL] == 1) {
				pSpeak(TROLL,1, BLACK);
				prop[TROLL] = 0;
				move(TROLL2, 0);
				move(TROLL2+100, 0);
				move(TROLL, plac[TROLL]);
				move(TROLL+100, fixd[TROLL]);
				// juggle re-links the chasm at the head of its lists, so it is listed before the
				// troll that was just moved.
				juggle(CHASM);
				nextloc = loc;
				return;

			}

			// plac and fixd hold the bridge's two ends, so their sum minus the current end gives
			// the other end, e.g. 117 + 122 - 117 = 122.
			nextloc = plac[TROLL] + fixd[TROLL] - loc;

			// Setting prop to 1 means the next crossing takes the troll branch above.
			if (prop[TROLL] == 0) prop[TROLL] = 1;
			if (!toting(BEAR)) {
				return;
			}

			// the bridge collapses under the bear
			rSpeak(162, BLACK);
			prop[CHASM] = 1;
			prop[TROLL] = 2;

			drop(BEAR, nextloc);
			fixed[BEAR] = -1;
			prop[BEAR] = 3;

			// Spices still unseen (prop < 0) now cannot be found, and TALLY2 counts such treasures
			// against TALLY.
			if (prop[SPICES] < 0) TALLY2 += 1;
			oldlc2 = nextloc;

			deadJim();

			return;


		} else {
			bug(20);
			return;
		}

	}





	/**
	 * Sets obj and objWd, accepts the object when it or a special case is present, and returns
	 * true only when a second word follows. A single object word makes it ask what to do and
	 * return false, which uses no turn.
	 */
	public boolean processObject(int wordId, String word) {

		normalInput = true;
		K = wordId%1000;
		obj = K;
		objWd = word;

		// fixed[K] == loc also accepts objects whose second position is here.
		if (fixed[K] == loc || here(K)) ;
		else {                                    // object not here, check other situations

			// Naming the grate from outside locations 1, 4 or 7, or from 10–14, is turned into the
			// matching motion, and true is returned straight away.
			if (K == GRATE && (loc == 1 || loc == 4 || loc == 7)) {
				processMove(DPRSSN);
				return true;

			} else if (K == GRATE && (loc > 9 && loc < 15)) {
				processMove(ENTRNC);

				return true;

			} else if (K == DWARF && DFLAG >= 2 && (dloc[1] == loc || dloc[2] == loc || dloc[3] == loc || dloc[4] == loc || dloc[5] == loc)) ;
			else if (K == liq() && here(BOTTLE) || K == liqLoc(loc)) ;

			else if (obj == PLANT && at(PLANT2) && prop[PLANT2] != 0) obj = PLANT2;
			else if (obj == KNIFE && KNFLOC == loc) {
				KNFLOC = -1;
				rSpeak(116, BLACK);

			} else if (obj == ROD && here(ROD2))  obj = ROD2;

			else if ((verb != FIND && verb != INVENT) || !objWd.equals("")) {

				sayIt("I see no " + objWd + " here!");
				return false;
			}

		}

		// A second word means a verb or motion follows, so the caller goes on; an object word
		// alone asks a question and uses no turn.
		if (!wd2.equals("")) return true;
		else {
			sayIt("What do you want to do with the " + objWd + "?");
			normalInput = false;
			return false;
		}


	}




	/**
	 * Sends the verb number to its handler. Every handler returns false except verbWalk with a
	 * second word, which lets processInput follow the verb with a move.
	 */
	public boolean processVerb(int wordId, String word){
		normalInput = true;
		verb = wordId%1000;
		verbWd = word;

		boolean verbRet;
		switch (verb) {
			case  1: verbRet = verbTake();      break;
			case  2: verbRet = verbDrop();      break;
			case  3: verbRet = verbSay();       break;
			case  4: verbRet = verbOpen();      break;
			case  5: verbRet = verbNothing();   break;
			case  6: verbRet = verbOpen();      break;   // lock is handled by open
			case  7: verbRet = verbOn();        break;
			case  8: verbRet = verbOff();       break;
			case  9: verbRet = verbWave();      break;
			case 10: verbRet = verbCalm();      break;
			case 11: verbRet = verbWalk();      break;
			case 12: verbRet = verbAttack();    break;
			case 13: verbRet = verbPour();      break;
			case 14: verbRet = verbEat();       break;
			case 15: verbRet = verbDrink();     break;
			case 16: verbRet = verbRub();       break;
			case 17: verbRet = verbThrow();     break;
			case 18: verbRet = verbQuit();      break;
			case 19: verbRet = verbFind();      break;
			case 20: verbRet = verbInvent();    break;
			case 21: verbRet = verbFeed();      break;
			case 22: verbRet = verbFill();      break;
			case 23: verbRet = verbBlast();     break;
			case 24: verbRet = verbScore();     break;
			case 25: verbRet = verbFoo();       break;
			case 26: verbRet = verbBrief();     break;
			case 27: verbRet = verbRead();      break;
			case 28: verbRet = verbBreak();     break;
			case 29: verbRet = verbWake();      break;
			case 30: verbRet = verbSuspend();   break;
			case 31: verbRet = verbHours();     break;
			case 32: verbRet = verbSetLog();    break;

			default:
				bug(24);
				verbRet = false;
				break;

		}

		return verbRet;
	}


	//-----------------------------------------------------------------------------------------



	public boolean vDefault() {
		// default message for the current verb
		rSpeak(actspk[verb], BLACK);
		return false;

	}



	/**
	 * Reply 54 is the shared acknowledgement used by many handlers below.
	 */
	public boolean verbNothing() {

		rSpeak(54, BLACK);

		return false;
	}




	/**
	 * With no object named, takes the single object here when the list has exactly one entry (its
	 * link is 0); otherwise, or when any dwarf is here, it asks "what?".
	 */
	public boolean verbTake() {

		// without an object, take the only object here (unless a dwarf is present)

		if (obj != 0) ;
		else if (atloc[loc] != 0 && link[atloc[loc]] == 0) {
			for (int l = 1; l <= 5; l++) {
				if (!(dloc[l] == loc && DFLAG >= 2)) continue;
				return vWhat();
			}

			obj = atloc[loc];
			// A list entry above 100 is an object's second position, so 100 is subtracted to get
			// the object id.
			if (obj > 100) obj = obj - 100;    // second position of object id-100

		} else {
			return vWhat();
		}


		return verbTakeObj();            // see if object is okay to take or not

	}




	/**
	 * Checks the refusal cases in order and, if none applies, picks the object up, together with
	 * the cage or bird and any bottle contents that go with it.
	 */
	public boolean verbTakeObj() {

		if (toting(obj)) {
			rSpeak(24, BLACK);
			return false;
		}

		if (obj == PLANT && prop[PLANT] <= 0) {
			rSpeak(115, BLACK);
			return false;
		}

		if (obj == BEAR && prop[BEAR] == 1) {
			rSpeak(169, BLACK);
			return false;
		}

		if (obj == CHAIN && prop[CHAIN] != 0) {
			rSpeak(170, BLACK);
			return false;
		}


		// Any nonzero second position, including -1, makes the object impossible to take.
		if (fixed[obj] != 0) {
			rSpeak(25, BLACK);
			return false;
		}

		// Taking a liquid means taking the bottle that holds it; an empty carried bottle (prop 1)
		// is filled instead, and any other case prints a reply without taking anything.
		if (obj != WATER && obj != OIL) ;
		else {
			if (!(here(BOTTLE) && liq() == obj) ) {
				if (toting(BOTTLE)) {
					if (prop[BOTTLE] == 1) {
						obj = BOTTLE;
						return verbFill();
					}
					else                  rSpeak(105, BLACK);
				} else                      rSpeak(104, BLACK);
				return false;
			} else                            obj = BOTTLE;
		}

		// HOLDNG counts carried objects (carry increments it), so at most seven can be held.
		if (HOLDNG >= 7) {
			rSpeak(92, BLACK);
			return false;
		}

		// The free bird cannot be caught while carrying the rod, nor without the cage.
		if (!(obj != BIRD || prop[BIRD] != 0 || !toting(ROD))) {
			rSpeak(26, BLACK);
			return false;
		}

		if (!(obj != BIRD || prop[BIRD] != 0 || toting(CAGE))) {
			rSpeak(27, BLACK);
			return false;
		}

		if ((obj == WATER || obj == OIL) && here(BOTTLE) && liq() == obj ) obj = BOTTLE;

		// prop 1 marks the bird as caged; BIRD + CAGE - obj gives the other of the two, so taking
		// either picks up both.
		if (obj == BIRD && prop[BIRD] == 0) prop[BIRD] = 1;
		if ((obj == BIRD || obj == CAGE) && (prop[BIRD] != 0)) carry(BIRD + CAGE - obj, loc);
		carry(obj, loc);

		int liquid = liq();

		// Marking the bottle's liquid as carried makes toting(WATER) or toting(OIL) true while the
		// bottle is held.
		if (obj == BOTTLE && liquid != 0) place[liquid] = -1;

		rSpeak(54, BLACK);
		return false;
	}




	/**
	 * Tries the special drops in order; dropping the bottle or its liquid puts down the bottle and
	 * clears the liquid's own place.
	 */
	public boolean verbDrop() {

		if (toting(ROD2) && obj == ROD && !toting(ROD)) obj = ROD2;

		if (obj == 0) {
			return vWhat();
		}

		if (!toting(obj)) {
			return vDefault();
		}

		// Dropping the bird near the snake removes the snake and frees the bird; in the closed
		// cave this also wakes the dwarves and ends the game.
		if (obj == BIRD && here(SNAKE)) {
			rSpeak(30, BLACK);
			if (CLOSED) wakeDwarves();

			destroy(SNAKE);
			prop[SNAKE] = 1;
			prop[BIRD] = 0;

			drop(obj, loc);
			return false;
		}

		if (obj == BIRD && at(DRAGON) && prop[DRAGON] == 0) {
			rSpeak(154, BLACK);
			destroy(BIRD);
			prop[BIRD] = 0;

			// With the bird gone and the snake still at its start, the treasure behind it cannot
			// be reached, so TALLY2 goes up.
			if (place[SNAKE] == plac[SNAKE]) TALLY2 += 1;

			return false;
		}

		if (obj == BIRD) {
			prop[BIRD] = 0;
			drop(obj, loc);
			rSpeak(54, BLACK);
			return false;
		}

		if (obj == CAGE && prop[BIRD] != 0) {
			drop(BIRD, loc);
			drop(obj, loc);
			rSpeak(54, BLACK);
			return false;
		}

		// Coins dropped at the vending machine are destroyed and replaced by batteries here.
		if (obj == COINS && here(VEND)) {
			destroy(COINS);
			drop(BATTER, loc);
			pSpeak(BATTER,0, BLACK);

			return false;
		}

		// The bear scares the troll off: the troll entries are removed, TROLL2 takes its two
		// positions, and prop 2 records this.
		if (obj == BEAR && at(TROLL)) {

			rSpeak(163, BLACK);

			move(TROLL, 0);
			move(TROLL + 100, 0);
			move(TROLL2, plac[TROLL]);
			move(TROLL2 + 100, fixd[TROLL]);

			juggle(CHASM);
			prop[TROLL] = 2;

			drop(obj, loc);
			return false;

		} else if (obj == VASE) {

			// The vase survives the drop only where the pillow is (prop 0); otherwise it breaks
			// (prop 2) and is pinned with fixed -1. At the pillow's home spot the normal drop
			// below applies.
			if (loc != plac[PILLOW]) {
				if (at(PILLOW))    prop[VASE] = 0;
				else               prop[VASE] = 2;

				pSpeak(VASE, prop[VASE] + 1, BLACK);

				if (prop[VASE] != 0) fixed[VASE] = -1;

				drop(obj, loc);
				return false;
			}
		}


		// get liq from bottle

		if (liq() == obj || obj == BOTTLE) ;
		else {
			drop(obj, loc);
			rSpeak(54, BLACK);
			return false;
		}


		obj = BOTTLE;
		// The liquid's place goes back to 0 so it is no longer counted as carried, and only the
		// bottle is dropped.
		if (liq() != 0) place[liq()] = 0;

		drop(obj, loc);
		rSpeak(54, BLACK);

		return false;


	}



	/**
	 * Echoes the second word, except that a magic word or one of three motion words is acted on.
	 */
	public boolean verbSay() {
		if (fullWd2.equals("")) return vWhat();
		else {

			int word = vocab(wd2, -1);
			// Id 2025 is verb type 2, number 25, which processVerb sends to verbFoo; wd1 is
			// replaced so verbFoo looks up the spoken word.
			if (word == 2025) {

				wd1 = wd2;
				return verbFoo();

			} else if (word == 62 || word == 65 || word == 71)
			{

				// Motion numbers 62, 65 and 71 are carried out as moves when spoken.
				processMove(word);        // the spoken word is performed as a motion
				return false;
			}


			sayIt("Okay, \"" + fullWd2 + "\".");

			return false;

		}

	}




	/**
	 * Handles both OPEN and LOCK. With no object, later checks overwrite earlier ones, so a grate
	 * beats a door, which beats an oyster or clam; a chain together with any other candidate asks
	 * "what?".
	 */
	public boolean verbOpen() {

		// Open or Lock

		if (obj != 0) ;
		else {

			if (here(CLAM)) obj = CLAM;
			if (here(OYSTER)) obj = OYSTER;
			if (at(DOOR)) obj = DOOR;
			if (at(GRATE)) obj = GRATE;

			if (obj != 0 && here(CHAIN)) return vWhat();
			if (here(CHAIN)) obj = CHAIN;

			if (obj == 0) {
				rSpeak(28, BLACK);
				return false;

			} else  {
				return verbOpenObj();
			}
		}


		return verbOpenObj();

	}



	/**
	 * Opening the clam or oyster needs the trident and must happen with the shell put down. Chains
	 * and the grate need the keys; the grate's reply number is worked out from its old and new
	 * state.
	 */
	public boolean verbOpenObj() {

		if (obj == CLAM) {

			if (verb == LOCK) rSpeak(61, BLACK);
			else if (!toting(TRIDNT)) rSpeak(122, BLACK);
			else if (toting(obj)) rSpeak(120, BLACK);
			else {
				destroy(CLAM);

				drop(OYSTER, loc);
				// The pearl is placed straight at location 105, not where the player is.
				drop(PEARL, 105);

				rSpeak(124, BLACK);
			}
			return false;

		} else if (obj == OYSTER) {

			if (verb == LOCK) rSpeak(61, BLACK);
			else if (!toting(TRIDNT)) rSpeak(123, BLACK);
			else if (toting(obj)) rSpeak(121, BLACK);
			else rSpeak(125, BLACK);
			return false;

		}

		if (obj == DOOR && prop[DOOR] == 1) {
			rSpeak(54, BLACK);
			return false;
		}
		if (obj == DOOR) {
			rSpeak(111, BLACK);
			return false;
		}
		if (obj == CAGE) {
			rSpeak(32, BLACK);
			return false;
		}
		if (obj == KEYS) {
			rSpeak(55, BLACK);
			return false;
		}
		if ((obj == GRATE || obj == CHAIN) && !here(KEYS)) {
			rSpeak(31, BLACK);
			return false;
		}

		if (obj == CHAIN && verb == LOCK) {

			if (loc != plac[CHAIN]) rSpeak(173, BLACK);
			else if (prop[CHAIN] != 0) rSpeak(34, BLACK);
			else {
				prop[CHAIN] = 2;

				if (toting(CHAIN)) drop(CHAIN, loc);

				fixed[CHAIN] = -1;
				rSpeak(172, BLACK);
			}
			return false;
		}

		if (obj == CHAIN) {

			if (prop[CHAIN] == 0) rSpeak(37, BLACK);
			else if (prop[BEAR] == 0) rSpeak(41, BLACK);
			else {
				prop[CHAIN] = 0;
				fixed[CHAIN] = 0;

				// The freed bear gets prop 2 unless it is dead (3); fixed becomes 2 - prop, so 0
				// (can be taken) for prop 2 and -1 for prop 3.
				if (prop[BEAR] != 3) prop[BEAR] = 2;

				fixed[BEAR] = 2 - prop[BEAR];

				rSpeak(171, BLACK);

			}

			return false;
		}

		if (CLOSNG) {

			if (!PANIC) CLOCK2 = 15;

			PANIC = true;

			rSpeak(130, RED);
			return false;

		} else if (obj != GRATE) {
			rSpeak(33, BLACK);
			return false;
		}

		// Reply = 34 + old state + 2 × new state: unlocking a locked grate gives 34 + 0 + 2 = 36,
		// locking an open one gives 35 + 0 = 35, unlocking an open one gives 37, locking a locked
		// one gives 34.
		K = prop[GRATE] + 34;

		if (verb == LOCK) prop[GRATE] = 0;
		else              prop[GRATE] = 1;

		K = K + prop[GRATE]*2;

		rSpeak(K, BLACK);
		return false;


	}


	public boolean verbOn() {

		// A negative LIMIT means the lamp has burned out, so it cannot be lit.
		if (!here(LAMP)) return vDefault();
		else if (LIMIT < 0) rSpeak(184, BLACK);
		else {
			prop[LAMP] = 1;

			rSpeak(39, BLACK);

			// Lighting the lamp in a dark place shows the room this turn without a move.
			if (WZDARK) describeLocation = true;

			return false;
		}

		return false;
	}


	public boolean verbOff() {

		if (!here(LAMP)) return vDefault();
		else {
			prop[LAMP] = 0;

			rSpeak(40, BLACK);
			if (dark()) rSpeak(16, BLACK);

			return false;
		}

	}


	public boolean verbWave() {

		if (obj == 0) return vWhat();
		else if (!(toting(obj) || obj == ROD && toting(ROD2))) rSpeak(29, BLACK);
		else {
			if (obj == ROD && at(FISSUR) && toting(obj) && !CLOSNG) {

				// Waving the rod at the fissure flips the bridge between 0 and 1; the message
				// index 2 - prop picks the text for the new state.
				prop[FISSUR] = 1 - prop[FISSUR];
				pSpeak(FISSUR, 2 - prop[FISSUR], BLACK);

				return false;

			}

			else return vDefault();

		}

		return false;
	}


	public boolean verbCalm() {

		if (obj != 0) ;
		else return vWhat();

		return vDefault();
	}


	public boolean verbWalk() {

		// Returns true only with a second word, which makes processInput carry out that word as a
		// motion.
		if (wd2.equals("")) return vDefault();
		else return true;

	}


	/**
	 * Chooses a target when none was named: a dwarf first, then snake, live dragon, troll and
	 * unfed bear, where a later match overwrites an earlier one; the bird and clam are used only
	 * if none of those is here. More than one candidate asks "what?".
	 */
	public boolean verbAttack() {

		for (int i = 1; i <= 5; i++) {    // Take first dwarf seen

			if (obj != 0 || !(dloc[i] == loc && DFLAG >= 2)) continue;

			obj = DWARF;
			break;

		}

		if (obj == 0) {
			int count = 0;           // number of possible targets

			if (here(SNAKE)) {
				obj = SNAKE;
				count+=1;
			}

			if (at(DRAGON) && prop[DRAGON] == 0) {
				obj = DRAGON;
				count+=1;
			}

			if (at(TROLL)) {
				obj = TROLL;
				count+=1;
			}

			if (here(BEAR) && prop[BEAR] == 0) {
				obj = BEAR;
				count+=1;
			}

			if (obj == 0) {

				if (here(BIRD) && verb != THROW) {
					obj = BIRD;
					count+=1;
				}

				if (here(CLAM) || here(OYSTER)) {
					obj = CLAM;
					count+=1;
				}
			}

			if (count > 1) return vWhat();

		}

		if (obj == BIRD && CLOSED) {
			rSpeak(137, BLACK);
			return false;
		}

		if (obj == BIRD) {

			destroy(BIRD);

			prop[BIRD] = 0;

			if (place[SNAKE] == plac[SNAKE]) TALLY2 +=1;

			rSpeak(45, BLACK);
			return false;

		}

		if (obj == 0) {

			rSpeak(44, BLACK);
			return false;

		} else if (obj == CLAM || obj == OYSTER) {

			rSpeak(150, BLACK);
			return false;

		} else if (obj == SNAKE) {

			rSpeak(46, BLACK);
			return false;

		} else if (obj == DWARF && CLOSED) {
			wakeDwarves();
			return false;

		} else if (obj == DWARF) {
			rSpeak(49, BLACK);
			return false;

		} else if (obj == TROLL) {
			rSpeak(157, BLACK);
			return false;

		} else if (obj == BEAR) {

			// Reply = (prop + 1) / 2 + 165: prop 0 gives 165, prop 1 or 2 gives 166, and a dead
			// bear (3) gives 167.
			rSpeak((prop[BEAR] + 1)/2 + 165, BLACK);
			return false;

		} else if (obj == DRAGON && prop[DRAGON] != 0) {
			rSpeak(167, BLACK);
			return false;
		}

		if (obj == DRAGON) {
			verb = 0;
			obj = 0;
			// Attacking the live dragon asks a question; dragonYesNo does the kill on a yes.
			askingYesNo = 4;

			rSpeak(49, BLACK);
			return false;

		}

		rSpeak(110, BLACK);

		return false;

	}


	public boolean verbPour() {

		// POUR with no object or with the bottle pours whatever the bottle holds; liq() returns 0
		// when it is empty.
		if (obj != BOTTLE && obj != 0) ;
		else obj = liq();

		if (obj == 0) return vWhat();
		else if (!toting(obj)) return vDefault();
		else {
			if (obj != OIL && obj != WATER) {
				rSpeak(78, BLACK);
				return false;
			} else                   prop[BOTTLE] = 1;
		}

		// The poured liquid goes nowhere, and prop[BOTTLE] was set to 1, so the bottle is now
		// empty.
		place[obj] = 0;
		if (at(DOOR) && obj == OIL) {
			prop[DOOR] = 1;
			rSpeak(114, BLACK);
			return false;
		}

		if (at(DOOR) && obj == WATER) {
			prop[DOOR] = 0;
			rSpeak(113, BLACK);
			return false;
		}

		if (at(PLANT) && obj == OIL) {
			rSpeak(112, BLACK);
			return false;
		}

		if (at(PLANT) && obj == WATER) {
			pSpeak(PLANT, prop[PLANT] + 1, BLACK);
			// Water steps the plant through 0, 2, 4 and back to 0, and PLANT2 follows at half:
			// e.g. prop 2 prints state 3, then prop becomes 4 and PLANT2 becomes 2.
			prop[PLANT] = (prop[PLANT]+2) % 6;
			prop[PLANT2] = prop[PLANT]/2;

			return false;

		} else rSpeak(77, BLACK);

		return false;


	}



	public boolean verbEat() {

		if (obj != 0) ;
		else {
			if (here(FOOD)) {
				return verbEatObj(FOOD);

			} else {
				return vWhat();
			}

		}

		return verbEatObj(obj);
	}

	/**
	 * Only food is really eaten; the creatures listed get a fixed reply, and anything else gets
	 * the verb's default.
	 */
	public boolean verbEatObj(int objEat) {

		if (objEat == FOOD) {
			destroy(FOOD);
			rSpeak(72, BLACK);
			return false;

		}

		if (objEat != BIRD && objEat != SNAKE && objEat != CLAM && objEat != OYSTER && objEat != DWARF
			&& objEat != DRAGON && objEat != TROLL && objEat != BEAR) {
			return vDefault();
		}

		rSpeak(71, BLACK);

		return false;

	}



	public boolean verbDrink() {


		// DRINK alone is accepted only where there is water here or in the bottle.
		if ( (obj != 0) || (liqLoc(loc) == WATER) || (liq() == WATER && here(BOTTLE)) ) ;

		else return vWhat();

		if (obj == 0 || obj == WATER ) {

			// Drinking empties the bottle (prop 1) and clears the water's place; drinking the
			// stream leaves nothing changed and falls to the default reply.
			if (liq() == WATER && here(BOTTLE)) {
				prop[BOTTLE] = 1;

				place[WATER] = 0;
				rSpeak(74, BLACK);
				return false;

			}

		} else {
			rSpeak(110, BLACK);
			return false;
		}

		return vDefault();


	}


	public boolean verbRub() {

		if (obj != 0) ;
		else return vWhat();

		if (obj == LAMP) {
			return vDefault();
		} else                 rSpeak(76, BLACK);

		return false;
	}



	/**
	 * Treasure thrown at the troll pays the toll, food thrown near the bear feeds it, the axe has
	 * its own handling, and anything else is dropped.
	 */
	public boolean verbThrow() {

		if (toting(ROD2) && obj == ROD && !toting(ROD)) obj = ROD2;

		if (obj != 0) ;
		else return vWhat();

		if (toting(obj)) ;
		else {
			return vDefault();
		}

		// a treasure thrown to the troll pays the toll
		if (!(obj < 50 || obj > MAXTRS || !at(TROLL))) {

			drop(obj, 0);
			move(TROLL, 0);
			move(TROLL + 100, 0);

			drop(TROLL2, plac[TROLL]);
			drop(TROLL2+100 , fixd[TROLL] );

			juggle(CHASM);

			rSpeak(159, BLACK);
			return false;

		}

		else if (obj == FOOD && here(BEAR)) {

			obj = BEAR;
			return verbFeed();

		} else if (obj != AXE) return verbDrop();

		else {

			return verbThrowAxe();
		}

	}



	/**
	 * Throws the axe at the first dwarf here, then at a live dragon, the bear or the troll, and
	 * falls back to verbAttack when no target is present.
	 */
	public boolean verbThrowAxe() {

		int l;

		for (l = 1; l <= 5; l++) {
			if (dloc[l] == loc) break;
		}

		// & does not short-circuit, so pct(25) is called even when no dwarf is here; with a dwarf,
		// 25% of throws miss.
		if (l < 6 & pct(25)) {
			rSpeak(48, BLACK);
			drop(AXE, loc);
			return false;

		} else if  (l < 6) {
			dseen[l] = false;
			dloc[l] = 0;

			// DKILL counts killed dwarves; the first kill gets its own message.
			DKILL += 1;
			if (DKILL == 1) rSpeak(149, BLACK);
			else            rSpeak(47, BLACK);

			drop(AXE, loc);
			return false;

		} else if (!(!at(DRAGON) || prop[DRAGON] != 0)) {
			rSpeak(152, BLACK);
			drop(AXE, loc);
			return false;

		} else if (!at(TROLL)) {
			if (!(!here(BEAR) || prop[BEAR] != 0)) {
				drop(AXE, loc);
				// An axe thrown at the unfed bear lands pinned (fixed -1, prop 1) until verbFeed
				// clears both.
				fixed[AXE] = -1;
				prop[AXE] = 1;
				juggle(BEAR);
				rSpeak(164, BLACK);
				return false;
			} else {
				// obj is cleared so verbAttack picks the target itself and prints the matching
				// reply.
				obj = 0;

				return verbAttack();
			}
		}

		rSpeak(158, BLACK);
		drop(AXE, loc);
		return false;



	}


	public boolean verbQuit() {

		if (obj != 0) ;
		else {
			// QUIT with no object asks to confirm; quitYesNo handles the answer.
			askingYesNo = 3;
			rSpeak(22, BLACK);
			return false;
		}

		return vDefault();
	}


	public boolean verbFind() {


		if (toting(obj)) {
			rSpeak(24, BLACK);
			return false;

		} else if (CLOSED) {
			rSpeak(138, BLACK);
			return false;
		} else if (at(obj) || liq() == obj && at(BOTTLE) || K == liqLoc(loc) ) {
			rSpeak(94, BLACK);
			return false;

		} else if (obj != DWARF) {
			return vDefault();

		} else {
			for (int i = 1; i <= 5; i++) {
				if (!(dloc[i] == loc && DFLAG >= 2)) continue;
				rSpeak(94, BLACK);
				return false;
			}
		}

		return false;

	}




	/**
	 * Lists carried objects through their name lines, with the bear reported by its own message
	 * instead of in the list.
	 */
	public boolean verbInvent() {

		boolean anyItems = false;

		for (int i = 1; i <= OBJSIZ; i++) {

			if (!toting(i) || i == BEAR) continue;

			if (!anyItems) rSpeak(99, BLACK);
			anyItems = true;

			pSpeak(i, -1, BLACK);

		}

		if (toting(BEAR)) {
			rSpeak(141, BLACK);
			return false;
		}


		if (!anyItems) {
			rSpeak(98, BLACK);
			return false;
		}

		return false;
	}



	/**
	 * The bear fed with food present becomes tame (prop 1) and the pinned axe is freed.
	 */
	public boolean verbFeed() {

		if (obj != 0) ;
		else return vWhat();

		if (obj == BIRD) {
			rSpeak(100, BLACK);
			return false;
		}

		else if (obj == TROLL) {
			rSpeak(182, BLACK);
			return false;
		}

		else if (obj == DRAGON) {
			if (prop[DRAGON] != 0) rSpeak(110, BLACK);
			else                   rSpeak(102, BLACK);
			return false;
		}

		else if (obj == SNAKE && (CLOSED || !here(BIRD))) {
			rSpeak(102, BLACK);
			return false;
		}

		else if (obj == SNAKE) {
			rSpeak(101, BLACK);
			destroy(BIRD);
			prop[BIRD] = 0;

			TALLY2 +=1;
			return false;
		}

		else if (obj == DWARF && here(FOOD)) {
			// Each feeding raises DFLAG, which moveDwarves uses for knife hits at (DFLAG - 2) × 95
			// in 1000: DFLAG 3 gives 9.5%, DFLAG 4 gives 19%.
			DFLAG += 1;
			rSpeak(103, BLACK);
			return false;

		} else if (obj == DWARF) {
			return vDefault();
		}

		else if (obj != BEAR) rSpeak(14, BLACK);
		else if (!here(FOOD)) {
			if (!(prop[BEAR] != 0)) rSpeak(102, BLACK);
			else if (!(prop[BEAR] != 3)) rSpeak(110, BLACK);
		} else {
			destroy(FOOD);
			prop[BEAR] = 1;
			fixed[AXE] = 0;
			prop[AXE] = 0;
			rSpeak(168, BLACK);
		}

		return false;



	}




	/**
	 * Fills the vase (which breaks it) or the bottle from the liquid at this location.
	 */
	public boolean verbFill() {

		if (obj == VASE) {
			if (liqLoc(loc) == 0) rSpeak(144, BLACK);
			else if (liqLoc(loc) != 0 && toting(VASE)) {
				rSpeak(145, BLACK);
				prop[VASE] = 2;
				fixed[VASE] = -1;
				drop(obj, loc);
			} else {
				rSpeak(29, BLACK);
			}
			return false;
		}
		else if (obj != 0 && obj != BOTTLE) {
			return vDefault();
		}
		else if (obj == 0 && !here(BOTTLE)) {       // fill alone, no bottle here
			return vWhat();
		}

		else if (liq() != 0) {                         // bottle already full
			rSpeak(105, BLACK);
		} else {
			if (liqLoc(loc) == 0) {
				rSpeak(106, BLACK);

			} else {
				// condl bit 1 chooses oil (prop 2) over water (prop 0): condl 7 gives 7 % 4 = 3, /
				// 2 = 1, × 2 = 2, which is oil; condl 5 gives 1, then 0, which is water.
				prop[BOTTLE] = (condl[loc]%4)/2 * 2;
				K = liq();

				// Marks the new liquid as carried only if the bottle itself is carried.
				if (toting(BOTTLE)) place[K] = -1;
				if (K == OIL)         rSpeak(108, BLACK);
				else                  rSpeak(107, BLACK);
			}
		}

		return false;

	}


	public boolean verbBlast() {

		// Works only in the closed cave while ROD2's state is not negative; BONUS records which
		// ending happened, and tallyScore adds the matching points.
		if (prop[ROD2] >= 0 && CLOSED) {

			if (loc == 115) {
				rSpeak(134, BLACK);
				BONUS = 134;

			} else if (here(ROD2)) {
				rSpeak(135, BLACK);
				BONUS = 135;

			} else {
				rSpeak(133, BLACK);
				BONUS = 133;
			}

			tallyScore("DEAD");

			endGame();
			return false;


		} else return vDefault();


	}


	public boolean verbScore() {

		tallyScore("SCORE");

		// Asks whether to stop playing; a yes in quitYesNo ends the game with this score.
		sayIt("If you were to quit now, you would score " + SCORE + " out of a possible " + MXSCOR+ ".");

		askingYesNo = 3;
		rSpeak(143, BLACK);
		return false;
	}


	/**
	 * The magic words must be said in the order of their message-type numbers: with FOOBAR 0 only
	 * 1 is accepted, then 2, then 3. The next one moves the eggs back to their start, and any word
	 * out of order resets the sequence.
	 */
	public boolean verbFoo() {

		// magic word sequence for the eggs

		KK = vocab(wd1, 3);

		if ( KK != FOOBAR+1) {

			FOOBAR = 0;
			rSpeak( 151, BLACK);
			return false;

		}

		else if (KK < 4) {

			FOOBAR = KK;
			rSpeak(54, BLACK);
			return false;

		}

		else if (place[EGGS] != plac[EGGS] && (!toting(EGGS) || loc != plac[EGGS])) ;

		else {

			FOOBAR = 0;
			rSpeak(42, BLACK);
			return false;

		}

		// With both the eggs and the troll nowhere, the troll is brought back by setting prop 1.
		if (!(place[EGGS] != 0 || place[TROLL] != 0)) {
			if (prop[TROLL] == 0) {
				prop[TROLL] = 1;
			}
		}

		FOOBAR = 0;

		// Message 0, 1 or 2 depends on whether the player is at the eggs' start, has the eggs
		// here, or is elsewhere.
		if (loc == plac[EGGS])  pSpeak(EGGS,0, BLACK);
		else if (here(EGGS))    pSpeak(EGGS,1, BLACK);
		else                    pSpeak(EGGS,2, BLACK);

		move(EGGS, plac[EGGS]);
		return false;

	}


	public boolean verbBrief() {

		if (obj != 0) return vDefault();
		else {

			rSpeak(156, BLACK);

			// With ABBNUM 10000, abb % ABBNUM is 0 only while abb is 0, so describeLocation prints
			// the long text on the first visit and the short text after, where the default 5 gives
			// the long text every fifth visit.
			ABBNUM = 10000;     // never abbreviate
			DETAIL = 3;

			return false;
		}

	}

	/**
	 * READ with no object reads the only readable thing present (the oyster counts only when
	 * carried in the closed cave); none or several ask "what?".
	 */
	public boolean verbRead() {

		if (obj != 0) return verbReadObj();

		else {

			if (dark()) {

				return vWhat();

			} else {

				// determine what object wants to be read

				int i = 0;

				if (CLOSED && toting(OYSTER)) {
					i+=1;
					obj = OYSTER;

				}

				if (here(MAGZIN)) {
					i+=1;
					obj = MAGZIN;
				}

				if (here(TABLET)) {
					i+=1;
					obj = TABLET;
				}

				if (here(MESSAG)) {
					i+=1;
					obj = MESSAG;
				}

				if (i == 1) return verbReadObj();

				else       return vWhat();

			}

		}

	}


	public boolean verbReadObj() {

		if (dark()) {
			sayIt("I see no " + objWd + " here!");
			return false;
		}

		else if (obj == MAGZIN) {
			rSpeak(190, BLACK);
			return false;
		}

		else if (obj == TABLET) {
			rSpeak(196, BLACK);
			return false;
		}

		else if (obj == MESSAG) {
			rSpeak(191, BLACK);
			return false;
		}

		else if (obj != OYSTER || !toting(OYSTER) || !CLOSED) ;

		else {

			// The oyster's clue is offered as a question (askingYesNo 5) until hinted[2] has been
			// set by a yes.
			if (!hinted[2]) {
				rSpeak(192, BLACK);
				askingYesNo = 5;
				return false;

			} else {
				rSpeak(194, BLACK);
			}
		}

		return vDefault();

	}


	public boolean verbBreak() {

		if (obj != 0) ;
		else {
			return vWhat();
		}

		if (obj == MIRROR && CLOSED) {
			rSpeak(197, BLACK);
			wakeDwarves();
			return false;

		} else if (obj == MIRROR) {
			rSpeak(148, BLACK);
			return false;

		} else if (obj == VASE && prop[VASE] == 0) {
			rSpeak(198, BLACK);

			if (toting(VASE)) drop(VASE, loc);

			prop[VASE] = 2;
			fixed[VASE] = -1;
			return false;
		}

		return vDefault();

	}


	public boolean verbWake() {

		if (obj != 0) ;
		else return vWhat();

		// Waking a dwarf in the closed cave ends the game through wakeDwarves.
		if (obj == DWARF && CLOSED) {
			rSpeak(199, BLACK);
			wakeDwarves();
			return false;
		}

		return vDefault();

	}


	public boolean verbSuspend() {
		if (obj == 0) {
			sayIt("Can't suspend on this machine");
			return false;
		}

		else return vDefault();

	}


	public boolean verbHours() {

		if (obj == 0) {
			sayIt("Open all day!");
			return false;
		}

		else return vDefault();

	}



	public boolean verbSetLog() {
		// toggles the log flag
		if (obj == 0) {
			LOGON = !LOGON;
			if (LOGON) sayIt("Log on.");
			else       sayIt("Log off.");
			return false;

		} else return vWhat();

	}


	/**
	 * Clears obj and normalInput so the question uses no turn, and echoes the typed verb word,
	 * e.g. "TAKE what?".
	 */
	public boolean vWhat() {


		obj=0;
		normalInput = false;
		sayIt(verbWd + " what?");

		return false;

	}



	//*********************************

	public void processEvents() {

		// Dwarf moves come first because they can kill the player; the forced move and the
		// description follow, and the clocks run last.
		dwarfStuff();
		if (gameOver) return;     // abort if died

		// A forced location is described and then left at once by motion 1, which matches its exit
		// entry.
		if (forced(loc)) forcedMove();

		if (describeLocation) describeLocation();

		if (!gameOver) {
			// skip other events if game already ended
			clockEvents();
		}



	}


	/**
	 * Moves the dwarf stage forward: 0 waits until the player reaches location 15, 1 has a 5%
	 * chance per turn of the first meeting, and 2 or more moves all six each turn and settles
	 * attacks.
	 */
	public void dwarfStuff() {

		// Dwarves do nothing while the player is dead, in a forced location, or heading to a
		// location with condl bit 3.
		if (loc == 0 || forced(loc) || bitSetCondl(nextloc,3) ) return;

		if (DFLAG == 0) {
			if (loc >= 15) DFLAG = 1;

		} else if (DFLAG == 1) {
			// first dwarf encounter
			if (!(loc < 15 || pct(95))) {
				DFLAG = 2;

				// Two random picks, each with a 50% chance of removing a dwarf, so up to two of
				// the five (possibly the same one twice) leave play.
				for (int I = 1; I <= 2; I++) {
					int J  = (int)Math.floor(Math.random()*5) + 1;
					if (pct(50)) dloc[J] = 0;

				}

				for (int I = 1; I <= 5; I++) {
					// A dwarf that would start where the player is moves to DALTLC, so none
					// appears in the room at the first meeting.
					if (dloc[I] == loc) dloc[I] = DALTLC;
					odloc[I] = dloc[I];

				}

				rSpeak(3, RED);
				drop(AXE, loc);
			}

		} else {

			DTOTAL = 0;
			ATTACK = 0;
			STICK  = 0;

			for (int I = 1; I <= 6; I++) {
				if (dloc[I] != 0) moveDwarves(I);
			}

			if (DTOTAL == 0) return;

			if (DTOTAL != 1) {
				sayIt("There are " + DTOTAL + " threatening little dwarves in the room with you.", RED);
			} else {
				rSpeak(4, RED);
			}

			if (ATTACK != 0) {

				if (ATTACK == 1) {
					rSpeak(5, RED);
					// With one attacker, STICK 0 or 1 chooses message 52 or 53.
					rSpeak(STICK+52, RED);
				}

				else {
					if (ATTACK > 1 && STICK <= 1) {
						sayIt(ATTACK + " of them throw knives at you!", RED);
						rSpeak(STICK+6, RED);
					}

					else {
						sayIt(ATTACK + " of them throw knives at you!", RED);
						sayIt(STICK + " of them get you!", RED);
					}
				}

			}

			// The first attack raises DFLAG to 3, which makes the knife-hit chance above 0.
			if (ATTACK > 0 && DFLAG == 2) DFLAG = 3;
			if  (STICK > 0) {
				// Any hit kills; oldlc2 is set so deadJim's answer drops the player's items here.
				oldlc2 = loc;
				deadJim();
			}


		}

	}

	/**
	 * Gathers this dwarf's possible destinations from the travel table, picks one at random, and
	 * if the dwarf now sees the player, moves it to the player and counts it for dwarfStuff's
	 * totals.
	 */
	public void moveDwarves(int dwarfIndex) {

		int I  = dwarfIndex;
		int DL = dloc[I];
		int KK = key[DL];
		int L = 1;

		if (KK != 0) {

			// collect valid destinations from the travel table
			while (true) {

				int J = Math.abs(travel[KK]) / 1000 % 1000;

				// A destination must be a real location from 15 to 300, differ from where the
				// dwarf is and was, not repeat the previous candidate, fit in tk, not be forced,
				// avoid bit 3 for the pirate, and not come from an entry with condition 100.
				if (J <= 300 && J >= 15 && J != odloc[I] && J != dloc[I] && (L <= 1 || J != tk[L-1])
					&& L < 20 && !forced(J) && (I != 6 || !bitSetCondl(J,3))
					&& Math.abs(travel[KK]) / 1000000 != 100) {
					tk[L] = J;
					L += 1;

				}

				KK = KK + 1;

				// KK has already moved on, so the end-of-location test is on the entry just
				// examined.
				if (travel[KK-1] < 0) break;
			}

		}

		// The previous location goes after the candidates as a fallback.
		tk[L] = odloc[I];

		// With L ≥ 2 there are L - 1 candidates to choose from, e.g. L = 4 picks evenly from
		// tk[1..3]; with no candidates (L = 1) it picks tk[1], the previous location, so the dwarf
		// steps back.
		int roundup = L>=2 ? L-1 : L;

		KK = (int)(Math.random()*roundup) + 1;

		odloc[I] = dloc[I];
		dloc[I] = tk[KK];

		// A dwarf stays seen while the player remains at location 15 or beyond, and is also seen
		// when it crosses the player's current spot.
		dseen[I] = (dseen[I] && loc >= 15) || (dloc[I] == loc || odloc[I] == loc);

		if (!dseen[I]) return;

		dloc[I] = loc;

		if (I != 6) {
			DTOTAL += 1;

			// A dwarf already with the player last turn attacks; its knife spot is recorded unless
			// KNFLOC is -1.
			if (odloc[I] == loc) {

				ATTACK += 1;
				if (KNFLOC >= 0) KNFLOC = loc;
				// Hit chance is (DFLAG - 2) × 95 in 1000, i.e. 9.5% at DFLAG 3.
				if (Math.random() * 1000.0 < (DFLAG-2)*95) STICK+=1;

			}

			return;
		}

		// dwarf 6 acts as pirate
		if (loc != CHLOC && prop[CHEST] < 0) movePirate();

	}




	/**
	 * On the first carried treasure, takes every movable treasure carried or lying here to the
	 * chest location and hides the pirate. With nothing to steal and only the chest left unseen,
	 * it reveals the chest instead; otherwise it may give a warning.
	 */
	public void movePirate() {

		boolean stashed = false;

		for (int I = 50; I <= MAXTRS; I++) {

			// The pyramid is exempt at its own location and at the emerald's; treasures that are
			// exempt or not carried only note whether any lie here.
			if ( (I == PYRAM && (loc == plac[PYRAM] || loc == plac[EMRALD])) || !toting(I) ) {
				stashed = stashed || here(I);
				continue;
			}

			// pirate steals carried treasures
			rSpeak(128, RED);

			// The chest is placed only while the message is still nowhere; the message is always
			// moved to CHLOC2.
			if (place[MESSAG] == 0 ) move(CHEST, CHLOC);
			move(MESSAG, CHLOC2);

			for (int J = 50; J <= MAXTRS; J++) {
				if (J == PYRAM && (loc == plac[PYRAM] || loc == plac[EMRALD] ) ) continue;
				if (at(J) & fixed[J] == 0 ) carry(J, loc);
				if (toting(J)) drop(J, CHLOC);
			}

			dloc[6] = CHLOC;
			odloc[6] = dloc[6];
			// The pirate resets to the chest location unseen, so it has to find the player again.
			dseen[6] = false;

			return;

		}


		// When only one findable treasure is left unseen, nothing is stashed here, the chest is
		// still nowhere and a lit lamp is present, the pirate reveals the chest.
		if (TALLY == TALLY2+1 && !stashed && place[CHEST] == 0 && here(LAMP) && prop[LAMP] == 1) {
			rSpeak(186, RED);
			move(CHEST, CHLOC);
			move(MESSAG, CHLOC2);

			dloc[6] = CHLOC;
			odloc[6] = dloc[6];
			dseen[6] = false;
			return;
		}

		// A 20% warning whenever the pirate moved this turn.
		if (odloc[6] != dloc[6] && pct(20)) rSpeak(127, RED);

	}



	public void forcedMove() {

		// Describes the forced location, then motion 1 takes its exit entry.
		describeLocation();
		processMove(1);
	}


	/**
	 * Prints the current location: skips printing while the death question is pending, treats
	 * location 0 as death, handles darkness, then lists objects and flags a map redraw.
	 */
	public void describeLocation() {

		if (askingYesNo == 2) return;

		if (loc == 0)  {
			deadJim();
			return;
		}


		KK = stext[loc];
		// With ABBNUM 5, the long text shows when abb is 0, 5, 10 and so on, or whenever there is
		// no short text.
		if (abb[loc] % ABBNUM == 0 || KK==0) KK = ltext[loc];

		if (dark() && !forced(loc)) {
			// Darkness two turns in a row (WZDARK from last turn) gives a 35% chance of a fatal
			// fall.
			if (WZDARK && pct(35)) {
				rSpeak(23, BLACK);
				oldlc2 = loc;
				deadJim();
				return;
			}

			// Any other dark location prints message 16 instead of its own text.
			KK = rtext[16];
		}

		if (toting(BEAR)) rSpeak(141, BLACK);

		speak(KK, BLACK);

		// Location 33 has a 25% chance per visit of an extra message, except during closing.
		if (loc == 33 && pct(25) && !CLOSNG) rSpeak(8, BLACK);
		if (!dark()) printLocationObjects();

		mapImagesChanged = true;

	}



	/**
	 * Counts the visit for abbreviation and lists every object here, marking treasures as seen
	 * when first shown and updating the treasure tallies.
	 */
	public void printLocationObjects() {

		int I;

		if (!forced(loc))  abb[loc] += 1;

		for (int J = atloc[loc]; J!= 0; J = link[J]) {               // print any listed objects

			if (J > 100) I = J-100;
			else I=J;

			// The steps are skipped while carrying the nugget.
			if (!(I != STEPS || !toting(NUGGET) ) ) continue;
			if (CLOSED && prop[I] < 0) continue;

			if (prop[I] < 0) {

				// treasure seen for the first time
				prop[I] = 0;
				// On first sight, prop goes from -1 to 0, or to 1 for the rug and chain, and TALLY
				// drops; when the unseen count falls to TALLY2 and is not 0, the lamp gets at most
				// 35 more turns.
				if (!(I != RUG)) prop[I] = 1;
				if (!(I != CHAIN)) prop[I] = 1;

				TALLY -= 1;
				if (TALLY == TALLY2) {
					if (TALLY!=0)  LIMIT = Math.min(35, LIMIT);
				}

			}

			// The steps seen from their second position always use state 1; everything else uses
			// its current prop.
			if (I!=STEPS || loc != fixed[I]) pSpeak(I, prop[I], BLACK);
			else                             pSpeak(I, 1, BLACK);

		}

	}


	/**
	 * Runs the end-of-turn clocks: hint counters, the closed-cave reveal of carried objects, the
	 * knife spot, the turn count, the two closing clocks and the lamp.
	 */
	public void clockEvents() {

		checkHints();

		if (CLOSED) {
			if (prop[OYSTER] < 0 && toting(OYSTER))   pSpeak(OYSTER,1, BLACK);
			for (int I = 1; I <= OBJSIZ; I++) {
				if (!toting(I)) continue;
				// -1 - prop turns an unseen state back into its real one: -1 gives 0 and -2 gives
				// 1, matching what putMove stored.
				if (prop[I] < 0) prop[I] = -1-prop[I];
			}
		}

		WZDARK = dark();

		// The knife spot lasts only while the player stays on it.
		if (KNFLOC > 0 && KNFLOC != loc) KNFLOC = 0;

		TURNS += 1;
		// CLOCK1 (30 at start) runs only when no treasure is unseen and the player is at location
		// 15 or beyond, other than 33. At 0 the cave starts closing and CLOCK1 becomes -1; from
		// then on CLOCK2 (50) counts down, and at 0 the player is moved to the repository.
		if (TALLY == 0 && loc >= 15 && loc != 33) CLOCK1 = CLOCK1 - 1;


		if (CLOCK1 == 0) {
			caveClosing();
			return;

		}

		if (CLOCK1 < 0) CLOCK2 = CLOCK2 - 1;

		if (CLOCK2 == 0) enterRepository();

		processLamp();

	}


	/**
	 * Raises the count of each hint whose condl bit is set here and, once a count reaches its
	 * limit and the hint's condition holds, asks the first hint question and returns; at most one
	 * hint is offered per turn.
	 */
	public void checkHints() {

		for (int I = 4; I <= HNTMAX; I++) {

			if (hinted[I]) continue;

			if (!bitSetCondl(loc,I)) hintlc[I] = 0;
			else                     hintlc[I] += 1;

			if (hintlc[I] < hints[I][1]) continue;

			// Hint 5's count is kept after it reaches the limit, so it can fire on any later turn
			// where its condition holds.
			if (I != 5) hintlc[I] = 0;

			switch (I) {
				case 4:

					if (!(prop[GRATE] == 0 && !here(KEYS)) ) return;
					break;

				case 5:

					if (!(here(BIRD) && toting(ROD) && obj == BIRD)) return;
					break;

				case 6:

					if (!(here(SNAKE) && !here(BIRD) ) ) return;
					break;

				case 7:

					// Holding more than one item in three empty locations in a row.
					if (!(atloc[loc] == 0 && atloc[oldloc] == 0 && atloc[oldlc2] == 0 && HOLDNG > 1) ) return;
					break;

				case 8:
					if (!(prop[EMRALD] != -1 && prop[PYRAM] == -1)) return;
					break;
				case 9:
					break;

				default:
					bug(27);
					return;
			}

			// savHint remembers which hint the two answer steps refer to.
			askingYesNo = 6;
			rSpeak(hints[I][3], BLACK);
			savHint = I;

			return;

		}

	}



	/**
	 * Starts the closing stage: the grate and fissure are reset, all dwarves removed, the troll
	 * swapped for TROLL2, the bear removed unless dead, and the chain and axe freed. CLOCK1 = -1
	 * lets CLOCK2 start counting.
	 */
	public void caveClosing() {

		prop[GRATE] = 0;
		prop[FISSUR] = 0;

		for (int i = 1; i <= 6; i++) {
			dseen[i] = false;
			dloc[i] = 0;
		}

		move(TROLL, 0);
		move(TROLL+100, 0);

		move(TROLL2, plac[TROLL]);
		move(TROLL2+100, fixd[TROLL]);

		juggle(CHASM);

		if (prop[BEAR] != 3) destroy(BEAR);

		prop[CHAIN] = 0;
		fixed[CHAIN] = 0;

		prop[AXE] = 0;
		fixed[AXE] = 0;

		rSpeak(129,RED);
		CLOCK1 = -1;
		CLOSNG = true;

	}


	/**
	 * Moves the player into locations 115 and 116 with a fixed set of objects and destroys
	 * everything carried.
	 */
	public void enterRepository() {

		// putMove returns -1 - n, so the object shows as unseen with hidden state n; e.g. the
		// bottle gets -2, and clockEvents turns it into 1 once it is carried.
		prop[BOTTLE]=putMove(BOTTLE,115,1);
		prop[PLANT]=putMove(PLANT,115,0);
		prop[OYSTER]=putMove(OYSTER,115,0);
		prop[LAMP]=putMove(LAMP,115,0);
		prop[ROD]=putMove(ROD,115,0);
		prop[DWARF]=putMove(DWARF,115,0);
		loc=115;
		oldloc=115;
		nextloc=115;

		// FOO takes the unused return value, so the grate keeps the prop that caveClosing set.
		FOO = putMove(GRATE, 116, 0);
		prop[SNAKE] = putMove(SNAKE, 116, 1);
		prop[BIRD] = putMove(BIRD, 116, 1);
		prop[CAGE] = putMove(CAGE, 116, 0);
		prop[ROD2] = putMove(ROD2, 116, 0);
		prop[PILLOW] = putMove(PILLOW, 116, 0);

		prop[MIRROR] = putMove(MIRROR, 115, 0);
		fixed[MIRROR]=116;

		for (int I = 1; I <= OBJSIZ; I++) {
			if (toting(I)) destroy(I);
		}

		rSpeak(132, RED);
		CLOSED = true;

	}



	/**
	 * A lit lamp uses one unit per turn. At 30 or less a fresh battery here is used; at exactly 0
	 * the lamp dies; below 0 while at location 8 or lower the game ends; otherwise at 30 or less a
	 * warning is given once.
	 */
	public void processLamp() {

		if (prop[LAMP] == 1) LIMIT = LIMIT -1;

		if (LIMIT <= 30 && here(BATTER) && prop[BATTER] == 0 && here(LAMP)) {
			replaceBattery();
			return;

		} else if (LIMIT == 0) {
			expireLamp();
			return;
		}

		else if (LIMIT<0 && loc <= 8) {
			callItADay();
			return;
		}

		else if (LIMIT<=30) {
			dimmingLamp();
			return;
		}

		else return;


	}



	public void replaceBattery() {

		rSpeak(188, BLACK);

		prop[BATTER] = 1;                   // battery is used up

		if (toting(BATTER)) drop(BATTER, loc);

		// A battery adds 2500 turns and allows the warning to be given again.
		LIMIT = LIMIT + 2500;
		LMWARN = false;

		return;


	}


	public void expireLamp() {

		// -1 marks the lamp as dead for verbOn and keeps it below 0 for the end-of-game check in
		// processLamp.
		LIMIT = -1;
		prop[LAMP] = 0;                     // lamp burned out

		if (here(LAMP)) rSpeak(184, BLACK);

		return;

	}


	public void callItADay() {

		sayIt(" ");
		// Ends the game with the QUIT tally, which leaves out the 4 points given to other endings.
		rSpeak(185, BLACK);
		tallyScore("QUIT");

		endGame();

	}


	public void dimmingLamp() {

		if (LMWARN || !here(LAMP)) return;

		// The warning depends on the batteries: not yet bought (place 0), already used (prop 1),
		// or available elsewhere.
		if      (place[BATTER] == 0)  rSpeak(183, RED);
		else if (prop[BATTER] == 1)   rSpeak(189, RED);
		else                          rSpeak(187, RED);

		LMWARN = true;

		return;
	}



	public void wakeDwarves() {

		rSpeak(136, RED);
		tallyScore("DEAD");
		endGame();

	}


	/**
	 * Death during closing ends the game at once; otherwise the message for this death number is
	 * shown and deadYesNo receives the answer.
	 */
	public void deadJim() {

		if (CLOSNG) {
			rSpeak(131, BLACK);
			NUMDIE = NUMDIE + 1;
			tallyScore("DEAD");
			endGame();
			return;
		}

		sayIt(" ", BLACK);
		// Message NUMDIE*2 + 81: 81 for the first death and 83 for the second; deadYesNo prints
		// the following number as the reply.
		rSpeak(NUMDIE*2+81, BLACK);  // specific death message
		sayIt(" ", BLACK);

		askingYesNo = 2;

	}


	/**
	 * Fills SCORE and MXSCOR from scratch each time. Each treasure with text is worth 2 once seen
	 * plus K - 2 more when it sits at location 3 in state 0. The K values (12 before the chest id,
	 * 14 for the chest, 16 after) are also added to MXSCOR. Fixed bonuses are added and the cost
	 * of each used hint is taken off.
	 */
	public void tallyScore(String action) {

		MXSCOR = 0;
		SCORE = 0;

		for (int I = 50; I<=MAXTRS; I++) {        // loop over treasures

			if (ptext[I] == 0) continue;

			if      (I == CHEST) K=14;
			else if (I > CHEST)  K=16;
			else                 K=12;

			if (prop[I] >= 0) SCORE = SCORE + 2;

			if (place[I] == 3 && prop[I] == 0) SCORE = SCORE + K - 2;
			MXSCOR = MXSCOR + K;

		}

		// Each remaining life is worth 10, e.g. MAXDIE 3 and one death give 20.
		SCORE = SCORE + (MAXDIE-NUMDIE)*10;
		MXSCOR = MXSCOR + MAXDIE*10 + 102;

		if (action != "SCORE" && action != "QUIT") {
			SCORE = SCORE + 4;
		}

		if (DFLAG != 0) SCORE = SCORE + 25;
		if (CLOSNG) SCORE = SCORE + 25;
		// The closed-cave bonus depends on how verbBlast ended the game: none 10, 133 gives 45,
		// 134 gives 30, 135 gives 25.
		if (CLOSED) {
			if      (BONUS == 0)   SCORE = SCORE + 10;
			else if (BONUS == 133) SCORE = SCORE + 45;
			else if (BONUS == 134) SCORE = SCORE + 30;
			else if (BONUS == 135) SCORE = SCORE + 25;
		}

		if (place[MAGZIN] == 108) SCORE = SCORE + 1;
		SCORE = SCORE + 2;


		for (int I=1; I<=HNTMAX; I++) {
			if (!hinted[I]) continue;
			SCORE = SCORE - hints[I][2];
		}

	}



	/**
	 * Prints the score and the first rank whose limit is at least the score, with the points
	 * needed for the next rank, and marks the game over.
	 */
	public void endGame() {

		sayIt(" ");
		sayIt("     You scored " + SCORE + " out of a possible " + MXSCOR +
			" using " + TURNS + " turns.");

		int J;
		J = 1;

		while (true) {

			// Scans the ranks in order, so cval must increase; e.g. limits 35, 100 and a score of
			// 30 stop at the first rank.
			if (J > CLSSES || cval[J] >= SCORE) break;
			J = J+1;

		}

		if (J > CLSSES) {

			sayIt(" ");
			sayIt("     You just went off my scale!!");
			sayIt(" ");
			return;

		} else {

			if (J >= CLSSES - 1) {
				sayIt("     " + ctext[J]);
				sayIt(" ");
				sayIt("     To achieve the next higher rating would be a neat trick!");
				sayIt(" ");
				sayIt("     Congratulations!!");


			} else {
				sayIt("     " + ctext[J]);
				// Points needed = limit + 1 - score, e.g. 35 + 1 - 30 = 6.
				K = cval[J] + 1 - SCORE;
				sayIt(" ");

				if (K == 1) sayIt("     To achieve the next higher rating, you need 1 more point.");

				else        sayIt("     To achieve the next higher rating, you need " + K + " more points.");
			}

		}

		sayIt(" ");

		gameOver = true;

	}



	/**
	 * Sends the answer to the handler of the pending question; each handler leaves askingYesNo
	 * unchanged on an unclear answer so the question stays pending.
	 */
	public void processYesNo() {

		switch (askingYesNo) {

			case 1:
				startYesNo();
				break;
			case 2:
				deadYesNo();
				break;
			case 3:
				quitYesNo();
				break;
			case 4:
				dragonYesNo();
				break;
			case 5:
				oysterYesNo();
				break;
			case 6:
				hint1YesNo();
				break;
			case 7:
				hint2YesNo();
				break;

		}
	}


	/**
	 * Answers the opening instructions question: yes sets hinted[3] and gives 1000 lamp turns
	 * instead of 330. It then starts the player at location 1 and describes it without waiting for
	 * a command.
	 */
	public void startYesNo() {

		if (wd1.equals("Y") || wd1.equals("YES") ) {
			hinted[3] = true;
			rSpeak(1, BLACK);
		}

		else if (wd1.equals("N") || wd1.equals("NO") ) {
			hinted[3] = false;
			rSpeak(0, BLACK);
		}

		else {
			sayIt("Answer the question");
			return;
		}

		askingYesNo = 0;

		loc = 1;
		nextloc = 1;
		if (hinted[3]) LIMIT = 1000;
		else           LIMIT = 330;

		// show the first location without having to enter a command
		sayIt(" ", BLACK);
		describeLocation();

		normalInput = true;
		gameOver = false;
		setStatus();

	}




	/**
	 * Any clear answer uses up a life. No, or reaching MAXDIE, ends the game; yes empties the
	 * liquids, switches off a carried lamp, drops carried items where the player died (the lamp at
	 * location 1) and restarts at location 3.
	 */
	public void deadYesNo() {

		// reincarnation question

		int rtnMsgCode;

		boolean gameResume;
		if (wd1.equals("Y") || wd1.equals("YES") ) {

			rtnMsgCode = NUMDIE*2+82;

			gameResume = true;

		} else if (wd1.equals("N") || wd1.equals("NO") ) {

			rtnMsgCode = 54;

			gameResume = false;

		} else {
			sayIt("Answer the question");
			return;
		}

		rSpeak(rtnMsgCode, BLACK);
		askingYesNo = 0;

		NUMDIE += 1;

		// NUMDIE is incremented first, so with MAXDIE 3 the third death ends the game.
		if (NUMDIE == MAXDIE || !gameResume) {

			tallyScore("DEAD");
			endGame();
			return;

		} else {

			place[WATER] = 0;
			place[OIL] = 0;

			if (toting(LAMP)) prop[LAMP] = 0;

			// drop everything where the player died, the lamp at the road
			for (int I = 1; I <= OBJSIZ; I++) {

				if (!toting(I)) continue;
				K = oldlc2;

				if (I == LAMP) K = 1;

				drop(I, K);

			}

			loc = 3;
			oldloc = 3;
			describeLocation();
			return;

		}

	}


	public void quitYesNo() {

		if (wd1.equals("Y") || wd1.equals("YES") ) {

			rSpeak(54, BLACK);
			// No tallyScore call is needed because setStatus recomputes SCORE after every turn
			// while the game is running.
			endGame();

		} else if (wd1.equals("N") || wd1.equals("NO") ) {
			rSpeak(54, BLACK);

		} else {
			sayIt("Answer the question");
			return;
		}

		askingYesNo = 0;
	}



	/**
	 * A yes kills the dragon: the dragon and rug go to the midpoint of the dragon's two positions,
	 * e.g. (119 + 121) / 2 = 120, along with every object at either position, and the player is
	 * moved there too.
	 */
	public void dragonYesNo() {

		// dragon yes/no input processing

		if (wd1.equals("Y") || wd1.equals("YES") ) {

			pSpeak(DRAGON,1, BLACK);
			prop[DRAGON]=2;
			prop[RUG]=0;
			K = (plac[DRAGON] + fixd[DRAGON])/2;
			move(DRAGON+100,-1);
			move(RUG+100,0);
			move(DRAGON,K);
			move(RUG,K);

			// The loop uses the shared obj field as its counter, so obj is OBJSIZ + 1 afterwards.
			for (obj = 1; obj <= OBJSIZ; obj++) {

				if ( !(place[obj] == plac[DRAGON] || place[obj] == fixd[DRAGON]) ) continue;
				move(obj,K);

			}

			loc = K;
			KK=key[loc];
			describeLocation();

		} else if (wd1.equals("N") || wd1.equals("NO") ) {
			rSpeak(153, BLACK);

		} else {
			sayIt("Answer the question");
			return;
		}

		askingYesNo = 0;
	}




	public void oysterYesNo() {
		// oyster yes/no input processing
		if (wd1.equals("Y") || wd1.equals("YES") ) {

			rSpeak(193, BLACK);
			// hinted[2] stops the clue from being offered again, and tallyScore takes off hint 2's
			// cost.
			hinted[2] = true;     // the clue is read once, and its cost counts

		} else if (wd1.equals("N") || wd1.equals("NO") ) {
			rSpeak(54, BLACK);

		} else {
			sayIt("Answer the question");
			return;
		}

		askingYesNo = 0;
	}



	/**
	 * First hint step: a yes shows the cost and moves to question 7; a no ends the question
	 * without setting hinted, so the hint can be offered again later.
	 */
	public void hint1YesNo() {
		// hint processing 1 (y/n question)

		if (wd1.equals("Y") || wd1.equals("YES") ) {

			sayIt("I am prepared to give you a hint, but it will cost you " + hints[savHint][2] + " points.");
			rSpeak(175, BLACK);
			askingYesNo = 7;

		} else if (wd1.equals("N") || wd1.equals("NO") ) {
			rSpeak(54, BLACK);
			askingYesNo = 0;

		} else {
			sayIt("Answer the question");
		}

		return;

	}




	public void hint2YesNo() {
		// hint processing 2 (y/n question)


		if (wd1.equals("Y") || wd1.equals("YES") ) {
			rSpeak( hints[savHint][4], BLACK);
			hinted[savHint] = true;
			// The hint cost is taken off in tallyScore; a lamp with more than 30 turns left gets
			// cost × 30 more, e.g. cost 2 adds 60.
			if (LIMIT > 30) LIMIT = LIMIT + hints[savHint][2] * 30;

		} else if (wd1.equals("N") || wd1.equals("NO") ) {
			rSpeak(54, BLACK);
			hinted[savHint] = true;   // don't ask again
		} else {
			sayIt("Answer the question");
			return;
		}

		askingYesNo = 0;

	}





	///////////////////////

	public boolean toting(int objId) {

		// -1 in place means the object is carried.
		return (place[objId] == -1);
	}

	public boolean here(int objId) {

		// True when the object lies at the current location or is carried.
		return place[objId] == loc || toting(objId);
	}


	public boolean at(int objId) {

		// Checks both positions of the object against loc; unlike here, a carried object does not
		// count.
		return place[objId] == loc || fixed[objId] == loc;
	}


	public int liq() {

		// current liquid in bottle (nothing, water, or oil)

		int bottleProp = prop[BOTTLE];

		// A negative bottle state is mirrored with -1 - p before the lookup, e.g. -1 gives 0, -2
		// gives 1 and -3 gives 2.
		return liq2(Math.max(bottleProp, -1-bottleProp));

	}


	/**
	 * Maps a state to a liquid id: 0 gives WATER, 1 gives 0 (empty), 2 gives -WATER + WATER + OIL
	 * = OIL.
	 */
	public int liq2(int prop) {

		// object id for what's in bottle with given property

		return (1 - prop) * WATER + (prop / 2) * (WATER + OIL);

	}


	/**
	 * Without condl bit 2 the inner value is 0 + 1 = 1, which means no liquid. With it, bits 1–2
	 * give 4 or 6, so 4 - 5 + 1 = 0 (water) or 6 - 5 + 1 = 2 (oil).
	 */
	public int liqLoc(int LocationNum) {

		// object id for the liquid at a location

		int cond = condl[LocationNum];

		return liq2(((cond / 2 * 2) % 8 - 5) * ((cond / 4) % 2) + 1);

	}


	/**
	 * Bit k matches condition line k in setupData, e.g. bit 3 has the value 8.
	 */
	public boolean bitSetCondl(int LocationNum, int bitNumber) {

		// returns true if condl[LocationNum] has the given bit set

		return (condl[LocationNum] & (1 << bitNumber)) != 0;

	}


	public boolean forced(int LocationNum) {

		// Only the exact value 2 that initialize writes counts as forced.
		return condl[LocationNum] == 2;

	}


	/**
	 * condl bit 0 marks a lit location; anywhere else is dark unless the lamp is both on and here.
	 */
	public boolean dark() {
		// are we in the dark

		return (condl[loc] % 2 == 0) && (prop[LAMP] == 0 || !here(LAMP));

	}


	/**
	 * Math.random is below 1, so pct(0) is always false and pct(100) always true.
	 */
	public boolean pct(int probability) {
		// true with the given percentage

		return (100*Math.random() < probability);

	}

	/**
	 * Joins all lines after KK that share its lptr tag into one message, stopping at the first
	 * line with a different tag; 0, an empty slot or the ">$<" marker print nothing.
	 */
	public void speak(int KK, int color){

		// speak the message starting at line KK

		if (KK == 0 || lines[KK] == null) return;
		else if (lines[KK].length() >= 3 && lines[KK].substring(0,3).equals(">$<") ) return;   // empty message marker


		int KC  = KK;
		String buildMsg = "";

		while (lptr[KC] == lptr[KK]) {

			buildMsg = buildMsg + lines[KC] + " ";
			KC += 1;
		}

		sayIt(buildMsg, color);

	}


	/**
	 * A state of 0 or more prints the state-th message after the object's name line; a negative
	 * state prints the name line itself, which verbInvent uses.
	 */
	public void pSpeak(int OBJECT, int state, int color) {
		// speak the message for the given object state

		if (state >= 0) {
			speak(findNthMsg(ptext[OBJECT], state), color);
		} else {
			speak(ptext[OBJECT], color);
		}

	}

	/**
	 * Starts at the first line after the name and moves on until num tag changes have been passed,
	 * e.g. num 0 gives line + 1 and num 2 gives the first line of the third group; LINSIZ limits
	 * the walk.
	 */
	public int findNthMsg(int line, int num) {
		// find the nth message after line

		int KC, KFlg, KK2;

		KC = line + 1;
		KFlg = lptr[KC];
		KK2 = 0;

		while (KK2 < num && KC <= LINSIZ) {
			KC += 1;
			if (lptr[KC] != KFlg) {
				KFlg = lptr[KC];
				KK2 += 1;
			}
		}
		return KC;
	}

	/**
	 * Message 0 is treated as "say nothing".
	 */
	public void rSpeak(int KK, int color) {

		// speak message KK from the random message list

		if (KK != 0) speak(rtext[KK], color);

	}


//////////////////////////////////////////////////////////////////////////////////////////////

	public void parseInput(String inputStr){

		// Only the first two whitespace-separated tokens are used; any more are ignored.
		StringTokenizer tokenizer = new StringTokenizer(inputStr);

		// Blank input clears the short words but leaves fullWd1 and fullWd2 from the previous
		// command.
		if (!tokenizer.hasMoreTokens()){
			wd1 = "";
			wd2 = "";
			return;
		}

		fullWd1 = tokenizer.nextToken();

		if (tokenizer.hasMoreTokens()) {
			fullWd2 = tokenizer.nextToken();
		} else {
			fullWd2 = "";
		}

		// vocabulary lookups use the first 5 characters
		wd1 = left(fullWd1, 5).toUpperCase();
		// Cutting to five characters matches the vocabulary form, e.g. NORTHEAST becomes NORTH.
		wd2 = left(fullWd2, 5).toUpperCase();

	}



	/**
	 * Like speak, but returns the joined text with single spaces and no trailing space;
	 * setInventory uses it.
	 */
	public String buildMessage(int line) {

		String buildMsg = lines[line];
		int KC = line + 1;
		while (lptr[KC] == lptr[line]) {
			buildMsg = buildMsg + " " + lines[KC];
			KC = KC + 1;
		}
		return buildMsg;
	}

	public void sayIt(String message, int color) {

		advUI.showString(message, color);
	}

	public void sayIt(String message) {

		sayIt(message, BLACK);
	}


	public void setStatus() {

		// After the game ends the score is no longer recomputed, so the status bar shows the final
		// one.
		if (!gameOver) tallyScore("SCORE");

		advUI.showStatusBar(getStatusLocation(loc), SCORE, TURNS);
	}



	/**
	 * Shows the short text, or when there is none the first sentence of the long text, with fixed
	 * texts for death (0) and location 1.
	 */
	public String getStatusLocation(int LOC) {

		int ATxtHint, ATxtLong;
		String locStr = "";

		if (LOC == 0) locStr = "You're Dead.";
		else if (LOC == 1) locStr = "You're at end of road.";
		else {

			ATxtHint = stext[LOC];          // first line of short text
			if (ATxtHint == 0) {
				ATxtLong = ltext[LOC];      // first line of long text
				locStr = firstSentence(lines[ATxtLong]);
			} else {
				locStr = lines[ATxtHint];
			}
		}
		return locStr;
	}

	/**
	 * Builds the inventory panel text one name per line, listing the bear last by a fixed name.
	 */
	public void setInventory() {

		String inventText = "";
		String prefix = "";
		int obj;

		for (obj = 1; obj <= 100; obj++) {

			if (toting(obj) && obj != BEAR) {
				inventText = inventText + prefix + buildMessage(ptext[obj]);
				prefix = "\n";
			}
		}

		if (toting(BEAR)) {
			inventText = inventText + prefix + "Large Bear";
		}
		advUI.showInventory(inventText);

	}


	public void setMapImages() {

		// Passes the location, the pirate's location, the chest state and the object lists to the
		// map display, then clears the change flag.
		advUI.showMapImages(loc, dloc[6], prop[CHEST], atloc, link);
		mapImagesChanged = false;

	}



	public void loadShowMap(){

	}

	public void saveShowMap() {

	}


	public static String left(String s, int len) {
		// Returns leftmost characters of the string, no more than the length of the string

		int len2 = Math.min(len, s.length());

		// Returns at most len characters, so shorter strings come back whole.
		return s.substring(0,len2);
	}


	/**
	 * Returns the text from pos on, e.g. right("12 text", 2) is " text"; a negative pos is treated
	 * as 0.
	 */
	public static String right(String s, int pos) {
		// Returns the characters from pos on. Returns "" if pos is beyond the length of the string

		if (pos < s.length()) {
			int pos2 = Math.max(0, pos);
			return s.substring(pos2, s.length());
		} else {
			return "";
		}
	}


	public static String firstSentence(String text) {
		// the first sentence or sentence segment, e.g.
		// 'You're at hill in road. There is a small wellhouse a short way ...
		// results in : 'You're at hill in road.'

		int endPos = text.length();
		// A period is kept in the result but a comma is not, e.g. "You're in a hall, east of it"
		// gives "You're in a hall"; text with neither is returned whole.
		int pos = 0;
		while ( pos < text.length() ) {
			if (text.substring(pos, pos+1).equals(".")) {
				endPos = pos+1;
				break;
			}
			else if (text.substring(pos, pos+1).equals(",")) {
				endPos = pos;
				break;
			}
			pos += 1;
		}

		return text.substring(0, endPos);
	}


	public static String lastSentence(String text) {
		// in a text, finds the last sentence, e.g.
		// 'You're at hill in road. There is a small wellhouse a short way ...
		// results in : 'There is a small wellhouse a short way ...'

		int beginPos = 0;
		// Text without a period is returned whole.
		int pos = 0;

		while ( pos < text.length() ) {
			if (text.substring(pos, pos+1).equals(".")) {
				beginPos = pos+1;
			}
			pos += 1;
		}

		return text.substring(beginPos, text.length());
	}




	/**
	 * Searches the table in order and returns the first match, so earlier duplicates win.
	 */
	public int vocab(String word, int wordType) {
		// Return vocabulary word id; with a negative wordType any type matches and -1 means not found

		int pos = 1;
		while (true) {
			if (pos > TABSIZ) break;
			if (ktab[pos] == -1) {
				if (wordType < 0) return -1;
				else              bug(5);

			}

			if ( (wordType < 0 || ktab[pos]/1000 == wordType)  && atab[pos].equals(word) ) {
				// With a type given, only the number within the type is returned, e.g. 1012 gives
				// 12; with no type, the full id.
				if (wordType >= 0) return ktab[pos]%1000;
				else               return ktab[pos];
			}
			pos = pos + 1;
		}

		bug(21);
		return 0;

	}


	public void destroy(int objId) {

		// Location 0 means nowhere, so the object leaves every list.
		move(objId,0);
		return;

	}


	/**
	 * Moving both positions to where they already are puts them at the head of their lists again,
	 * which changes the order in which they are listed.
	 */
	public void juggle(int objId) {


		int i = plac[objId];
		int j = fixed[objId];
		move(objId, i);
		move(objId+100, j);
		return;

	}

	/**
	 * An id above 100 moves the object's second position. Locations 1–300 are unlinked first, then
	 * drop sets the new place and links it there.
	 */
	public void move(int objId, int whereTo) {

		int from;


		if (objId <= 100) from = place[objId];

		else	from = fixed[objId-100];

		if (from <= 300 & from > 0) carry(objId, from);

		drop(objId, whereTo);

		return;

	}



	/**
	 * Removes the save named by the second word and shows the text the interface returns.
	 */
	public void deleteSave() {


		sayIt( advUI.removePrefs("advent350", fullWd2.toLowerCase().trim()) );

	}




	////////////////////////////////////////////////////////////////////////



	public int putMove(int item, int where, int n) {

		// move item, return the property value to set
		move(item, where);
		// Returns -1 - n, the unseen form of state n, e.g. n 0 gives -1 and n 1 gives -2.
		return -1-n;

	}




	/**
	 * Unlinks an object, or a second position when the id is above 100, from a location list. For
	 * real objects it also marks them carried and raises HOLDNG, unless they are carried already.
	 */
	public void carry(int objId, int locationId) {

		// remove object from the location list (and pick it up)

		mapImagesChanged = true;

		if (objId <= 100) {

			if (place[objId] == -1) return;
			place[objId] = -1;
			HOLDNG = HOLDNG + 1;
		}

		int temp = atloc[locationId];

		// The head entry is replaced by its successor; otherwise the list is walked to find the
		// entry that points at objId.
		if (temp == objId) {
			atloc[locationId] = link[objId];
			return;

		}

		while (temp > 0 && link[temp] != objId) {
			temp = link[temp];
		}

		link[temp] = link[objId];

	}





	/**
	 * Sets the new location (lowering HOLDNG if the object was carried) and puts the entry at the
	 * head of that location's list. Location 0 or -1 is not linked anywhere.
	 */
	public void drop(int objId, int locationIdNew ) {

		mapImagesChanged = true;

		if (objId <= 100) {
			if (place[objId] == -1) HOLDNG = HOLDNG - 1;
			place[objId] = locationIdNew;

		} else {
			fixed[objId-100] = locationIdNew;

		}


		if (locationIdNew <=0) return;



		if (locationIdNew > 0) {
			link[objId] = atloc[locationIdNew];
			atloc[locationIdNew] = objId;
		}

		return;

	}


	/**
	 * Advances KK until the entry's cond*1000 + dest differs from llValue and returns that new
	 * value, so all motion words of one travel line are skipped together.
	 */
	public int nextLocation(int llValue) {

		// skip to the next travel entry with a different destination/condition
		int newlcVal;

		do {

			if (travel[KK] < 0) bug(25);
			KK = KK+1;
			newlcVal = Math.abs(travel[KK]) / 1000;

		} while (newlcVal == llValue);

		return newlcVal;

	}




	/**
	 * Returns "location object" pairs separated by spaces for every displayable object in each
	 * list, e.g. "1 2 9 5" means object 2 at location 1 and object 5 at location 9.
	 */
	public String getItemLocations() {

		String out = "";
		String delim = "";

		// atloc[0] is set to LOCSIZ in initialize, so this covers every location.
		for (int i = 1; i <= atloc[0]; i++) {

			int j = atloc[i];


			while (j != 0) {

				if (j < 100 && itms350Displ[j] ) {   // a second-position entry is passed over

					out = out + delim + String.valueOf(i) + " " + String.valueOf(j);
					delim = " ";

				}

				j = link[j];   // Try next item in list
			}

		}

		return out;


	}



	/**
	 * Shows three red lines with the error code; play continues afterwards.
	 */
	public void bug(int errorNo) {

		// flags obvious signs of a corrupted database

		sayIt(" Fatal error, see source code for interpretation.", RED);
		sayIt(" Probable cause: erroneous info in database.", RED);
		sayIt(" Error code = " + errorNo, RED);


	}


	////////////////////////////////////////////////////////////////////////////////////////////////////////////////



	public void initialize(String inputFilename) {

		// Loads all tables, then builds the starting object lists and settings from them; the
		// vocabulary must be loaded before the id lookups below.
		setupData(inputFilename); // read input data, set data structures

		int i;

		for (i = 1;  i <= LOCSIZ; i++)  {
			// A location with a long text whose first travel entry uses motion 1 is marked forced;
			// this replaces any condition bits read for it.
			if ( !(ltext[i]==0) && key[i] !=0 && Math.abs(travel[key[i]])%1000 ==1)
				condl[i] = 2;

			atloc[i] = 0;
			abb[i]   = 0;
		}

		atloc[0] = LOCSIZ;


		for (i = 1; i <= OBJSIZ; i++) {
			// Goes from id 100 down to 1; since drop adds at the head, lower ids end up first in
			// each list, and single-position objects placed in the second loop come before fixed
			// ones.
			int J = 101-i;

			if (!(fixd[J] <= 0)) {
				// The second position is linked before the first one.
				drop(J+100, fixd[J]);
				drop(J, plac[J]);

			}


		}

		for (i = 1; i <= OBJSIZ; i++) {
			int J = 101-i;
			fixed[J] = fixd[J];

			if ( !(plac[J] == 0) && fixd[J] <= 0) drop(J, plac[J]);

		}


		for (int J = 50; J <= MAXTRS; J++) {

			// Each treasure with text starts unseen at -1, and TALLY -= prop adds one per
			// treasure, e.g. 15 such treasures give TALLY 15.
			if (ptext[J] != 0) prop[J] = -1;
			TALLY = TALLY-prop[J];

		}



		for (int J = 1; J <= HNTMAX; J++) {

			hinted[J] = false;
			hintlc[J] = 0;

		}



		// Type 1 finds objects, type 0 motions and type 2 verbs; ROD2, PLANT2 and TROLL2 are the
		// ids right after their base object.
		KEYS   = vocab("KEYS",1);
		LAMP   = vocab("LAMP",1);
		GRATE  = vocab("GRATE",1);
		CAGE   = vocab("CAGE",1);
		ROD    = vocab("ROD",1);
		ROD2   = this.ROD+1;
		STEPS  = vocab("STEPS",1);
		BIRD   = vocab("BIRD",1);
		DOOR   = vocab("DOOR",1);
		PILLOW = vocab("PILLO",1);
		SNAKE  = vocab("SNAKE",1);
		FISSUR = vocab("FISSU",1);
		TABLET = vocab("TABLE",1);
		CLAM   = vocab("CLAM",1);
		OYSTER = vocab("OYSTE",1);
		MAGZIN = vocab("MAGAZ",1);
		DWARF  = vocab("DWARF",1);
		KNIFE  = vocab("KNIFE",1);
		FOOD   = vocab("FOOD",1);
		BOTTLE = vocab("BOTTL",1);
		WATER  = vocab("WATER",1);
		OIL    = vocab("OIL",1);
		PLANT  = vocab("PLANT",1);
		PLANT2 = this.PLANT+1;
		AXE    = vocab("AXE",1);
		MIRROR = vocab("MIRRO",1);
		DRAGON = vocab("DRAGO",1);
		CHASM  = vocab("CHASM",1);
		TROLL  = vocab("TROLL",1);
		TROLL2 = this.TROLL+1;
		BEAR   = vocab("BEAR",1);
		MESSAG = vocab("MESSA",1);
		VEND   = vocab("VENDI",1);
		BATTER = vocab("BATTE",1);

		NUGGET = vocab("GOLD",1);
		COINS  = vocab("COINS",1);
		CHEST  = vocab("CHEST",1);
		EGGS   = vocab("EGGS",1);
		TRIDNT = vocab("TRIDE",1);
		VASE   = vocab("VASE",1);
		EMRALD = vocab("EMERA",1);
		PYRAM  = vocab("PYRAM",1);
		PEARL  = vocab("PEARL",1);
		RUG    = vocab("RUG",1);
		CHAIN  = vocab("CHAIN",1);
		SPICES = vocab("SPICE",1);

		BACK = vocab("BACK",0);
		LOOK = vocab("LOOK",0);
		CAVE = vocab("CAVE",0);
		ENTRNC = vocab("ENTRA",0);
		DPRSSN = vocab("DEPRE",0);
		ENTER  = vocab("ENTER",0);

		VERBSAY = vocab("SAY",2);
		LOCK = vocab("LOCK",2);
		THROW = vocab("THROW",2);
		FIND = vocab("FIND",2);
		INVENT = vocab("INVEN",2);

		for (i = 1; i <= 6; i++) {                        //  no dwarves seen yet
			dseen[i] = false;
		}

		// Starting locations of the five dwarves; the pirate starts at the chest location.
		dloc[1] = 19;
		dloc[2] = 27;
		dloc[3] = 33;
		dloc[4] = 44;
		dloc[5] = 64;
		dloc[6] = CHLOC;              // pirate


		// MAXDIE becomes 1 + the highest i with a death message at 81 + 2i, e.g. messages at 81,
		// 83 and 85 give 3.
		for (i = 0; i <= 4; i++) {              // one life per available death message
			if (rtext[i*2+81] != 0) MAXDIE = i+1;
		}

		sayIt(" ", BLACK);
		rSpeak(65, BLACK);
		sayIt(" ", BLACK);

		askingYesNo = 1;  // ask for reading instructions

		loc = 1;
		gameRestart = false;
	}



	/**
	 * Resets every counter and flag, then reads the data sections in order. Each section ends with
	 * a line starting "-1", after which linuse += 2 skips that line and the next section's first
	 * line. The text sections store their lines through splitInputLine so that speak can join them
	 * by tag.
	 */
	public void setupData(String inputFilename) {


		LOGON = true;

		CLOSNG = false;
		KEY=0;
		LINUSE=1;
		TRVS=1;
		CLSSES=0;
		HNTMAX=20;
		CHLOC=114;
		CHLOC2=140;
		K=0;
		MXSCOR=0;
		SCORE=0;
		DTOTAL=0;
		ATTACK=0;
		STICK=0;
		MAXTRS=79;
		TALLY=0;
		TALLY2=0;
		DFLAG=0;
		DALTLC=18;
		TURNS=0;
		CNTWEST=0;
		KNFLOC=0;
		DETAIL=0;
		ABBNUM=5;
		NUMDIE=0;
		HOLDNG=0;
		DKILL=0;
		FOOBAR=0;
		BONUS=0;
		CLOCK1=30;
		CLOCK2=50;
		MAXDIE=0; FOO=0;
		BLACK=1;
		RED=2;

		LMWARN = false;
		PANIC = false;
		CLOSED = false;
		WZDARK = false;

		describeLocation      = true;
		normalInput           = true;
		ret                   = false;
		gameOver              = false;
		mapImagesChanged      = false;
		askingYesNo           = 0;

		showPirate            = false;

		for (int i = 1; i <=OBJSIZ; i++) prop[i] = 0;

		//********************************************************************************
		//  Read data input into linput
		//********************************************************************************

		ReadData350 inputJMS = new ReadData350();
		linput = inputJMS.inputLines;
		LINSIZ = inputJMS.lineCount;

		int i;
		int linuse;
		int msgNum = 0;
		int lastNum = 0;

		//*************************************************************************************************
		//  read in long location text
		//*************************************************************************************************

		for (linuse = 2; linuse < LINSIZ && !linput[linuse].substring(0, 2).equals("-1"); linuse++) {

			// Lines with the same tag make up one location's long text; the line where a new tag
			// first appears is recorded.
			msgNum = splitInputLine(linput[linuse], linuse);

			if (msgNum != lastNum) {
				ltext[msgNum] = linuse;
				lastNum = msgNum;
			}

		}

		// One extra entry after the last location marks where the text ends, and index 0 holds the
		// count.
		msgNum = msgNum + 1;
		ltext[msgNum] = linuse;
		ltext[0]   = msgNum;

		linuse = linuse+2;

		//*************************************************************************************************
		//  read in short location text
		//*************************************************************************************************

		for (i = 1; i < LOCSIZ; i++) stext[i] = 0;
		lastNum = 0;

		for (; linuse < LINSIZ && !linput[linuse].substring(0, 2).equals("-1"); linuse++) {

			msgNum = splitInputLine(linput[linuse], linuse);

			if (msgNum != lastNum) {
				stext[msgNum] = linuse;        // update corresponding location number
				lastNum = msgNum;
			}

		}

		msgNum = msgNum + 1;
		stext[msgNum] = linuse;
		stext[0] = msgNum;

		linuse = linuse+2;

		//*************************************************************************************************
		//    read in travel table
		//*************************************************************************************************
		for (i = 0; i < LOCSIZ; i++) key[i]=0;


		for (; linuse < LINSIZ && !linput[linuse].substring(0, 2).equals("-1"); linuse++)  {

			// A travel line is: location, cond*1000 + dest, then one or more motion words.
			StringTokenizer K1 = new StringTokenizer(linput[linuse]);
			loc = Integer.parseInt(K1.nextToken());
			int L5 = Integer.parseInt(K1.nextToken());
			int n = 0;

			while (K1.hasMoreTokens()) {
				n+=1;
				tk[n] = Integer.parseInt(K1.nextToken());
			}

			// last entry of a location is marked negative
			if (key[loc] == 0) key[loc] = TRVS;
			else               travel[TRVS-1] = -travel[TRVS-1];

			for (int p1 = 1; p1 <= n; p1++) {

				// Each motion gets an entry L5*1000 + motion, e.g. L5 12005 (condition 12,
				// destination 5) with motions 2 and 7 gives 12005002 and 12005007.
				travel[TRVS] = L5*1000 + tk[p1];
				TRVS +=1;

			}

			// The last entry of the line is negated as the end marker; a following line for the
			// same location first turns the previous marker positive again, so only the final
			// entry stays negative.
			travel[TRVS-1] = -travel[TRVS-1];

		}

		linuse = linuse+2;

		//**************************************************************************************************
		//  build vocab word table
		//**************************************************************************************************
		int wordCount = 0;

		for (; linuse < LINSIZ && !linput[linuse].substring(0, 2).equals("-1"); linuse++) {

			wordCount = wordCount + 1;

			StringTokenizer K1 = new StringTokenizer(linput[linuse]);
			ktab[wordCount] = Integer.parseInt(K1.nextToken());
			atab[wordCount] = K1.nextToken().trim();

		}

		// The -1 entry ends the table for vocab; index 0 holds the entry count plus one.
		ktab[wordCount+1] = -1;
		ktab[0] = wordCount+1;
		linuse = linuse+2;

		//*************************************************************************************************
		//  read in object messages
		//*************************************************************************************************

		for (; linuse < LINSIZ && !linput[linuse].substring(0, 2).equals("-1"); linuse++) {
			msgNum = splitInputLine(linput[linuse], linuse);

			// Only tags 1–99 set ptext, so it points at the last such line for the object; the
			// lines tagged otherwise that follow are its state messages, found by findNthMsg.
			if (!(msgNum <= 0 || msgNum>=100)) ptext[msgNum] = linuse;

		}

		// The -1 tag at the section end stops speak and buildMessage from joining past the last
		// object message.
		lptr[linuse] = -1;                // end of messages
		ptext[0] = msgNum;
		linuse = linuse + 2;


		//**************************************************************************************************
		// read in random messages
		//**************************************************************************************************

		lastNum = 0;

		for (; linuse < LINSIZ && !linput[linuse].substring(0, 2).equals("-1"); linuse++) {

			msgNum = splitInputLine(linput[linuse], linuse);

			// Only a rising tag starts a new message, so the lines after it with the same tag
			// belong to the same message.
			if (msgNum > lastNum) {
				rtext[msgNum] = linuse;
				lastNum = msgNum;
			}

		}

		msgNum = msgNum + 1;
		rtext[msgNum] = linuse;
		rtext[0] = msgNum;
		linuse = linuse+2;

		//***************************************************************************************************
		//  read in initial object locations
		//***************************************************************************************************

		int objNum = 0;

		for (; linuse < LINSIZ && !linput[linuse].substring(0, 2).equals("-1"); linuse++) {

			StringTokenizer K1 = new StringTokenizer(linput[linuse]);
			objNum = Integer.parseInt(K1.nextToken());

			int placeLoc = Integer.parseInt(K1.nextToken());
			int fixedLoc = K1.hasMoreTokens() ? Integer.parseInt(K1.nextToken()) : 0;

			plac[objNum] = placeLoc;
			// place is cleared so the drops in initialize start every object from nowhere.
			place[objNum] = 0;
			fixd[objNum] = fixedLoc;

		}

		// The last object number read is kept at index 0 and limits the save and load loops.
		plac[0] = objNum;
		fixd[0] = objNum;

		linuse = linuse+2;


		//***********************************************************************************************
		// read action to message correspondences
		//***********************************************************************************************

		for (; linuse < LINSIZ && !linput[linuse].substring(0, 2).equals("-1"); linuse++) {

			StringTokenizer K1 = new StringTokenizer(linput[linuse]);
			int verbNum = Integer.parseInt(K1.nextToken());
			int msg = Integer.parseInt(K1.nextToken());
			actspk[verbNum] = msg;

		}

		linuse = linuse+2;

		//************************************************************************************************
		//  read in conditions table
		//************************************************************************************************

		for (i = 0; i < LOCSIZ; i++) condl[i] =0;

		int condCount = 0;

		for (; linuse < LINSIZ; linuse++) {

			condCount += 1;
			// condCount is raised before the end test, so it also counts the "-1" line.
			if (linput[linuse].substring(0, 2).equals("-1")) break;

			StringTokenizer K1 = new StringTokenizer(linput[linuse]);
			int K2 = Integer.parseInt(K1.nextToken());

			while (K1.hasMoreTokens()) {

				int locNum = Integer.parseInt(K1.nextToken());

				switch (K2) {   // set bit K2 for the location
					case 0:
						condl[locNum]+=1;
						break;
					case 1:
						condl[locNum]+=2;
						break;
					case 2:
						condl[locNum]+=4;
						break;
					case 3:
						condl[locNum]+=8;
						break;
					case 4:
						condl[locNum]+=16;
						break;
					case 5:
						condl[locNum]+=32;
						break;
					case 6:
						condl[locNum]+=64;
						break;
					case 7:
						condl[locNum]+=128;
						break;
					case 8:
						condl[locNum]+=256;
						break;
					case 9:
						condl[locNum]+=512;
						break;
				}

			}

		}

		condl[0] = condCount;
		linuse = linuse+2;


		//******************************************************************************************************
		// read in classes data
		//******************************************************************************************************

		int classCount = 0;

		for (; linuse < LINSIZ; linuse++) {

			classCount = classCount + 1;
			if (linput[linuse].substring(0, 2).equals("-1")) break;

			// In a rank line the tag is the score limit and the rest is the rank text.
			cval[classCount] = splitInputLine(linput[linuse], linuse);
			ctext[classCount] = lines[linuse];

		}


		CLSSES = classCount;


		//***********************************************************************************************************
		// read in hint data
		//***********************************************************************************************************

		for (linuse = linuse + 2; linuse < LINSIZ && !linput[linuse].substring(0, 2).equals("-1"); linuse++) {

			StringTokenizer K1 = new StringTokenizer(linput[linuse]);
			// A hint line is: number, turns, cost, question message, hint message.
			msgNum = Integer.parseInt(K1.nextToken());

			hints[msgNum][1] = Integer.parseInt(K1.nextToken());
			hints[msgNum][2] = Integer.parseInt(K1.nextToken());
			hints[msgNum][3] = Integer.parseInt(K1.nextToken());
			hints[msgNum][4] = Integer.parseInt(K1.nextToken());

		}

		HNTMAX = msgNum;


	}



	//************************************************************************************************
	//  Break up 1 data input line: record the tag, store the text
	//************************************************************************************************

	public int splitInputLine(String textLine, int linuse) {

		// Splits off the leading number, e.g. "12 You are here" stores tag 12 and text "You are
		// here", and returns 12.
		String retL5 = new StringTokenizer(textLine).nextToken();

		lptr[linuse] = Integer.parseInt(retL5);

		lines[linuse] = right(textLine, retL5.length()).trim();

		return lptr[linuse];
	}




	//***************************************************************************************************
	//  load the game
	//***************************************************************************************************

	public void load() {

		// LOAD ? lists the saves; otherwise all state saved under the second word is read back,
		// with 0 for any missing key.
		SharedPreferences sharedPref = advUI.getSharedPref("advent350");
		String fname = fullWd2.toLowerCase().trim();

		if (fname.equals("?")) {
			sayIt("Type LOAD filename.");
			listSaveFiles(sharedPref);
			return;
		}

		// Save writes the "OK" marker key as part of the same commit, and load requires it before
		// reading any other value.
		if (sharedPref.getString("gobberwarts.advent350." + fname + ".CHK", "").equals("OK")) {
			askingYesNo = sharedPref.getInt("gobberwarts.advent350." + fname + ".askingYesNo", 0);
			savHint = sharedPref.getInt("gobberwarts.advent350." + fname + ".savHint", 0);
			gameOver = sharedPref.getInt("gobberwarts.advent350." + fname + ".gameOver", 0) == 1;

			LMWARN = sharedPref.getInt("gobberwarts.advent350." + fname + ".LMWARN", 0) == 1;
			CLOSNG = sharedPref.getInt("gobberwarts.advent350." + fname + ".CLOSNG", 0) == 1;
			PANIC = sharedPref.getInt("gobberwarts.advent350." + fname + ".PANIC", 0) == 1;
			CLOSED = sharedPref.getInt("gobberwarts.advent350." + fname + ".CLOSED", 0) == 1;

			TURNS = sharedPref.getInt("gobberwarts.advent350." + fname + ".TURNS", 0);
			CNTWEST = sharedPref.getInt("gobberwarts.advent350." + fname + ".CNTWEST", 0);
			KNFLOC = sharedPref.getInt("gobberwarts.advent350." + fname + ".KNFLOC", 0);
			DETAIL = sharedPref.getInt("gobberwarts.advent350." + fname + ".DETAIL", 0);
			ABBNUM = sharedPref.getInt("gobberwarts.advent350." + fname + ".ABBNUM", 0);
			MAXDIE = sharedPref.getInt("gobberwarts.advent350." + fname + ".MAXDIE", 0);
			NUMDIE = sharedPref.getInt("gobberwarts.advent350." + fname + ".NUMDIE", 0);
			HOLDNG = sharedPref.getInt("gobberwarts.advent350." + fname + ".HOLDNG", 0);
			DKILL = sharedPref.getInt("gobberwarts.advent350." + fname + ".DKILL", 0);
			FOOBAR = sharedPref.getInt("gobberwarts.advent350." + fname + ".FOOBAR", 0);
			BONUS = sharedPref.getInt("gobberwarts.advent350." + fname + ".BONUS", 0);
			CLOCK1 = sharedPref.getInt("gobberwarts.advent350." + fname + ".CLOCK1", 0);
			CLOCK2 = sharedPref.getInt("gobberwarts.advent350." + fname + ".CLOCK2", 0);
			loc = sharedPref.getInt("gobberwarts.advent350." + fname + ".loc", 0);
			nextloc = sharedPref.getInt("gobberwarts.advent350." + fname + ".nextloc", 0);

			LIMIT = sharedPref.getInt("gobberwarts.advent350." + fname + ".LIMIT", 0);
			TALLY = sharedPref.getInt("gobberwarts.advent350." + fname + ".TALLY", 0);
			TALLY2 = sharedPref.getInt("gobberwarts.advent350." + fname + ".TALLY2", 0);
			DFLAG = sharedPref.getInt("gobberwarts.advent350." + fname + ".DFLAG", 0);
			HNTMAX = sharedPref.getInt("gobberwarts.advent350." + fname + ".HNTMAX", 0);

			for (int i = 1; i <= LOCSIZ; i++) {
				abb[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".abb." + i, 0);
				atloc[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".atloc." + i, 0);
			}

			// plac, fixd and condl read their counts at index 0 first, since those bound the loops
			// that follow.
			plac[0] = sharedPref.getInt("gobberwarts.advent350." + fname + ".plac.0", 0);
			for (int i = 1; i <= plac[0]; i++) plac[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".plac." + i, 0);

			fixd[0] = sharedPref.getInt("gobberwarts.advent350." + fname + ".fixd.0", 0);
			for (int i = 1; i <= fixd[0]; i++) fixd[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".fixd." + i, 0);

			condl[0] = sharedPref.getInt("gobberwarts.advent350." + fname + ".condl.0", 0);
			for (int i = 1; i <= condl[0]; i++) condl[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".condl." + i, 0);


			for (int i = 1; i <= OBJSIZ; i++) {

				fixed[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".fixed." + i, 0);
				place[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".place." + i, 0);
				prop[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".prop." + i, 0);
				link[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".link." + i, 0);
				link[i + 100] = sharedPref.getInt("gobberwarts.advent350." + fname + ".link." + (i + 100), 0);

			}

			for (int i = 1; i <= 6; i++) {
				dseen[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".dseen." + i, 0) == 1;
				dloc[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".dloc." + i, 0);
			}

			for (int i = 1; i <= HNTMAX; i++) {
				hinted[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".hinted." + i, 0) == 1;
				hintlc[i] = sharedPref.getInt("gobberwarts.advent350." + fname + ".hintlc." + i, 0);
			}

			// Clearing WZDARK stops the dark-pit check from firing on the first turn after a load.
			WZDARK = false;

			sayIt("Game loaded");

			describeLocation();

		} else {

			sayIt("Save data '" + fname + "' not found");

		}

	}



	//**********************************************************************************
	//  save the game
	//**********************************************************************************

	public void save() {

		// Every value is written under a key made of the prefix, the lowercased save name and the
		// field name, plus the index for arrays.
		SharedPreferences.Editor prefEdit = advUI.getPrefEdit("advent350");
		String fname = fullWd2.toLowerCase().trim();

		prefEdit.putInt("gobberwarts.advent350." + fname + ".askingYesNo", askingYesNo);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".savHint", savHint);

		if (gameOver) prefEdit.putInt("gobberwarts.advent350." + fname + ".gameOver", 1);
		else          prefEdit.putInt("gobberwarts.advent350." + fname + ".gameOver", 0);

		if (LMWARN) prefEdit.putInt("gobberwarts.advent350." + fname + ".LMWARN", 1);
		else        prefEdit.putInt("gobberwarts.advent350." + fname + ".LMWARN", 0);

		if (CLOSNG) prefEdit.putInt("gobberwarts.advent350." + fname + ".CLOSNG", 1);
		else        prefEdit.putInt("gobberwarts.advent350." + fname + ".CLOSNG", 0);

		if (PANIC) prefEdit.putInt("gobberwarts.advent350." + fname + ".PANIC", 1);
		else       prefEdit.putInt("gobberwarts.advent350." + fname + ".PANIC", 0);

		if (CLOSED) prefEdit.putInt("gobberwarts.advent350." + fname + ".CLOSED", 1);
		else        prefEdit.putInt("gobberwarts.advent350." + fname + ".CLOSED", 0);

		prefEdit.putInt("gobberwarts.advent350." + fname + ".TURNS", TURNS);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".CNTWEST", CNTWEST);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".KNFLOC", KNFLOC);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".DETAIL", DETAIL);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".ABBNUM", ABBNUM);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".MAXDIE", MAXDIE);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".NUMDIE", NUMDIE);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".HOLDNG", HOLDNG);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".DKILL", DKILL);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".FOOBAR", FOOBAR);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".BONUS", BONUS);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".CLOCK1", CLOCK1);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".CLOCK2", CLOCK2);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".loc", loc);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".nextloc", nextloc);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".LIMIT", LIMIT);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".TALLY", TALLY);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".TALLY2", TALLY2);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".DFLAG", DFLAG);
		prefEdit.putInt("gobberwarts.advent350." + fname + ".HNTMAX", HNTMAX);

		for (int i = 1; i <= LOCSIZ; i++) {

			prefEdit.putInt("gobberwarts.advent350." + fname + ".abb." + i, abb[i]);
			prefEdit.putInt("gobberwarts.advent350." + fname + ".condl." + i, condl[i]);
			prefEdit.putInt("gobberwarts.advent350." + fname + ".atloc." + i, atloc[i]);

		}

		for (int i = 0; i <= plac[0]; i++) prefEdit.putInt("gobberwarts.advent350." + fname + ".plac." + i, plac[i]);
		for (int i = 0; i <= fixd[0]; i++) prefEdit.putInt("gobberwarts.advent350." + fname + ".fixd." + i, fixd[i]);
		for (int i = 0; i <= condl[0]; i++) prefEdit.putInt("gobberwarts.advent350." + fname + ".condl." + i, condl[i]);

		for (int i = 1; i <= OBJSIZ; i++) {

			prefEdit.putInt("gobberwarts.advent350." + fname + ".fixed." + i, fixed[i]);
			prefEdit.putInt("gobberwarts.advent350." + fname + ".place." + i, place[i]);
			prefEdit.putInt("gobberwarts.advent350." + fname + ".prop." + i, prop[i]);
			prefEdit.putInt("gobberwarts.advent350." + fname + ".link." + i, link[i]);
			prefEdit.putInt("gobberwarts.advent350." + fname + ".link." + (i + 100), link[i + 100]);

		}

		for (int i = 1; i <= 6; i++) {
			if (dseen[i]) prefEdit.putInt("gobberwarts.advent350." + fname + ".dseen." + i, 1);
			else          prefEdit.putInt("gobberwarts.advent350." + fname + ".dseen." + i, 0);

			prefEdit.putInt("gobberwarts.advent350." + fname + ".dloc." + i, dloc[i]);
		}

		for (int i = 1; i <= HNTMAX; i++) {
			if (hinted[i]) prefEdit.putInt("gobberwarts.advent350." + fname + ".hinted." + i, 1);
			else           prefEdit.putInt("gobberwarts.advent350." + fname + ".hinted." + i, 0);

			prefEdit.putInt("gobberwarts.advent350." + fname + ".hintlc." + i, hintlc[i]);
		}

		// Save a flag and date/time for saved game existence:
		prefEdit.putString("gobberwarts.advent350." + fname + ".CHK", "OK");
		// A separate key holds the save time; listSaveFiles finds saves by this key.
		prefEdit.putString("gobberwarts.advent350.$$save$$." + fname, getNowDateTimeStr());

		// commit writes the changes to storage before returning.
		prefEdit.commit();

		sayIt("Game saved");

	}


	public void listSaveFiles(SharedPreferences sharedPref) {

		String prefsKey;
		int padLen;

		sayIt("Current saved files:");

		int p = 0;

		for (Map.Entry<String, ?> entry : sharedPref.getAll().entrySet()) {

			if ( entry.getKey().indexOf("gobberwarts.advent350.$$save$$.") >= 0) {

				p+= 1;

				// 31 is the length of the key prefix up to the save name, so what is left is the
				// name.
				prefsKey = entry.getKey().substring(31).trim();

				padLen = 40 - prefsKey.length();

				if (padLen < 0) {
					sayIt(prefsKey + " " + entry.getValue().toString());
				} else {
					// Names shorter than 40 characters are padded so the save times line up in one
					// column.
					sayIt(prefsKey + "                                                            ".substring(0, padLen) + " " + entry.getValue().toString());
				}

			}
		}

		if (p == 0) sayIt("None");

	}



	public String getNowDateTimeStr() {

		// Formats the save time as day/month/year with a 24-hour clock.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		Date date = new Date();

		return dateFormat.format(date) ;

	}

	public String AddZero(int i) {

		String s;

		// Pads 0–9 to two digits, e.g. 7 becomes "07"; other values are returned unchanged.
		if ( i >= 0 &&  i < 10 ) s="0"+i; else s=i +"";
		return s;
	}





}
