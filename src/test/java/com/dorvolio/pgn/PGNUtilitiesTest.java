/*
 * Turns games played through Main.play into movetext and compares exact strings, including how two
 * pieces that reach one square are told apart.
 */
package com.dorvolio.pgn;

import static org.junit.Assert.assertEquals;

import com.dorvolio.Main;
import com.dorvolio.gui.MoveLog;

import org.junit.Test;

public class PGNUtilitiesTest {

    /**
     * Captures on both sides, and two white pawns that can take the knight on b8 as they promote.
     */
    public static final String[] CAPTURES_GAME = {"d2d4", "g8h6", "c1h6", "g7h6", "b2b4", "h6h5", "b4b5",
            "h5h4", "b5b6", "h4h3", "b6a7", "h3g2", "d4d5", "f7f6", "d5d6", "f6f5", "d6c7", "f5f4", "a7b8"};

    /**
     * An illegal move stops play early, leaving only the moves before it in the log.
     */
    private static String movetext(final String... moves) {
        MoveLog moveLog = new MoveLog();
        Main.play(moveLog, moves);
        return PGNUtilities.get().acceptMoveLog(moveLog);
    }

    @Test
    public void exportsCapturesAndTwoPawnsPromotingOnOneSquare() {
        // Pawns on a7 and c7 can both take b8, so the expected text reads axb8=Q rather than b8=Q.
        assertEquals("1. d4 Nh6 2. Bxh6 gxh6 3. b4 h5 4. b5 h4 5. b6 h3 6. bxa7 hxg2 7. d5 f6 8. d6 f5 "
                + "9. dxc7 f4 10. axb8=Q  ", movetext(CAPTURES_GAME));
    }

    @Test
    public void namesTheFileOrTheSquareOfTwoKnights() {
        // Knights on b1 and f3 both reach d2, so the file b is added. Later, knights on f1 and f3
        // share a file, so the whole origin square f1 is added.
        assertEquals("1. d4 d5 2. Nf3 Nf6 3. Nbd2 e6 4. e3 Be7 5. Be2 O-O 6. Nf1 c5 7. Nf1d2  ",
                movetext("d2d4", "d7d5", "g1f3", "g8f6", "b1d2", "e7e6", "e2e3", "f8e7", "f1e2", "e8g8",
                        "d2f1", "c7c5", "f1d2"));
    }

    @Test
    public void emptyLogGivesNothing() {
        assertEquals("", PGNUtilities.get().acceptMoveLog(new MoveLog()));
    }
}
