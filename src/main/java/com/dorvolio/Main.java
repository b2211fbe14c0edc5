package com.dorvolio;

import com.dorvolio.engine.Move;
import com.dorvolio.engine.board.Board;
import com.dorvolio.engine.board.BoardUtils;
import com.dorvolio.gui.IOData;
import com.dorvolio.gui.MoveLog;
import com.dorvolio.gui.TakenPiecesPanel;
import com.dorvolio.pgn.PGNUtilities;

import java.awt.BorderLayout;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Plays the moves given as arguments (such as e2e4), prints and saves their movetext, and shows
 * the captured pieces.
 */
public class Main {

    /**
     * An illegal move has already been printed by play, so nothing is saved or shown then. With no
     * arguments the log is empty and an empty file is still written.
     */
    public static void main(final String[] args) throws IOException {
        MoveLog moveLog = new MoveLog();
        if (play(moveLog, args) == null) {
            return;
        }
        String movetext = PGNUtilities.get().acceptMoveLog(moveLog);
        System.out.println(movetext);
        Files.writeString(IOData.createPGNFILE().toPath(), movetext);

        TakenPiecesPanel takenPiecesPanel = new TakenPiecesPanel();
        // The panel is filled from the whole log once, before the frame is shown.
        takenPiecesPanel.redo(moveLog);
        JButton flip = new JButton("Flip");
        flip.addActionListener(event -> takenPiecesPanel.reversePanel());
        JButton clear = new JButton("Clear");
        clear.addActionListener(event -> takenPiecesPanel.clearPanels());
        JPanel buttons = new JPanel();
        buttons.add(flip);
        buttons.add(clear);
        JFrame frame = new JFrame("Taken pieces");
        frame.add(takenPiecesPanel, BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(200, 420);
        frame.setVisible(true);
    }

    /**
     * Plays each move, given as origin and destination squares, from the standard position into
     * the move log. Returns the board after them, or null after printing the first illegal one.
     */
    public static Board play(final MoveLog moveLog, final String... moves) {
        Board board = Board.createStandardBoard();
        for (final String squares : moves) {
            Move played = null;
            // At most one legal move matches: promotions are always to a queen, so the text needs
            // no piece letter.
            for (final Move move : board.currentPlayer().getLegalMoves()) {
                if ((BoardUtils.getPositionAtCoordinate(move.getCurrentCoordinate())
                        + BoardUtils.getPositionAtCoordinate(move.getDestinationCoordinate())).equals(squares)) {
                    played = move;
                }
            }
            if (played == null) {
                System.out.println("Illegal move: " + squares);
                return null;
            }
            // The move is logged before executing it; it keeps the board it was made on, which its
            // text needs.
            moveLog.addMove(played);
            board = played.execute();
        }
        return board;
    }
}
