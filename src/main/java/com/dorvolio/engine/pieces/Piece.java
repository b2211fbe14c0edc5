/*
 * Pairs a piece type with an alliance, while the nested PieceType holds each type's notation
 * letter, value, sliding flag and coordinate offsets.
 */
package com.dorvolio.engine.pieces;

import com.dorvolio.engine.Alliance;

public class Piece {

    private final PieceType pieceType;
    private final Alliance pieceAlliance;

    public Piece(final PieceType pieceType, final Alliance pieceAlliance) {
        this.pieceType = pieceType;
        this.pieceAlliance = pieceAlliance;
    }

    public PieceType getPieceType() {
        return this.pieceType;
    }

    public Alliance getPieceAlliance() {
        return this.pieceAlliance;
    }

    /**
     * Read from the type table: a pawn is 100 and a king is 10000.
     */
    public int getPieceValue() {
        return this.pieceType.value;
    }

    @Override
    public String toString() {
        // Move.toString puts this single letter before a non-pawn destination, as in Nf3.
        return this.pieceType.letter;
    }

    /**
     * Offsets are coordinate steps. Sliding pieces repeat a step until they meet a piece or the
     * edge. Pawn moves depend on the alliance, so the board makes them.
     */
    public enum PieceType {
        /**
         * With no offsets, a pawn adds nothing to Board's offset walks, including its attack test.
         */
        PAWN("P", 100, false),
        /**
         * Knight steps change the file by one or two, and Board treats any step that changes it by
         * more than two as a wrap.
         */
        KNIGHT("N", 300, false, -17, -15, -10, -6, 6, 10, 15, 17),
        BISHOP("B", 300, true, -9, -7, 7, 9),
        ROOK("R", 500, true, -8, -1, 1, 8),
        QUEEN("Q", 900, true, -9, -8, -7, -1, 1, 7, 8, 9),
        KING("K", 10000, false, -9, -8, -7, -1, 1, 7, 8, 9);

        private final String letter;
        private final int value;
        private final boolean sliding;
        private final int[] offsets;

        PieceType(final String letter, final int value, final boolean sliding, final int... offsets) {
            this.letter = letter;
            this.value = value;
            this.sliding = sliding;
            this.offsets = offsets;
        }

        public boolean isSliding() {
            return this.sliding;
        }

        public int[] getOffsets() {
            // The array itself is returned, not a copy; Board only reads it.
            return this.offsets;
        }
    }
}
