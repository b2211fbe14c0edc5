package com.dorvolio.engine;

public enum Alliance {
    WHITE,
    BLACK;

    /**
     * The coordinate step of this side's pawns. Coordinate 0 is a8, so white moves toward lower
     * coordinates.
     */
    public int getDirection() {
        // For example, a white pawn on e2 (52) steps to e3 (44).
        return this == WHITE ? -8 : 8;
    }

    public Alliance getOpponent() {
        return this == WHITE ? BLACK : WHITE;
    }
}
