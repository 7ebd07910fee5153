/*
 * Plays whole game scenarios through the Play helper, which types commands into MainActivity and
 * returns only the story text those commands added, so each assertion checks that slice or one of
 * the status views. Where walking to a state would take too many moves, Play.restore saves the
 * game, overwrites chosen saved values in the app's preferences and loads it again. Restore also
 * sets every dwarf location to 0, so dwarves and the pirate appear only in tests that place them
 * explicitly. Score and lamp values are read either from the status bar or straight from the
 * activity's game350 fields.
 */
package com.example.jadvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game as played through MainActivity's command box. */
@RunWith(RobolectricTestRunner.class)
public class AdvGame350Test {

    /**
     * A new MainActivity is built for every test method, because JUnit 4 creates a new instance of
     * the class for each test, so no game state carries from one test to the next.
     */
    private final Play play = new Play();

    /** NO, then the lamp lit in the building. */
    private void startWithLitLamp() {
        // Declines the instructions, moves east into the building, takes the lamp and lights it,
        // so rooms reached later by restore are lit rather than pitch dark.
        play.type("NO", "E", "TAKE LAMP", "LAMP ON");
    }

    @Test
    public void instructionsQuestion() {
        // Any reply other than yes or no is refused with this prompt and the question stays open,
        // so the YES on the next line still answers it.
        assertTrue(play.type("MAYBE").endsWith(">MAYBE\nAnswer the question\n"));
        assertTrue(play.type("YES").contains("SOMEWHERE NEARBY IS COLOSSAL CAVE"));
        // Accepting the instructions gives the lamp a LIMIT of 1000, while declining leaves it at
        // 330, as the second game below checks.
        assertEquals(1000, play.activity.game350.LIMIT);
        // Declining gives Score 32, as scoreAndQuit shows, and 32 - 5 = 27.
        assertEquals("Score 27", play.text(R.id.vscore));    // the instructions cost 5 points

        // A second, independent Play lets both answers to the opening question be tested without a
        // restart.
        Play other = new Play();
        String answer = other.type("NO");
        assertFalse(answer.contains("SOMEWHERE NEARBY"));
        assertTrue(answer.contains("YOU ARE STANDING AT THE END OF A ROAD"));
        assertEquals(330, other.activity.game350.LIMIT);
    }

    @Test
    public void playingIntoTheCaveThroughTheGrate() {
        // Keys and lamp are collected in the building, then W and two S moves lead towards the
        // grate, where the next S is refused.
        play.type("NO", "E", "TAKE KEYS", "TAKE LAMP", "W", "S", "S");
        assertTrue(play.type("S").contains("THE GRATE IS LOCKED."));
        assertTrue(play.type("D").contains("YOU CAN'T GO THROUGH A LOCKED STEEL GRATE!"));
        assertTrue(play.type("UNLOCK GRATE").contains("THE GRATE IS NOW UNLOCKED."));
        // A bare UNLOCK is still answered about the grate and does not ask which object is meant.
        assertTrue(play.type("UNLOCK").contains("IT WAS ALREADY UNLOCKED."));
        assertTrue(play.type("D").contains("YOU ARE IN A SMALL CHAMBER BENEATH A 3X3 STEEL GRATE"));
        // The vlocn status view holds the short description, while the story shows the long one.
        assertEquals("YOU'RE BELOW THE GRATE.", play.text(R.id.vlocn));

        // TAKE alone names the only thing here: the grate, seen from below
        assertTrue(play.type("TAKE").endsWith(">TAKE\nYOU CAN'T BE SERIOUS! \n"));
        // West of the chamber the cage is the only object that can be taken, so a bare TAKE takes
        // it, as the inventory panel then shows.
        play.type("W");
        assertTrue(play.type("TAKE").endsWith(">TAKE\nOK \n"));
        assertTrue(play.text(R.id.view3).contains("WICKER CAGE"));

        // The keys are left below the grate, so LOCK GRATE up on the surface fails because no keys
        // are carried, not because of the grate's state.
        play.type("E", "DROP KEYS", "U");
        assertTrue(play.type("LOCK GRATE").contains("YOU HAVE NO KEYS!"));
    }

