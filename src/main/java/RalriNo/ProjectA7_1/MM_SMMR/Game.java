/*
 * Holds the shared state and rules of an ink puzzle: screen state switching, wrapped text pages,
 * purchase flags and their effects, the 6 by 6 free-mode ink grid, and a top-five score table.
 * init must run first, because it stores the view and creates the MyOption store that the later
 * saves use. initLevel builds a level through createLevelInk. changeInkAction advances one cell.
 * chechCollide lets the four burst sprites of popped cells hit other inks, which can chain further
 * pops, and chechSmallInk reports when no active burst sprite remains. A purchase is applied
 * through payNext or abandoned through payLast, and both clear _Project.doPay.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.Util;

public class Game {
	/**
	 * Static, so the current screen state is shared by every Game instance; it stays STATE_NULL
	 * until setState is first called.
	 */
	public static byte state = Game.STATE_NULL;
	/**
	 * stateLast receives the state replaced by the latest setState, and stateNext is reset to
	 * STATE_NULL there.
	 */
	public static byte stateLast, stateNext;
	/**
	 * Zeroed on every setState, and also reused by payNext as the picture row number.
	 */
	public byte index;
	public int count;
	public int textDrawX, textDrawY;
	public int textDrawAreaX, textDrawAreaY;
	public int textDrawAreaW, textDrawAreaH;
	public byte textPageNumber;
	public int textPageIndex;
	public byte textLineNumber;
	public MyView view;
	public String[][] strText;
	/*付费部分*/
	public byte payTypeNumber;
	/**
	 * Per-type counters, sized payTypeNumber and zeroed in payInit.
	 */
	public byte[] paySandCount;
	/**
	 * Price of one message; paySendNum for types 1 to 3 is that type's price divided by this
	 * value.
	 */
	public byte paySendPrice;
	public byte[] payTypePrice;
	public byte[] paySendNum;
	public String[] strPayType;
	public String[] strPayMenu = {"开启关卡", "更胜一筹", "事半功倍", "泼墨"};
	public String[] payInfoStr;
	public String[] payInfoResult;
	public byte payIndex;
	public byte indexPayPort;
	public boolean isSend;
	public int FeeMode;
	/**********************************/
	/*
	 * 定义付费类型
	 */
	public static final byte PAY_LEVEL = 0;/*开启关卡*/
	public static final byte PAY_START = 1;/*更胜一筹*/
	public static final byte PAY_DOUBLE = 2;/*事半功倍*/
	public static final byte PAY_TOOLS = 3;/*泼墨*/
	/**
	 * payStart raises the first level's starting ink to 50 in initLevel, and payDouble doubles the
	 * pop-count ink bonuses in changeInkAction.
	 */
	public boolean payStart;
	public boolean payLevel;
	public boolean payDouble;
	/*
	 * 定义游戏状态
	 */
	public static final byte STATE_NULL = -1;
	public static final byte STATE_LOGO = 0;
	public static final byte STATE_CG = 1;
	public static final byte STATE_COVER = 2;
	public static final byte STATE_STANDARD = 3;
	public static final byte STATE_CHOOSEMODE = 4;
	public static final byte STATE_PICTURE = 5;
	public static final byte STATE_UPLOADSCORE = 6;
	public static final byte STATE_MENU = 8;
	public static final byte STATE_OPTIONS = 9;
	public static final byte STATE_HELP = 10;
	public static final byte STATE_ABOUT = 11;
	public static final byte STATE_LOADING = 12;
	public static final byte STATE_PAY_MENU = 13;
	public static final byte STATE_PAY_INFO = 14;
	public static final byte STATE_SCORE = 15;

	/*
	 * 定义文本类型
	 */
	public static final byte TEXT_TYPE_HELP = 1;
	public static final byte TEXT_TYPE_ABOUT = 2;
	public static final byte TEXT_TYPE_TEACH = 3;
	public static final byte TEXT_TYPE_PAYMENU = 4;
	public static final byte TEXT_TYPE_PAYINFO = 5;
	/*
	 * 定义游戏模式
	 */
	public static final byte MODE_STORY = 0;/*故事模式*/
	public static final byte MODE_FREE = 1;/*自由模式*/
	public static final byte MODE_PICTURE = 2;/*绘图模式*/
	public byte mode_cur = MODE_STORY;

	public byte menuIndex;
	/**
	 * Number of selectable entries, set by setState for the cover, menu and options screens and 0
	 * for every other state.
	 */
	public byte menuItemNumber;
	public boolean isPictureStart = true;
	/** 分数数组 */
	public int[] scoreArray = new int[5];
	/**
	 * Parallel to scoreArray: holds levelNumber + 1 for each stored score, and doScore moves it
	 * together with its score.
	 */
	public int[] levelArray = new int[5];

	/*选项部分*/
	MyOption mo;
	public String[] strOptions = {"声音"};
	/**********************************/
	/*
	 * 关卡信息
	 */
	public int levelNumber;
	/**
	 * Incremented once for each ink createLevelInk places; when the pop count equals it, the
	 * all-clear display is triggered.
	 */
	public int levelTotalInkNumber;
	/**
	 * Pops made in the current level, reset by initLevel; it selects both the score step and the
	 * ink bonus.
	 */
	public int levelInkNumber;
	/**
	 * Scratch value that first holds the random draw, then the chosen starting action plus one,
	 * where 0 means an empty cell.
	 */
	public int levelRandom;
	public boolean isAllOpen;
	public byte payMenuBeforeState;
	public byte payInfoBeforeState;
	/**************自由模式数据*****************/
	// 屏幕为6行、6列构成
	public static final int INKDISTANCE = 36;
	/** 自由模式关卡显示水滴的对象 */
	public SpriteX[] inkArray;
	/** 自由模式关卡显示花环精灵的对象*/
	public SpriteX[][] smallInkArray;
	/** 显示花环数组*/
	public boolean[] showSmallInk = new boolean[INKDISTANCE];
	/** 显示水滴数组*/
	public boolean[] showInk = new boolean[INKDISTANCE];

	/**
	 * One description per pay menu page, in the order PAY_START, PAY_DOUBLE, PAY_TOOLS; createText
	 * wraps each onto its own page.
	 */
	private String[] payMenuStr = {
			"购买后重新开始游戏时，初始墨滴增至50！",
			"开通后，连击，满贯会获得双倍墨滴的奖励。",
			"使用此道具，可以将本局所有的墨滴等级提升一级。"
	};
	public int inkScore;
	/** 墨滴数量*/
	public int inkNumber;
	/** 画笔下标 */
	public int brushIndex;
	/** 显示水滴动画的下标*/
	public int showInkIndex;
	/** 显示水滴动画的计数*/
	public int showInkCount;
	/** 连续开罐的消除数量*/
	public int conKillCount;
	/** 是否有水墨被提升*/
	public boolean doInkUp;
	/*泼墨道具数量*/
	public int toolsNumber;
	public static String[] DoDest = {
			"0411C001291102223278871102223270520115129000000000000000000000000000",
			"0211C001291102223278871102223270510115129000000000000000000000000000",
			"0211C001291102223278871102223270500115129000000000000000000000000000",
			"0211C001291102223278871102223270530115129000000000000000000000000000"
	};
	/*游戏是否在执行逻辑*/
	public static boolean isLogicOn;
	/** CG场景图片循环播放的次数*/
	public int CGcount;
	/**
	 * Picture progress as 10 rows of 5 parts; payNext chooses the row as levelNumber / 5.
	 */
	public boolean[][] showPicturePart = new boolean[10][5];
	/** 是否可以点击*/
	public boolean isCanTouch;
	/** 免费模式是否能开启*/
	public boolean isOpenFree;
	/** 绘图碎片下标*/
	public int indexPicturePart;
	public String[] SMSCode;

	/**
	 * formatPictureArray runs before the three loads, because calling it afterwards would clear
	 * any picture flags the loads set.
	 */
	public void init(MyView myView) {
		view = myView;
		payInit();
		formatPictureArray();
		mo = new MyOption();
		mo.loadData(MyOption.RMS_DATA_PAY, this);
		mo.loadData(MyOption.RMS_DATA_ALWAYS, this);
		mo.loadData(MyOption.RMS_DATA_GAME, this);
	}

	public void setState(byte s) {
		// The replaced state is kept in stateLast so the previous screen remains known.
		stateLast = state;
		stateNext = STATE_NULL;
		index = 0;
		count = 0;
		menuItemNumber = 0;
		state = s;
		// Only the cover (6 entries), menu (3) and options (1) screens get menu entries.
		switch (state) {
		case STATE_COVER:
			menuItemNumber = 6;
			break;
		case STATE_MENU:
			menuItemNumber = 3;
			break;
		case Game.STATE_OPTIONS:
			menuItemNumber = 1;
			break;
		}
		view.xExcursion = 0;
		view.yExcursion = 0;
		isLogicOn = false;
	}

	/**
	 * Sets the text box corner and size for the given type, then passes textDrawAreaW to
	 * Util.getStringSub to get the lines of each page, storing one array per page in strText.
	 * Types with no case here, such as TEXT_TYPE_TEACH, leave every text field as it was.
	 */
	public void createText(byte type) {
		switch (type) {
		case TEXT_TYPE_HELP:
			textDrawX = textDrawAreaX = 20;
			textDrawY = textDrawAreaY = 90;
			textDrawAreaW = 200;
			textDrawAreaH = 150;
			textPageNumber = 1;
			String bufferHelp = Util.readTextFileUnicode("info/info_help.bmt");
			strText = new String[textPageNumber][];
			strText[0] = Util.getStringSub(
					MyCanvas.paint, bufferHelp, textDrawAreaW);
			break;
		case TEXT_TYPE_ABOUT:
			textDrawX = textDrawAreaX = 40;
			textDrawY = textDrawAreaY = 80;
			textDrawAreaW = 160;
			textDrawAreaH = 200;
			textPageNumber = 1;
			strText = new String[textPageNumber][];
			strText[0] = Util.getStringSub(
					MyCanvas.paint, Util.readTextFileUnicode("info/info_about.bmt"), textDrawAreaW);
			break;
		case TEXT_TYPE_PAYMENU:
			textDrawX = textDrawAreaX = 20;
			textDrawY = textDrawAreaY = 140;
			textDrawAreaW = 200;
			textDrawAreaH = 60;
			textPageNumber = 3;
			strText = new String[textPageNumber][];
			// Three pages, one for each entry of payMenuStr.
			for (int i = 0; i < textPageNumber; i++) {
				strText[i] = Util.getStringSub(MyCanvas.paint, payMenuStr[i], textDrawAreaW);
			}
			break;
		case TEXT_TYPE_PAYINFO:
			textDrawX = textDrawAreaX = 20;
			textDrawY = textDrawAreaY = 90;
			textDrawAreaW = 200;
			textDrawAreaH = 150;
			textPageNumber = 4;
			strText = new String[textPageNumber][];
			// Reads the four texts that payInit puts in payInfoStr, so payInit must have run
			// before this case is used.
			for (int i = 0; i < textPageNumber; i++) {
				strText[i] = Util
						.getStringSub(MyCanvas.paint, payInfoStr[i], textDrawAreaW);
			}
			break;
		}
	}

	/**
	 * Resets the layout fields and drops every wrapped line; strText is left alone when it is
	 * already null.
	 */
	public void releaseText() {
		textDrawX = 0;
		textDrawY = 0;
		textDrawAreaW = 0;
		textDrawAreaH = 0;
		textPageNumber = 0;
		textPageIndex = 0;
		textLineNumber = 0;
		if (strText != null) {
			for (int i = 0; i < strText.length; i++) {
				if (strText[i] != null) {
					for (int j = 0; j < strText[i].length; j++) {
						strText[i][j] = null;
					}
				}
			}
			strText = null;
		}
	}

	/**
	 * Builds the price tables and purchase texts. Five slots are allocated, but only indexes 0 to
	 * 3 get prices, and strPayType holds four entries.
	 */
	public void payInit() {
		payTypeNumber = 5;
		payTypePrice = new byte[payTypeNumber];
		paySendNum = new byte[payTypeNumber];
		strPayType = new String[payTypeNumber - 1];
		payInfoStr = new String[4];
		payInfoResult = new String[4];
		payIndex = 0;
		paySendPrice = 2;
		// When SIMType equals 10086, the level unlock is one message at price 4; otherwise it is
		// two messages at price 2, so both paths total 4.
		if (_Project.instance.SIMType == 10086) {
			payTypePrice[0] = 4;
			paySendNum[0] = 1;
		} else {
			payTypePrice[0] = 2;
			paySendNum[0] = 2;
		}
		payTypePrice[1] = 2;
		payTypePrice[2] = 2;
		payTypePrice[3] = 2;
		// For example, price 2 divided by paySendPrice 2 gives 1 message for each of these types.
		paySendNum[1] = (byte) (payTypePrice[1] / paySendPrice);
		paySendNum[2] = (byte) (payTypePrice[2] / paySendPrice);
		paySendNum[3] = (byte) (payTypePrice[3] / paySendPrice);
		payInfoStr[0] = "浓浓的水墨风情，爽快的连锁爆破，尽在此游戏！激活全部关卡，赠送3次泼墨机会，只需信息费4元，需发送1条短信，4元/条(不含通信费)";
		payInfoStr[1] = "购买后第一关的起始墨滴数增加至50滴，尊贵特权只为您准备！只需信息费2元，需发送1条短信，2元/条(不含通信费)";
		payInfoStr[2] = "购买后获得双倍墨滴奖励的特权！尊贵特权只为您准备！只需信息费2元，需发送1条短信，2元/条(不含通信费)";
		payInfoStr[3] = "购买后获得20次泼墨的机会！尊贵特权只为您准备！只需信息费2元，需发送1条短信，2元/条(不含通信费)";
		payInfoResult[0] = "已成功激活关卡";
		payInfoResult[1] = "成功购买更胜一筹!";
		payInfoResult[2] = "成功购买事半功倍!";
		payInfoResult[3] = "成功购买泼墨20次!";
		paySandCount = new byte[payTypeNumber];
		for (int i = 0; i < paySandCount.length; i++) {
			paySandCount[i] = 0;
		}
	}

	public void payMessageSend() {
	}

	public void payFinish() {
	}

	/**
	 * Applies the purchase chosen by payIndex, saves it and moves to the follow-up screen. Any
	 * other payIndex changes nothing but still clears _Project.doPay.
	 */
	public void payNext() {

		switch (payIndex) {
		case PAY_LEVEL:/*开启关卡*/
			payLevel = true;
			isOpenFree = true;
			toolsNumber += 3;
			// Picture row for the current level, for example levelNumber 12 gives row 2; the part
			// within that row is indexPicturePart.
			index = (byte) (levelNumber / 5);
			showPicturePart[index][indexPicturePart] = true;
			// The game record is saved so the unlocked picture part persists, and the pay record
			// is saved further down.
			mo.saveData(MyOption.RMS_DATA_GAME, this);
			view.bigPicture = true;
			view.setStateAndFadeOn(STATE_PICTURE);
			isCanTouch = true;
			payLevel = true;
			mo.saveData(MyOption.RMS_DATA_PAY, this);
			break;
		case PAY_START:/*更胜一筹*/
			payStart = true;
			mo.saveData(MyOption.RMS_DATA_PAY, this);
			view.setStateAndFadeOn(STATE_PAY_MENU);
			break;
		case PAY_DOUBLE:/*事半功倍*/
			payDouble = true;
			mo.saveData(MyOption.RMS_DATA_PAY, this);
			view.setStateAndFadeOn(STATE_PAY_MENU);
			break;
		case PAY_TOOLS:/*泼墨*/
			toolsNumber += 20;
			mo.saveData(MyOption.RMS_DATA_PAY, this);
			// touchTools marks a purchase started during play; it is cleared after play resumes in
			// STATE_STANDARD.
			if (view.touchTools) {/*如果在游戏中*/
				view.setStateAndFadeOn(STATE_STANDARD);
				view.touchTools = false;
			} else {
				view.setStateAndFadeOn(STATE_PAY_MENU);
			}
			break;
		}
		_Project.doPay = false;
	}

	/**
	 * Leaves a purchase without applying it. payIndex 0 returns to the cover and turns touches
	 * off, 1 and 2 reload the pay menu through setStateAndUpdateRes, and 3 returns to play or to
	 * the pay menu the same way PAY_TOOLS does in payNext.
	 */
	public void payLast() {
		switch (payIndex) {
		case 0:
			view.setStateAndFadeOn(STATE_COVER);
			isCanTouch = false;
			break;
		case 1:
		case 2:
			view.setStateAndUpdateRes(STATE_PAY_MENU);
			break;
		case 3:
			if (view.touchTools) {/*如果在游戏中*/
				view.setStateAndFadeOn(STATE_STANDARD);
				view.touchTools = false;
			} else {
				view.setStateAndFadeOn(STATE_PAY_MENU);
			}
			break;
		}
		_Project.doPay = false;
	}

	public void formatPictureArray() {
		for (int i = 0; i < showPicturePart.length; i++) {
			for (int j = 0; j < showPicturePart[0].length; j++) {
				showPicturePart[i][j] = false;
			}
		}
		isAllOpen = false;
	}

	/** 初始化自由模式关卡信息 */
	public void initLevel() {
		// Level 0 starts a new run: the score is reset and the starting ink is 50 with payStart,
		// otherwise 10. Later levels keep the score and ink they already have.
		if (levelNumber == 0) {
			inkScore = 0;
			if (payStart) {
				inkNumber = 50;
			} else {
				inkNumber = 10;
			}
			for (int i = 0; i < INKDISTANCE; i++) {
				showInk[i] = true;
			}
		} else {
			for (int i = 0; i < INKDISTANCE; i++) {
				showInk[i] = false;
			}
		}
		// The brush, pop and ink-animation counters restart for every level before the grid is
		// rebuilt.
		brushIndex = 0;
		levelInkNumber = 0;
		showInkCount = 0;
		showInkIndex = 0;
		createLevelInk();
	}

	/**生成自由模式普通关卡的水墨*/
	public void createLevelInk() {
		// The grid has 36 cells, 6 by 6, and INKDISTANCE is both the cell count and the pixel
		// pitch. Cell i sits at column i % 6 and row i / 6, drawn at (column*36+30, row*36+70);
		// for example, i = 7 gives (66, 106).
		inkArray = new SpriteX[INKDISTANCE];
		smallInkArray = new SpriteX[INKDISTANCE][4];
		for (int i = 0; i < inkArray.length; i++) {
			// In the tutorial, a draw below 7 out of 10 places an ink at action 1; any other draw
			// leaves the cell empty.
			if (view.showTeach) {
				if (Util.getRandomInt(10) < 7) {
					levelRandom = 2;
				} else {
					levelRandom = 0;
				}
			} else {
				// For levels 0 to 4, draws up to 40 give action 0, up to 55 action 1, up to 70
				// action 2, up to 85 action 3, and the rest leave the cell empty. Levels 5 to 9
				// use cut-offs 30/50/70/85 and levels 10 onward 20/40/60/80, which lowers the
				// share of inks that are one step from popping.
				if (levelNumber < 5) {
					levelRandom = Util.getRandomInt(100);
					if (levelRandom <= 40) {
						levelRandom = 1;
					} else if (levelRandom <= 55) {
						levelRandom = 2;
					} else if (levelRandom <= 70) {
						levelRandom = 3;
					} else if (levelRandom <= 85) {
						levelRandom = 4;
					} else {
						levelRandom = 0;
					}
				} else if (levelNumber < 10) {
					levelRandom = Util.getRandomInt(100);
					if (levelRandom <= 30) {
						levelRandom = 1;
					} else if (levelRandom <= 50) {
						levelRandom = 2;
					} else if (levelRandom <= 70) {
						levelRandom = 3;
					} else if (levelRandom <= 85) {
						levelRandom = 4;
					} else {
						levelRandom = 0;
					}
				} else {
					levelRandom = Util.getRandomInt(100);
					if (levelRandom <= 20) {
						levelRandom = 1;
					} else if (levelRandom <= 40) {
						levelRandom = 2;
					} else if (levelRandom <= 60) {
						levelRandom = 3;
					} else if (levelRandom <= 80) {
						levelRandom = 4;
					} else {
						levelRandom = 0;
					}
				}
			}
			// Values 1 to 4 become an ink at action levelRandom - 1, and 0 leaves the cell empty.
			// Both cases still get four burst sprites, with actions 0 to 3, at the cell position.
			switch (levelRandom) {
			case 1:
			case 2:
			case 3:
			case 4:
				levelTotalInkNumber++;
				inkArray[i] = new SpriteX(view.inkSpd);
				inkArray[i].setAction(levelRandom - 1);
				inkArray[i].setPosition(i % 6 * INKDISTANCE + 30, i / 6 * INKDISTANCE + 70);
				for (int j = 0; j < 4; j++) {
					switch (j) {
					case 0:
						smallInkArray[i][j] = new SpriteX(view.smallInkSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(i % 6 * INKDISTANCE + 30, i
								/ 6 * INKDISTANCE + 70);
						break;
					case 1:
						smallInkArray[i][j] = new SpriteX(view.smallInkSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(i % 6 * INKDISTANCE + 30, i
								/ 6 * INKDISTANCE + 70);
						break;
					case 2:
						smallInkArray[i][j] = new SpriteX(view.smallInkSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(i % 6 * INKDISTANCE + 30, i
								/ 6 * INKDISTANCE + 70);
						break;
					case 3:
						smallInkArray[i][j] = new SpriteX(view.smallInkSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(i % 6 * INKDISTANCE + 30, i
								/ 6 * INKDISTANCE + 70);
						break;
					}
				}
				break;
			case 0:
				inkArray[i] = null;
				for (int j = 0; j < 4; j++) {
					switch (j) {
					case 0:
						smallInkArray[i][j] = new SpriteX(view.smallInkSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(i % 6 * INKDISTANCE + 30, i
								/ 6 * INKDISTANCE + 70);
						break;
					case 1:
						smallInkArray[i][j] = new SpriteX(view.smallInkSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(i % 6 * INKDISTANCE + 30, i
								/ 6 * INKDISTANCE + 70);
						break;
					case 2:
						smallInkArray[i][j] = new SpriteX(view.smallInkSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(i % 6 * INKDISTANCE + 30, i
								/ 6 * INKDISTANCE + 70);
						break;
					case 3:
						smallInkArray[i][j] = new SpriteX(view.smallInkSpd);
						smallInkArray[i][j].setAction(j);
						smallInkArray[i][j].setPosition(i % 6 * INKDISTANCE + 30, i
								/ 6 * INKDISTANCE + 70);
						break;
					}
				}
				break;
			}
		}
	}

	/** 释放水墨数组NULL*/
	public void releaseLevelInk() {
		// Clearing showSmallInk stops chechCollide and chechSmallInk from reading the burst
		// sprites of the released level.
		for (int i = 0; i < INKDISTANCE; i++) {
			if (inkArray[i] != null) {
				inkArray[i] = null;
			}
			showSmallInk[i] = false;
		}
		inkArray = null;
	}

	/**
	 * 改变自由模式水墨的action
	 * 
	 * @param index 水墨下标
	 */
	public void changeInkAction(int index) {
		// An empty cell gets a new ink at action 3, the furthest from popping, plus fresh burst
		// sprites with showSmallInk off; nothing is scored.
		if (inkArray[index] == null) {
			inkArray[index] = new SpriteX(view.inkSpd);
			inkArray[index].setAction(3);
			inkArray[index].setPosition(index % 6 * INKDISTANCE + 30, index / 6 * INKDISTANCE + 70);
			showSmallInk[index] = false;
			for (int j = 0; j < 4; j++) {
				switch (j) {
				case 0:
					smallInkArray[index][j] = new SpriteX(view.smallInkSpd);
					smallInkArray[index][j].setAction(j);
					smallInkArray[index][j].setPosition(index % 6 * INKDISTANCE + 30, index / 6
							* INKDISTANCE + 70);
					break;
				case 1:
					smallInkArray[index][j] = new SpriteX(view.smallInkSpd);
					smallInkArray[index][j].setAction(j);

					smallInkArray[index][j].setPosition(index % 6 * INKDISTANCE + 30, index / 6
							* INKDISTANCE + 70);
					break;
				case 2:
					smallInkArray[index][j] = new SpriteX(view.smallInkSpd);
					smallInkArray[index][j].setAction(j);

					smallInkArray[index][j].setPosition(index % 6 * INKDISTANCE + 30, index / 6
							* INKDISTANCE + 70);
					break;
				case 3:
					smallInkArray[index][j] = new SpriteX(view.smallInkSpd);
					smallInkArray[index][j].setAction(j);

					smallInkArray[index][j].setPosition(index % 6 * INKDISTANCE + 30, index / 6
							* INKDISTANCE + 70);
					break;
				}
			}
			return;
		}

		// Action 0 pops the ink, and actions 1 to 3 each step one lower, so an ink at action 3
		// needs four calls to pop.
		switch (inkArray[index].getAction()) {
		case 0:
			if (inkArray[index] != null) {
				inkArray[index] = null;
				levelInkNumber++;
				mo.voiceStart(MyOption.VOICE_TYPE_SOUND);
				// Points per pop rise with the pop count: pops 1 to 9 give 100, 10 to 19 give 200,
				// 20 to 29 give 300, and later pops give 400.
				if (levelInkNumber < 10) {
					inkScore += 100;
				} else if (levelInkNumber < 20) {
					inkScore += 200;
				} else if (levelInkNumber < 30) {
					inkScore += 300;
				} else {
					inkScore += 400;
				}
				int tempNumber = 0;
				// The all-clear test comes first, so a pop that both empties the level and is the
				// 10th, 20th or 30th gives no ink bonus. Otherwise those pops add 1, 3 and 5 ink,
				// which payDouble doubles to 2, 6 and 10.
				if (levelInkNumber == levelTotalInkNumber) {
					view.showAllKill = true;
				} else if (levelInkNumber == 10) {
					tempNumber = 1;
					view.showConKill = true;
				} else if (levelInkNumber == 20) {
					tempNumber = 3;
					view.showConKill = true;
				} else if (levelInkNumber == 30) {
					tempNumber = 5;
					view.showConKill = true;
				}
				/*事半功倍道具*/
				if (payDouble) {
					tempNumber *= 2;
				}
				view.flashSpx.setSequence(0);
				inkNumber += tempNumber;
				if (conKillCount != 0) {
					conKillCount = 0;
				}
			}
			// Marks the popped cell so chechCollide starts testing its burst sprites against other
			// inks.
			showSmallInk[index] = true;

			break;
		case 1:
			inkArray[index].setAction(0);
			break;
		case 2:
			inkArray[index].setAction(1);
			break;
		case 3:
			inkArray[index].setAction(2);
			break;
		}
	}

	/**检查水墨碰撞*/
	public void chechCollide() {
		// Each burst sprite of an active cell is tested against each remaining ink. A hit removes
		// that burst sprite and advances the ink through changeInkAction, which may pop it and
		// activate its bursts. The chain continues in the same pass when the new cell has a higher
		// index, and on a later call otherwise.
		for (int i = 0; i < INKDISTANCE; i++) {
			if (showSmallInk[i]) {
				for (int j = 0; j < 4; j++) {
					if (smallInkArray[i][j] != null) {
						for (int k = 0; k < INKDISTANCE; k++) {
							if (inkArray[k] != null) {
								// Checked again inside the k loop because a hit earlier in that
								// loop sets this burst sprite to null, and it must not be tested
								// after that.
								if (smallInkArray[i][j] != null) {
									if (smallInkArray[i][j].isFrameCollidesWith(inkArray[k], 0, 0, true)) {
										smallInkArray[i][j] = null;
										changeInkAction(k);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**检查花环精灵是否全部消失*/
	public boolean chechSmallInk() {
		// Only active cells count. It returns false at the first burst sprite still present, and
		// true when none remain, including when no cell is active.
		for (int i = 0; i < INKDISTANCE; i++) {
			if (showSmallInk[i]) {
				for (int j = 0; j < 4; j++) {
					if (smallInkArray[i][j] != null) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 更新分数排行
	 * 
	 * @param score
	 */
	public void doScore(int score) {
		// Inserts score into the descending top-five table. It replaces the last entry if score is
		// higher, then walks upward, moving score one place higher whenever it beats the entry
		// above. For example, [500,400,300,200,100] with 350 becomes [500,400,350,300,200]. A
		// score not above the lowest entry returns without saving.
		for (int i = 0; i < scoreArray.length; i++) {
			if (i == 0) {
				if (score <= scoreArray[scoreArray.length - 1 - i]) {
					return;
				}
				scoreArray[scoreArray.length - 1 - i] = score;
				levelArray[levelArray.length - 1 - i] = levelNumber + 1;
			} else {
				if (score > scoreArray[scoreArray.length - 1 - i]) {
					int tempScore = scoreArray[scoreArray.length - 1 - i];
					int tempLevel = levelArray[levelArray.length - 1 - i];
					scoreArray[scoreArray.length - 1 - i] = score;
					levelArray[levelArray.length - 1 - i] = levelNumber + 1;
					scoreArray[scoreArray.length - i] = tempScore;
					levelArray[levelArray.length - i] = tempLevel;
				}
			}
		}
		// Reached only when the table changed, so only then is the record saved.
		mo.saveData(MyOption.RMS_DATA_ALWAYS, this);
	}

	/**使用泼墨道具提升水墨等级*/
	public void inkUp() {
		// Lowers every ink above action 0 by one step, bringing each one tap closer to popping;
		// inks already at 0 stay as they are.
		doInkUp = false;
		for (int i = 0; i < inkArray.length; i++) {
			if (inkArray[i] != null) {
				if (inkArray[i].getAction() != 0) {
					doInkUp = true;
					inkArray[i].setAction(inkArray[i].getAction()-1);
				}
			}
		}
		// A tool is spent and saved only when some ink changed; otherwise toolsNumber stays the
		// same and view.isUseTools is turned off.
		if (doInkUp) {
			toolsNumber--;
			mo.saveData(MyOption.RMS_DATA_PAY, this);
		} else {
			view.isUseTools = false;
		}
	}
}
