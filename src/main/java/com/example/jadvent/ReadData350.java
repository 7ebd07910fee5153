package com.example.jadvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the game data file advent350.dat from the class path. inputLines holds its lines from
 * index 1 on, lineCount their number.
 */
public class ReadData350 {

    public String[] inputLines;
    public int lineCount;

    public ReadData350() {
        List<String> dataLines = new ArrayList<>();
        dataLines.add("");   // arrays are indexed from 1

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ReadData350.class.getResourceAsStream("advent350.dat"), StandardCharsets.US_ASCII))) {
            String line;
            while ((line = reader.readLine()) != null) dataLines.add(line);
        } catch (IOException e) {
            throw new IllegalStateException("advent350.dat not readable", e);
        }

        inputLines = dataLines.toArray(new String[0]);
        lineCount = inputLines.length - 1;
    }
}
