package com.dorvolio.engine.board;

public class BoardUtils {

    private BoardUtils() {
    }

    /**
     * Coordinate 0 is a8, 7 is h8, 56 is a1 and 63 is h1.
     */
    public static String getPositionAtCoordinate(final int coordinate) {
        // For example, 28 gives file 4, e, and rank 8 - 3: "e5".
        return "" + (char) ('a' + coordinate % 8) + (8 - coordinate / 8);
    }
}
