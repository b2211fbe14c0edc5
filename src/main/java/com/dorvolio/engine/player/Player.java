package com.dorvolio.engine.player;

import com.dorvolio.engine.Move;

import java.util.List;

/**
 * The side to move on a board, with the moves that leave its own king safe.
 */
public class Player {

    /**
     * Kept as given; currentPlayer builds a fresh list on each call.
     */
    private final List<Move> legalMoves;

    public Player(final List<Move> legalMoves) {
        this.legalMoves = legalMoves;
    }

    public List<Move> getLegalMoves() {
        return this.legalMoves;
    }
}
