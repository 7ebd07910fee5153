package com.example.jadvent;

import android.content.SharedPreferences;

// interface used to pass data to calling program

public interface AdvUserInterface {

    // display a string on the given line
    void showString(String myString, int line);

    // pops up the inventory window
    void showInventory(String inventory);

    // Display map images on popup
    void showMapImages(     int myLoc
                          , int myPirateLoc
                          , int itemLocationsArraySize
                          , int[] ILOC
                          , int[] IITM);

    // Display Status Bar
    void showStatusBar(String roomdesc, int myscore, int mynum_moves);

    // Ask the user a yes or no question.
    boolean confirmYesNo(String message);

    // game over
    void gameOver();

    // Retrieve named preference settings
    SharedPreferences getSharedPref(String pref);

    // Update named preference settings
    SharedPreferences.Editor getPrefEdit(String pref);

    /**
     * Deletes the saved game saveName of game gameID and returns a message for the user.
     */
    String removePrefs(String    gameID
            , String    saveName
    );
}
