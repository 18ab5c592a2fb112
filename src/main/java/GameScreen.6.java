/*
 * Draws the layers of a portrait game screen onto a Nokia FullCanvas. It draws two map layers of
 * tile images offset by the camera, bobbing badges over flagged actors, and a bottom panel built
 * from border pieces whose width depends on a state value. It also draws a paged text box with
 * animated icons, a yes/no save prompt, and an ending or failure fade sequence. Every method reads
 * the shared fields (stage, camera, animation ticks, loaded images) and draws into the Graphics it
 * is given. For stages 15-17 several methods shift the origin by (-32,-30); of these, only
 * drawSavePrompt shifts it back.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas {

	public static final int ANIM_LIMIT = 99;
	
	// Target count per stage 1-14, shown after the current count in the status bar
	final short[] requiredCounts;
	
	/**
	 * Phase value for drawFadeScreen, where lower values reveal more: caps at 107-108, the full
	 * scroll below 107, the button below 105 and text from 99 down; in the other branch, bars grow
	 * until 40 and then the fail image shows.
	 */
	int fadeCounter;
	/**
	 * Camera position in world pixels, subtracted from every tile and actor coordinate before
	 * drawing.
	 */
	int cameraX;
	int cameraY;
	/**
	 * Drives the badge bob (odd ticks lift it 3 px) and the two-frame icon for lines prefixed "2".
	 */
	int animTick;
	int dataSize;
	/**
	 * Current count shown in the status bar before "/" and the stage's required count.
	 */
	int cursor;
	int coins;
	String message;
	
	
	byte keyCount;
	byte gemCount;
	/**
	 * Selects the text x position in drawMenu: 1, 2 and 28-32 are used as x directly, any other
	 * positive value uses 31, and 0 or below draws only the frame.
	 */
	byte saveSlot;
	/**
	 * Status bar size: 0 draws a single marker, 1 a narrow box, 2 or more the wide box with
	 * counters.
	 */
	public byte bottomState;
	/**
	 * Frame counter for the icons of lines prefixed "4" (mod 7) and "5" (mod 8).
	 */
	public byte animTick2;
	
	/**
	 * Save prompt choice: 0 boxes the right-hand "否", any other value boxes the left-hand "是".
	 */
	public byte sceneIndex;
	/**
	 * When 1, the ending uses storyLinesAlt and also draws arrowImages[1].
	 */
	public byte hintStep;
	/**
	 * Text shown three lines per page from menuPage 3 on; each line needs at least one character,
	 * because its first character is read as an icon selector.
	 */
	public String []lines2;
	int stage;// 当前关卡 
	
	/**
	 * Together with stage 17, a value of 14 or more selects the ending branch of drawFadeScreen.
	 */
	int cameraMode;
	/**
	 * Frame size as for bottomState; from 3 on it also picks the page of lines2 starting at index
	 * (menuPage - 3) * 3.
	 */
	int menuPage;
	/**
	 * Parallel to actors; it must hold at least actors.length entries, and 1 marks an actor that
	 * gets a badge.
	 */
	byte []activeFlags;
	/**
	 * Each row is {type, x, y}; type is a 1-based index into tileImages, and drawSprites skips
	 * type 0.
	 */
	protected short [][]mapLayerFront;
	/**
	 * Same row layout as mapLayerFront, but drawObjects skips no type, so every type here must lie
	 * in 1..170.
	 */
	protected short [][]mapLayerEvent;
	Sprite[] actors=new Sprite[8];
	
	/**
	 * Indexed from 4 - fadeCounter/20 up to 5 - fadeCounter/20, so at least six lines are needed,
	 * as in storyLinesAlt.
	 */
	String storyLines[];
	String storyLinesAlt[];

    int screenWidth=240;
    int screenHeight=320;

	 // 存储已加载的图片
	Image iconImage;
	/**
	 * Indexed by tile type - 1; the text box also uses fixed entries 121-134 as icons.
	 */
	Image[] tileImages=new Image[170];// 游戏图片
	Image imageDoor,coinIcon,bonusIcon;
	/**
	 * Pieces for the panels, each placed on a 14 px grid: 0 is the small marker, 1/7/3/9 the
	 * top-left, top-right, bottom-left and bottom-right corners, 2/8 the left and right edges, 4/6
	 * the top and bottom edges, and 5 the fill.
	 */
	Image[] borderImages=new Image[10];
	Image badgeImage;
	Image[] headerIcons=new Image[2];
	Image canvasImage;
	Image bigImage;
	/**
	 * Scroll pieces for the ending: 0 is the top cap, 1 a 9 px strip repeated ten times, and 2 the
	 * bottom cap.
	 */
	Image[] imageSlots=new Image[3];
	Image doorImage;
	Image[] arrowImages=new Image[8];
	Image failImage;
	Image backdropImage;
	Image buttonImage;
	Image imageLast;


	/**
	 * Chooses the ending sequence for stage 17 once cameraMode reaches 14, and otherwise the fail
	 * screen with closing letterbox bars.
	 */
	protected void drawFadeScreen(Graphics graphics) {
		if (this.cameraMode >= 14 && this.stage == 17) {
			graphics.translate(-32, -30);
			graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
			graphics.drawImage(this.imageLast, 0, 0, 0);
			graphics.setClip((this.screenWidth - 40) / 2, this.screenHeight - 30, 20, 33);
			// The clip is 20x33 at (sw-40)/2, sh-30, and the image is drawn 40 px left and 33 px
			// up from it, so only the cell at (40,33) inside doorImage shows.
			graphics.drawImage(this.doorImage, (this.screenWidth - 40) / 2 - 40, this.screenHeight - 30 - 33, 0);
			if (this.hintStep == 1) {
				graphics.setClip(this.screenWidth / 2, this.screenHeight - 30, 20, 33);
				// The image sits 33 px above the clip, so the clip shows its rows 33-65 at the
				// screen's centre column.
				graphics.drawImage(this.arrowImages[1], this.screenWidth / 2, this.screenHeight - 30 - 33, 0);
			}

			// At values 108 and 107 only the two caps are drawn, 9 px apart, as the scroll starts
			// to open.
			if (this.fadeCounter == 108 || this.fadeCounter == 107) {
				graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
				graphics.drawImage(this.imageSlots[0], (this.screenWidth - this.imageSlots[0].getWidth()) / 2, 107, 0);
				graphics.drawImage(this.imageSlots[2], (this.screenWidth - this.imageSlots[0].getWidth()) / 2, 116, 0);
			}

			if (this.fadeCounter < 107) {
				graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
				graphics.drawImage(this.imageSlots[0], (this.screenWidth - this.imageSlots[0].getWidth()) / 2, 107, 0);

				// The strips fall at y 116, 125, …, 197, filling the gap down to the bottom cap at
				// 206.
				for (int row = 0; row < 10; ++row) {
					graphics.drawImage(this.imageSlots[1], (this.screenWidth - this.imageSlots[1].getWidth()) / 2, 49 + row * 9 + 30 + 37, 0);
				}

				graphics.drawImage(this.imageSlots[2], (this.screenWidth - this.imageSlots[2].getWidth()) / 2, 206, 0);
			}

			if (this.fadeCounter < 105) {
				graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
				graphics.drawImage(this.buttonImage, (this.screenWidth - this.buttonImage.getWidth()) / 2, (this.screenHeight - this.buttonImage.getHeight()) / 2, 0);
			}

			// The top 40 px are cleared to black as a band for the two story lines.
			graphics.setClip(0, 0, this.screenWidth, 40);
			graphics.setColor(0);
			graphics.fillRect(0, 0, this.screenWidth, 40);
			if (this.fadeCounter <= 99) {
				this.drawText(graphics, this.hintStep == 1 ? this.storyLinesAlt[4 - this.fadeCounter / 20] : this.storyLines[4 - this.fadeCounter / 20], 999, 0);
				this.drawText(graphics, this.hintStep == 1 ? this.storyLinesAlt[5 - this.fadeCounter / 20] : this.storyLines[5 - this.fadeCounter / 20], 999, 20);
			}

			graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		} else {
			graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
			graphics.drawImage(this.backdropImage, 0, 0, 0);
			graphics.setColor(0);
			if (this.fadeCounter > 40) {
				// Each bar is 2*(60-fadeCounter) px tall; for example, 50 gives 20 px bars and 41
				// gives 38 px bars, meeting the fixed 40 px bars used from 40 down.
				graphics.fillRect(0, 0, this.screenWidth, 2 * (60 - this.fadeCounter));
				graphics.fillRect(0, this.screenHeight - 2 * (60 - this.fadeCounter), this.screenWidth, 2 * (60 - this.fadeCounter));
			}

			if (this.fadeCounter <= 40) {
				graphics.fillRect(0, 0, this.screenWidth, 40);
				graphics.fillRect(0, this.screenHeight - 40, this.screenWidth, 40);
				graphics.drawImage(this.failImage, (this.screenWidth - this.failImage.getWidth()) / 2, (this.screenHeight - this.failImage.getHeight()) / 2, 0);
			}

		}
	}
 
	/**
	 * The badge is centred over a 20 px wide actor, 30 px above its y position, and moves up 3 px
	 * on odd animTick values.
	 */
	protected void drawActorMarkers(Graphics graphics) {
		for (int i = 0; i < this.actors.length; ++i) {
			if (this.activeFlags[i] == 1 && this.actors[i] != null) {
				graphics.drawImage(this.badgeImage, this.actors[i].getX() + (20 - this.badgeImage.getWidth()) / 2 - this.cameraX, this.actors[i].getY() - 30 - this.cameraY - 3 * (this.animTick % 2), 0);
			}
		}

	}

	/**
	 * Draws the front layer in array order, so later rows cover earlier ones. A tile is drawn when
	 * its box overlaps the visible columns or the visible rows.
	 */
	protected void drawSprites(Graphics graphics) {
		int type = 0;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;

		for (int i = 0; i < this.mapLayerFront.length; ++i) {
			type = this.mapLayerFront[i][0];
			x = this.mapLayerFront[i][1];
			y = this.mapLayerFront[i][2];
			if (type == 25) {
				System.out.println("x==" + x + "y==" + y);
			}

			if (type != 0) {
				width = this.tileImages[type - 1].getWidth();
				height = this.tileImages[type - 1].getHeight();
				if (x + width > this.cameraX && x < this.cameraX + this.screenWidth || y + height > this.cameraY && y < this.cameraY + this.screenHeight) {
					graphics.drawImage(this.tileImages[type - 1], x - this.cameraX, y - this.cameraY, 0);
				}
			}
		}

	}

	/**
	 * Resets the clip and then draws the event layer with the same overlap test as drawSprites.
	 */
	protected void drawObjects(Graphics graphics) {
		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		int type = 0;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;

		for (int i = 0; i < this.mapLayerEvent.length; ++i) {
			type = this.mapLayerEvent[i][0];
			x = this.mapLayerEvent[i][1];
			y = this.mapLayerEvent[i][2];
			width = this.tileImages[type - 1].getWidth();
			height = this.tileImages[type - 1].getHeight();
			if (x + width > this.cameraX && x < this.cameraX + this.screenWidth || y + height > this.cameraY && y < this.cameraY + this.screenHeight) {
				graphics.drawImage(this.tileImages[type - 1], x - this.cameraX, y - this.cameraY, 0);
			}
		}

	}

	/**
	 * Panel widths: state 1 has 3 fill columns (42 px) plus two 14 px edges, 70 px in all. State
	 * 2+ has 10 columns (140 px) plus edges, 168 px, with the right edge at +154.
	 */
	protected void drawStatusBar(Graphics graphics) {
		if (this.stage == 15 || this.stage == 16 || this.stage == 17) {
			graphics.translate(-32, -30);
		}

		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		if (this.bottomState == 0) {
			graphics.drawImage(this.borderImages[0], (this.screenWidth - 10) / 2, this.screenHeight - 30, 0);
		} else if (this.bottomState == 1) {
			for (int col = 0; col <= 2; ++col) {
				for (int row = 0; row <= 4; ++row) {
					graphics.drawImage(this.borderImages[5], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 84 + row * 14, 0);
				}
			}

			for (int col = 0; col <= 2; ++col) {
				graphics.drawImage(this.borderImages[4], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 98, 0);
				graphics.drawImage(this.borderImages[6], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 14, 0);
			}

			for (int row = 0; row <= 4; ++row) {
				graphics.drawImage(this.borderImages[2], (this.screenWidth - 70) / 2, this.screenHeight - 84 + row * 14, 0);
				graphics.drawImage(this.borderImages[8], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 84 + row * 14, 0);
			}

			graphics.drawImage(this.borderImages[1], (this.screenWidth - 70) / 2, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[3], (this.screenWidth - 70) / 2, this.screenHeight - 14, 0);
			graphics.drawImage(this.borderImages[7], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[9], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 14, 0);
		} else if (this.bottomState >= 2) {
			for (int col = 0; col <= 9; ++col) {
				for (int row = 0; row <= 4; ++row) {
					graphics.drawImage(this.borderImages[5], (this.screenWidth - 140) / 2 + col * 14, this.screenHeight - 84 + row * 14, 0);
				}
			}

			for (int col = 0; col <= 9; ++col) {
				graphics.drawImage(this.borderImages[4], (this.screenWidth - 140) / 2 + col * 14, this.screenHeight - 98, 0);
				graphics.drawImage(this.borderImages[6], (this.screenWidth - 140) / 2 + col * 14, this.screenHeight - 14, 0);
			}

			for (int row = 0; row <= 4; ++row) {
				graphics.drawImage(this.borderImages[2], (this.screenWidth - 168) / 2, this.screenHeight - 84 + row * 14, 0);
				graphics.drawImage(this.borderImages[8], (this.screenWidth - 168) / 2 + 154, this.screenHeight - 84 + row * 14, 0);
			}

			graphics.drawImage(this.borderImages[1], (this.screenWidth - 168) / 2, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[3], (this.screenWidth - 168) / 2, this.screenHeight - 14, 0);
			graphics.drawImage(this.borderImages[7], (this.screenWidth - 168) / 2 + 154, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[9], (this.screenWidth - 168) / 2 + 154, this.screenHeight - 14, 0);
			// Stages 1-14 show the current count against requiredCounts[stage - 1]; stages 0 and
			// 15-17 show dataSize instead; other stages show neither.
			if (this.stage >= 1 && this.stage <= 14) {
				graphics.drawImage(this.coinIcon, 48, this.screenHeight - 70, 0);
				// From two digits up, the "/target" moves right from x 53 to x 60 to leave room.
				// For example, cursor 7 draws "7" at 44 and "/…" at 53, while cursor 12 draws "/…"
				// at 60.
				if (this.cursor >= 10) {
					this.drawText(graphics, "/" + this.requiredCounts[this.stage - 1], 60, this.screenHeight - 40);
					this.drawText(graphics, "" + this.cursor, 44, this.screenHeight - 40);
				} else {
					this.drawText(graphics, "/" + this.requiredCounts[this.stage - 1], 53, this.screenHeight - 40);
					this.drawText(graphics, "" + this.cursor, 44, this.screenHeight - 40);
				}
			} else if (this.stage == 0 || this.stage == 15 || this.stage == 16 || this.stage == 17) {
				graphics.drawImage(this.headerIcons[0], 43, this.screenHeight - 70, 0);
				this.drawText(graphics, "" + this.dataSize, 48, this.screenHeight - 40);
			}

			// The three counters use icons at x 87, 131 and 175, with their numbers 5 px right of
			// each icon.
			graphics.drawImage(this.bonusIcon, 87, this.screenHeight - 70, 0);
			this.drawText(graphics, "" + this.coins, 92, this.screenHeight - 40);
			graphics.drawImage(this.bigImage, 131, this.screenHeight - 70, 0);
			this.drawText(graphics, "" + this.keyCount, 136, this.screenHeight - 40);
			graphics.drawImage(this.canvasImage, 175, this.screenHeight - 70, 0);
			this.drawText(graphics, "" + this.gemCount, 180, this.screenHeight - 40);
		}

	}

	/**
	 * Draws a bordered yes/no question, choosing the "return to village" wording for stages 1-14,
	 * then restores any origin shift for stages 15-17.
	 */
	protected void drawSavePrompt(Graphics graphics) {
		if (this.stage == 15 || this.stage == 16 || this.stage == 17) {
			graphics.translate(-32, -30);
		}

		this.drawBorder(graphics);
		if (this.stage >= 1 && this.stage <= 14) {
			this.drawText(graphics, "返回村庄并保存？按", 999, this.screenHeight - 80);
		} else {
			this.drawText(graphics, "保存当前进度？按", 999, this.screenHeight - 80);
		}

		this.drawText(graphics, "方向键选择，5键确定", 999, this.screenHeight - 60);
		graphics.setColor(10181177);
		graphics.drawString("是", 45, this.screenHeight - 40 + 3, 0);
		graphics.drawString("否", this.screenWidth - 50 - 10, this.screenHeight - 40 + 3, 0);
		graphics.setColor(16776960);
		if (this.sceneIndex == 0) {
			// The 20x20 box at sw-62 frames "否" drawn at sw-60; the one at x 43 frames "是" at x
			// 45.
			graphics.drawRect(this.screenWidth - 50 - 5 - 7, this.screenHeight - 40 - 4 + 5, 20, 20);
		} else {
			graphics.drawRect(43, this.screenHeight - 40 - 4 + 5, 20, 20);
		}

		if (this.stage == 15 || this.stage == 16 || this.stage == 17) {
			graphics.translate(32, 30);
		}

	}

	/**
	 * Draws the frame first so the text lands on top, then draws text only for a positive
	 * saveSlot.
	 */
	protected void drawMenu(Graphics graphics) {
		this.drawMenuFrame(graphics);
		if (this.saveSlot != 1 && this.saveSlot != 2 && (this.saveSlot < 28 || this.saveSlot > 32)) {
			if (this.saveSlot > 0) {
				this.drawTextLines(graphics, 31);
			}
		} else {
			this.drawTextLines(graphics, this.saveSlot);
		}

	}

	// A leading digit 1-5 in a line selects the icon drawn before its text
	protected void drawTextLines(Graphics graphics, int x) {
		String text = null;
		if (this.menuPage >= 3) {
			for (int line = 0; line < 3; ++line) {
				// This bound lets the last page hold fewer than three lines; missing lines are
				// skipped.
				if ((this.menuPage - 3) * 3 + line < this.lines2.length) {
					String prefix = this.lines2[(this.menuPage - 3) * 3 + line].substring(0, 1);
					if (!prefix.equals("1") && !prefix.equals("2") && !prefix.equals("3") && !prefix.equals("4") && !prefix.equals("5")) {
						graphics.drawString(this.lines2[(this.menuPage - 3) * 3 + line], x, this.screenHeight - 78 + line * 20, 0);
					} else if (prefix.equals("1")) {
						// Prefix "1" draws a static icon, and the text starts 10 px after the
						// icon's width.
						graphics.drawImage(this.tileImages[121], x, this.screenHeight - 75 + line * 20 - 5, 0);
						graphics.drawString(this.lines2[(this.menuPage - 3) * 3 + line].substring(1), x + this.tileImages[121].getWidth() + 10, this.screenHeight - 75 + line * 20, 0);
					} else if (prefix.equals("2")) {
						// Prefix "2" shows a 13x14 window of tileImages[134] and shifts the image
						// 12 px every 3 animTick values. For example, ticks 0-2 show offset 0 and
						// ticks 3-5 show offset 12.
						graphics.setClip(x, this.screenHeight - 75 + line * 20 - 5, 13, 14);
						graphics.drawImage(this.tileImages[134], x - this.animTick / 3 % 2 * 12, this.screenHeight - 75 + line * 20 - 16 - 5, 0);
						graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
						graphics.drawString(this.lines2[(this.menuPage - 3) * 3 + line].substring(1), x + 30, this.screenHeight - 75 + line * 20 - 5, 0);
					} else if (prefix.equals("3")) {
						graphics.drawImage(this.tileImages[130], x, this.screenHeight - 75 + line * 20 - 20, 0);
						graphics.drawImage(this.tileImages[131], x + 13, this.screenHeight - 75 + line * 20 - 20, 0);
						graphics.drawString(this.lines2[(this.menuPage - 3) * 3 + line].substring(1), x + 30, this.screenHeight - 75 + line * 20, 0);
					} else if (prefix.equals("4")) {
						// Prefix "4" steps through 7 frames: frame 0 shows the two tiles used by
						// prefix "3", and frames 1-6 clip different cells of imageDoor by shifting
						// the image under a smaller clip.
						switch (this.animTick2 % 7) {
							case 0 :
								graphics.drawImage(this.tileImages[131], x + 13, this.screenHeight - 75 + line * 20 - 20, 0);
								graphics.drawImage(this.tileImages[130], x, this.screenHeight - 75 + line * 20 - 20, 0);
								break;
							case 1 :
								graphics.setClip(x, this.screenHeight - 75 + line * 20 - 20, 26, 41);
								graphics.drawImage(this.imageDoor, x, this.screenHeight - 75 + line * 20 - 20, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 2 :
								graphics.setClip(x + 3, this.screenHeight - 75 + line * 20 - 20, 20, 41);
								graphics.drawImage(this.imageDoor, x + 3 - 26, this.screenHeight - 75 + line * 20 - 20, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 3 :
								graphics.setClip(x + 5, this.screenHeight - 75 + line * 20 - 20, 15, 59);
								graphics.drawImage(this.imageDoor, x + 5, this.screenHeight - 75 + line * 20 - 20 - 42, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 4 :
								graphics.setClip(x + 6, this.screenHeight - 75 + line * 20 - 20, 14, 48);
								graphics.drawImage(this.imageDoor, x + 6 - 15, this.screenHeight - 75 + line * 20 - 20 - 42, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 5 :
								graphics.setClip(x + 7, this.screenHeight - 75 + line * 20 - 20, 12, 31);
								graphics.drawImage(this.imageDoor, x + 7 - 29, this.screenHeight - 75 + line * 20 - 20 - 42, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 6 :
								graphics.setClip(x + 7, this.screenHeight - 75 + line * 20 - 20, 12, 18);
								graphics.drawImage(this.imageDoor, x + 7 - 29, this.screenHeight - 75 + line * 20 - 20 - 42 - 31, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
						}

						text = this.lines2[(this.menuPage - 3) * 3 + line].substring(1);
						// The cases above reset the clip themselves, but this reset also covers
						// the case where no case matches.
						graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
						graphics.drawString(text, x + 30, this.screenHeight - 75 + line * 20, 0);
					} else if (prefix.equals("5")) {
						// Prefix "5" cycles through tileImages[122..129], one per animTick2 step.
						graphics.drawImage(this.tileImages[122 + this.animTick2 % 8], x, this.screenHeight - 75 + line * 20 - 20, 0);
						graphics.drawString(this.lines2[(this.menuPage - 3) * 3 + line].substring(1), x + 30, this.screenHeight - 75 + line * 20, 0);
					}
				}
			}
		}

	}

	/**
	 * Same construction as drawStatusBar, but the wide frame has 12 fill columns (168 px) plus
	 * edges, 196 px in all, with the right edge at +182.
	 */
	protected void drawMenuFrame(Graphics graphics) {
		if (this.stage == 15 || this.stage == 16 || this.stage == 17) {
			graphics.translate(-32, -30);
		}

		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		if (this.menuPage == 0) {
			graphics.drawImage(this.borderImages[0], (this.screenWidth - 10) / 2, this.screenHeight - 30, 0);
		} else if (this.menuPage == 1) {
			for (int col = 0; col <= 2; ++col) {
				for (int row = 0; row <= 4; ++row) {
					graphics.drawImage(this.borderImages[5], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 84 + row * 14, 0);
				}
			}

			for (int col = 0; col <= 2; ++col) {
				graphics.drawImage(this.borderImages[4], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 98, 0);
				graphics.drawImage(this.borderImages[6], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 14, 0);
			}

			for (int row = 0; row <= 4; ++row) {
				graphics.drawImage(this.borderImages[2], (this.screenWidth - 70) / 2, this.screenHeight - 84 + row * 14, 0);
				graphics.drawImage(this.borderImages[8], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 84 + row * 14, 0);
			}

			graphics.drawImage(this.borderImages[1], (this.screenWidth - 70) / 2, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[3], (this.screenWidth - 70) / 2, this.screenHeight - 14, 0);
			graphics.drawImage(this.borderImages[7], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[9], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 14, 0);
		} else if (this.menuPage >= 2) {
			for (int col = 0; col <= 11; ++col) {
				for (int row = 0; row <= 4; ++row) {
					graphics.drawImage(this.borderImages[5], (this.screenWidth - 168) / 2 + col * 14, this.screenHeight - 84 + row * 14, 0);
				}
			}

			for (int col = 0; col <= 11; ++col) {
				graphics.drawImage(this.borderImages[4], (this.screenWidth - 168) / 2 + col * 14, this.screenHeight - 98, 0);
				graphics.drawImage(this.borderImages[6], (this.screenWidth - 168) / 2 + col * 14, this.screenHeight - 14, 0);
			}

			for (int row = 0; row <= 4; ++row) {
				graphics.drawImage(this.borderImages[2], (this.screenWidth - 196) / 2, this.screenHeight - 84 + row * 14, 0);
				graphics.drawImage(this.borderImages[8], (this.screenWidth - 196) / 2 + 182, this.screenHeight - 84 + row * 14, 0);
			}

			graphics.drawImage(this.borderImages[1], (this.screenWidth - 196) / 2, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[3], (this.screenWidth - 196) / 2, this.screenHeight - 14, 0);
			graphics.drawImage(this.borderImages[7], (this.screenWidth - 196) / 2 + 182, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[9], (this.screenWidth - 196) / 2 + 182, this.screenHeight - 14, 0);
		}

	}
}
