/*
 * Collects moves in the order they were played, and getMoves hands out the live list rather than a
 * copy.
 */
package com.dorvolio.gui;

import com.dorvolio.engine.Move;

import java.util.ArrayList;
import java.util.List;

public class MoveLog {

    private final List<Move> moves = new ArrayList<>();

    public List<Move> getMoves() {
        return this.moves;
    }

    public void addMove(final Move move) {
        this.moves.add(move);
    }
}
