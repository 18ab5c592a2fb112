/*
 * Stand-in for the handset's Nokia UI API (com.nokia.mid.ui), which no package registry serves:
 * a Canvas drawn over the whole display.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
