package com.dorvolio.engine;

import com.dorvolio.engine.board.Board;
import com.dorvolio.engine.board.BoardUtils;
import com.dorvolio.engine.pieces.Piece;

/**
 * A move on the board it is made on. A pawn that reaches the last rank always becomes a queen.
 */
public class Move {

    private final Board board;
    private final int currentCoordinate;
    private final int destinationCoordinate;
    /**
     * Null for a quiet move; isAttack depends on that.
     */
    private final Piece attackedPiece;

    public Move(final Board board, final int currentCoordinate, final int destinationCoordinate,
                final Piece attackedPiece) {
        this.board = board;
        this.currentCoordinate = currentCoordinate;
        this.destinationCoordinate = destinationCoordinate;
        this.attackedPiece = attackedPiece;
    }

    public int getCurrentCoordinate() {
        return this.currentCoordinate;
    }

    public int getDestinationCoordinate() {
        return this.destinationCoordinate;
    }

    /**
     * Read from the board the move was made on, so it stays right after execute.
     */
    public Piece getMovedPiece() {
        return this.board.getPiece(this.currentCoordinate);
    }

    public boolean isAttack() {
        return this.attackedPiece != null;
    }

    /**
     * The captured piece, or null. For en passant it is the pawn beside the destination.
     */
    public Piece getAttackedPiece() {
        return this.attackedPiece;
    }

    public boolean isPawnPromotionMove() {
        // No alliance check is needed: pawns only move forward, so each reaches only its far rank.
        return getMovedPiece().getPieceType() == Piece.PieceType.PAWN
                && (this.destinationCoordinate < 8 || this.destinationCoordinate >= 56);
    }

    public boolean isCastlingMove() {
        // The king's own steps are one square, so a two-file king move is only castling.
        return getMovedPiece().getPieceType() == Piece.PieceType.KING
                && Math.abs(this.destinationCoordinate - this.currentCoordinate) == 2;
    }

    /**
     * The board that this move is made on, with the mover still to play.
     */
    public Board undo() {
        return this.board;
    }

    public Board execute() {
        return this.board.execute(this);
    }

    /**
     * Algebraic notation without disambiguation or check marks. A promotion is only the
     * destination and "=Q": PGNUtilities adds the origin file where two pawns can promote there.
     */
    @Override
    public String toString() {
        String destination = BoardUtils.getPositionAtCoordinate(this.destinationCoordinate);
        if (isCastlingMove()) {
            // A higher destination is toward the h file, the king side.
            return this.destinationCoordinate > this.currentCoordinate ? "O-O" : "O-O-O";
        }
        if (isPawnPromotionMove()) {
            return destination + "=Q";
        }
        if (getMovedPiece().getPieceType() == Piece.PieceType.PAWN) {
            // For example, e5 taking on d6 gives "exd6".
            return isAttack() ? BoardUtils.getPositionAtCoordinate(this.currentCoordinate).charAt(0) + "x" + destination
                    : destination;
        }
        return getMovedPiece() + (isAttack() ? "x" : "") + destination;
    }
}
