/*
 * Fills a TakenPiecesPanel from a game with captures on both sides, then checks its two containers
 * through the BorderLayout.
 */
package com.dorvolio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dorvolio.Main;
import com.dorvolio.pgn.PGNUtilitiesTest;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import org.junit.Test;

public class TakenPiecesPanelTest {

    /**
     * Reads whichever component the panel's BorderLayout holds at NORTH or SOUTH.
     */
    private static Container at(final TakenPiecesPanel panel, final String position) {
        return (Container) ((BorderLayout) panel.getLayout()).getLayoutComponent(position);
    }

    /**
     * White lost a bishop and a pawn, black two pawns and two knights.
     */
    @Test
    public void showsEachSidesCapturesOnceAndSwapsAndClears() {
        MoveLog moveLog = new MoveLog();
        Main.play(moveLog, PGNUtilitiesTest.CAPTURES_GAME);
        TakenPiecesPanel panel = new TakenPiecesPanel();
        panel.redo(moveLog);
        // Redoing twice with the same log must still show each captured piece only once.
        panel.redo(moveLog);
        Container white = at(panel, BorderLayout.NORTH);
        Container black = at(panel, BorderLayout.SOUTH);
        // North holds white's two lost pieces, and south holds black's four.
        assertEquals(2, white.getComponentCount());
        assertEquals(4, black.getComponentCount());
        for (Component label : black.getComponents()) {
            assertEquals(20, ((JLabel) label).getIcon().getIconWidth());
            assertEquals(20, ((JLabel) label).getIcon().getIconHeight());
        }

        // Swapping places moves the same container objects, so the check is by identity.
        panel.reversePanel();
        assertSame(black, at(panel, BorderLayout.NORTH));
        assertSame(white, at(panel, BorderLayout.SOUTH));

        panel.clearPanels();
        assertEquals(0, white.getComponentCount() + black.getComponentCount());
        // Clearing empties both containers without undoing the swap.
        assertSame(black, at(panel, BorderLayout.NORTH));
    }
}
