/*
 * Turns a MoveLog into PGN-style movetext by pairing consecutive moves into numbered plies such as
 * "1. w b". acceptMoveLog fills one reusable Ply with a white move and then a black move, appends
 * its text once both are set, and emits a trailing unpaired move on its own. Ply.toString adds
 * disambiguation: it undoes each move to recover the position it was played from and looks for
 * other legal moves of the same piece type to the same square. Callers reach the class through the
 * single shared instance returned by get().
 */
package com.dorvolio.pgn;

import com.dorvolio.engine.Move;
import com.dorvolio.engine.board.BoardUtils;
import com.dorvolio.engine.pieces.Piece;
import com.dorvolio.gui.MoveLog;

import java.util.ArrayList;
import java.util.List;

public class PGNUtilities {

    private static PGNUtilities INSTANCE = new PGNUtilities();

    private PGNUtilities() {
        //singleton instance
    }

    public static PGNUtilities get() {
        return INSTANCE;
    }

    /**
     * Trace for moves [m1, m2, m3]: m1 fills the white slot with number 1, m2 fills the black slot
     * and appends "1. m1 m2 " before both slots are cleared, and m3 fills the white slot with
     * number 2; the odd count then appends "2. m3" plus trailing spaces. An empty log yields "".
     */
    public String acceptMoveLog(final MoveLog moveLog) {
        StringBuilder builder = new StringBuilder();
        Ply ply = new Ply();
        int counter = 0;
        int iterate = 0;
        for (final Move move : moveLog.getMoves()) {
            // An empty white slot marks the start of a new ply, so the move number only advances
            // here.
            if(ply.getWhiteMove()==null) {
                ply.setWhiteMove(move);
                ply.setNumber(++counter);

            }
            else if(ply.getBlackMove()==null) {
                ply.setBlackMove(move);
                builder.append(ply.toString());
                builder.append(" ");
                ply.setBlackMove(null);
                ply.setWhiteMove(null);
            }
            iterate++;
        }
        // An odd count means the last move is still waiting in the ply; iterate equals the list
        // size, so iterate-1 is that last move.
        if(moveLog.getMoves().size()%2!=0) {
            ply.setWhiteMove(moveLog.getMoves().get(iterate-1));
            builder.append(ply.toString());
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * The comment is wrapped in braces by createComment and is appended to disambiguated text only
     * when commentIndex is 1.
     */
    private static class Ply {
        private int number, commentIndex;
        private String comment;
        private Move whiteMove = null, blackMove = null;

        void setBlackMove(Move blackMove) {
            this.blackMove = blackMove;
        }

        void setWhiteMove(Move whiteMove) {
            this.whiteMove = whiteMove;
        }

        void setNumber(int number) {
            this.number = number;
        }

        @Override
        public String toString() {
            // The white move must already be set; a missing black move renders as an empty string.
            String whiteMoveRep = whiteMove.toString();
            String blackMoveRep = blackMove!=null?blackMove.toString():"";
            whiteMoveRep = disambiguateMoves(whiteMoveRep, this.whiteMove);
            if (this.blackMove != null) {
                blackMoveRep = disambiguateMoves(blackMoveRep, this.blackMove);
            }

            return this.number + ". " + whiteMoveRep + " " + blackMoveRep;
        }


        /**
         * Returns the plain text unless two or more same-type moves reach the destination. Then:
         * candidates sharing a file get the full origin square, a pawn promotion gets its origin
         * file plus 'x', any other non-pawn piece gets its origin file, and other pawn moves stay
         * unchanged.
         */
        private String disambiguateMoves(String currentMoveRep, final Move currentMove) {
            String moveRep = null;
            List<Move> ambiguousMoves = getAmbiguousMoves(currentMove);
            if (ambiguousMoves.size() > 1) {
                if (isExtraAmbiguous(ambiguousMoves)) {
                    // Inserting the square after the first character, e.g. "Nd2" from b1 becomes
                    // "Nb1d2".
                    moveRep = addCurrentCoordinateFileAndRankToMove(currentMoveRep, currentMove.getCurrentCoordinate()) + (this.comment != null && this.commentIndex == 1 ? comment : "");
                } else if (currentMove.isPawnPromotionMove()) {
                    moveRep = disambiguatePawnPromotionMove(currentMove);
                } else if (!currentMove.getMovedPiece().getPieceType().equals(Piece.PieceType.PAWN)) {
                    moveRep = addCurrentCoordinateFileToMove(currentMoveRep, currentMove.getCurrentCoordinate()) + (this.comment != null && this.commentIndex == 1 ? comment : "");
                }
            }
            return moveRep == null ? currentMoveRep : moveRep;
        }



        private String disambiguatePawnPromotionMove(final Move pawnPromotionMove) {
            // Builds from the move text again, not from the passed representation: a promotion
            // from file c with text T becomes "cx" + T.
            StringBuilder builder = new StringBuilder(pawnPromotionMove.toString());
            char file = BoardUtils.getPositionAtCoordinate(pawnPromotionMove.getCurrentCoordinate()).charAt(0);
            builder.insert(0, file);
            builder.insert(1, 'x');

            return builder.toString();
        }

        private String addCurrentCoordinateFileToMove(String move, int currentCoordinate) {
            StringBuilder builder = new StringBuilder(move);
            // Inserts only the origin file letter after the first character, e.g. "Rd1" from a1
            // becomes "Rad1".
            builder.insert(1, BoardUtils.getPositionAtCoordinate(currentCoordinate).charAt(0));
            return builder.toString();
        }

        private String addCurrentCoordinateFileAndRankToMove(String move, int currentCoordinate) {
            StringBuilder builder = new StringBuilder(move);
            builder.insert(1, BoardUtils.getPositionAtCoordinate(currentCoordinate));
            return builder.toString();
        }

        private List<Move> getAmbiguousMoves(Move move) {
            List<Move> moves = new ArrayList<>();
            // Undoing the move gives the board it was played on; the played move is one of that
            // player's legal moves, so a list size above one means a rival exists.
            for (Move prevMove : move.undo().currentPlayer().getLegalMoves()) {
                if (prevMove.getDestinationCoordinate() == move.getDestinationCoordinate()) {
                    if (move.getMovedPiece().getPieceType().equals(prevMove.getMovedPiece().getPieceType()))
                        moves.add(prevMove);
                }

            }

            return moves;
        }

        /**
         * Compares each later candidate only against the first one and reports true when one
         * starts on the same file, e.g. knights on b1 and b3 both reaching d2.
         */
        private boolean isExtraAmbiguous(List<Move> moves) {
            Move holder = null;
            for (Move move : moves) {
                if (holder == null)
                    holder = move;
                else {
                    if (move.getDestinationCoordinate() == holder.getDestinationCoordinate()) {
                        if (BoardUtils.getPositionAtCoordinate(holder.getCurrentCoordinate()).charAt(0) ==
                                BoardUtils.getPositionAtCoordinate(move.getCurrentCoordinate()).charAt(0)) {
                            if (move.getMovedPiece().getPieceType().equals(holder.getMovedPiece().getPieceType()))
                                return true;
                        }
                    }
                }
            }
            return false;
        }

        private void createComment(String comment, int commentIndex) {
            // Braces are PGN's comment delimiters.
            this.comment = "{" + comment + "}";
            this.commentIndex = commentIndex;
        }

        public int getCommentIndex() {
            return commentIndex;
        }

        Move getWhiteMove() {
            return whiteMove;
        }

        Move getBlackMove() {
            return blackMove;
        }
    }
}
