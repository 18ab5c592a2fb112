/*
 * Renders parts of a full-screen game canvas: a tiled text-box frame along the bottom, an optional
 * icon beside that box's text, a clipped multi-frame animation placed on one of four sides of a
 * base point, and a two-frame timed effect. Most pictures are cut from a larger image by setting a
 * small clip rectangle and drawing the whole image shifted so only the wanted region shows. World
 * positions become screen positions by subtracting cameraX and cameraY. Each branch that narrows
 * the clip restores it to the full screen afterwards, so later drawing does not inherit a small
 * clip.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen
        extends FullCanvas
{

    /**
     * Logical screen size used for every layout calculation and every full-screen clip reset
     * below; with 240 by 320 the text box spans x 29 to 211.
     */
    int screenWidth = 240;
    int screenHeight = 320;

    public static final int ANIM_LIMIT = 99;
    String message = null;

    int counter = 0;
    Image iconImage;
    Sprite player = null;
    Image dropImage;
    Image imageDoor;
    Image coinIcon;
    Image bonusIcon;
    /**
     * Tiles for the text-box frame; drawBorder reads indices 1 to 9: 5 fills the interior, 4 and 6
     * are the top and bottom edges, 2 and 8 the left and right sides, and 1, 3, 7, 9 the top-left,
     * bottom-left, top-right and bottom-right corners.
     */
    Image[] borderImages = new Image[10];
    /**
     * drawIndicator reads only index 0, for type 28.
     */
    Image[] headerIcons = new Image[2];
    Image canvasImage;
    Image bigImage;
    Image bonusImage;
    /**
     * Subtracted from world coordinates in drawSprite and drawEffect to get screen coordinates.
     */
    int cameraX, cameraY;
    boolean effectActive;
    /**
     * World position where drawEffect places its frames.
     */
    int anchorX, anchorY;
    /**
     * Read by drawSprite as the world x and y of the point its animation is placed around.
     */
    int musicIndex, soundIndex;
    /**
     * In the branches below facing is tested as 0 or 1 to pick which region of an image fills each
     * clip window; in drawSprite's two-part frames any other value draws nothing. effectTimer
     * chooses drawEffect's frame.
     */
    byte facing, effectTimer;
    /**
     * Halved with integer division to pick drawSprite's frame: values 2 to 13 map to frames 1 to
     * 6, and anything else draws nothing.
     */
    byte animFrame2;
    /**
     * drawIndicator shows its icons only once this reaches 3.
     */
    int stage;

    // Draws the tiled frame of the text box at the bottom of the screen
    protected void drawBorder(Graphics g)
    {
        // Reset the clip first so a small clip left by earlier drawing cannot cut off the frame.
        g.setClip(0, 0, screenWidth,screenHeight);
        
        // Interior fill of 11 columns by 5 rows of 14-pixel tiles. The inner width 11*14 = 154 is
        // centred, so with width 240 x starts at (240-154)/2 = 43; rows start at screenHeight-84,
        // i.e. y 236 to 292 for height 320.
        for (int i = 0; i <= 10; i++)
           for (int j = 0; j <= 4; j++) 
            g.drawImage(borderImages[5], (screenWidth-14*11)/2+ i*14, screenHeight-14-70+j*14, Graphics.TOP | Graphics.LEFT);
        // Top edge at screenHeight-98 (222) and bottom edge at screenHeight-14 (306) over the same
        // 11 columns, one tile above and below the 5 interior rows.
        for (int i = 0; i <= 10; i++) 
        {
           g.drawImage(borderImages[4], (screenWidth-14*11)/2+ i*14, screenHeight-14*7,Graphics.TOP | Graphics.LEFT);
           g.drawImage(borderImages[6], (screenWidth-14*11)/2+  i*14, screenHeight-14,Graphics.TOP | Graphics.LEFT);
        }

        // Sides use the 13-tile outer width: (240-182)/2 = 29 on the left and 29+168 = 197 on the
        // right, exactly where the 154-pixel interior ends (43+154).
        for (int i=0; i <= 4; i++) 
        {
           g.drawImage(borderImages[2], (screenWidth -14*13)/2, screenHeight-14-70+i*14,Graphics.TOP | Graphics.LEFT);
           g.drawImage(borderImages[8], (screenWidth -14*13)/2 + 168, screenHeight-14-70+i*14,Graphics.TOP | Graphics.LEFT);
        }
        // Four corners
        g.drawImage(borderImages[1], (screenWidth -14*13)/2, screenHeight-14*7,Graphics.TOP | Graphics.LEFT);
        g.drawImage(borderImages[3], (screenWidth -14*13)/2, screenHeight-14,Graphics.TOP | Graphics.LEFT);
        g.drawImage(borderImages[7], (screenWidth -14*13)/2 + 168, screenHeight-14*7,Graphics.TOP | Graphics.LEFT);
        g.drawImage(borderImages[9], (screenWidth -14*13)/2+ 168, screenHeight-14,Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws an optional icon and the text of a message of the given type inside the text box.
     * Types 1 and 2 pass 72 to drawTextLines and types 28 to 32 pass 82. The icon goes at (47,
     * screenHeight-75), i.e. y 245 on a 320-pixel screen, just inside the box, and only when stage
     * is at least 3, so earlier stages get text alone. Types 1 and 32 share bonusIcon. Any other
     * type draws nothing, yet the clip is still reset to the full screen.
     */
    protected void drawIndicator(Graphics g, byte type)
    {
        if (type == 1)
        {
            if (stage >= 3)
                g.drawImage(bonusIcon, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 72);
        }
        else if(type == 2)
        {
            if (stage >= 3)
                g.drawImage(coinIcon, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 72);
        }
        else if (type == 28)
        {
            if (stage >= 3)
                g.drawImage(headerIcons[0], 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        else if (type == 29)
        {
            if (stage >= 3)
                g.drawImage(canvasImage, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        else if (type == 30)
        {
            if (stage >= 3)
                g.drawImage(bigImage, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        else if (type == 31)
        {
            if (stage >= 3)
                g.drawImage(bonusImage, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        else if (type == 32)
        {
            if (stage >= 3)
                g.drawImage(bonusIcon, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        // Runs for every type, matched or not, so no narrower clip outlives this call.
        g.setClip(0, 0, screenWidth,screenHeight);
    }

    // Draws the current animation frame next to the player, on the side given by player.kind
    protected void drawSprite(Graphics g)
    {
        // Start from the base point; each case below shifts it to the side given by player.kind
        // before placing the frame.
        int x = musicIndex;
        int y = soundIndex;

        // Size of the visible window for the current frame; the picture is a region of imageDoor
        // selected by clipping to this size and drawing the whole image offset.
        int actW = 0;
        int actH = 0;
        // Only kinds 0 to 3 draw; any other kind reaches default, draws nothing and leaves the
        // clip untouched.
        switch (player.kind)
        {
            case 0:
                // Kind 0: shift 20 right. Frames 1 and 2 are two windows side by side meeting at
                // x+20, and frames 3 to 6 are centred on a 40-pixel span with (40-actW)/2.
                x += 20;
                // Frame 1 (animFrame2 2 or 3): two 13-by-41 windows with their bottom at y+20.
                // With x 100 after the shift and camera 0, the first covers x 107 to 120 and the
                // second 120 to 133.
                if (animFrame2/2 == 1)
                {
                    actW = 13;
                    actH = 41;
                    g.setClip(x+20-actW-cameraX, y+20-actH-cameraY, actW, actH);
                    // facing picks which horizontal offset of imageDoor each window reveals; the
                    // image positions of the two halves are swapped between 0 and 1. The second
                    // setClip must follow the first draw, since each draw is cut by whichever clip
                    // is current.
                    if (facing == 0)
                    {   
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 2)
                {
                    actW = 10;
                    actH = 41;
                    // Frame 2: same two-window layout with 10-pixel windows, and every image
                    // position shifted a further 26 left so a region further right in imageDoor
                    // shows through.
                    g.setClip(x+20-actW-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 3)
                {
                    actW = 15;
                    actH = 59;
                    // Frame 3: one 15-by-59 window centred on the span and raised 5; the image is
                    // drawn 41 above the window's top, so it shows imageDoor from row 41 down.
                    g.setClip(x+(40-actW)/2-cameraX, y+20-actH-cameraY-5, actW, actH);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX, y+20-actH-cameraY-5-41, Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 4)
                {
                    actW = 14;
                    // Frames 4 to 6 use y-39 as base, shrinking the window height 48, 31, 18 while
                    // raising it 10, 15, 20. Here the window starts at x+13 and the image 15 left
                    // and 41 above it, showing imageDoor from column 15, row 41.
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-10, actW, 48);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-15, y-39-cameraY-10-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 5)
                {
                    actW = 12;
                    // Frame 5: a 12-wide window from x+14 with the image 29 left and 41 above,
                    // showing column 29, row 41.
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-15, actW, 31);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-29, y-39-cameraY-15-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 6)
                {
                    actW = 12;
                    // Frame 6: the clip top is y-59 but the image top is y-126, so the window
                    // shows imageDoor from row 67, column 29.
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-20, actW, 18);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-29, y-39-cameraY-15-41-31,  Graphics.TOP|Graphics.LEFT);
                }
                // Reached after any frame number, including ones with no branch, so the narrowed
                // clip never outlives this case.
                g.setClip(0, 0, screenWidth,screenHeight);
                break;
            case 1:
                // Kind 1: shift 20 down. Frames 1 and 2 stack their two windows vertically, and
                // all frames centre on a 20-pixel span with (20-actW)/2, e.g. width 13 gives an
                // inset of 3.
                y += 20;
                if (animFrame2/2 == 1)
                {
                    actW = 13;
                    actH = 41;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {   
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        // Same width, starting actH (41) higher, so the two halves form one
                        // 82-pixel column.
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                     }
                }
                else if (animFrame2/2 == 2)
                {
                    actW = 10;
                    actH = 41;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-26, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW-26, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 3)
                {
                    actW = 15;
                    actH = 59;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-5, actW, actH);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY-5-41, Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 4)
                {
                    actW = 14;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-10, actW, 48);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-15, y-39-cameraY-10-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 5)
                {
                    actW = 12;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-15, actW, 31);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-29, y-39-cameraY-15-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 6)
                {
                    actW = 12;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-20, actW, 18);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-29, y-39-cameraY-15-41-31,  Graphics.TOP|Graphics.LEFT);
                }
                g.setClip(0, 0, screenWidth,screenHeight);
                break;
            case 2:
                // Kind 2: shift 40 left, then lay out like kind 0; in frames 1 and 2 the image
                // positions for each facing are the reverse of kind 0's, so the two halves trade
                // places.
                x -= 40;
                if (animFrame2/2 == 1)
                {
                    actW = 13;
                    actH = 41;
                    g.setClip(x+20-actW-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {   
                        g.drawImage(imageDoor, x+20-actW-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 2)
                {
                    actW = 10;
                    actH = 41;
                    g.setClip(x+20-actW-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 3)
                {
                    actW = 15;
                    actH = 59;
                    g.setClip(x+(40-actW)/2-cameraX, y+20-actH-cameraY-5, actW, actH);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX, y+20-actH-cameraY-5-41, Graphics.TOP|Graphics.LEFT);
               } 
                else if (animFrame2/2 == 4)
                {
                    actW = 14;
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-10, actW, 48);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-15, y-39-cameraY-10-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 5)
                {
                    actW = 12;
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-15, actW, 31);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-29, y-39-cameraY-15-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 6)
                {
                    actW = 12;
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-20, actW, 18);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-29, y-39-cameraY-15-41-31,  Graphics.TOP|Graphics.LEFT);
                }
                g.setClip(0, 0, screenWidth,screenHeight);
                break;
            case 3:
                // Kind 3: shift 40 up, then lay out like kind 1, with the facing offsets in frames
                // 1 and 2 reversed relative to kind 1.
                y -= 40;
                if (animFrame2/2 == 1)
                {
                    actW = 13;
                    actH = 41;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {   
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                     }
                }
                else if (animFrame2/2 == 2)
                {
                    actW = 10;
                    actH = 41;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW-26, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-26, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 3)
                {
                    actW = 15;
                    actH = 59;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-5, actW, actH);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY-5-41, Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 4)
                {
                    actW = 14;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-10, actW, 48);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-15, y-39-cameraY-10-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 5)
                {
                    actW = 12;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-15, actW, 31);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-29, y-39-cameraY-15-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 6)
                {
                    actW = 12;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-20, actW, 18);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-29, y-39-cameraY-15-41-31,  Graphics.TOP|Graphics.LEFT);
                }
                g.setClip(0, 0, screenWidth,screenHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Draws one of two frames cut from dropImage at the anchor point while effectActive holds and
     * effectTimer is at least 5. (effectTimer+1)/2 picks the frame: timer 5 or 6 gives 3, timer 7
     * or 8 gives 4, and 9 or more matches neither branch and draws nothing.
     */
    protected void drawEffect(Graphics g)
    {
       if (effectActive && effectTimer >= 5)
       {
           int actW = 0;
           // 41-3 = 38 is the window height shared by both frames, with its bottom at anchorY+20.
           int actH = 41-3;

           if ((effectTimer+1)/2 == 3)
           {
               actW = 13;
               g.setClip(anchorX+(20-actW)/2-cameraX, anchorY+20-actH-cameraY, actW, actH);
               // Frame 3: a 13-wide window inset 3 from anchorX; facing 1 moves the image 13
               // further left, so the window shows the next 13-pixel region of dropImage.
               g.drawImage(dropImage, anchorX-cameraX-facing*actW, anchorY+20-actH, Graphics.TOP|Graphics.LEFT);
           }
           else if ((effectTimer+1)/2 == 4)
           {
               actW = 11;
               g.setClip(anchorX+(20-actW)/2-cameraX, anchorY+20-actH-cameraY, actW, actH);
               // Frame 4: an 11-wide window inset 4, with the image drawn 26 left of it, so it
               // shows dropImage from column 26.
               g.drawImage(dropImage, anchorX+(20-actW)/2-26-cameraX, anchorY+20-actH, Graphics.TOP|Graphics.LEFT);
           }
            // Restores the full-screen clip only inside this block; when the effect is not drawn,
            // the clip stays as the caller set it.
            g.setClip(0, 0, screenWidth,screenHeight);
        }
    }

}