    @Test
    public void travelBackLookAndCave() {
        play.type("NO", "E");
        // BACK returns to the previous location, and the road, already seen, is given its short
        // "again" form.
        assertTrue(play.type("BACK").contains("YOU'RE AT END OF ROAD AGAIN."));
        // CAVE gives a different answer at the road than at the grate, as the check further down
        // shows.
        assertTrue(play.type("CAVE").contains("I DON'T KNOW WHERE THE CAVE IS"));

        // the way back from the road to the grate is the road's last travel entry
        play.type("DEPRESSION", "BUILDING");
        // The path runs road, depression, grate, building, so BACK from the building must end up
        // at the grate; both the story and vlocn are checked.
        assertTrue(play.type("BACK").contains("YOU'RE OUTSIDE GRATE."));
        assertEquals("YOU'RE OUTSIDE GRATE.", play.text(R.id.vlocn));
        assertTrue(play.type("CAVE").contains("I NEED MORE DETAILED INSTRUCTIONS TO DO THAT."));

        // LOOK prints the refusal to give more detail and then the full long description of the
        // grate's depression.
        String look = play.type("LOOK");
        assertTrue(look.contains("SORRY, BUT I AM NOT ALLOWED TO GIVE MORE DETAIL."));
        assertTrue(look.contains("YOU ARE IN A 20-FOOT DEPRESSION FLOORED WITH BARE DIRT."));
    }

    @Test
    public void carryingAtMostSevenThings() {
        play.type("NO", "E");
        // Six items are recorded as held, and 6 + KEYS = 7, so the lamp that follows is refused.
        play.restore("HOLDNG", 6);
        assertTrue(play.type("TAKE KEYS").endsWith(">TAKE KEYS\nOK \n"));
        assertTrue(play.type("TAKE LAMP").contains("YOU CAN'T CARRY ANYTHING MORE."));
        // Taking the keys again, with seven items held, gives the "already carrying" answer rather
        // than the capacity answer.
        assertTrue(play.type("TAKE KEYS").contains("YOU ARE ALREADY CARRYING IT!"));
        // Several objects remain in the building, so a bare TAKE asks which one is meant.
        assertTrue(play.type("TAKE").contains("TAKE what?"));
    }

    @Test
    public void lampAndDarkness() {
        play.type("NO", "E", "TAKE LAMP");
        // XYZZY leaves the building for a dark room, and with the lamp off only the darkness
        // warning is printed.
        assertTrue(play.type("XYZZY").contains("IT IS NOW PITCH DARK."));
        String lit = play.type("LAMP ON");
        assertTrue(lit.contains("YOUR LAMP IS NOW ON."));
        assertTrue(lit.contains("YOU ARE IN A DEBRIS ROOM FILLED WITH STUFF WASHED IN FROM THE SURFACE."));
        // Switching the lamp off in the cave brings the darkness warning back within the same
        // answer.
        String off = play.type("LAMP OFF");
        assertTrue(off.contains("YOUR LAMP IS NOW OFF."));
        assertTrue(off.contains("IT IS NOW PITCH DARK."));
        // Both commands go into one slice, and the second, XYZZY, returns the player to the
        // building.
        assertTrue(play.type("LAMP ON", "XYZZY").contains("YOU'RE INSIDE BUILDING."));

        // With LIMIT restored to 31 the next turn brings the dim warning, and with LIMIT 1 the
        // lamp runs out.
        play.restore("LIMIT", 31);
        assertTrue(play.type("LOOK").contains("YOUR LAMP IS GETTING DIM."));
        play.restore("LIMIT", 1);
        assertTrue(play.type("LOOK").contains("YOUR LAMP HAS RUN OUT OF POWER."));
        // Once the power has run out, the lamp cannot be lit again.
        assertTrue(play.type("LAMP ON").contains("YOUR LAMP HAS RUN OUT OF POWER."));
    }

    @Test
    public void batteriesFromTheVendingMachine() {
        startWithLitLamp();
        // the coins, alone at their place (30), carried to the vending machine (140)
        play.restore("loc", 140, "place.54", -1, "atloc.30", 0, "HOLDNG", 2, "LIMIT", 31);
        // Dropping the coins at the machine produces fresh batteries, and because LIMIT is low
        // they are put into the lamp at once.
        String coins = play.type("DROP COINS");
        assertTrue(coins.contains("THERE ARE FRESH BATTERIES HERE."));
        assertTrue(coins.contains("I'M TAKING THE LIBERTY OF REPLACING THE BATTERIES."));
        // The restored 31 is raised to 2530, which proves the replacement actually ran and was not
        // just announced.
        assertEquals(2530, play.activity.game350.LIMIT);
    }

