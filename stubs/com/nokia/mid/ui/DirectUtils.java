/*
 * Stand-in for the handset's Nokia UI API (com.nokia.mid.ui), which no package registry serves.
 * getDirectGraphics wraps a MIDP 2.0 Graphics: polygons are filled pixel by pixel into an ARGB
 * image that is drawn over the screen, so the alpha byte of the colour is honoured, and
 * FLIP_HORIZONTAL draws through drawRegion with the mirror transform.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new Direct(g);
    }

    private static class Direct implements DirectGraphics {
        private final Graphics g;

        Direct(Graphics g) {
            this.g = g;
        }

        public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
            if (manipulation == FLIP_HORIZONTAL) {
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
                        javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
            } else {
                g.drawImage(img, x, y, anchor);
            }
        }

        public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
            fillPolygon(new int[]{x1, x2, x3}, 0, new int[]{y1, y2, y3}, 0, 3, argbColor);
        }

        /**
         * Fills the pixels whose centres lie inside the polygon (even-odd rule) with the colour,
         * blended by its alpha byte, within the current clip.
         */
        public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
            int left = g.getClipX();
            int top = g.getClipY();
            int right = left + g.getClipWidth();
            int bottom = top + g.getClipHeight();
            int minX = right, maxX = left, minY = bottom, maxY = top;
            for (int i = 0; i < nPoints; i++) {
                int px = xPoints[xOffset + i];
                int py = yPoints[yOffset + i];
                minX = Math.min(minX, px);
                maxX = Math.max(maxX, px + 1);
                minY = Math.min(minY, py);
                maxY = Math.max(maxY, py + 1);
            }
            minX = Math.max(minX, left);
            minY = Math.max(minY, top);
            maxX = Math.min(maxX, right);
            maxY = Math.min(maxY, bottom);
            int w = maxX - minX;
            int h = maxY - minY;
            if (w <= 0 || h <= 0) {
                return;
            }
            int[] rgb = new int[w * h];
            for (int row = 0; row < h; row++) {
                double cy = minY + row + 0.5;
                for (int col = 0; col < w; col++) {
                    double cx = minX + col + 0.5;
                    boolean inside = false;
                    for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
                        double xi = xPoints[xOffset + i], yi = yPoints[yOffset + i];
                        double xj = xPoints[xOffset + j], yj = yPoints[yOffset + j];
                        if ((yi > cy) != (yj > cy) && cx < (xj - xi) * (cy - yi) / (yj - yi) + xi) {
                            inside = !inside;
                        }
                    }
                    if (inside) {
                        rgb[row * w + col] = argbColor;
                    }
                }
            }
            g.drawImage(Image.createRGBImage(rgb, w, h, true), minX, minY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
