/*
 * Draws every screen of the game on a 240x320 FullCanvas: the main menu carousel, the save-record
 * list, help, sound settings and the scrolling game world. The menu screens share helpers that
 * tile the background, assemble buttons from slices of frameImages, and place soft-key plates and
 * titles. drawGameWorld turns cameraX/cameraY into visible tile ranges, then paints in a fixed
 * order so later layers cover earlier ones: foreground, midground, sprites, stage overlays, map,
 * stairs, then the window chosen by phase. Many steps narrow the clip to pick one frame out of an
 * image strip, so the clip is reset to the full screen before the next layer.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas{

	//屏幕的长宽
	int screenWidth = 240;
	/**
	 * drawBackground's 6 by 8 grid of 40-pixel tiles exactly covers 240x320; if these sizes
	 * change, that loop no longer fills the screen.
	 */
	int screenHeight = 320;
	
	//程序的运行状态
	public static final int STATE_OVER = 11;
	
	public static final int ANIM_LIMIT = 99;
	
	/**
	 * drawRecordList reads this: 4 shows the clear-record hint and 5 shows the confirm prompt.
	 */
	protected int currentState = -2;
	
	//序
	int menuIndex = 0;
	/**
	 * The sixth entry is reachable only while active is true, because drawMainMenu wraps at index
	 * 5 when active and at 4 otherwise.
	 */
	String[] menuItems = {"开始游戏", "声音设置", "游戏帮助", "更多游戏", "退出游戏", "继续游戏"};
	
	int optionIndex = 0;
	
	String message = null;
	
	int counter = 0;
	
	
	//除游戏部分的图片
	Image backdropImage2;
	Image iconImage;
	/**
	 * Slots used here: 1–7 are button pieces, 8–15 are control-pad pieces, 16 is the title bar, 17
	 * is the soft-key plate and 18 is the sound panel.
	 */
	Image[] frameImages = new Image[19];
	Image arrowImage;
	Image backgroundImage;
	Image bannerImage;
	
	//游戏部分
	Sprite player = null;
	
	/**
	 * Only index 155 is used in this class, for the stair rows of stages 15 and 16.
	 */
	Image[] tileImages = new Image[170];

	Image canvasImage;
	
	Image besideWellImage;
	Image buttonImage;
	
	//地图以及地图视角的大小
	public final int mapHeight2;
	/**
	 * Divided by 20, this caps the tile range that follows cameraY; mapHeight / 20 caps the range
	 * that follows cameraX.
	 */
	int mapVersion;
	int mapHeight;
	int stage;//现在玩家所在地区
	
	public static final byte MAX_ITEMS = 13;
	
	//是具体的游戏中的某个阶段
	public byte phase;
	
	//地图的视点
	int cameraX;//横向地图偏移量
	int cameraY;//纵向地图偏移量
	
	//存档后进行游戏
	boolean isSaving;
	//游戏暂停绘制控制
	boolean gameOver;
	//战斗画面的开启与关闭
	boolean inBattle;
	
	//效果的开始与结束
	boolean effectActive;
	
	//保存选择记录时的选择值
	int caseCounter;
	
	//保存页面的最后两个参数
	public int lastPage;
	public int lastRow;
	
	//对话框内文字颜色控制
	protected final int[] pixelColors;
	
	/**
	 * drawEffectAnimation uses (animFrame / 2) % 8, so each of its eight steps lasts two values. A
	 * negative byte gives a negative remainder that matches no case, so nothing is drawn.
	 */
	public byte animFrame;
	//对话内容
	protected byte[][] dialogLines;
	//当前选中的记录
	public byte hintTimer;
	
	/**
	 * Only the length is read here, as the number of save slots listed; mirrorPositions needs at
	 * least that many rows.
	 */
	public String[] endingTexts;
	
	//各存档记录，最后一位表示记录是否存在
	public int[][] mirrorPositions;
	
	//选项动画
	int animTick;
	
	//fullcanvas中开启绘制 
	protected boolean inMenu;
	
	//fullcanvas中paint的可操作
	protected boolean active;
	
	/**
	 * Images are chosen by the fifth column of hotspots or doorRects minus one, so those numbers
	 * start at 1.
	 */
	Image[] addImages;
	/**
	 * Each row holds x, y, width, height and an image number, in world pixels. Rows 0–1 belong to
	 * stage 15 and the remaining rows to stage 16.
	 */
	int[][] hotspots;
	/**
	 * Same row layout as hotspots. Door number 5 is drawn again after the map when the player
	 * stands near it.
	 */
	int[][] doorRects;
	
	
	
	/**
	 * Shows four items of the carousel: the previous item, the selected one (second slot, blue
	 * colours), and the next two. Indexes wrap over six items when active and five otherwise.
	 * Example with active false and menuIndex 0: the top item is 4, then 0, 1 and 2.
	 */
	protected void drawMainMenu(Graphics g) {
		drawBackground(g);
		drawWideButton1(g, (screenWidth - 122) / 2, 76);
		drawNarrowButton(g, (screenWidth - 116) / 2, 112);
		drawNarrowButton(g, (screenWidth - 116) / 2, 148);
		drawWideButton2(g, (screenWidth - 122) / 2, 184);
		g.drawImage(backdropImage2, (screenWidth - backdropImage2.getWidth()) / 2, screenHeight - backdropImage2.getHeight() - 4, Graphics.TOP | Graphics.LEFT);
		// The 20x11 clip shows rows 0–10 of arrowImage; the lower arrow is drawn 11 pixels above
		// its clip, so rows 11–21 show there instead.
		g.setClip((screenWidth - 20) / 2, 59, 20, 11);
		g.drawImage(arrowImage, (screenWidth - 20) / 2, 59, Graphics.TOP | Graphics.LEFT);
		g.setClip((screenWidth - 20) / 2, 226, 20, 11);
		g.drawImage(arrowImage, (screenWidth - 20) / 2, 215, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, screenWidth, screenHeight);
		int TopItemNum = menuIndex - 1;
		if (active) {
			if (TopItemNum < 0)
				TopItemNum = 5;
		} else {
			if (TopItemNum < 0)
				TopItemNum = 4;
		}
		drawOutlinedText(g, menuItems[TopItemNum], 999, 86,  0x402301, 0xFAC305);
		drawOutlinedText(g, menuItems[menuIndex], 999, 122, 0x012534, 0x05B2FA);
		int bottomItemNum = menuIndex + 1;
		if (active) {
			if (bottomItemNum > 5)
				bottomItemNum = 0;
		} else if (bottomItemNum > 4)
			bottomItemNum = 0;
		drawOutlinedText(g, menuItems[bottomItemNum], 999, 158, 0x402301, 0xFAC305);
		// The fourth item is one past bottomItemNum and wraps the same way, so with six items and
		// menuIndex 4 it becomes 0.
		int num = bottomItemNum + 1;
		if (active) {
			if (num > 5)
				num = 0;
		} else if (num > 4)
			num = 0;
		drawOutlinedText(g, menuItems[num], 999, 194, 0x402301, 0xFAC305);
		g.setClip(0, 0, screenWidth, screenHeight);
		// The marker sits at y 122, the row of the selected item, which is always the second slot.
		drawSpinner(g, 5, 122);
	}
	
	
	
	
	
	/**
	 * Lists one row per save slot and shows a slot as empty when the last value of its
	 * mirrorPositions row is 0. The text y is 86 + 36i and the marker y is 86 + 36·hintTimer, so
	 * the two line up; for example, hintTimer 1 puts both at 122.
	 */
	protected void drawRecordList(Graphics g) {
		drawBackground(g);
		drawWideButton1(g, (screenWidth - 122) / 2, 76);
		drawNarrowButton(g, (screenWidth - 116) / 2, 112);
		drawWideButton2(g, (screenWidth - 122) / 2, 148);
		g.setClip((screenWidth - 20) / 2, 59, 20, 11);
		g.drawImage(arrowImage, (screenWidth - 20) / 2, 59, Graphics.TOP | Graphics.LEFT);
		g.setClip((screenWidth - 20) / 2, 191, 20, 11);
		g.drawImage(arrowImage, (screenWidth - 20) / 2, 180, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < endingTexts.length; i++) {
			String title = "记录一";
			if (i == 1)
				title = "记录二";
			else if (i == 2)
				title = "记录三";
			if (mirrorPositions[i][mirrorPositions[i].length - 1] == 0)
				title = "空记录";
			drawOutlinedText(g, title, 999, 32 + i * 36 + 56 - 2, 0x402301, 0xFAC305);
		}
		drawSpinner(g, 5, 30 + hintTimer * 36 + 56);
		drawOkSoftKey(g);
		drawBackSoftKey(g);
		if (currentState == 4) {
			// The clear hint appears only when the selected slot holds a record (flag 1).
			if (mirrorPositions[hintTimer][mirrorPositions[hintTimer].length - 1] == 1)
				drawOutlinedText(g, "按0键清除档案", 999, screenHeight - 49, 0x402301, 0xFAC305);
		} else if (currentState == 5)
			drawOutlinedText(g, "确定要清除吗？", 999, screenHeight - 49, 0x402301, 0xFAC305);
	
	}
	
	
	
	/**
	 * The arrows appear only when the help text can page that way. On odd animTick values the
	 * image moves 20 pixels left inside its clip, which swaps in the neighbouring 20-pixel frame.
	 */
	protected void drawHelpScreen(Graphics g) {
		drawBackground(g);
		drawBackSoftKey(g);
		drawTitle(g, "帮助");
		drawControlPad(g, (screenWidth - 158) / 2, 75);
		drawBanner(g, 50, 20);
		drawBanner(g, 152, 20);
		// The colour is set to black just before drawLines.
		g.setColor(0);
		drawLines(g, 67, 96);
		if (canStepBack()) {
			g.setClip((screenWidth - 20) / 2, 83, 20, 11);
			g.drawImage(arrowImage, (screenWidth - 20) / 2 - 20 * (animTick % 2), 83, Graphics.TOP | Graphics.LEFT);
		}
		if (canStepForward()) {
			g.setClip((screenWidth - 20) / 2, 235, 20, 11);
			g.drawImage(arrowImage, (screenWidth - 20) / 2 - 20 * (animTick % 2), 224, Graphics.TOP | Graphics.LEFT);
		}
	
	}
	
	/**
	 * The marker x steps 55 pixels per option: 82 for option 0 and 137 for option 1.
	 */
	protected void drawSoundScreen(Graphics g) {
		drawBackground(g);
		drawOkSoftKey(g);
		drawBackSoftKey(g);
		drawTitle(g, "声音");
		g.drawImage(frameImages[18], (screenWidth - frameImages[18].getWidth()) / 2, 100, Graphics.TOP | Graphics.LEFT);
		drawSpinner(g, 82 + optionIndex * 55, 80);
	}
	
	//绘制背景
	protected void drawBackground(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		// The fill clears any pixels the background tiles leave transparent.
		g.fillRect(0, 0, screenWidth, screenHeight);
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 8; j++) {
			    g.drawImage(backgroundImage, i * 40, j * 40, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	//绘制较长的按钮
	protected void drawWideButton1(Graphics g, int x, int y) {
		g.drawImage(frameImages[1], x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 40, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 40 + 21, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[2], x + 40 + 21 + 21, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//绘制另一种较长的按钮
	protected void drawWideButton2(Graphics g, int x, int y) {
		g.drawImage(frameImages[3], x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 40, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 40 + 21, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[4], x + 40 + 21 + 21, y, Graphics.TOP | Graphics.LEFT);
	}
		
	//绘制较短按钮
	protected void drawNarrowButton(Graphics g, int x, int y) {
		g.drawImage(frameImages[5], x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 37, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 37 + 21, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[6], x + 37 + 21 + 21, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//控制键图片
	protected void drawControlPad(Graphics g, int x, int y) {
		// The flat panel is filled first so the frame pieces drawn after it overlap its edges.
		g.setColor(0xFFC79C);
		g.fillRect(x + 20, y + 18, 120, 145);
	
		g.drawImage(frameImages[8], x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[12], x + 44, y + 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[9], x + 44 + 70, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[14], x + 4, y + 44, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[15], x + 158 - 21, y + 44, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[14], x + 4, y + 44 + 31, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[15], x + 158 - 21, y + 44 + 31, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[14], x + 4, y + 44 + 31 + 31, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[15], x + 158 - 21, y + 44 + 31 + 31, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[10], x, y + 44 + 31 + 50 + 10, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[13], x + 44, y + 44 + 31 + 25 + 50 + 10, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[11], x + 44 + 70, y + 44 + 31 + 50 + 10, Graphics.TOP | Graphics.LEFT);
	}
	
	//横向广告类
	protected void drawBanner(Graphics g, int x, int y) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(bannerImage, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//绘制软键背景
	protected void drawSoftKeyBackground(Graphics g, int x, int y) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(frameImages[17], x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//绘制OK背景图片
	protected void drawOkSoftKey(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		// The OK plate sits at the bottom-left corner; drawBackSoftKey mirrors it at the
		// bottom-right using the plate's width.
		drawSoftKeyBackground(g, 0, screenHeight - frameImages[17].getHeight());
		drawText(g, "确定", 14, screenHeight - 22 - 3);
	}
	
	//后退软键
	protected void drawBackSoftKey(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		drawSoftKeyBackground(g, screenWidth - frameImages[17].getWidth(), screenHeight - frameImages[17].getHeight());
		drawText(g, "返回", screenWidth - 43 - 6, screenHeight - 22 - 3);
	}
	
	//标题
	protected void drawTitleBar(Graphics g, int x, int y) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(frameImages[16], x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//绘制标题
	protected void drawTitle(Graphics g, String text) {
		// The bar is centred horizontally at y 10, and the text is drawn at y 23 over it.
		drawTitleBar(g, (screenWidth - frameImages[16].getWidth()) / 2, 10);
		drawText(g, text, 999, 23);
	}

	//整个游戏过程中的绘制内容
	protected void drawGameWorld(Graphics g) {

		// While inMenu is set, only the fade screen is drawn and the world layers are skipped.
		if (inMenu){
			drawFadeScreen(g);
			return;
		}
		clearScreen(g);
		g.setClip(0, 0, screenWidth, screenHeight);

		int startCol1 = 0;
		int startCol2 = 0;
		int endCol1 = 0;
		int endRow1 = 0;
		int startRow1 = 0;
		int startRow2 = 0;
		int endCol2 = 0;
		int endRow2 = 0;
		
		// In stage 0 the first range starts three tiles further left (clamped at 0) and runs three
		// tiles further down. Example: with cameraX 100 and cameraY 40, startRow1 is 2 and endCol1
		// is 21 before clamping to mapVersion / 20.
		if (stage == 0) {
			startCol1 = cameraY / 20;
			startRow1 = cameraX / 20 - 3;
			if (startRow1 < 0) {
				startRow1 = 0;
			}
			endCol1 = (cameraY + screenHeight) / 20 + 3;
			if (endCol1 > (mapVersion / 20)) {
				endCol1 = (mapVersion / 20);
			}
			
			endRow1 = (cameraX + screenWidth) / 20 + 1;
			if (endRow1 > (mapHeight / 20)) {
				endRow1 = (mapHeight / 20);
			}
			startCol2 = cameraY / 20;
			startRow2 = cameraX / 20;
			endCol2 = (cameraY + screenHeight) / 20 + 1;
			if (endCol2 > (mapVersion / 20)) {
				endCol2 = (mapVersion / 20);
			}
			endRow2 = (cameraX + screenWidth) / 20 + 1;
			if (endRow2 > (mapHeight / 20)) {
				endRow2 = (mapHeight / 20);
			}
		}
		else {
			// Other stages use the same range for both layers. The extra +1 covers a partly
			// visible tile when the camera is not on a multiple of 20; for example, cameraX 30
			// gives tiles 1 to 14.
			startCol1 = cameraY / 20;
			startRow1 = cameraX / 20;
			endCol1 = (cameraY + screenHeight) / 20 + 1;
			if (endCol1 > (mapVersion / 20)) {
				endCol1 = (mapVersion / 20);
			}
			
			endRow1 = (cameraX + screenWidth) / 20 + 1;
			if (endRow1 > (mapHeight / 20)) {
				endRow1 = (mapHeight / 20);
			}
			
			startCol2 = cameraY / 20;
			startRow2 = cameraX / 20;
			endCol2 = (cameraY + screenHeight) / 20 + 1;
			if (endCol2 > (mapVersion / 20)) {
				endCol2 = (mapVersion / 20);
			}
			endRow2 = (cameraX + screenWidth) / 20 + 1;
			if (endRow2 > (mapHeight / 20)) {
				endRow2 = (mapHeight / 20);
			}
		}
		//绘制位于背景与前景之间的内容
		drawForeground(g, startCol1, endCol1, startRow2, endRow1);

		//背景图块
		drawMidground(g, startCol2, endCol2, startRow2, endRow2);
		
		//游戏玩家和npc角色绘制
		if (stage == 0 || stage == 15 || stage == 16)
			drawSprites(g);


        //镜像房间作图部分
        if (stage == 15) {
            // Each image is clipped to its rectangle and drawn with anchor 20, which is
            // Graphics.TOP | Graphics.LEFT, at world position minus camera.
            for (int i = 0; i < 2; i++) {
                g.setClip(hotspots[i][0] - cameraX, hotspots[i][1] - cameraY, hotspots[i][2], hotspots[i][3]);
                g.drawImage(addImages[hotspots[i][4] - 1], hotspots[i][0] - cameraX, hotspots[i][1] - cameraY, 20);
            }
        }
        // 镜像房间作图结束
        if (stage == 16) {
            for (int i = 2; i < hotspots.length; i++) {
                g.setClip(hotspots[i][0] - cameraX, hotspots[i][1] - cameraY, hotspots[i][2], hotspots[i][3]);
                g.drawImage(addImages[hotspots[i][4] - 1], hotspots[i][0] - cameraX, hotspots[i][1] - cameraY, 20);
            }
        }

        //关于门的作图
        if (stage == 0) {
            for (int i = 0; i < doorRects.length; i++) {
                // Doors whose rectangle lies wholly outside the camera view are skipped.
                if (!(cameraX > doorRects[i][0] + doorRects[i][2] || cameraY > doorRects[i][1] + doorRects[i][3] || cameraX + screenWidth <= doorRects[i][0] || cameraY + screenHeight <= doorRects[i][1])) {
                    if (doorRects[i][4] == 6) {
                        g.setClip(doorRects[i][0] - cameraX, doorRects[i][1] - cameraY, doorRects[i][2], doorRects[i][3]);
                        // For door type 6 the frame number is animTick / 4 % 3, so each frame
                        // lasts four ticks. The image moves left by that many door widths; for
                        // example, animTick 9 gives frame 2.
                        g.drawImage(addImages[doorRects[i][4] - 1], doorRects[i][0] - cameraX - (animTick / 4 % 3) * doorRects[i][2], doorRects[i][1] - cameraY, 20);
                    }
                    else {
                        g.setClip(doorRects[i][0] - cameraX, doorRects[i][1] - cameraY, doorRects[i][2], doorRects[i][3]);
                        g.drawImage(addImages[doorRects[i][4] - 1], doorRects[i][0] - cameraX, doorRects[i][1] - cameraY, 20);
                    }
                }
            }
        }
		
// 位于前景和遮提图块之间的内容

		g.setClip(0, 0, screenWidth, screenHeight);

		//地图作图
		drawMap(g, startCol1, endCol1, startRow1, endRow1);

        //作图楼梯
        if (stage == 15) {
            // Stair pieces are placed in screen coordinates, without subtracting cameraX or
            // cameraY.
            g.setClip(-10, 0, screenWidth, screenHeight);
            g.setColor(0x453F34);
            g.fillRect(-10, 40, 200, 9);
            g.setClip(0, 180, 180, 10);
            for (int i = 0; i < 9; i++) {
                // Column 4 (x 80–100) is skipped, matching the gaps the fills below leave at x
                // 80–100.
                if (i != 4) {
                    g.drawImage(tileImages[155], i * 20, 180, 20);
                }
            }
            g.setClip(-20, 0, screenWidth, screenHeight);
            g.setColor(0x88847D);
            g.fillRect(-10, 189, 90, 10);
            g.fillRect(100, 189, 91, 10);
            g.setColor(0x2C2212);
            g.fillRect(-20, 199, 100, 34);
            g.fillRect(100, 199, 101, 34);
        }
        if (stage == 16) {
            g.setClip(-10, 0, screenWidth, screenHeight);
            g.setColor(0x453F34);
            g.fillRect(-10, 40, 200, 9);
            g.setClip(0, 180, 180, 10);
            for (int i = 0; i < 9; i++) {
                // Column 6 (x 120–140) is skipped, matching the gaps at x 120–140 in the fills
                // below.
                if (i != 6) {
                    g.drawImage(tileImages[155], i * 20, 180, 20);
                }
            }
            g.setClip(-20, 0, screenWidth, screenHeight);
            g.setColor(0x88847D);
            g.fillRect(-10, 189, 130, 10);
            g.fillRect(140, 189, 51, 10);
            g.setColor(0x2C2212);
            g.fillRect(-20, 199, 140, 34);
            g.fillRect(140, 199, 61, 34);
        }
        //因为图层问题，离开门的部分图像重新回到该图层
        if (stage == 0 && player.getX() / 20 >= 6 && player.getX() / 20 <= 10 && (player.getY() / 20 == 16 || player.getY() / 20 == 15)) {
            g.setClip(doorRects[5][0] - cameraX, doorRects[5][1] - cameraY, doorRects[5][2], doorRects[5][3]);
            g.drawImage(addImages[doorRects[5][4] - 1], doorRects[5][0] - cameraX, doorRects[5][1] - cameraY, 20);
        }

		// The door and stair steps leave a narrowed clip, so it is reset before the remaining
		// overlays.
		g.setClip(0, 0, screenWidth, screenHeight);
		//摇动的游戏对象
		if (stage == 0)
			drawObjects(g);

		if (isSaving || gameOver)
			drawFacingIcon(g);

		if (effectActive)
			drawEffect(g);
		
		if (inBattle)
			drawSprite(g);

		//在地图上绘制相关窗口
		if (phase == 14)
			drawMenu(g);

        //属性部分作图
        if (phase == 19) {
            drawStatusBar(g);
        }

        //地点方向提示部分作图
        if (phase == 18) {
            drawSavePrompt(g);
        }

		// phase holds a single value, so at most one of these windows is drawn per frame.
		if (phase == 16) {
			drawEffectAnimation(g);
		}
		
		// Phase 15 adds nothing on top of the shared layers.
		if (phase == 15) {
			
		}
		
		

		//对话框作图
		if (phase == 13) {
			drawHud(g);
		}
	
	}

	//井边的动画
	protected void drawEffectAnimation(Graphics g) {
		// Each case clips a small window at a fixed world spot, minus the camera so it scrolls
		// with the map. It offsets besideWellImage so only one slice of the image shows, and the
		// loops stack copies of that slice vertically. Anchor 0 places the image by its top-left
		// corner.
		switch ((animFrame / 2) % 8) {
			case 0 : {
				g.setClip(469 - cameraX, 309 - cameraY, 1, 51);
				g.drawImage(besideWellImage, 469 - cameraX, 309 - cameraY, 0);
				break;
			}
			case 1 : {
				g.setClip(467 - cameraX - 2, 354 - cameraY + 5, 5, 6);
				g.drawImage(besideWellImage, 467 - cameraX - 1 - 2, 354 - cameraY + 5, 0);
				break;
			}
			case 2 : {
				g.setClip(463 - cameraX - 3, 352 - cameraY + 5, 14, 8);
				g.drawImage(besideWellImage, 463 - cameraX - 1 - 3, 352 - cameraY - 14 + 5, 0);
				// The clip top is 349 − 8i (before the camera offset) and the image top is 6
				// higher, so every pass shows image rows 6–13. Five passes stack that strip
				// upward.
				for (int i = 0; i < 5; i++) {
					g.setClip(463 - cameraX - 3, 344 - cameraY - i * 8 + 5, 14, 8);
					g.drawImage(besideWellImage, 463 - cameraX - 1 - 3, 344 - cameraY - 6 - i * 8 + 5, 0);
				}
				break;
			}
			case 3 : {
				g.setClip(463 - cameraX - 3, 352 - cameraY + 5, 14, 8);
				g.drawImage(besideWellImage, 463 - cameraX - 1 - 3, 352 - cameraY - 30 + 5, 0);
				// As in case 2, but the image is 22 pixels higher, so the stacked strip is image
				// rows 22–29.
				for (int i = 0; i < 5; i++) {
					g.setClip(463 - cameraX - 3, 344 - cameraY - i * 8 + 5, 14, 8);
					g.drawImage(besideWellImage, 463 - cameraX - 1 - 3, 344 - cameraY - 22 - i * 8 + 5, 0);
				}
				break;
			}
			case 4 : {
				g.setClip(465 - cameraX - 3, 354 - cameraY + 5, 10, 6);
				g.drawImage(besideWellImage, 465 - cameraX - 1 - 3, 354 - cameraY - 44 + 5, 0);
				for (int i = 0; i < 6; i++) {
					g.setClip(465 - cameraX - 3, 348 - cameraY - i * 6 + 5, 10, 6);
					g.drawImage(besideWellImage, 465 - cameraX - 1 - 3, 348 - cameraY - 38 - i * 6 + 5, 0);
				}
				break;
			}
			case 5 : {
				// A 2-pixel-wide clip with the image shifted 15 pixels left shows image columns
				// 15–16, repeated in seven 6-pixel slices.
				for (int i = 0; i < 7; i++) {
					g.setClip(469 - cameraX - 3, 354 - 6 * i - cameraY + 5, 2, 6);
					g.drawImage(besideWellImage, 469 - cameraX - 15 - 3, 354 - 6 * i - cameraY + 5, 0);
				}
				break;
			}
			case 6 : {
				g.setClip(459 - cameraX - 3, 309 - cameraY, 22, 67);
				g.drawImage(besideWellImage, 459 - cameraX - 17 - 3, 293 - cameraY, 0);
				break;
			}
			case 7 : {
				// Same 22x67 window as case 6, but the image is shifted 22 pixels further left,
				// which shows the next frame along the strip.
				g.setClip(459 - cameraX - 3, 309 - cameraY, 22, 67);
				g.drawImage(besideWellImage, 459 - cameraX - 39 - 3, 293 - cameraY, 0);
				break;
			}
		}
	}
	
	
	
	
	
	
}