    @Test
    public void birdCageRodAndSnake() {
        // The lamp is lit after XYZZY, the cage is taken to the east and the rod to the west, then
        // the player moves further west.
        play.type("NO", "E", "TAKE LAMP", "XYZZY", "LAMP ON", "E", "TAKE CAGE", "W", "TAKE ROD", "W");
        assertTrue(play.type("W").contains("YOU ARE IN A SPLENDID CHAMBER THIRTY FEET HIGH."));
        // While the rod is carried the bird refuses to be caught, so the rod and cage are dropped
        // to test each condition on its own.
        assertTrue(play.type("TAKE BIRD").contains("THE BIRD WAS UNAFRAID WHEN YOU ENTERED"));
        play.type("DROP ROD", "DROP CAGE");
        // Without the cage the bird can be caught but not carried; once the cage is taken again
        // the catch succeeds.
        assertTrue(play.type("TAKE BIRD").contains("YOU CAN CATCH THE BIRD, BUT YOU CANNOT CARRY IT."));
        play.type("TAKE CAGE");
        assertTrue(play.type("TAKE BIRD").endsWith(">TAKE BIRD\nOK \n"));
        // The caged bird shows as a single entry in the inventory panel.
        assertTrue(play.text(R.id.view3).contains("LITTLE BIRD IN CAGE"));

        play.restore("loc", 19);
        String blocked = play.type("N");
        // The snake blocks N, and the player stays where restore put them, as vlocn confirms.
        assertTrue(blocked.contains("YOU CAN'T GET BY THE SNAKE."));
        assertEquals("YOU'RE IN HALL OF MT KING", play.text(R.id.vlocn));
        // Releasing the bird drives the snake away, after which N leads on.
        assertTrue(play.type("DROP BIRD").contains("THE LITTLE BIRD ATTACKS THE GREEN SNAKE"));
        assertTrue(play.type("N").contains("YOU ARE IN A LOW N/S PASSAGE AT A HOLE IN THE FLOOR."));
    }

    @Test
    public void trollTakesATreasureAsToll() {
        startWithLitLamp();
        // the pearl, which starts nowhere, carried to the troll bridge
        play.restore("loc", 117, "place.61", -1, "prop.61", 0, "HOLDNG", 2);
        // Crossing is refused until a treasure has been thrown to the troll.
        assertTrue(play.type("CROSS").contains("THE TROLL REFUSES TO LET YOU CROSS."));
        assertTrue(play.type("THROW PEARL").contains("THE TROLL CATCHES YOUR TREASURE AND SCURRIES AWAY OUT OF SIGHT."));
        // The first crossing after the toll succeeds, and crossing back meets the troll again.
        assertTrue(play.type("CROSS").contains("YOU ARE ON THE FAR SIDE OF THE CHASM."));
        assertTrue(play.type("CROSS").contains("THE TROLL STEPS OUT FROM BENEATH THE BRIDGE AND BLOCKS YOUR WAY."));
    }

    @Test
    public void dragonAndBear() {
        play.type("NO", "E", "TAKE LAMP", "TAKE KEYS", "TAKE FOOD", "LAMP ON");
        play.restore("loc", 119);
        // KILL DRAGON with no weapon asks a yes/no question, and YES answers it, kills the dragon
        // and leaves the player at 120.
        assertTrue(play.type("KILL DRAGON").contains("WITH WHAT?  YOUR BARE HANDS?"));
        assertTrue(play.type("YES").contains("CONGRATULATIONS!  YOU HAVE JUST VANQUISHED A DRAGON"));
        assertEquals(120, play.activity.game350.loc);

        play.restore("loc", 130);
        // The chain cannot be unlocked until the bear has been fed with the FOOD carried from the
        // building.
        assertTrue(play.type("UNLOCK CHAIN").contains("THERE IS NO WAY TO GET PAST THE BEAR"));
        assertTrue(play.type("FEED BEAR").contains("THE BEAR EAGERLY WOLFS DOWN YOUR FOOD"));
        assertTrue(play.type("UNLOCK CHAIN").contains("THE CHAIN IS NOW UNLOCKED."));
        // Taking the bear makes it follow the player, and it appears last in the inventory panel.
        play.type("TAKE BEAR");
        assertTrue(play.text(R.id.view3).endsWith("Large Bear"));
        assertTrue(play.type("LOOK").contains("YOU ARE BEING FOLLOWED BY A VERY LARGE, TAME BEAR."));
    }

