/*
 * Plays short games through Main.play and checks en passant, castling through an attacked square
 * and the moves of a pinned piece.
 */
package com.dorvolio.engine.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorvolio.Main;
import com.dorvolio.engine.Alliance;
import com.dorvolio.engine.Move;
import com.dorvolio.gui.MoveLog;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class BoardTest {

    @Test
    public void enPassantTakesThePawnBesideOnlyRightAfterItsDoubleStep() {
        MoveLog moveLog = new MoveLog();
        Board board = Main.play(moveLog, "e2e4", "a7a6", "e4e5", "d7d5", "e5d6");
        // Index 4 is the fifth move, e5d6; its attacked piece is black's pawn even though d6 was
        // empty.
        Move enPassant = moveLog.getMoves().get(4);
        assertEquals("exd6", enPassant.toString());
        assertEquals(Alliance.BLACK, enPassant.getAttackedPiece().getPieceAlliance());
        // 27 is d5, where the pawn that made the double step stood.
        assertNull(board.getPiece(27));
        // After two more moves the en passant square is gone, so e5d6 is illegal and play returns
        // null.
        assertNull(Main.play(new MoveLog(), "e2e4", "a7a6", "e4e5", "d7d5", "h2h3", "h7h6", "e5d6"));
    }

    @Test
    public void castlingIsRefusedThroughAnAttackedSquare() {
        // On b7 the bishop is blocked; on a6 it attacks f1.
        assertNotNull(Main.play(new MoveLog(), "e2e4", "b7b6", "g2g3", "c8b7", "f1h3", "e7e6", "g1f3", "b8c6", "e1g1"));
        // With the bishop on a6, its diagonal through the emptied e2 reaches f1, the square the
        // king crosses.
        assertNull(Main.play(new MoveLog(), "e2e4", "b7b6", "g2g3", "c8a6", "f1h3", "e7e6", "g1f3", "b8c6", "e1g1"));
    }

    @Test
    public void pinnedBishopStaysOnThePinLine() {
        Board board = Main.play(new MoveLog(), "d2d4", "e7e6", "c1d2", "f8b4");
        List<String> fromD2 = board.currentPlayer().getLegalMoves().stream()
                .filter(move -> move.getCurrentCoordinate() == 51)
                .map(Move::toString)
                .sorted()
                .collect(Collectors.toList());
        // The bishop on b4 pins d2 (51) to e1, so only moves along that line remain, sorted by
        // their text.
        assertEquals(List.of("Bc3", "Bxb4"), fromD2);
    }
}
