/*
 * Shows captured pieces as small icons in two grids stacked in a BorderLayout. One grid holds
 * captured black pieces and the other captured white pieces. redo rebuilds both grids from a
 * MoveLog: it keeps only the pieces taken by attack moves, splits them by alliance and sorts them
 * by piece value. A PANEL_DIRECTION state decides which grid sits on top, and reversePanel flips
 * that state and lays the children out again.
 */
package com.dorvolio.gui;

import com.dorvolio.engine.Alliance;
import com.dorvolio.engine.Move;
import com.dorvolio.engine.pieces.Piece;
import com.google.common.primitives.Ints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class TakenPiecesPanel extends JPanel {

    private static final Color PANEL_COLOR = Color.lightGray;
    private static final Dimension TAKEN_PIECES_DIMENSION = new Dimension(40, 80);
    /**
     * northPanel receives captured black pieces and southPanel captured white ones; their
     * on-screen position depends on panel_direction, not on their names.
     */
    private final JPanel northPanel;
    private final JPanel southPanel;
    private static final EtchedBorder PANEL_BORDER = new EtchedBorder(EtchedBorder.LOWERED);
    /**
     * Starts as REVERSE, so southPanel (white captures) is shown at the top until reversePanel is
     * called.
     */
    private PANEL_DIRECTION panel_direction;

    public TakenPiecesPanel() {
        super(new BorderLayout());
        this.setBackground(Color.GRAY);
        this.setBorder(PANEL_BORDER);
        this.setPreferredSize(TAKEN_PIECES_DIMENSION);
        setToolTipText("Taken Pieces Panel");
        // Eight rows by two columns gives sixteen cells, one side's full set of pieces.
        this.northPanel = new JPanel(new GridLayout(8, 2));
        this.southPanel = new JPanel(new GridLayout(8, 2));
        this.panel_direction=PANEL_DIRECTION.REVERSE;
        this.panel_direction.arrange(this);
    }

    public void reversePanel() {
        // Toggles between the two constants, e.g. REVERSE becomes NORMAL and northPanel moves back
        // to the top.
        this.panel_direction=this.panel_direction.getReverse();
        this.panel_direction.arrange(this);
    }

    public void redo(final MoveLog moveLog) {
        // Both grids are emptied first so that repeated calls do not pile up duplicate icons.
        this.southPanel.removeAll();
        this.northPanel.removeAll();

        List<Piece> whiteTaken = getTakenPieces(moveLog.getMoves(), Alliance.WHITE);
        List<Piece> blackTaken = getTakenPieces(moveLog.getMoves(), Alliance.BLACK);

        // Ascending piece value puts the cheapest captures first in the grid.
        whiteTaken.sort(new Comparator<Piece>() {
            @Override
            public int compare(Piece o1, Piece o2) {
                return Ints.compare(o1.getPieceValue(), o2.getPieceValue());
            }
        });
        blackTaken.sort(new Comparator<Piece>() {
            @Override
            public int compare(Piece o1, Piece o2) {
                return Ints.compare(o1.getPieceValue(), o2.getPieceValue());
            }
        });


        whiteTaken.forEach(piece -> {
            // The icon name is the piece text followed by its alliance text, loaded from the
            // assets/pieces folder and scaled to 20 by 20.
            String combo = piece.toString() + piece.getPieceAlliance().toString();
            JLabel label = new JLabel(ImageProcessorFactory.createImageIcon(combo, Image.SCALE_SMOOTH, 20, 20));
            this.southPanel.add(label);
            this.validate();
        });
        blackTaken.forEach(piece -> {
            String combo = piece.toString() + piece.getPieceAlliance().toString();
            JLabel label = new JLabel(ImageProcessorFactory.createImageIcon(combo, Image.SCALE_SMOOTH, 20, 20));
            this.northPanel.add(label);
            this.validate();
        });

    }

    private List<Piece> getTakenPieces(final List<Move> moves, final Alliance alliance) {
        // Only attack moves have an attacked piece; the alliance test is on the captured piece,
        // not on the mover.
        return moves.stream()
                .filter(Move::isAttack)
                .map(Move::getAttackedPiece)
                .filter(piece -> piece.getPieceAlliance()==alliance)
                .collect(Collectors.toList());
    }

    private enum PANEL_DIRECTION {
        NORMAL {
            @Override
            PANEL_DIRECTION getReverse() {
                return REVERSE;
            }

            @Override
            void arrange(TakenPiecesPanel piecesPanel) {
                // Removes both grids before adding them back at their BorderLayout positions;
                // validate then lays out the panel again.
                piecesPanel.removeAll();
                piecesPanel.add(piecesPanel.northPanel, BorderLayout.NORTH);
                piecesPanel.add(piecesPanel.southPanel, BorderLayout.SOUTH);
                piecesPanel.validate();
            }
        },
        REVERSE {
            @Override
            PANEL_DIRECTION getReverse() {
                return NORMAL;
            }

            @Override
            void arrange(TakenPiecesPanel piecesPanel) {
                piecesPanel.removeAll();
                piecesPanel.add(piecesPanel.southPanel, BorderLayout.NORTH);
                piecesPanel.add(piecesPanel.northPanel, BorderLayout.SOUTH);
                piecesPanel.validate();
            }
        };

        abstract PANEL_DIRECTION getReverse();

        abstract void arrange(TakenPiecesPanel piecesPanel);
    }

    /**
     * Empties the grids but keeps the current direction.
     */
    public void clearPanels() {
        northPanel.removeAll();
        southPanel.removeAll();
        this.validate();
    }
}