    @Test
    public void plantClamAndOyster() {
        play.type("NO", "E", "TAKE LAMP", "TAKE BOTTLE", "LAMP ON");
        play.restore("loc", 25);
        // POUR WATER uses the bottle carried from the building to water the plant at 25.
        assertTrue(play.type("POUR WATER").contains("THE PLANT SPURTS INTO FURIOUS GROWTH FOR A FEW SECONDS."));
        assertTrue(play.type("LOOK").contains("THERE IS A 12-FOOT-TALL BEANSTALK STRETCHING UP OUT OF THE PIT"));

        // The clam is not at the plant's location, and the reply repeats the object's name as
        // typed.
        assertTrue(play.type("OPEN CLAM").contains("I see no CLAM here!"));
        // the trident, alone at its place (95), carried to the clam
        play.restore("loc", 103, "place.57", -1, "prop.57", 0, "atloc.95", 0, "HOLDNG", 3);
        // Opening the clam with the trident sends the pearl to 105, which is checked below through
        // place[61].
        assertTrue(play.type("OPEN CLAM").contains("A GLISTENING PEARL FALLS OUT OF THE CLAM AND ROLLS AWAY."));
        assertTrue(play.type("OPEN OYSTER").contains("THE OYSTER CREAKS OPEN, REVEALING NOTHING BUT OYSTER INSIDE."));
        assertEquals(105, play.activity.game350.place[61]);
    }

    @Test
    public void hintIsOfferedAndCostsItsPoints() {
        play.type("NO", "DEPRESSION", "LOOK", "LOOK");
        assertTrue(play.type("LOOK").contains("ARE YOU TRYING TO GET INTO THE CAVE?"));
        String cost = play.type("YES");
        assertTrue(cost.contains("I am prepared to give you a hint, but it will cost you 2 points."));
        assertTrue(cost.contains("DO YOU WANT THE HINT?"));
        assertTrue(play.type("YES").contains("THE GRATE IS VERY SOLID AND HAS A HARDENED STEEL LOCK."));
        // The starting score of 32 minus the hint's 2 points gives 30.
        assertTrue(play.type("SCORE").contains("If you were to quit now, you would score 30 out of a possible 350."));
    }

    @Test
    public void deathAndReincarnation() {
        play.type("NO", "E", "TAKE KEYS", "TAKE LAMP", "LAMP ON");
        play.restore("loc", 17);
        String death = play.type("JUMP");
        assertTrue(death.contains("YOU DIDN'T MAKE IT."));
        assertTrue(death.contains("OH DEAR, YOU SEEM TO HAVE GOTTEN YOURSELF KILLED."));
        // A reply other than yes or no to the reincarnation question is refused, and the question
        // stays open.
        assertTrue(play.type("PERHAPS").endsWith("Answer the question\n"));
        String again = play.type("YES");
        assertTrue(again.contains("ALL RIGHT.  BUT DON'T BLAME ME IF SOMETHING GOES WR......"));
        assertTrue(again.contains("YOU'RE INSIDE BUILDING."));
        assertTrue(play.type("W").contains("THERE IS A SHINY BRASS LAMP NEARBY."));   // the lamp is back at the road
        // After reincarnation nothing is carried, and the lamp lies back at the road.
        assertEquals("", play.text(R.id.view3));

        play.restore("loc", 17);
        // A second death gives a different message, and NO declines reincarnation and ends the
        // game with the score report.
        assertTrue(play.type("JUMP").contains("YOU CLUMSY OAF, YOU'VE DONE IT AGAIN!"));
        String end = play.type("NO");
        assertTrue(end.contains("You scored "));
        assertTrue(end.contains("To achieve the next higher rating"));
        // Once the game is over, a command is only echoed and gets no answer.
        assertEquals("\n>E\n", play.type("E"));
    }

