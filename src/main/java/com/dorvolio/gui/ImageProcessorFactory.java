package com.dorvolio.gui;

import java.awt.Image;

import javax.swing.ImageIcon;

class ImageProcessorFactory {
    private static String defaultPieceIconPath = "assets/pieces/";

    /**
     * Loads assets/pieces/<combo>.png and scales it to x by y. scaleHints is an Image.SCALE_
     * flag.
     */
    static ImageIcon createImageIcon(String combo, int scaleHints, int x, int y) {
        ImageIcon imageIcon = new ImageIcon(defaultPieceIconPath + combo + ".png");
        Image image = imageIcon.getImage();
        Image scaleImage = image.getScaledInstance(x, y, scaleHints);
        return new ImageIcon(scaleImage);
    }
}
