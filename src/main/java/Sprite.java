/*
 * Draws one map object from a sprite sheet. It clips the screen to a small window and draws the
 * whole sheet shifted so that the wanted cell falls inside it. paint picks a drawing routine from
 * mode, and most routines choose the cell from direction and frame. advance moves the position
 * along one axis and sets frame from a four-step cycle. Callers pass the camera offset and three
 * counters on each paint, which only modes 6, 9, 10 and 11 read. Modes 4, 8 and 9 also get a
 * shadow.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
  public static final byte MODE_NONE = 0;
  public static final byte MODE_ONE = 1;
  public static final byte MODE_TWO = 2;
  public static final byte MODE_THREE = 3;
  public static final byte MODE_FOUR = 4;
  public static final byte MODE_FIVE = 5;
  public static final byte MODE_SIX = 6;
  public static final byte MODE_SEVEN = 7;
  public static final byte MODE_EIGHT = 8;
  public static final byte MODE_NINE = 9;
  public static final byte MODE_TEN = 10;
  public static final byte MODE_ELEVEN = 11;
  public static final byte MODE_TWELVE = 12;
  public static final byte MODE_THIRTEEN = 13;
  /**
   * advance indexes one of these cycles with step. Modes 4 and 6 use the wide cycle, which reaches
   * a third column; all other modes alternate between columns 0 and 1.
   */
  public static final byte[] frameCycleWide = { 0, 1, 2, 1 };
  public static final byte[] frameCycleNarrow = { 0, 1, 0, 1 };
  protected final byte width = 20;
  protected final byte height = 20;
  /**
   * Height of one sheet row and of the drawn window; routines pick a row by shifting the sheet up
   * by a multiple of lift.
   */
  protected byte lift = 0;
  /**
   * Width of one sheet column and of the window paint clips to; column n starts at n * frameWidth
   * on the sheet.
   */
  protected byte frameWidth = 0;
  /**
   * World position; subtracting the camera gives the screen position, and the drawn window's
   * bottom edge sits 15 pixels below y.
   */
  protected int x = 0;
  protected int y = 0;
  /**
   * Values 0 to 3 are handled by advance and the paint routines; any other value neither moves the
   * sprite nor draws from the sheet.
   */
  protected byte direction = 0;
  /**
   * The default mode 9 draws through paintScaled and gets a shadow.
   */
  protected byte mode = 9;
  protected byte frame = frameCycleWide[0];
  protected Image image;

  /**
   * The first argument is stored as lift (the drawn row height) and the second as frameWidth (the
   * drawn column width). Position, direction and mode keep their defaults of 0, 0, 0 and 9.
   */
  public Sprite(byte lift, byte frameWidth, Image image) {
    this.lift = lift;
    this.frameWidth = frameWidth;
    this.image = image;
  }

  /**
   * Like the three-argument constructor but also sets position, direction and mode; frame still
   * starts at 0.
   */
  public Sprite(byte lift, byte frameWidth, int x, int y, byte direction, byte mode, Image image) {
    this.lift = lift;
    this.frameWidth = frameWidth;
    this.x = x;
    this.y = y;
    this.direction = direction;
    this.mode = mode;
    this.image = image;
  }

  /**
   * cameraX is subtracted from this.x and cameraY from this.y to give screen coordinates. phase
   * goes to the mode 6 phase test, tick drives mode 9, and piece picks the piece in modes 7, 10
   * and 11.
   */
  public void paint(Graphics g, int cameraX, int cameraY, int phase, int tick, int piece) {
    // shadow drawn under standing sprites
    if (this.mode == 8 || this.mode == 4 || this.mode == 9) {
      // The 12 by 10 shadow ellipse sits inside this 20 by 20 cell at offsets 4 and 7.
      g.setClip(this.x - cameraX, this.y - cameraY, 20, 20);
      g.setColor(6246459);
      g.fillRoundRect(this.x - cameraX + 4, this.y - cameraY + 7, 12, 10, 12, 10);
    }

    // The window is frameWidth by lift, and its bottom edge is 15 pixels below the screen y: with
    // lift 18 it spans y-3 to y+15. Routines that keep this clip draw the sheet with its top at
    // the window's top (y + 15 - lift), then shift it for row and column.
    g.setClip(this.x - cameraX, this.y - cameraY + 20 - this.lift - 5, this.frameWidth, this.lift);
    
    switch(this.mode)
    {
	 	    // Modes 0 to 3 and 12, and any value no case lists, draw nothing from the sheet. Modes
	 	    // 7, 10 and 11 set a clip of their own, replacing the one above.
	 	    case MODE_NONE: break;
	 	    case MODE_ONE: break;
	 	    case MODE_TWO: break;
	 	    case MODE_THREE: break;
	 	    case MODE_FOUR: paintSingle(g, cameraX, cameraY);
	 	    break;
	 	    case MODE_FIVE: paintTriple(g, cameraX, cameraY);
	 	    break;
	 	    case MODE_SIX: paintByPhase(g, cameraX, cameraY, phase);
	 	    break;
	 	    case MODE_SEVEN: paintClipped(g, cameraX, cameraY, piece);
	 	    break;
	 	    case MODE_EIGHT: paintDouble(g, cameraX, cameraY);
	 	    break;
	 	    case MODE_NINE: paintScaled(g, cameraX, cameraY, tick);
	 	    break;
	 	    case MODE_TEN: paintTiles(g, cameraX, cameraY, piece);
	 	    break;
	 	    case MODE_ELEVEN: paintTilesAlt(g, cameraX, cameraY, piece);
	 	    break;
	 	    case MODE_TWELVE: break;
	 	    case MODE_THIRTEEN: paintPlain(g, cameraX, cameraY);
    }
  }

  public int getX() {
    return this.x;
  }

  public int getY() {
    return this.y;
  }

  public byte getDirection() {
    return this.direction;
  }

  public byte getMode() {
    return this.mode;
  }

  public void setX(int x) {
    this.x = x;
  }

  public void setY(int y) {
    this.y = y;
  }

  /**
   * The next paint uses this value as it is, until advance overwrites it.
   */
  public void setFrame(byte frame) {
    this.frame = frame;
  }

  public void setDirection(byte direction) {
    this.direction = direction;
  }

  /**
   * Direction 0 moves +x, direction 1 moves +y, direction 2 moves -x and direction 3 moves -y;
   * any other direction does not move. The step argument indexes a 4-entry cycle, so it must be
   * 0..3 or the array access throws.
   */
  public void advance(int step, int offset) {
    // Movement comes first and does not depend on step; a negative offset moves the opposite way.
    switch (this.direction) {
      case 0:
        this.x += offset;
        break;
      case 1:
        this.y += offset;
        break;
      case 2:
        this.x -= offset;
        break;
      case 3:
        this.y -= offset;
    }

    // Modes 4 and 6 draw through paintSingle, which has three columns per direction. So step 2
    // gives frame 2 in those modes but frame 0 in any other mode.
    if (this.mode == 4 || this.mode == 6) {
      this.frame = frameCycleWide[step];
    } else {
      this.frame = frameCycleNarrow[step];
    }

  }

  public void setMode(byte mode) {
    this.mode = mode;
  }

  /**
   * The whole sheet is drawn shifted left so that the wanted column falls inside the clip set by
   * paint. For example, with frameWidth 16, direction 0 and frame 2, the shift is 3*16 + 2*16 = 80, so
   * sheet pixels 80..95 show. Directions 0 and 3 also shift up by lift, which selects the second row.
   */
  protected void paintSingle(Graphics g, int cameraX, int cameraY) {
    // Directions 1 and 3 use columns 0 to 2 and directions 0 and 2 use columns 3 to 5, each plus
    // frame. For example, direction 1, frame 1 and frameWidth 16 show sheet pixels 16 to 31 of the
    // first row.
    switch (this.direction) {
      case 0:
        g.drawImage(this.image, this.x - 3 * this.frameWidth - this.frame * this.frameWidth - cameraX,
            this.y - this.lift - cameraY + 20 - this.lift - 5, 0);
        break;
      case 1:
        g.drawImage(this.image, this.x - this.frame * this.frameWidth - cameraX, this.y - cameraY + 20 - this.lift - 5, 0);
        break;
      case 2:
        g.drawImage(this.image, this.x - 3 * this.frameWidth - this.frame * this.frameWidth - cameraX,
            this.y - cameraY + 20 - this.lift - 5, 0);
        break;
      case 3:
        g.drawImage(this.image, this.x - this.frame * this.frameWidth - cameraX,
            this.y - this.lift - cameraY + 20 - this.lift - 5, 0);
    }

  }

  /**
   * Mode 9 reads neither direction nor frame.
   */
  protected void paintScaled(Graphics g, int cameraX, int cameraY, int tick) {
    // A sheet wider than 20 pixels shows column 6 and, for non-negative tick, switches rows every
    // 20 ticks. Tick 45 gives 45/20 % 2 = 0 (first row), and tick 25 gives 1, which shifts the
    // sheet up by lift. A narrower image is drawn from its top-left corner.
    if (this.image.getWidth() > 20) {
      g.drawImage(this.image, this.x - 6 * this.frameWidth - cameraX,
          this.y - tick / 20 % 2 * this.lift - cameraY + 20 - this.lift - 5, 0);
    } else {
      g.drawImage(this.image, this.x - cameraX, this.y - cameraY + 20 - this.lift - 5, 0);
    }

  }

  /**
   * The sheet's top-left corner lands on the window, so only its first frameWidth by lift pixels
   * show.
   */
  protected void paintPlain(Graphics g, int cameraX, int cameraY) {
    g.drawImage(this.image, this.x - cameraX, this.y - cameraY + 20 - this.lift - 5, 0);
  }

  /**
   * Uses a fixed column (4 for directions 0 and 2, 1 for directions 1 and 3) with no frame offset, so the
   * animation frame is ignored here.
   */
  protected void paintDouble(Graphics g, int cameraX, int cameraY) {
    // Rows follow paintSingle: directions 0 and 3 shift up by lift to the second row, while 1 and
    // 2 stay on the first.
    switch (this.direction) {
      case 0:
        g.drawImage(this.image, this.x - 4 * this.frameWidth - cameraX, this.y - this.lift - cameraY + 20 - this.lift - 5, 0);
        break;
      case 1:
        g.drawImage(this.image, this.x - this.frameWidth - cameraX, this.y - cameraY + 20 - this.lift - 5, 0);
        break;
      case 2:
        g.drawImage(this.image, this.x - 4 * this.frameWidth - cameraX, this.y - cameraY + 20 - this.lift - 5, 0);
        break;
      case 3:
        g.drawImage(this.image, this.x - this.frameWidth - cameraX, this.y - this.lift - cameraY + 20 - this.lift - 5, 0);
    }

  }

  /**
   * Columns 7-9 plus the frame offset. Direction 2 uses frame as a row index instead of a column index.
   */
  protected void paintTriple(Graphics g, int cameraX, int cameraY) {
    // Direction 0 starts at column 8 on the third row (2 * lift up). Directions 1 and 3 start at
    // column 7 on the first and second rows, and direction 2 keeps column 9 and moves down the
    // rows. Through advance, mode 5 only gets frames 0 and 1; direction 0 with frame 1 and
    // frameWidth 16 shifts the sheet by 9 * 16 = 144.
    switch (this.direction) {
      case 0:
        g.drawImage(this.image, this.x - 8 * this.frameWidth - this.frame * this.frameWidth - cameraX,
            this.y - 2 * this.lift - cameraY + 20 - this.lift - 5, 0);
        break;
      case 1:
        g.drawImage(this.image, this.x - 7 * this.frameWidth - this.frame * this.frameWidth - cameraX,
            this.y - cameraY + 20 - this.lift - 5, 0);
        break;
      case 2:
        g.drawImage(this.image, this.x - 9 * this.frameWidth - cameraX, this.y - this.frame * this.lift - cameraY + 20 - this.lift - 5, 0);
        break;
      case 3:
        g.drawImage(this.image, this.x - 7 * this.frameWidth - this.frame * this.frameWidth - cameraX,
            this.y - this.lift - cameraY + 20 - this.lift - 5, 0);
    }

  }

  protected void paintByPhase(Graphics g, int cameraX, int cameraY, int phase) {
    // Phases below 4, negatives included, draw as mode 4 would; phases 4 to 6 hold column 7 on the
    // third row, and phases above 6 draw nothing.
    if (phase < 4) {
      paintSingle(g, cameraX, cameraY);
    } else if (phase >= 4 && phase <= 6) {
      g.drawImage(this.image, this.x - 7 * this.frameWidth - cameraX, this.y - 2 * this.lift - cameraY + 20 - this.lift - 5, 0);
    }
  }

  /**
   * The piece argument divided by 2 picks one of five pieces, so piece 0..9 draws something and
   * any other value draws nothing. The clip set here replaces the one set in paint. The horizontal
   * shifts are running sums of the earlier piece widths. For example, piece 3 of direction 0 is shifted
   * by 200+40+49+61 = 350.
   */
  protected void paintTiles(Graphics g, int cameraX, int cameraY, int piece) {
    // For directions 0 and 2, pieces 0 to 3 run along the sheet from x 200 with widths 40, 49, 61
    // and 60, and piece 4 is a 47 by 1 strip at x 356. Direction 0 reads sheet row 19 (50 for the
    // strip) and direction 2 reads row 0 (39 for the strip).
    switch (this.direction) {
      case 0:
        if (piece / 2 == 0) {
          // Direction 0 places pieces 0 and 1 at x - 30, pieces 2 and 3 at x - 40 and the strip at
          // x - 35, so they reach left of the sprite; direction 2 places them at x and x + 5.
          g.setClip(this.x - cameraX - 30, this.y - cameraY - 10, 40, 19);
          g.drawImage(this.image, this.x - 200 - cameraX - 30, this.y - 19 - cameraY - 10, 0);
        } else if (piece / 2 == 1) {
          g.setClip(this.x - cameraX - 30, this.y - cameraY - 10, 49, 19);
          g.drawImage(this.image, this.x - 200 - 40 - cameraX - 30, this.y - 19 - cameraY - 10, 0);
        } else if (piece / 2 == 2) {
          g.setClip(this.x - cameraX - 40, this.y - cameraY - 10, 61, 13);
          g.drawImage(this.image, this.x - 200 - 40 - 49 - cameraX - 40, this.y - 19 - cameraY - 10, 0);
        } else if (piece / 2 == 3) {
          g.setClip(this.x - cameraX - 40, this.y - cameraY - 10, 60, 12);
          g.drawImage(this.image, this.x - 200 - 40 - 49 - 61 - cameraX - 40, this.y - 19 - cameraY - 10, 0);
        } else if (piece / 2 == 4) {
          g.setClip(this.x - cameraX + 5 - 40, this.y - cameraY - 5, 47, 1);
          g.drawImage(this.image, this.x - 200 - 156 - cameraX + 5 - 40, this.y - 50 - cameraY - 5, 0);
        }
        break;
      case 1:
        // Vertical pieces read sheet row 38 from x 200, with widths 17, 17, 14, 6 and 1 and
        // heights 40, 49, 61, 60 and 47. Their left offsets 2, 2, 3, 7 and 10 keep each piece
        // centred about 10 pixels right of x. Direction 1 hangs them from y - 40.
        if (piece / 2 == 0) {
          g.setClip(this.x - cameraX + 2, this.y - cameraY - 40, 17, 40);
          g.drawImage(this.image, this.x - 200 - cameraX + 2, this.y - 38 - cameraY - 40, 0);
        } else if (piece / 2 == 1) {
          g.setClip(this.x - cameraX + 2, this.y - cameraY - 40, 17, 49);
          g.drawImage(this.image, this.x - 200 - 17 - cameraX + 2, this.y - 38 - cameraY - 40, 0);
        } else if (piece / 2 == 2) {
          g.setClip(this.x - cameraX + 3, this.y - cameraY - 40, 14, 61);
          g.drawImage(this.image, this.x - 200 - 17 - 17 - cameraX + 3, this.y - 38 - cameraY - 40, 0);
        } else if (piece / 2 == 3) {
          g.setClip(this.x - cameraX + 7, this.y - cameraY - 40, 6, 60);
          g.drawImage(this.image, this.x - 200 - 17 - 17 - 14 - cameraX + 7, this.y - 38 - cameraY - 40, 0);
        } else if (piece / 2 == 4) {
          g.setClip(this.x - cameraX + 10, this.y - cameraY - 40, 1, 47);
          g.drawImage(this.image, this.x - 200 - 17 - 17 - 14 - 6 - cameraX + 10, this.y - 38 - cameraY - 40, 0);
        }
        break;
      case 2:
        if (piece / 2 == 0) {
          g.setClip(this.x - cameraX, this.y - 10 - cameraY, 40, 19);
          g.drawImage(this.image, this.x - 200 - cameraX, this.y - 10 - cameraY, 0);
        } else if (piece / 2 == 1) {
          g.setClip(this.x - cameraX, this.y - 10 - cameraY, 49, 19);
          g.drawImage(this.image, this.x - 200 - 40 - cameraX, this.y - 10 - cameraY, 0);
        } else if (piece / 2 == 2) {
          g.setClip(this.x - cameraX, this.y - 10 - cameraY, 61, 13);
          g.drawImage(this.image, this.x - 200 - 40 - 49 - cameraX, this.y - 10 - cameraY, 0);
        } else if (piece / 2 == 3) {
          g.setClip(this.x - cameraX, this.y - 10 - cameraY, 60, 12);
          g.drawImage(this.image, this.x - 200 - 40 - 49 - 61 - cameraX, this.y - 10 - cameraY, 0);
        } else if (piece / 2 == 4) {
          g.setClip(this.x - cameraX + 5, this.y - 5 - cameraY, 47, 1);
          g.drawImage(this.image, this.x - 200 - 156 - cameraX + 5, this.y - 39 - 5 - cameraY, 0);
        }
        break;
      case 3:
        if (piece / 2 == 0) {
          // Direction 3 takes the same shapes from sheet x 255 and hangs them from y - 10, 30
          // pixels lower than direction 1.
          g.setClip(this.x - cameraX + 2, this.y - cameraY - 10, 17, 40);
          g.drawImage(this.image, this.x - 255 - cameraX + 2, this.y - 38 - cameraY - 10, 0);
        } else if (piece / 2 == 1) {
          g.setClip(this.x - cameraX + 2, this.y - cameraY - 10, 17, 49);
          g.drawImage(this.image, this.x - 255 - 17 - cameraX + 2, this.y - 38 - cameraY - 10, 0);
        } else if (piece / 2 == 2) {
          g.setClip(this.x - cameraX + 3, this.y - cameraY - 10, 14, 61);
          g.drawImage(this.image, this.x - 255 - 17 - 17 - cameraX + 3, this.y - 38 - cameraY - 10, 0);
        } else if (piece / 2 == 3) {
          g.setClip(this.x - cameraX + 7, this.y - cameraY - 10, 6, 60);
          g.drawImage(this.image, this.x - 255 - 17 - 17 - 14 - cameraX + 7, this.y - 38 - cameraY - 10, 0);
        } else if (piece / 2 == 4) {
          g.setClip(this.x - cameraX + 10, this.y - cameraY - 10, 1, 47);
          g.drawImage(this.image, this.x - 255 - 17 - 17 - 14 - 6 - cameraX + 10, this.y - 38 - cameraY - 10, 0);
        }
    }

  }

  /**
   * Takes the pieces of paintTiles in reverse order: piece values 0 and 1 give the 1-pixel strip,
   * and 8 and 9 give the first piece. Horizontal pieces sit at x in direction 0 (x + 5 for the
   * strip) and at x - 30 in direction 2.
   */
  protected void paintTilesAlt(Graphics g, int cameraX, int cameraY, int piece) {
    switch (this.direction) {
      case 0:
        if (piece / 2 == 0) {
          g.setClip(this.x - cameraX + 5, this.y - cameraY - 5, 47, 1);
          g.drawImage(this.image, this.x - 200 - 156 - cameraX + 5, this.y - 50 - cameraY - 5, 0);
        } else if (piece / 2 == 1) {
          g.setClip(this.x - cameraX, this.y - cameraY - 10, 60, 12);
          g.drawImage(this.image, this.x - 200 - 40 - 49 - 61 - cameraX, this.y - 19 - cameraY - 10, 0);
        } else if (piece / 2 == 2) {
          g.setClip(this.x - cameraX, this.y - cameraY - 10, 61, 13);
          g.drawImage(this.image, this.x - 200 - 40 - 49 - cameraX, this.y - 19 - cameraY - 10, 0);
        } else if (piece / 2 == 3) {
          g.setClip(this.x - cameraX, this.y - cameraY - 10, 49, 19);
          g.drawImage(this.image, this.x - 200 - 40 - cameraX, this.y - 19 - cameraY - 10, 0);
        } else if (piece / 2 == 4) {
          g.setClip(this.x - cameraX, this.y - cameraY - 10, 40, 19);
          g.drawImage(this.image, this.x - 200 - cameraX, this.y - 19 - cameraY - 10, 0);
        }
        break;
      case 1:
        // Direction 1 counts its sheet offsets from 201 and hangs pieces from y - 25, except the
        // strip, which hangs from y - 10. Direction 3 counts from 255 and hangs every piece from y
        // - 30.
        if (piece / 2 == 0) {
          g.setClip(this.x - cameraX + 10, this.y - cameraY - 10, 1, 47);
          g.drawImage(this.image, this.x - 201 - 17 - 17 - 14 - 6 - cameraX + 10, this.y - 38 - cameraY - 10, 0);
        } else if (piece / 2 == 1) {
          g.setClip(this.x - cameraX + 7, this.y - cameraY - 25, 6, 60);
          g.drawImage(this.image, this.x - 201 - 17 - 17 - 14 - cameraX + 7, this.y - 38 - cameraY - 25, 0);
        } else if (piece / 2 == 2) {
          g.setClip(this.x - cameraX + 3, this.y - cameraY - 25, 14, 61);
          g.drawImage(this.image, this.x - 201 - 17 - 17 - cameraX + 3, this.y - 38 - cameraY - 25, 0);
        } else if (piece / 2 == 3) {
          g.setClip(this.x - cameraX + 2, this.y - cameraY - 25, 17, 49);
          g.drawImage(this.image, this.x - 201 - 17 - cameraX + 2, this.y - 38 - cameraY - 25, 0);
        } else if (piece / 2 == 4) {
          g.setClip(this.x - cameraX + 2, this.y - cameraY - 25, 17, 40);
          g.drawImage(this.image, this.x - 201 - cameraX + 2, this.y - 38 - cameraY - 25, 0);
        }
        break;
      case 2:
        if (piece / 2 == 0) {
          g.setClip(this.x - cameraX - 30, this.y - 5 - cameraY, 47, 1);
          g.drawImage(this.image, this.x - 200 - 156 - cameraX - 30, this.y - 39 - 5 - cameraY, 0);
        } else if (piece / 2 == 1) {
          g.setClip(this.x - cameraX - 30, this.y - 10 - cameraY, 60, 12);
          g.drawImage(this.image, this.x - 200 - 40 - 49 - 61 - cameraX - 30, this.y - 10 - cameraY, 0);
        } else if (piece / 2 == 2) {
          g.setClip(this.x - cameraX - 30, this.y - 10 - cameraY, 61, 13);
          g.drawImage(this.image, this.x - 200 - 40 - 49 - cameraX - 30, this.y - 10 - cameraY, 0);
        } else if (piece / 2 == 3) {
          g.setClip(this.x - cameraX - 30, this.y - 10 - cameraY, 49, 19);
          g.drawImage(this.image, this.x - 200 - 40 - cameraX - 30, this.y - 10 - cameraY, 0);
        } else if (piece / 2 == 4) {
          g.setClip(this.x - cameraX - 30, this.y - 10 - cameraY, 40, 19);
          g.drawImage(this.image, this.x - 200 - cameraX - 30, this.y - 10 - cameraY, 0);
        }
        break;
      case 3:
        if (piece / 2 == 0) {
          g.setClip(this.x - cameraX + 10, this.y - cameraY - 30, 1, 47);
          g.drawImage(this.image, this.x - 255 - 17 - 17 - 14 - 6 - cameraX + 10, this.y - 38 - cameraY - 30, 0);
        } else if (piece / 2 == 1) {
          g.setClip(this.x - cameraX + 7, this.y - cameraY - 30, 6, 60);
          g.drawImage(this.image, this.x - 255 - 17 - 17 - 14 - cameraX + 7, this.y - 38 - cameraY - 30, 0);
        } else if (piece / 2 == 2) {
          g.setClip(this.x - cameraX + 3, this.y - cameraY - 30, 14, 61);
          g.drawImage(this.image, this.x - 255 - 17 - 17 - cameraX + 3, this.y - 38 - cameraY - 30, 0);
        } else if (piece / 2 == 3) {
          g.setClip(this.x - cameraX + 2, this.y - cameraY - 30, 17, 49);
          g.drawImage(this.image, this.x - 255 - 17 - cameraX + 2, this.y - 38 - cameraY - 30, 0);
        } else if (piece / 2 == 4) {
          g.setClip(this.x - cameraX + 2, this.y - cameraY - 30, 17, 40);
          g.drawImage(this.image, this.x - 255 - cameraX + 2, this.y - 38 - cameraY - 30, 0);
        }
    }

  }

  /**
   * Always shows the second piece of the tile sequence; the piece argument is not read.
   */
  protected void paintClipped(Graphics g, int cameraX, int cameraY, int piece) {
    // Each direction repeats the paintTilesAlt case for piece values 6 and 7 exactly: the 49 by 19
    // horizontal piece or the 17 by 49 vertical piece.
    switch (this.direction) {
      case 0:
        g.setClip(this.x - cameraX, this.y - cameraY - 10, 49, 19);
        g.drawImage(this.image, this.x - 200 - 40 - cameraX, this.y - 19 - cameraY - 10, 0);
        break;
      case 1:
        g.setClip(this.x - cameraX + 2, this.y - cameraY - 25, 17, 49);
        g.drawImage(this.image, this.x - 201 - 17 - cameraX + 2, this.y - 38 - cameraY - 25, 0);
        break;
      case 2:
        g.setClip(this.x - cameraX - 30, this.y - 10 - cameraY, 49, 19);
        g.drawImage(this.image, this.x - 200 - 40 - cameraX - 30, this.y - 10 - cameraY, 0);
        break;
      case 3:
        g.setClip(this.x - cameraX + 2, this.y - cameraY - 30, 17, 49);
        g.drawImage(this.image, this.x - 255 - 17 - cameraX + 2, this.y - 38 - cameraY - 30, 0);
    }

  }

}