    @Test
    public void dwarvesAndThePirate() {
        startWithLitLamp();
        // Setting dloc.1 and dseen.1 puts dwarf 1 in the player's room, overriding restore's
        // zeroing of the dwarf locations.
        play.restore("loc", 15, "dloc.1", 15, "dseen.1", 1);
        String attack = play.type("LOOK");
        assertTrue(attack.contains("THERE IS A THREATENING LITTLE DWARF IN THE ROOM WITH YOU!"));
        assertTrue(attack.contains("ONE SHARP NASTY KNIFE IS THROWN AT YOU!"));
        assertTrue(attack.contains("IT MISSES!"));
        play.restore("loc", 19, "dloc.1", 19, "dseen.1", 1);
        assertTrue(play.type("KILL SNAKE").contains("ATTACKING THE SNAKE BOTH DOESN'T WORK"));   // not the dwarf

        // Dwarf 6, placed with the player while the pearl is carried, acts as the pirate: the
        // pearl is taken and only the lantern is left.
        play.restore("loc", 15, "dloc.6", 15, "dseen.6", 1, "place.61", -1, "prop.61", 0, "HOLDNG", 2);
        assertTrue(play.type("LOOK").contains("OUT FROM THE SHADOWS BEHIND YOU POUNCES A BEARDED PIRATE!"));
        assertEquals("BRASS LANTERN", play.text(R.id.view3));
        assertEquals(114, play.activity.game350.place[61]);   // the pearl lies in the pirate's chest's maze
    }

    @Test
    public void treasuresScoreWhenSeenAndWhenBroughtToTheBuilding() {
        startWithLitLamp();
        play.restore("loc", 18);   // the nugget room; the dwarves gone count as 25
        assertEquals("Score 59", play.text(R.id.vscore));
        play.type("TAKE GOLD");
        play.restore("loc", 3);
        play.type("DROP GOLD");
        // Dropping the gold in the building adds 10 points on top of the points for finding it,
        // raising the score from 59 to 69.
        assertEquals("Score 69", play.text(R.id.vscore));
    }

    @Test
    public void magicWords() {
        play.type("NO");
        // XYZZY does nothing at the road, but from the building it leads into the cave, and PLUGH
        // leads back.
        assertTrue(play.type("XYZZY").contains("NOTHING HAPPENS."));
        play.type("E");
        assertTrue(play.type("PLUGH").contains("IT IS NOW PITCH DARK."));
        assertTrue(play.type("PLUGH").contains("YOU'RE INSIDE BUILDING."));

        // FIE on its own, out of order, is rebuked.
        assertTrue(play.type("FIE").contains("WHAT'S THE MATTER, CAN'T YOU READ?"));
        assertTrue(play.type("FEE", "FIE", "FOE", "FOO").endsWith("NOTHING HAPPENS. \n"));   // the eggs are at home

        // the eggs, alone at their place (92), carried away
        play.restore("place.56", -1, "prop.56", 0, "atloc.92", 0, "HOLDNG", 1);
        assertTrue(play.type("FEE", "FIE", "FOE", "FOO").contains("THE NEST OF GOLDEN EGGS HAS VANISHED!"));
        // The vanished eggs return to 92, where they started.
        assertEquals(92, play.activity.game350.place[56]);
    }

    @Test
    public void caveClosesAndBlastEndsTheGame() {
        startWithLitLamp();
        // With TALLY at 0 and CLOCK1 at 1, the very next turn announces that the cave is closing.
        play.restore("loc", 15, "TALLY", 0, "CLOCK1", 1);
        assertTrue(play.type("LOOK").contains("CAVE CLOSING SOON."));

        // CLOCK2 at 1 closes the cave on the next turn.
        play.restore("CLOCK2", 1);
        assertTrue(play.type("LOOK").contains("THE CAVE IS NOW CLOSED."));
        assertTrue(play.type("BLAST").contains("BLASTING REQUIRES DYNAMITE."));

        // the oyster's clue costs 10 points, once
        assertTrue(play.type("TAKE OYSTER").contains("SOMETHING WRITTEN ON THE UNDERSIDE OF THE OYSTER."));
        String clue = play.type("READ OYSTER");
        assertTrue(clue.contains("IT'LL COST YOU 10 POINTS TO READ IT."));
        // The status bar reads "Score N", so skipping its six-character prefix gives the score
        // before the clue is paid for.
        int before = Integer.parseInt(play.text(R.id.vscore).substring(6));
        assertTrue(play.type("YES").contains("THERE IS SOMETHING STRANGE ABOUT THIS PLACE"));
        assertTrue(play.type("READ OYSTER").contains("IT SAYS THE SAME THING IT DID BEFORE."));
        // Only one 10-point deduction is made, even though READ OYSTER was given twice.
        assertEquals("Score " + (before - 10), play.text(R.id.vscore));
        play.type("SW", "TAKE ROD");
        // BLAST at the closed cave's southwest end, with the rod taken there, ends the game with
        // the score report.
        String blast = play.type("BLAST");
        assertTrue(blast.contains("THERE IS A LOUD EXPLOSION, AND YOU ARE SUDDENLY SPLASHED ACROSS THE WALLS"));
        assertTrue(blast.contains("You scored "));
        assertTrue(blast.contains("To achieve the next higher rating"));
    }

