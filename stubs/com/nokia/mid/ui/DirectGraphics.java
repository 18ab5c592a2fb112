/*
 * Stand-in for the handset's Nokia UI API (com.nokia.mid.ui), which no package registry serves:
 * drawing with 0xAARRGGBB colours and image manipulations, only the members the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    /** Draws the image mirrored left to right. */
    int FLIP_HORIZONTAL = 8192;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);

    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);
}
