/*
 * Holds a chess position as a 64-square array, the side to move, an en passant square and a mask
 * of touched squares. execute builds a new Board from a cloned array, so a Board is not changed
 * after it is built and a Move can keep the board it was made on. currentPlayer generates
 * pseudo-legal moves from piece offsets, pawn rules and castling, then keeps those whose result
 * leaves the mover's king unattacked. Attack tests reuse the same offset walk, looking outward
 * from the target square.
 */
package com.dorvolio.engine.board;

import com.dorvolio.engine.Alliance;
import com.dorvolio.engine.Move;
import com.dorvolio.engine.pieces.Piece;
import com.dorvolio.engine.pieces.Piece.PieceType;
import com.dorvolio.engine.player.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * An immutable position. Coordinates run from 0 (a8) to 63 (h1).
 */
public class Board {

    private final Piece[] squares;
    private final Alliance currentAlliance;
    // The square that a pawn skipped with a double step on the last move, or -1.
    private final int enPassantCoordinate;
    // One bit for every square that a move started or ended on: an untouched king or rook square
    // still holds its unmoved piece.
    private final long touchedSquares;

    private Board(final Piece[] squares, final Alliance currentAlliance, final int enPassantCoordinate,
                  final long touchedSquares) {
        this.squares = squares;
        this.currentAlliance = currentAlliance;
        this.enPassantCoordinate = enPassantCoordinate;
        this.touchedSquares = touchedSquares;
    }

    public static Board createStandardBoard() {
        Piece[] squares = new Piece[64];
        PieceType[] backRank = {PieceType.ROOK, PieceType.KNIGHT, PieceType.BISHOP, PieceType.QUEEN,
                PieceType.KING, PieceType.BISHOP, PieceType.KNIGHT, PieceType.ROOK};
        // Rows 0 and 1 hold black's back rank and pawns, and rows 6 and 7 hold white's, so file 4
        // puts the kings on 4 (e8) and 60 (e1).
        for (int file = 0; file < 8; file++) {
            squares[file] = new Piece(backRank[file], Alliance.BLACK);
            squares[8 + file] = new Piece(PieceType.PAWN, Alliance.BLACK);
            squares[48 + file] = new Piece(PieceType.PAWN, Alliance.WHITE);
            squares[56 + file] = new Piece(backRank[file], Alliance.WHITE);
        }
        return new Board(squares, Alliance.WHITE, -1, 0L);
    }

    public Piece getPiece(final int coordinate) {
        return this.squares[coordinate];
    }

    /**
     * The player to move, whose legal moves leave its own king unattacked.
     */
    public Player currentPlayer() {
        // Legality is decided by trial: each pseudo-legal move is executed and dropped if its
        // board has this side's king attacked. The list is rebuilt on every call.
        return new Player(calculateMoves().stream()
                .filter(move -> !move.execute().isKingAttacked(this.currentAlliance))
                .collect(Collectors.toList()));
    }

    public Board execute(final Move move) {
        // The clone keeps this board unchanged for the moves that still point to it; the pieces
        // themselves are shared.
        Piece[] next = this.squares.clone();
        int from = move.getCurrentCoordinate();
        int to = move.getDestinationCoordinate();
        Piece piece = next[from];
        // A capture onto an empty square is only en passant, and the taken pawn sits on the
        // origin's row and the destination's file. For example, e5 (28) to d6 (19) clears 24 + 3 =
        // 27, which is d5.
        if (move.isAttack() && next[to] == null) {
            next[from / 8 * 8 + to % 8] = null;
        }
        if (move.isCastlingMove()) {
            // The rook lands on the square the king crosses: 60 to 62 moves it from 63 to 61, and
            // 60 to 58 moves it from 56 to 59.
            int rook = to > from ? from + 3 : from - 4;
            next[(from + to) / 2] = next[rook];
            next[rook] = null;
        }
        next[from] = null;
        // isPawnPromotionMove reads the move's own board, so clearing next[from] just above does
        // not affect it.
        next[to] = move.isPawnPromotionMove() ? new Piece(PieceType.QUEEN, piece.getPieceAlliance()) : piece;
        boolean doubleStep = piece.getPieceType() == PieceType.PAWN && Math.abs(to - from) == 16;
        // Only a double pawn step leaves an en passant square, the one between: d7 (11) to d5 (27)
        // gives 19, which is d6. Both squares of every move join the touched mask.
        return new Board(next, this.currentAlliance.getOpponent(), doubleStep ? (from + to) / 2 : -1,
                this.touchedSquares | 1L << from | 1L << to);
    }

    private List<Move> calculateMoves() {
        List<Move> moves = new ArrayList<>();
        for (int coordinate = 0; coordinate < 64; coordinate++) {
            Piece piece = this.squares[coordinate];
            if (piece == null || piece.getPieceAlliance() != this.currentAlliance) {
                continue;
            }
            if (piece.getPieceType() == PieceType.PAWN) {
                addPawnMoves(moves, coordinate);
                continue;
            }
            for (int destination : destinations(coordinate, piece.getPieceType())) {
                Piece target = this.squares[destination];
                // Own pieces block, and an enemy piece on the destination makes the move a capture
                // carrying that piece.
                if (target == null || target.getPieceAlliance() != this.currentAlliance) {
                    moves.add(new Move(this, coordinate, destination, target));
                }
            }
        }
        addCastlingMoves(moves);
        return moves;
    }