    @Test
    public void scoreAndQuit() {
        play.type("NO");
        String score = play.type("SCORE");
        // The starting score is 32, and the SCORE reply also asks about quitting, which NO
        // declines.
        assertTrue(score.contains("If you were to quit now, you would score 32 out of a possible 350."));
        assertTrue(score.contains("DO YOU INDEED WISH TO QUIT NOW?"));
        assertTrue(play.type("NO").endsWith("OK \n"));

        assertTrue(play.type("QUIT").contains("DO YOU REALLY WANT TO QUIT NOW?"));
        String end = play.type("YES");
        assertTrue(end.contains("You scored 32 out of a possible 350 using 2 turns."));
        assertTrue(end.contains("YOU ARE OBVIOUSLY A RANK AMATEUR.  BETTER LUCK NEXT TIME."));
        // 32 points plus the 4 still needed gives the threshold of the next rating.
        assertTrue(end.contains("To achieve the next higher rating, you need 4 more points."));
        assertEquals("\n>E\n", play.type("E"));
        // RESTART still works after the game has ended.
        assertTrue(play.type("RESTART").contains("WOULD YOU LIKE INSTRUCTIONS?"));
    }

    @Test
    public void saveLoadAndDelete() {
        play.type("NO");
        // "LOAD ?" lists the saved games, and there are none yet in this test's preferences.
        assertTrue(play.type("LOAD ?").endsWith("Current saved files:\nNone\n"));
        play.type("E", "TAKE LAMP");
        assertTrue(play.type("SAVE Cave").endsWith(">SAVE Cave\nGame saved\n"));
        play.type("W", "DROP LAMP", "S");

        // The listing shows the name lower-cased and padded, followed by the save date and time,
        // although "Cave" was typed when saving.
        assertTrue(play.type("LOAD ?").matches("(?s).*\ncave +\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\n"));
        String loaded = play.type("LOAD cave");
        // Loading restores the building and the carried lamp, and Moves 2 counts the E and TAKE
        // LAMP made before the save.
        assertTrue(loaded.contains("Game loaded\nYOU'RE INSIDE BUILDING."));
        assertEquals("BRASS LANTERN", play.text(R.id.view3));
        assertEquals("Moves 2", play.text(R.id.vmoves));
        assertTrue(play.type("LOAD other").endsWith("Save data 'other' not found\n"));

        // The first DELETE answers OK, and a repeat answers Nothing deleted, since the save is
        // gone.
        assertTrue(play.type("DELETE cave").endsWith(">DELETE cave\nOK\n"));
        assertTrue(play.type("DELETE cave").endsWith("Nothing deleted\n"));
        assertTrue(play.type("LOAD cave").endsWith("Save data 'cave' not found\n"));
        assertTrue(play.type("LOAD ?").endsWith("None\n"));
    }

    @Test
    public void restartBeginsANewGame() {
        play.type("NO", "E", "TAKE LAMP");
        // RESTART in the middle of a game asks the opening question again and empties the
        // inventory.
        assertTrue(play.type("RESTART").contains("WOULD YOU LIKE INSTRUCTIONS?"));
        assertEquals("", play.text(R.id.view3));
        assertTrue(play.type("NO").contains("YOU ARE STANDING AT THE END OF A ROAD"));
        // The new game's move count is back at 0 and the lamp lies in the building again.
        assertEquals("Moves 0", play.text(R.id.vmoves));
        assertTrue(play.type("E").contains("THERE IS A SHINY BRASS LAMP NEARBY."));
    }
}
