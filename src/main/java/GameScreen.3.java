/*
 * Holds the game's pictures and tile-map state on a full-screen canvas. Numbered load and unload
 * groups set image fields and release them to null, so each phase keeps only its own pictures.
 * applyTileRules first reads a binary map file into short[][] layers with loadMap. It then
 * rewrites those layers from progress fields (stage, cameraMode, gems, ammo, slotFlags,
 * dialogLines) and last builds the player and hotspot sprites from the patched map. Several
 * loaders start by calling unload methods, and some groups share fields such as doorImage, so call
 * order decides what stays loaded. Separately, counter pages a text window by fontSize steps
 * inside limit.
 */
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas {

	GameEngine engine;
	// 定义一个Display对象，提供获取手机屏幕信息，定义当前Screen等功能
	Display display;
	// 以字符串的方式存储文本消息
	String message = null;
	// 长按按键一行文字长度上限
	int limit = 0;
	// 将文字进行分割存储时的索引
	int counter = 0;
	/**
	 * Step used by the paging methods; with fontSize 6 and limit 20, counter moves 0, 6, 12, 18
	 * and stops there because 24 is not below 20.
	 */
	int fontSize = 6;
	// logo界面使用的图片
	Image imageBackground;
	Image imageLogo;
	Image cursorImage;
	Image frameImage;
	Image footerImage;

	Image backdropImage2;
	Image iconImage;
	Image imageShadow;
	/**
	 * Filled by loadUiImages from /logo0.png to /logo2.png and cleared by unloadUiImages.
	 */
	Image[] imageDigits = new Image[3];
	// 定义一个存储动画帧图片的Image[]数组
	Image[] frameImages = new Image[19];
	// 定义一个箭头动画帧图片，在游戏内上下翻页提示使用
	Image arrowImage;
	/* 背景图片 */
	Image backgroundImage;
	Image bannerImage;
	// 定义一个Sprite对象，可以在地图中移动的玩家精灵
	Sprite player = null;
	// 定义一个8个元素的Sprite[]精灵数组
	Sprite[] actors = new Sprite[8];
	// 定义一个170个元素的图片数组，向图片的地图中添加图片使用
	Image[] tileImages = new Image[170];
	Image facingIcon;
	// 掉落石块
	Image dropImage;
	Image imageDoor;
	Image coinIcon;
	Image bonusIcon;
	Image[] borderImages = new Image[10];
	Image badgeImage;
	Image[] headerIcons = new Image[2];
	Image canvasImage;
	Image bigImage;
	Image bonusImage;
	Image imageWater;
	Image[] imageSlots = new Image[3];
	Image[] imageSelect = new Image[3];
	Image besideWellImage;
	Image doorImage;
	// NPC图片
	Image[] arrowImages = new Image[8];
	Image fishingRodImage;
	Image gateImage;
	Image cursorIcon;
	Image imageLeaf;
	Image eyeImage;
	Image failImage;
	// 失败时的剧情图片
	Image backdropImage;
	Image buttonImage;
	// 成功时的剧情图片
	Image imageLast;
	/** 地图版本 */
	int mapVersion;
	/** 地图高度 */
	int mapHeight;
	/** 地图 */
	int stage;
	/**
	 * Read by applyTileRules as the number of dialogLines entries to restore on stage 0, and by
	 * buildHotspots to pick actor 5's image.
	 */
	int cameraMode;
	/** 各个状态下对应的值 */
	public static final int START_STAGE = 0, END_STAGE = 8, EXIT_STAGE = 99;
	public static final byte MAX_ITEMS = 13;
	/** 背景层 */
	protected short[][] baseLayer;
	/** 障碍层 */
	protected short[][] mapLayerMid;
	/** 前景层 */
	protected short[][] mapLayerFront;
	/** 默认层 */
	protected short[][] tileMap;
	/** 事件层 */
	protected short[][] mapLayerEvent;
	byte[] collected;
	int dataSize;
	protected final byte spacing;
	/** 屏幕在X轴上的偏移量 */
	public int lastPage;
	/** 屏幕在Y轴上的偏移量 */
	public int lastRow;
	public byte ammoType;
	/**
	 * Row i holds the tileMap row and column of item i, which applyTileRules places on stage 0; a
	 * zero in either coordinate means the item is not placed.
	 */
	protected byte[][] dialogLines;
	/**
	 * Indexed by stage - 1 for stages 1 to 14; a value of 1 removes tiles 133 and 134 from
	 * mapLayerMid.
	 */
	public byte[] slotFlags;
	/** 收集的弹药数 */
	public byte ammo;
	/** 宝石收集数量 */
	public byte gems;
	/** 记录是否已显示hint Dialog */
	public byte hintShown;
	/** 局部读取的输入流 */
	InputStream inputStream;
	/** 局部读取的数据流 */
	DataInputStream dataStream;
	/**
	 * Filled by loadGrid, one byte per cell, sized dataOffset by cols.
	 */
	byte[][] grid;
	/** 地图行数 */
	int dataOffset;
	/** 地图列数 */
	int cols;
	// 是否在剧情模式
	protected boolean inScene;
	/** 动态加载图片资源 */
	Image[] addImages;

	/**
	 * 搭建场景贴图<BR>
	 * 加载地图,创建物品
	 */
	public void applyTileRules() {
		// 读取地图文件
		loadMap(stage);
		// 对每个元素的地图信息地图信息作处理
		for (int i = 0; i < tileMap.length; i++) {
			// Width is taken from row 0; loadMap allocates every row cols wide, so all rows match.
			for (int j = 0; j < tileMap[0].length; j++) {
				// Tile 137 is removed only on stage 17 while cameraMode is below 14.
				if (tileMap[i][j] == 137 && stage == 17 && cameraMode < 14) {
					tileMap[i][j] = 0;
				} else if (tileMap[i][j] == 160) {
					// Tile 160 marks the player start: pixel position is column * 20, row * 20, so
					// row 3, column 5 gives lastPage 100 and lastRow 60. If several are present,
					// the last one scanned wins, and the marker is cleared so it is not drawn.
					lastPage = j * 20;
					lastRow = i * 20;
					// 清理地图
					tileMap[i][j] = 0;
				} else if (tileMap[i][j] == -155) {
					// Tile -155 is cleared; readShort yields it from the bytes 0xFF, 0x65.
					tileMap[i][j] = 0;
				}
			}// for
		}
		if (stage == 0) {
			// 加载已经有的道具
			for (int i = 0; i < cameraMode; i++) {
				// 获取道具对应的X坐标，Y坐标
				byte x = dialogLines[i][0];
				byte y = dialogLines[i][1];
				// 当有X坐标并且有Y坐标时，将道具存入用来绘制的tileMap数组中
				if (x != 0 && y != 0) {
					// Item i is stored as tile id i + 171, so item 2 becomes 173; x is used as the
					// row and y as the column.
					tileMap[x][y] = (short) (i + 171);
				}
			}
			// 移出墙面未捡的道具
			int t = mapLayerFront.length;
			// Only column 0 of each mapLayerFront row is checked for 25.
			for (int i = 0; i < t; i++) {
				// 当前景层图片id为25时，将对应图片数据去除
				if (mapLayerFront[i][0] == 25) {
					mapLayerFront[i][0] = 0;
				}
			}
			// The same gems == 1 case also removes actor 5 in buildHotspots.
			if (gems == 1) {
				tileMap[21][17] = 0;
			}
		}
		// The range check keeps slotFlags[stage - 1] inside indices 0 to 13.
		if (stage >= 1 && stage <= 14 && slotFlags[stage - 1] == 1) {
			int i, j;
			for (i = 0; i < mapLayerMid.length; i++) {
				for (j = 0; j < mapLayerMid[0].length; j++) {
					// 当地图中的值为133-134时，将对应值替换为0
					if (mapLayerMid[i][j] == 133 || mapLayerMid[i][j] == 134)
						mapLayerMid[i][j] = 0;
				}
			}
		}
		// On stage 17 with cameraMode 9 and no ammo, tile 170 is placed at row 2, column 2.
		if (stage == 17 && cameraMode == 9 && ammo == 0) {
			tileMap[2][2] = 170;
		}

		// 初始化角色
		player = new Sprite((byte) 33, (byte) 20,
				lastPage, lastRow, (byte) 1,
				(byte) 9, doorImage);
		// 设置NPC
		if (stage == 0 || stage == 15) {
			// This runs after the player is built and only for stages 0 and 15, so actors keeps
			// old sprites on other stages.
			buildHotspots();
		}
	}

	/**
	 * 搭建Hotspot
	 */
	protected void buildHotspots() {
		// Width, height and d are the same for every hotspot; a starts at 9 and is changed only in
		// case 7, the last index, so only actor 7 gets 13.
		int w = 33, h = 20;
		int x = 0, y = 0;
		int d = 1;
		int a = 9;
		Image nImg = null;
		for (int i = 0; i < actors.length; i++) {
			switch (i) {
			case 0:
				nImg = arrowImages[0];
				x = 440;
				y = 500;
				break;
			case 1:
				nImg = arrowImages[1];
				x = 180;
				y = 500;
				break;
			case 2:
				nImg = arrowImages[2];
				x = 60;
				y = 560;
				break;
			case 3:
				nImg = arrowImages[3];
				x = 340;
				y = 580;
				break;
			case 4:
				nImg = arrowImages[4];
				x = 340;
				y = 220;
				break;
			case 5:
				// Actor 5's image follows cameraMode: 4 or less uses arrowImages[5], 5 uses
				// imageSlots[0], 6 uses [1], 7 or more uses [2]. These images come from
				// loadStageImages(9).
				if (cameraMode <= 4)
					nImg = arrowImages[5];
				else if (cameraMode == 5)
					nImg = imageSlots[0];
				else if (cameraMode == 6)
					nImg = imageSlots[1];
				else if (cameraMode >= 7)
					nImg = imageSlots[2];
				x = 340;
				y = 420;
				break;
			case 6:
				nImg = arrowImages[6];
				x = 60;
				y = 300;
				break;
			case 7:
				nImg = arrowImages[7];
				a = 13;
				x = 40;
				y = 100;
				break;
			default:
				break;
			}// switch
			// nImg is null when the image group was not loaded or loadImage failed.
			actors[i] = new Sprite((byte) w, (byte) h, x, y, (byte) d, (byte) a, nImg);
		}// for

		if (gems == 1) {
			// Actor 5 is dropped after construction, so code walking actors must allow a null
			// slot.
			actors[5] = null;
		}
	}

	/**
	 * 显示Screen
	 */
	public void show() {
		// display must be assigned before this call.
		display.setCurrent(this);
	}

	/**
	 * 存储logo界面中动画要使用的图片
	 */
	public void loadUiImages() {
		// An IOException from any of the first seven createImage calls skips the remaining ones
		// and the digit images.
		try {
			// 创建图片iconImage
			iconImage = Image.createImage("/pause.png");
			// 创建图片
			imageShadow = Image.createImage("/pause2.png");
			// 创建图片imageBackground
			imageBackground = Image.createImage("/monternet.png");
			// 创建图片imageLogo
			imageLogo = Image.createImage("/mbox.png");
			// 创建图片cursorImage
			cursorImage = Image.createImage("/flash.png");
			// frameImage
			frameImage = Image.createImage("/xinreli.png");
			// 创建footerImage图片
			footerImage = Image.createImage("/simlife.png");
			// 一共有三个图片imageDigits[3]
			for (int i = 0; i < imageDigits.length; i++) {
				// Only empty slots are loaded, so a repeated call reuses pictures already held;
				// loadImage leaves a slot null on failure.
				if (imageDigits[i] == null) {
					imageDigits[i] = loadImage("/logo" + i
							+ ".png");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	/**
	 * 清掉logo界面中动画需要使用到的图片
	 */
	public void unloadUiImages() {
		// 析构imageBackground图片，令其变为null
		imageBackground = null;
		// 析构imageLogo图片，令其变为null
		imageLogo = null;
		// 析构cursorImage图片，令其变为null
		cursorImage = null;
		// 析构frameImage图片，令其变为null
		frameImage = null;
		// 析构footerImage图片，令其变为null
		footerImage = null;
		// 析构Image[]数组中的图片，令其变为null
		for (int i = 0; i < imageDigits.length; i++) {
			// iconImage and imageShadow are not released here and survive this call.
			imageDigits[i] = null;
		}
	}

	/**
	 * 在过关界面时需用到的图片<BR>
	 */
	public void loadPassImages() {
		// unloadStageImages clears doorImage and all arrowImages, so only the two reloaded below
		// are present afterwards.
		unloadStageImages();
		// 游戏过关动画条
		buttonImage = loadImage("/pass.png");
		imageLast = loadImage("/passSence.png");
		for (int i = 0; i < imageSelect.length; i++) {
			imageSelect[i] = loadImage("/overFrame" + i + ".png");
		}
		doorImage = loadImage("/protagonist.png");
		arrowImages[1] = loadImage("/npc1.png");
	}

	/**
	 * failImage，图片资源
	 */
	public void loadFailImages() {
		// unloadItemImages also clears doorImage and the shared item pictures.
		unloadItemImages();
		failImage = loadImage("/fail.png");
		backdropImage = loadImage("/failSence.png");
	}

	/**
	 * Releases both the pass and fail groups in one call.
	 */
	public void unloadPassFailImages() {
		buttonImage = null;
		imageLast = null;
		for (int i = 0; i < imageSelect.length; i++) {
			imageSelect[i] = null;
		}
		failImage = null;
		backdropImage = null;
	}

	/**
	 * stype 1 releases the UI, stage, item and pass/fail groups but not the effect images; stypes
	 * 2 to 7 each load one effect group if it is empty, and unloadEffects releases them.
	 */
	public void loadImageGroup(int stype) {
		if (stype == 1) {
			unloadUiImages();
			unloadStageImages();
			unloadItemImages();
			unloadPassFailImages();
		} else if (stype == 2) {
			for (int i = 0; i < frameImages.length; i++) {
				if (frameImages[i] == null)
					frameImages[i] = loadImage("/frame" + i + ".png");
			}
		} else if (stype == 3) {
			if (backdropImage2 == null) {
				backdropImage2 = loadImage("/2005.png");
			}
		} else if (stype == 4) {
			if (arrowImage == null) {
				arrowImage = loadImage("/pageUpDown.png");
			}
		} else if (stype == 5) {
			if (bannerImage == null) {
				bannerImage = loadImage("/fan.png");
			}
		} else if (stype == 6) {
			if (backgroundImage == null) {
				backgroundImage = loadImage("/background.png");
			}
		} else if (stype == 7) {
			// 当headerIcons[1]为null
			if (headerIcons[1] == null)
				// 加载的图片为mirror1.png
				headerIcons[1] = loadImage("/" + "mirror" + 1 + ".png");
		}
	}

	public void unloadEffects() {
		for (int i = 0; i < frameImages.length; i++) {
			// 令其变为null
			frameImages[i] = null;
		}
		backdropImage2 = null;
		arrowImage = null;
		bannerImage = null;
		backgroundImage = null;
		// loadStageImages(7) also loads this slot, so calling this after that group removes it
		// from that group too.
		headerIcons[1] = null;
	}

	/**
	 * The parameter hides the stage field and selects an image group, not a map.
	 */
	public void loadStageImages(int stage) {
		if (stage == 1) {
			unloadEffects();
			unloadItemImages();
		} else if (stage == 2) {
			for (int i = 0; i < 25; i++) {
				// File names are index + 1; this group loads 1.png and 15.png to 24.png, and the
				// indices for 2 to 14 and 25 are emptied.
				if (i + 1 >= 2 && i + 1 <= 14 || i + 1 == 25) {
					tileImages[i] = null;
				} else if (tileImages[i] == null) {
					tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
				}
			}
		} else if (stage == 3) {
			for (int i = 25; i < 50; i++) {
				// Loads 26, 27, 33, 39, 40, 42 and 50; the rest of 26 to 50 are emptied.
				if (i + 1 >= 28 && i + 1 <= 32 || i + 1 >= 34 && i + 1 <= 38
						|| i + 1 == 41 || i + 1 >= 43 && i + 1 <= 49) {
					tileImages[i] = null;
				} else if (tileImages[i] == null) {
					tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
				}
			}
		} else if (stage == 4) {
			for (int i = 50; i < 75; i++) {
				// Loads 52 to 59, 64, 65 and 67; the rest of 51 to 75 are emptied.
				if (i + 1 != 51 && (i + 1 < 60 || i + 1 > 63) && i + 1 != 66
						&& (i + 1 < 68 || i + 1 > 75)) {
					if (tileImages[i] == null) {
						tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
					}
				} else {
					tileImages[i] = null;
				}
			}
		} else if (stage == 5) {
			for (int i = 75; i < 100; i++) {
				// Loads 78, 79, 87, 90 and 92 to 98; the rest of 76 to 100 are emptied.
				if (i + 1 != 76 && i + 1 != 77 && (i + 1 < 80 || i + 1 > 86)
						&& (i + 1 < 88 || i + 1 > 89) && i + 1 != 91
						&& i + 1 != 99 && i + 1 != 100) {
					if (tileImages[i] == null) {
						tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
					}
				} else {
					tileImages[i] = null;
				}
			}
		} else if (stage == 6) {
			if (besideWellImage == null) {
				besideWellImage = loadImage("/besideWell.png");
			}
			// Same dialog frames as loadExtraImages(3); both unload paths clear them.
			for (int i = 0; i < borderImages.length; i++) {
				if (borderImages[i] == null) {
					borderImages[i] = loadImage("/dialogFrame" + i + ".png");
				}
			}
		} else if (stage == 7) {
			for (int i = 0; i < headerIcons.length; i++) {
				if (headerIcons[i] == null)
					headerIcons[i] = loadImage("/" + "mirror" + i + ".png");
			}
			if (canvasImage == null)
				canvasImage = loadImage("/" + "huanzhu.png");
			if (bigImage == null)
				bigImage = loadImage("/" + "liguo.png");
			if (fishingRodImage == null)
				fishingRodImage = loadImage("/fishingRod.png");
			if (imageWater == null)
				imageWater = loadImage("/mirrorOnShelf.png");
			if (gateImage == null)
				gateImage = loadImage("/mirrorPlatform.png");
		} else if (stage == 8) {
			if (doorImage == null) {
				doorImage = loadImage("/protagonist.png");
			}
			if (badgeImage == null) {
				badgeImage = loadImage("/quesMark.png");
			}
			if (cursorIcon == null) {
				cursorIcon = loadImage("/rising.png");
			}
			if (bonusIcon == null) {
				bonusIcon = loadImage("/shuiyue.png");
			}

		} else if (stage == 9) {
			for (int i = 0; i < arrowImages.length; i++) {
				// 如果图片为null
				if (arrowImages[i] == null)
					// 获取图片“/npc”+0+“.png”，图片为/npc0.png
					arrowImages[i] = loadImage("/npc" + i + ".png");
			}
			for (int i = 0; i < imageSlots.length; i++) {
				if (imageSlots[i] == null)
					// 获取图片
					imageSlots[i] = loadImage("/xiaocai" + i + ".png");
			}
			// 如果tileImages为null
			if (tileImages[136] == null)
				tileImages[136] = loadImage("/image/" + (137) + ".png");
			if (tileImages[168] == null)
				tileImages[168] = loadImage("/image/" + (169) + ".png");
		} else if (stage == 10) {
			// Loads files 140 to 157 except 142 and 144, at indices 139 to 156.
			for (int i = 139; i < 157; i++) {
				if (i + 1 != 142 && i + 1 != 144) {
					if (tileImages[i] == null) {
						tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
					}
				} else {
					tileImages[i] = null;
				}
			}
			// Unlike the other entries, imageLeaf and addImages are reloaded on every call, even
			// when already present.
			imageLeaf = loadImage("/routeSign.png");
			for (int i = 0; i < addImages.length; i++) {
				addImages[i] = loadImage("/addImage/" + (i + 1) + ".png");
			}
		}
	}

	/**
	 * 析构所有跟地图搭建相关的Image
	 * 
	 */
	public void unloadStageImages() {
		// 确定屏幕绘制的Image数组，总共有170个元素
		for (int i = 0; i < 100; i++) {
			// Covers groups 2 to 5 of loadStageImages; index 99 is also part of the range
			// loadExtraImages(2) uses.
			tileImages[i] = null;
		}
		besideWellImage = null;
		// 确定边框Image数组，总共有10个元素
		for (int i = 0; i < 10; i++) {
			borderImages[i] = null;
		}
		// 确定贴图Image数组，总共有2个元素
		for (int i = 0; i < 2; i++) {
			headerIcons[i] = null;
		}
		canvasImage = null;
		bigImage = null;
		fishingRodImage = null;
		imageWater = null;
		gateImage = null;

		// doorImage, canvasImage, bigImage, badgeImage and bonusIcon are shared with
		// loadExtraImages(4), so that group loses them as well.
		doorImage = null;

		badgeImage = null;

		cursorIcon = null;

		bonusIcon = null;
		// 将NPC图片数组中的元素赋值为null
		for (int i = 0; i < arrowImages.length; i++) {
			arrowImages[i] = null;
		}
		for (int i = 0; i < imageSlots.length; i++) {
			imageSlots[i] = null;
		}

		tileImages[136] = null;

		tileImages[168] = null;
		for (int i = 139; i < 157; i++) {
			tileImages[i] = null;
		}
		imageLeaf = null;
		for (int i = 0; i < addImages.length; i++) {
			addImages[i] = null;
		}
	}

	/**
	 * 显示过程中可能用到的特定图片集
	 * 
	 * @param stage
	 *            需要加载图片资源的特定地图/对话框
	 */
	public void loadExtraImages(int stage) {
		if (stage == 1) {
			unloadEffects();
			unloadStageImages();
		} else if (stage == 2) {
			// Loads files 100 and 106 to 136; indices for 101 to 105 and 137 to 140 are emptied.
			// This also clears index 136, which loadStageImages(9) fills, and index 139, the first
			// of group 10.
			for (int i = 99; i < 140; i++) {
				if (i + 1 >= 101 && i + 1 <= 105 || i + 1 >= 137
						&& i + 1 <= 140) {
					tileImages[i] = null;
				} else if (tileImages[i] == null) {
					tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
				}
			}
		} else if (stage == 3) {
			for (int i = 0; i < borderImages.length; i++) {
				if (borderImages[i] == null) {
					borderImages[i] = loadImage("/dialogFrame" + i + ".png");
				}
			}

		} else if (stage == 4) {
			// Each picture is loaded only if absent, so pictures already loaded by
			// loadStageImages(7) or (8) are reused.
			if (facingIcon == null)
				facingIcon = loadImage("/" + "picked.png");
			if (dropImage == null)
				dropImage = loadImage("/" + "stoneFalling.png");
			if (imageDoor == null)
				imageDoor = loadImage("/" + "melting.png");
			if (coinIcon == null)
				coinIcon = loadImage("/" + "mirrorFragment.png");
			if (bonusImage == null)
				bonusImage = loadImage("/repairedFishingRod.png");
			if (eyeImage == null)
				eyeImage = loadImage("/eye.png");
			if (doorImage == null)
				doorImage = loadImage("/protagonist.png");
			if (canvasImage == null)
				canvasImage = loadImage("/" + "huanzhu.png");
			if (bigImage == null)
				bigImage = loadImage("/" + "liguo.png");
			if (badgeImage == null)
				badgeImage = loadImage("/quesMark.png");
			if (bonusIcon == null)
				bonusIcon = loadImage("/shuiyue.png");
			if (headerIcons[0] == null)
				headerIcons[0] = loadImage("/" + "mirror" + 0 + ".png");
		}
	}

	/**
	 * 析构所有跟道具交互相关的Image
	 * 
	 */
	public void unloadItemImages() {
		// 将地图图片赋值为null
		for (int i = 99; i < 140; i++) {
			// Indices 99 to 139 match loadExtraImages(2), including the 136 slot shared with
			// loadStageImages(9).
			tileImages[i] = null;
		}
		// 确定边框Image数组，总共有10个元素
		for (int i = 0; i < 10; i++) {
			borderImages[i] = null;
		}
		facingIcon = null;
		dropImage = null;
		imageDoor = null;
		coinIcon = null;
		bonusImage = null;
		eyeImage = null;
		doorImage = null;
		canvasImage = null;
		bigImage = null;
		badgeImage = null;
		bonusIcon = null;
		headerIcons[0] = null;
	}

	/**
	 * Every failure, including a missing file, prints the name and returns null. Callers that test
	 * for null therefore retry a failed picture on their next call.
	 */
	Image loadImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			System.out.println(" " + name + " doesn't exsit!");
		}
		return null;
	}

	/**
	 * 存储地图信息
	 * 
	 * @param mapId
	 *            地图id
	 */
	public void loadMap(int mapId) {
		// Map id 3 opens /map/3.map. The file is read in fixed order: height, version, 4 skipped
		// bytes, rows, cols, then the base and mid layers of rows*cols shorts. Next come a count n
		// and n*3 shorts for the front layer, rows*cols shorts for tileMap, and a count with *3
		// shorts for the event layer. If the file is missing, every layer keeps its previous
		// contents.
		inputStream = this.getClass().getResourceAsStream(
				"/map/".concat(String.valueOf(mapId)).concat(".map"));
		byte[] tmp = new byte[4];
		byte[] tmp1 = new byte[2];
		int layerRows;
		if (inputStream == null) {
			System.out.println("open DataInputStream fail------");
		} else {
			try {
				this.inputStream.read(tmp);
				this.mapHeight = this.readInt(tmp); // 地图高度
				this.inputStream.read(tmp);
				this.mapVersion = this.readInt(tmp); // 地图版本
				this.inputStream.skip(4);
				this.inputStream.read(tmp); // 地图行
				this.dataOffset = this.readInt(tmp);
				this.inputStream.read(tmp); // 地图列
				this.cols = this.readInt(tmp);
				this.baseLayer = new short[this.dataOffset][this.cols];
				for (int i = 0; i < this.dataOffset; i++) {
					for (int j = 0; j < this.cols; j++) {
						this.inputStream.read(tmp1);
						this.baseLayer[i][j] = this.readShort(tmp1);
					}
				}
				this.mapLayerMid = new short[this.dataOffset][this.cols];
				for (int i = 0; i < this.dataOffset; i++) {
					for (int j = 0; j < this.cols; j++) {
						this.inputStream.read(tmp1);
						this.mapLayerMid[i][j] = this.readShort(tmp1);
					}
				}
				this.inputStream.read(tmp);
				layerRows = this.readInt(tmp);
				this.mapLayerFront = new short[layerRows][3]; // 地图数据行数
				for (int i = 0; i < layerRows; i++) {
					for (int j = 0; j < 3; j++) {
						this.inputStream.read(tmp1);
						this.mapLayerFront[i][j] = this.readShort(tmp1);
					}
				}
				this.tileMap = new short[this.dataOffset][this.cols];
				for (int i = 0; i < this.dataOffset; i++) {
					for (int j = 0; j < this.cols; j++) {
						this.inputStream.read(tmp1);
						this.tileMap[i][j] = this.readShort(tmp1);
					}
				}
				this.inputStream.read(tmp);
				layerRows = this.readInt(tmp);
				this.mapLayerEvent = new short[layerRows][3]; // 地图数据行数
				for (int i = 0; i < layerRows; i++) {
					for (int j = 0; j < 3; j++) {
						this.inputStream.read(tmp1);
						this.mapLayerEvent[i][j] = this.readShort(tmp1);
					}
				}
				this.inputStream.close();// 关闭流
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Big-endian 32-bit value; the masks stop sign extension, so bytes 0, 0, 1, 0xF4 give 256 +
	 * 244 = 500.
	 */
	public int readInt(byte[] tmp) {
		return ((tmp[0] << 24) & 0xFF000000) | ((tmp[1] << 16) & 0xFF0000)
				| ((tmp[2] << 8) & 0xFF00) | (tmp[3] & 0xFF);
	}

	/**
	 * Big-endian 16-bit value: bytes 0x00, 0xA0 give 160, and 0xFF, 0x65 give 0xFF65, which is
	 * -155 as a short.
	 */
	public short readShort(byte[] tmp) {
		return (short) ((((short) tmp[0] << 8) & 0xFF00) | ((short) tmp[1]) & 0xFF);
	}

	/**
	 * Layout: one byte rows, 2 skipped, one byte cols, 4 skipped, then one byte per cell row by
	 * row. The stream passed in is closed afterwards.
	 */
	public void loadGrid(DataInputStream streamReader) {
		this.dataStream = streamReader;

		if (dataStream == null) {
			System.out.println("open DataInputStream fail------");// 打开输入流失败
		} else {
			try {
				// read returns 0 to 255, and the byte cast turns values above 127 negative.
				this.dataOffset = (byte) this.dataStream.read(); // 地图行
				this.dataStream.skip(2);
				this.cols = (byte) this.dataStream.read(); // 地图列
				this.dataStream.skip(4);
				this.grid = new byte[dataOffset][cols];
				for (int i = 0; i < this.dataOffset; i++) {
					for (int j = 0; j < this.cols; j++) {
						this.grid[i][j] = (byte) this.dataStream.read();
					}
				}
				this.dataStream.close();// 关闭流
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文字显示区域回退
	 * 
	 * @return boolean true成功； false 不成功
	 */
	public boolean stepBack() {
		// Moves the window back one step only when counter stays at 0 or more; from 6 with
		// fontSize 6 it goes to 0, and from 0 it returns false.
		if (canStepBack()) {// 可以回退
			counter -= fontSize;// fontSize为字符长度上限值，counter为当前绘制坐标
			return true;
		} else
			return false;
	}

	/**
	 * 文字显示区域前进
	 * 
	 * @return boolean true成功； false 不成功
	 */
	public boolean stepForward() {
		// Advances by fontSize only when canStepForward allows it, so counter never reaches limit.
		if (canStepForward()) {// 可以前进
			counter += fontSize;
			return true;
		} else
			return false;
	}

	/**
	 * 判断是否可以返回上一页
	 * 
	 * @return boolean true可以，还有可以回退的字符串； false 不能回退字符串
	 */
	public boolean canStepBack() {
		if ((counter - fontSize) >= 0) // 存在开始绘制坐标
			return true;
		else
			return false;
	}

	/**
	 * 判断是否可以进入下一页
	 * 
	 * @return boolean true可以，还有一段字符串； false 不能存在字符串
	 */
	public boolean canStepForward() {
		// The test is strict: with limit 18 and fontSize 6, counter 12 cannot advance because 18
		// is not below 18.
		if ((counter + fontSize) < limit)
			return true;
		else
			return false;
	}
}