    private void addPawnMoves(final List<Move> moves, final int coordinate) {
        int direction = this.currentAlliance.getDirection();
        int ahead = coordinate + direction;
        // ahead stays on the board because execute always turns a pawn that reaches the last rank
        // into a queen.
        if (this.squares[ahead] == null) {
            moves.add(new Move(this, coordinate, ahead, null));
            int startRow = this.currentAlliance == Alliance.WHITE ? 6 : 1;
            if (coordinate / 8 == startRow && this.squares[ahead + direction] == null) {
                moves.add(new Move(this, coordinate, ahead + direction, null));
            }
        }
        for (int destination : pawnAttacks(coordinate, this.currentAlliance)) {
            Piece target = this.squares[destination];
            if (target != null && target.getPieceAlliance() != this.currentAlliance) {
                moves.add(new Move(this, coordinate, destination, target));
            } else if (destination == this.enPassantCoordinate) {
                // An empty diagonal square still counts as a capture when it is the en passant
                // square; the attached piece is the pawn beside it, on this pawn's row and that
                // square's file.
                moves.add(new Move(this, coordinate, destination, this.squares[coordinate / 8 * 8 + destination % 8]));
            }
        }
    }

    /**
     * King and rook unmoved, the squares between them empty, and the king's square, the one it
     * passes and the one it lands on not attacked.
     */
    private void addCastlingMoves(final List<Move> moves) {
        // 60 is e1 and 4 is e8. Side 1 is the king side, with the rook three squares right, and -1
        // is the queen side, with the rook four squares left.
        int king = this.currentAlliance == Alliance.WHITE ? 60 : 4;
        for (int side : new int[]{1, -1}) {
            int rook = side > 0 ? king + 3 : king - 4;
            // Untouched squares mean the king and that rook are the original, unmoved pieces; a
            // rook captured at home leaves its square touched.
            boolean allowed = (this.touchedSquares & (1L << king | 1L << rook)) == 0;
            for (int square = Math.min(king, rook) + 1; square < Math.max(king, rook); square++) {
                allowed &= this.squares[square] == null;
            }
            // Steps 0 to 2 cover the king's square, the one it crosses and the one it lands on; on
            // the queen side the b-file square only needs to be empty.
            for (int step = 0; step <= 2; step++) {
                allowed &= !isAttacked(king + step * side, this.currentAlliance.getOpponent());
            }
            if (allowed) {
                moves.add(new Move(this, king, king + 2 * side, null));
            }
        }
    }

    private boolean isKingAttacked(final Alliance alliance) {
        for (int coordinate = 0; coordinate < 64; coordinate++) {
            if (isPiece(coordinate, PieceType.KING, alliance)) {
                return isAttacked(coordinate, alliance.getOpponent());
            }
        }
        return false;
    }

    /**
     * Looks outward from the square with each piece's own pattern for an attacker of that type.
     */
    private boolean isAttacked(final int coordinate, final Alliance attacker) {
        // An attacker's pawn hits the square exactly where a pawn of the other colour standing on
        // it would capture. For a white attacker and d4 (35) that gives 42 and 44, which are c3
        // and e3.
        for (int square : pawnAttacks(coordinate, attacker.getOpponent())) {
            if (isPiece(square, PieceType.PAWN, attacker)) {
                return true;
            }
        }
        // Each offset set is symmetric, so a piece of a type attacks the square when the same walk
        // from the square meets it. Pawns have no offsets and add nothing here.
        for (PieceType type : PieceType.values()) {
            for (int square : destinations(coordinate, type)) {
                if (isPiece(square, type, attacker)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPiece(final int coordinate, final PieceType type, final Alliance alliance) {
        Piece piece = this.squares[coordinate];
        return piece != null && piece.getPieceType() == type && piece.getPieceAlliance() == alliance;
    }

    /**
     * The squares a piece of the given type reaches from the coordinate, the first occupied one
     * on each line included. A step that changes the file by more than two wrapped around an edge.
     */
    private List<Integer> destinations(final int coordinate, final PieceType type) {
        List<Integer> destinations = new ArrayList<>();
        for (int offset : type.getOffsets()) {
            int from = coordinate;
            int to = coordinate + offset;
            // For example, from h5 (31), offset 1 gives 32 on file 0, a change of 7, so the walk
            // stops.
            while (to >= 0 && to < 64 && Math.abs(to % 8 - from % 8) <= 2) {
                destinations.add(to);
                // The first occupied square is included whatever its colour; callers decide
                // whether it is a capture or a block.
                if (!type.isSliding() || this.squares[to] != null) {
                    break;
                }
                from = to;
                to += offset;
            }
        }
        return destinations;
    }

    private static List<Integer> pawnAttacks(final int coordinate, final Alliance alliance) {
        List<Integer> attacks = new ArrayList<>();
        for (int side : new int[]{-1, 1}) {
            int to = coordinate + alliance.getDirection() + side;
            if (to >= 0 && to < 64 && Math.abs(to % 8 - coordinate % 8) == 1) {
                attacks.add(to);
            }
        }
        return attacks;
    }
}
