/*
 * Runs the game's screen state machine on a 240x320 drawing area: for each Game state it loads and
 * frees bitmaps and sprites, paints the screen, turns touches into key codes and advances per-tick
 * logic. Input enters through keyPressed and pointerPressed, which call inputUpdate. There a
 * pointerXxx method first maps a touch to keyCodePressed, and the matching keyXxx method then acts
 * on it in the same call. stateUpdate runs the logicXxx method for Game.state and then stateFade,
 * and paintUpdate draws the state and any fade overlay onto the canvas it is given. State changes
 * go either straight through setStateAndUpdateRes or through setStateAndFadeOn, which records
 * Game.stateNext so that stateFade can switch once the fade-out finishes; most progress lives in
 * the shared Game object, so init must run first.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.android.engine.cgplayer.MSimpleAnimationPlayer;
import com.android.engine.cgplayer.MSpriteData;
import com.android.engine.cgplayer.MSpriteLoader;
import com.android.engine.pay.MsgPay;
import com.android.engine.sprite.SpriteData;
import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.Render;
import com.android.engine.tools.Util;

public class MyView {
	/**
	 * Key code waiting to be handled; zero means none. inputUpdate clears it after the state's key
	 * handler runs, and the pointer handlers write into it so that touches reuse the key handlers.
	 */
	private int keyCodePressed;
	private int keyCodeReleased;
	/**
	 * Last touch point. inputUpdate treats the pair as no touch when either coordinate is 0, and
	 * resets both to 0 after dispatching.
	 */
	private int pointerX;
	private int pointerY;
	/**
	 * Canvas handed to paintUpdate. Every private draw helper paints onto it, so they are meant to
	 * run only from inside paintUpdate.
	 */
	private Canvas gGame;

	/**
	 * Cutscene player. createStateRes builds it for the first cutscene and creatCGRes replaces it
	 * for the second; logicCg steps it and drawCg draws it.
	 */
	MSimpleAnimationPlayer animationPlayer;

	MSpriteData animationData;

	private Bitmap imgCrane;
	private Bitmap imgCoverMenuText;
	private Bitmap imgCoverBack;
	private Bitmap imgMusicBack;
	private Bitmap imgFail;
	private Bitmap imgTextInk;
	private Bitmap imgSmallNumber;
	private Bitmap imgTextNumber;
	private Bitmap imgBackBoard;
	private Bitmap imgBrush;
	private Bitmap imgInk;
	private Bitmap imgAll;
	private Bitmap imgConKill;
	private Bitmap imgLeaf;
	private Bitmap imgFish;
	private Bitmap imgFlash;

	private Bitmap imgToolsText;
	private Bitmap imgDragon;
	
	private Bitmap imgSkipText;
	
	private Bitmap imgLogoC;

	private Bitmap imgGameMenuText;

	private Bitmap imgReturnCoverTip;

	private Bitmap imgLevelEnd;

	private Bitmap imgCornerText;

	private Bitmap imgBoardPicture;
	
	private Bitmap imgReturn;
	
	private Bitmap imgDownUI;

	private Bitmap imgTextLevel;

	private Bitmap imgPayMenuText;

	private Bitmap imgContinueOrRestartText;

	private Bitmap imgStoryModeText;

	private Bitmap imgFreeModeText;
	
	private Bitmap imgTools;

	private Bitmap imgCoverBoard;

	private Bitmap imgBlackBack;

	private Bitmap imgSecondMenuBoard;

	private Bitmap imgSecondMenuSmallBoard;

	private Bitmap imgSunMoonFish;

	private Bitmap imgLogoS;

	private Bitmap imgLoading;

	private Bitmap imgLoadingBack;

	private Bitmap imgLoadingText;
	
	private Bitmap imgArrow;
	
	private Bitmap imgTeachBackboard;
	
	private Bitmap imgTeachEnd;
	
	private Bitmap imgTeachAnyKey;
	
	private Bitmap imgTeachTextOneTouch;
	
	private Bitmap imgTeachTextUseTool;
	
	private Bitmap imgTeachTextTouchMore;
	
	private Bitmap imgUnopenText;

	private Bitmap imgTouchTeachText;

	private Bitmap imgPictureBoard;

	private Bitmap imgRecover;
	
	private Bitmap imgStoryHead;

	private Bitmap imgStoryBack;

	private Bitmap imgStoryDialogMan;

	private Bitmap imgStoryDialogWoman;

	private Bitmap imgPictureAll;
	
	private Bitmap imgGirlNameText;

	private SpriteX craneSpx;

	private SpriteX coverBoardSpx;

	public SpriteX brushSpx;

	/**
	 * Seven fish sprites that share fishSpd, each started on its own action index. paintBackGround
	 * picks which ones to draw by level band.
	 */
	private SpriteX[] fishSpx;

	public SpriteData fishSpd;

	public SpriteData inkSpd;
	
	public SpriteData smallInkSpd;

	public SpriteX flashSpx;

	public SpriteX levelEndSpx;

	public SpriteX textInkSpx;
	
	public SpriteX toolsSpx;
	
	private SpriteX dragonSpx;
	
	private SpriteX toolsTextSpx;

	private SpriteX pictureBoardSpx;

	private SpriteX loadingTextSpx;

	private SpriteX sunMoonFishSpx;

	private Game game;

	TextView tv;

	/**
	 * Values of the fade kinds. fadeOpen and paintFade match on these constants, while
	 * setStateAndFadeOn passes a plain number, so a number selects the constant with that value: 3
	 * selects FADE_TYPE_5 and 5 selects FADE_TYPE_3.
	 */
	public static final byte FADE_TYPE_NULL = -1;
	public static final byte FADE_TYPE_1 = 1;
	public static final byte FADE_TYPE_2 = 2;
	public static final byte FADE_TYPE_3 = 5;
	public static final byte FADE_TYPE_4 = 4;
	public static final byte FADE_TYPE_5 = 3;
	public static final byte FADE_TYPE_6 = 6;

	/**
	 * Current fade kind. stateFade reuses it to fade back in with the same kind after the state
	 * switch.
	 */
	public byte fadeType;
	/**
	 * Number of counted frames for the current fade; stateFade ends the fade once countFade has
	 * gone past it.
	 */
	private int fadeFrameNumber;
	private int fadeUnitW;
	private int fadeUnitH;
	private int fadeStepW;
	private int fadeStepH;
	private int fadeColor;
	private boolean isFadeIn;
	/**
	 * Frame counter of the running fade. fadeOpen starts it at 0 and stateFade advances it once
	 * per logic tick.
	 */
	private int countFade;
	public boolean isFadeOn;

	// x, y, width and height of each of the five picture parts
	private int[][] picturePartPosition = {
			{0, 0, 160, 107},
			{0, 107, 160, 107},
			{0, 214, 160, 106},
			{160, 0, 80, 160},
			{160, 160, 80, 160}
	};
	
	private boolean showDialogMan;
	
	/**
	 * Bitmaps for the ten pictures: all ten small ones in the gallery, or only the slot at
	 * pictureIndex in big-picture mode.
	 */
	private Bitmap[] imgPicture = new Bitmap[10];
	
	/**
	 * Per-picture unlock flags read by the gallery; keyPicture sets a flag when that picture's
	 * summary is dismissed.
	 */
	public boolean[] showpicture = new boolean[10];
	
	/**
	 * Picture being built in story mode. logicStandard sets it to levelNumber / 5, so levels 0 to
	 * 4 share picture 0, levels 5 to 9 use picture 1, and so on.
	 */
	public int pictureIndex;
	
	/**
	 * Alpha used to fade in revealed picture parts. It is reset to 0 when a big picture loads and
	 * raised in drawPictrue up to 255.
	 */
	private int pictureAlpha;

	/**
	 * Chooses the picture screen's mode: true shows one large picture with its parts, false shows
	 * the gallery of small pictures.
	 */
	public boolean bigPicture;
	
	/**
	 * Set to 1 by logicCg once the second cutscene is loaded; drawCg leaves the cutscene only when
	 * it is 1.
	 */
	private int cgIndex;

	private boolean CGend;
	
	private boolean showPicture = false;
	
	private boolean showPictureAll;
	
	private boolean showPictureTeach;
	
	public boolean showTeach = true;

	public boolean showWapTip;
	
	public boolean showExitTip;
	
	public boolean showTeachEnd;
	
	public int xExcursion;
	
	public int yExcursion;
	
	/**
	 * Step of the first-level teaching. Values 0, 2 and 4 show a caption in drawStandard; at 1, 3
	 * and 5 keyStandard accepts only the one expected key.
	 */
	public int teachIndex;
	
	public boolean showAllKill;
	
	public boolean showConKill;
	
	public boolean showStartTeach;
	
	public boolean isTeachControl;
	
	private boolean isFormatGame;
	
	private boolean chooseStoryMode;

	private boolean showAllTeach;

	public boolean showToolTipBoard;

	public boolean touchTools;
	
	public boolean isUseTools;
	
	/**
	 * Teaching text page saved when help is opened from a teaching level, and restored when the
	 * game returns to the level.
	 */
	private int tempTeachIndex;
	
	/**
	 * Tick counter of the brush effect in logicStandard; it counts 0, 1, 2 and then resets.
	 */
	private int tempIndex;
	
	/**
	 * Blink counter of the tool tip frame; it cycles from 1 to 5 and back to 0.
	 */
	private int toolTipBoardCount;
	
	private boolean showStory;

	public boolean isPause;

	/**
	 * Ticks spent paused inside a level, used to blink the pause prompt.
	 */
	private int pauseCount;

	private boolean showPause;
	
	public boolean showReturnTip;
	
	private boolean showToolsEffect;
	
	private boolean showBrushEffect;
	
	public boolean showBrush;
	
	public boolean showFail;
	
	public boolean showLevelEnd;
	
	public boolean showAnyKey;
	
	public boolean showLoadingFinal;

	public int payinfo;

	/**
	 * Raised by one each time a level fails, capped at 10.
	 */
	public int rankScoreIndex;

	/**
	 * Must run before any other method, since all of them use game. Entering the logo state
	 * through setStateAndUpdateRes loads the logo bitmaps as well as setting the state.
	 */
	public void init(Game game) {
		this.game = game;
		setStateAndUpdateRes(Game.STATE_LOGO);
	}

	/**
	 * Frees only the level ink held by game. keyMenu calls it before leaving a level for the
	 * cover.
	 */
	public void clearRes() {
		game.releaseLevelInk();
	}

	/**
	 * The state does not change here. Game.stateNext keeps the target and a fade-out starts; when
	 * the fade-out ends, stateFade calls setStateAndUpdateRes and then fades back in with the same
	 * kind.
	 */
	public void setStateAndFadeOn(byte stateNext) {
		Game.stateNext = stateNext;
		fadeOpen(Util.getRandomInt(3) + 1, false);
	}

	/**
	 * Switches state in three steps: release the old state's resources, load the new state's, then
	 * call game.setState. Moving between the level and the menu or pay screens neither releases
	 * nor re-creates the level, so a level left for the menu resumes with its ink and counters as
	 * they were. For example, STANDARD to MENU skips the release but loads the menu bitmaps, and
	 * MENU back to STANDARD frees the menu but skips initLevel.
	 */
	public void setStateAndUpdateRes(byte stateNext) {

		boolean isRelease = true;
		boolean isCreate = true;
		switch (Game.state) {
		case Game.STATE_STANDARD:
			if (stateNext == Game.STATE_MENU || stateNext == Game.STATE_PAY_MENU || stateNext == Game.STATE_PAY_INFO) {
				isRelease = false;
			}
			break;
			
		// Help and about keep their pages in game's text, which is freed on leaving.
		case Game.STATE_HELP:
			game.releaseText();
			break;
		case Game.STATE_ABOUT:
			game.releaseText();
			break;

		// Leaving a pay screen frees its text and clears game.isSend.
		case Game.STATE_PAY_MENU:
		case Game.STATE_PAY_INFO:
			game.releaseText();
			game.isSend = false;
			break;

		default:
			break;
		}
		if (isRelease) {
			releaseStateRes(Game.state);
		}

		switch (stateNext) {
		case Game.STATE_STANDARD:
			if (Game.state == Game.STATE_MENU || Game.state == Game.STATE_PAY_MENU || Game.state == Game.STATE_PAY_INFO) {
				isCreate = false;
			}
			// Returning to a teaching level reloads the teaching text and restores the page that
			// was open when help was entered.
			if(showTeach){
				game.createText(Game.TEXT_TYPE_TEACH);
				game.textPageIndex = tempTeachIndex;
			}
			break;
		case Game.STATE_HELP:
			// Help opened during teaching replaces the teaching text, so the current page is saved
			// in tempTeachIndex first.
			if(showTeach){ 
				tempTeachIndex = game.textPageIndex;
				game.releaseText();
			}
			game.createText(Game.TEXT_TYPE_HELP);
			break;
		case Game.STATE_ABOUT:
			game.createText(Game.TEXT_TYPE_ABOUT);
			break;
		case Game.STATE_PAY_MENU:
			game.createText(Game.TEXT_TYPE_PAYMENU);
			break;
		case Game.STATE_PAY_INFO:
			game.createText(Game.TEXT_TYPE_PAYINFO);
			break;

		default:
			break;
		}

		if (isCreate) {

			createStateRes(stateNext);
		}
		// setState comes last, so Game.state still names the old state in the checks above and in
		// releaseStateRes.
		game.setState(stateNext);
	}

	/**
	 * Loads what each state draws. Some bitmaps, such as the leaf, fish, bottom bar and level
	 * images, are loaded under a null check and shared by several states. releaseStateRes does not
	 * free these, so they are loaded once and kept.
	 */
	public void createStateRes(byte state) {
		System.gc();
		switch (state) {
		case Game.STATE_LOGO:
			imgLogoS = Util.loadImage("logo/logo_s");
			imgLogoC = Util.loadImage("logo/logo_c");
			break;
			
		case Game.STATE_CG:
			// If the cutscene file fails to load, only a message is printed, and the player is
			// still built with whatever animationData holds.
			try {
				animationData = MSpriteLoader.loadMSprite("cg1/cg1.anu", false,
						ResourceLoader.getInstance());
			} catch (Exception e) {
				System.out.println("load anu error!");
			}
			animationPlayer = new MSimpleAnimationPlayer(animationData, 120,
					160);
			animationPlayer.setLoopOffset(0);
			animationPlayer.setAnimation(0);
			if(game.mo.isMusicOn){
				game.mo.voiceCreate(MyOption.VOICE_TYPE_MUSIC, MyOption.VOICE_MUSIC_TITLE, R.raw.music_title, true);
				game.mo.voiceStart(MyOption.VOICE_TYPE_MUSIC);
			}
			imgSkipText = Util.loadImage("image/skiptext");
			break;

		case Game.STATE_COVER:

			imgCoverBoard = Util.loadImage("image/cover_board");

			imgCoverMenuText = Util.loadImage("image/covertext");

			imgCoverBack = Util.loadImage("image/coverback");

			imgCrane = Util.loadImage("image/crane");
			// logicCover switches the crane between its two actions each time one of them
			// finishes.
			craneSpx = new SpriteX(new SpriteData("sprite/ani_crane.sprite",
					imgCrane));
			craneSpx.setPosition(85, 125);
			coverBoardSpx = new SpriteX(new SpriteData(
					"sprite/ani_coverboard.sprite", imgCoverBoard));
			if(game.mo.isMusicOn){
				game.mo.voiceCreate(MyOption.VOICE_TYPE_MUSIC, MyOption.VOICE_MUSIC_TITLE, R.raw.music_title, true);
				game.mo.voiceStart(MyOption.VOICE_TYPE_MUSIC);
			}
			// Reaching the cover resets the level counter to 0.
			game.levelNumber = 0;
			break;

		case Game.STATE_STANDARD:
			
			// The dragon and tools caption sprites play the tool effect in paintToolsEffect. They
			// are loaded on every entry into a level and freed on every exit.
			imgDragon = Util.loadImage("image/dragon");
			imgToolsText = Util.loadImage("image/tools_text");
			dragonSpx = new SpriteX(new SpriteData("sprite/ani_dragon.sprite", imgDragon));
			toolsTextSpx = new SpriteX(new SpriteData("sprite/ani_toolstext.sprite", imgToolsText));
			
			// A teaching run restarts at step 0 with the opening overlay shown. Here imgMusicBack
			// holds the teaching overlay, which drawStandard paints while showStartTeach is set.
			if(showTeach){
				game.brushIndex = 0;
				game.textPageIndex = 0;
				yExcursion = 0;
				teachIndex = 0;
				showTeachEnd = false;
				showStartTeach = true;
				isTeachControl = false;
				showStartTeach = true;
				
				imgMusicBack = Util.loadImage("teach/teach");
				imgTeachBackboard = Util.loadImage("teach/teach_backboard");
				imgTeachAnyKey = Util.loadImage("teach/teach_anykey");
				imgTeachEnd = Util.loadImage("teach/teachend");
				imgArrow = Util.loadImage("teach/arrow");
			}
			
			// The three teaching captions are loaded only for level 0. releaseStateRes frees them
			// under the same level check.
			if(game.levelNumber == 0){
				imgTeachTextOneTouch = Util.loadImage("teach/teachtextonetouch");
				imgTeachTextUseTool = Util.loadImage("teach/teachtextusetool");
				imgTeachTextTouchMore = Util.loadImage("teach/teachtexttouchmore");
			}
			
			// Loaded once and kept across levels, because releaseStateRes never frees these
			// null-checked resources.
			if(imgTools == null){
				imgTools = Util.loadImage("image/tools");
				toolsSpx = new SpriteX(new SpriteData("sprite/ani_tools.sprite", imgTools));
			}
			if (imgLeaf == null) {
				imgLeaf = Util.loadImage("image/leaf");
				imgFish = Util.loadImage("image/fish");
				fishSpd = new SpriteData("sprite/ani_fish.sprite", imgFish);
				fishSpx = new SpriteX[7];
				for (int i = 0; i < fishSpx.length; i++) {
					fishSpx[i] = new SpriteX(fishSpd);
					fishSpx[i].setAction(i);
				}
				imgDownUI = Util.loadImage("image/downUI");
				imgCornerText = Util.loadImage("image/cornertext");
			}
			if (imgFail == null) {
				imgFail = Util.loadImage("image/fail");
				imgAll = Util.loadImage("image/all");
				imgConKill = Util.loadImage("image/conkill");
				imgBackBoard = Util.loadImage("image/backboard");
				imgBrush = Util.loadImage("image/brush");
				imgInk = Util.loadImage("image/ink");
				imgTextInk = Util.loadImage("image/textink");
				imgTextNumber = Util.loadImage("image/textnumber");
				imgSmallNumber = Util.loadImage("image/smallnumber");
				imgTextLevel = Util.loadImage("image/textlevel");
				imgLevelEnd = Util.loadImage("image/levelend");
				inkSpd = new SpriteData("sprite/ani_ink.sprite", imgInk);
				smallInkSpd = new SpriteData("sprite/ani_smallink.sprite", imgInk);
				brushSpx = new SpriteX(new SpriteData("sprite/ani_brush.sprite",
						imgBrush));
				levelEndSpx = new SpriteX(new SpriteData(
						"sprite/ani_levelend.sprite", imgLevelEnd));			
				textInkSpx = new SpriteX(new SpriteData(
						"sprite/ani_textink.sprite", imgTextInk));			
				imgFlash = Util.loadImage("image/flash");
				flashSpx = new SpriteX(new SpriteData("sprite/ani_flash.sprite",
						imgFlash));
			}
			// Per-level reset, done on every entry into a level: the end sprite goes back to
			// action 0, the kill overlays and brush are cleared, tools are enabled, and
			// game.initLevel builds the new level.
			game.mo.voiceCreate(MyOption.VOICE_TYPE_SOUND, MyOption.VOICE_SOUND_GAME, R.raw.sound_game, false);
			levelEndSpx.setAction(0);
			game.levelTotalInkNumber = 0;
			showAllKill = false;
			showConKill = false;
			showBrush = false;
			isUseTools = true;
			showToolsEffect = false;
			game.initLevel();
			break;

		// No break: this case falls through into the options and score case, so the shared
		// background resources are loaded too.
		case Game.STATE_CHOOSEMODE:
			
			imgStoryModeText = Util.loadImage("image/storymodetext");
			imgFreeModeText = Util.loadImage("image/freemodetext");
			imgContinueOrRestartText = Util
					.loadImage("image/continueorrestarttext");
			
		case Game.STATE_OPTIONS:
		case Game.STATE_SCORE:
			
			if (imgLeaf == null) {
				imgLeaf = Util.loadImage("image/leaf");
				imgFish = Util.loadImage("image/fish");
				fishSpd = new SpriteData("sprite/ani_fish.sprite", imgFish);
				fishSpx = new SpriteX[7];
				for (int i = 0; i < fishSpx.length; i++) {
					fishSpx[i] = new SpriteX(fishSpd);
					fishSpx[i].setAction(i);
				}
				imgDownUI = Util.loadImage("image/downUI");
				imgCornerText = Util.loadImage("image/cornertext");
			}
			
			break;

		case Game.STATE_PICTURE:
			
			// Picture bitmaps come from packed files through a Util instance rather than through
			// Util.loadImage.
			Util util = new Util();
			
			// Gallery mode loads all ten small pictures. Big mode loads only the big picture at
			// pictureIndex, plus the board animation and the story images.
			if(!bigPicture){
				for(int i=0;i<imgPicture.length;i++){
					imgPicture[i] = util.createImageFormFile("small.bmi","small"+ (i+1));
				}
				if (imgLeaf == null) {
					imgLeaf = Util.loadImage("image/leaf");
					imgFish = Util.loadImage("image/fish");
					fishSpd = new SpriteData("sprite/ani_fish.sprite", imgFish);
					fishSpx = new SpriteX[7];
					for (int i = 0; i < fishSpx.length; i++) {
						fishSpx[i] = new SpriteX(fishSpd);
						fishSpx[i].setAction(i);
					}
					imgDownUI = Util.loadImage("image/downUI");
					imgCornerText = Util.loadImage("image/cornertext");
				}
				imgBoardPicture = Util.loadImage("image/board_picture");
				imgReturn = Util.loadImage("image/return");
				imgUnopenText = Util.loadImage("image/unopen");
				imgGirlNameText = Util.loadImage("image/girlnametext");
				if(imgArrow == null){
					imgArrow = Util.loadImage("teach/arrow");
				}
			}else{
				imgPicture[pictureIndex] = util.createImageFormFile("big.bmi","big"+ (pictureIndex+1));
				imgPictureBoard = Util.loadImage("image/pictureboard");
				imgRecover = Util.loadImage("image/recover");
				pictureBoardSpx = new SpriteX(new SpriteData(
						"sprite/ani_pictureboard.sprite", imgPictureBoard));
				pictureBoardSpx.setActionPlayPause(true);
				// The board animation plays from its start only when game.isPictureStart is true
				// and the level is a multiple of 5; otherwise it jumps to its last frame. For
				// example, level 10 with isPictureStart set plays the opening, while level 11
				// shows the finished board at once. Either way isPictureStart ends up true.
				if(!game.isPictureStart || game.levelNumber%5 != 0){
					pictureBoardSpx.setSequence(pictureBoardSpx.getSequenceFrameNumber() - 1);
					game.isPictureStart = true;
				}
				// The opening story dialog shows only on level 0 while teaching is on. Its three
				// bitmaps are freed on release only at level 0 as well.
				if(game.levelNumber == 0 && showTeach){
					showStory = true;
					imgStoryBack = Util.loadImage("story/story_back");
					imgStoryDialogMan = Util.loadImage("story/story_dialog_man");
					imgStoryDialogWoman = Util.loadImage("story/story_dialog_woman");
				}
				imgStoryHead = Util.loadImage("story/story_head");
				// Levels below 49 use the ordinary summary image; later levels use the closing
				// one.
				if(game.levelNumber < 49){
				imgPictureAll = Util.loadImage("story/pictureall");
				}else{
				imgPictureAll = Util.loadImage("story/pictureallend");
				}
				pictureAlpha = 0;
			}
			// Every picture entry shows the touch hint again and hides the parts until drawPictrue
			// sees the board finish.
			imgTouchTeachText = Util.loadImage("teach/touchteach");
			showPictureTeach = true;
			showPicture = false;
			break;
			
		// The menu keeps imgGameMenuText once it is loaded. imgMusicBack is loaded only when null,
		// and it is freed and cleared again when the menu is left.
		case Game.STATE_MENU:
			imgReturnCoverTip = Util.loadImage("image/returncovertip");
			if(imgMusicBack == null){
				imgMusicBack = Util.loadImage("image/musicback");
			}

			if(imgArrow == null){
				imgArrow = Util.loadImage("teach/arrow");
			}
			if(imgGameMenuText == null){
				imgGameMenuText = Util.loadImage("image/gamemenu");
			}
			
			break;

		// No break: loading falls through into the help case, which also loads the arrow and the
		// shared background and creates a TextView.
		case Game.STATE_LOADING:

			imgLoading = Util.loadImage("image/loading");
			imgLoadingBack = Util.loadImage("image/loadingback");
			imgSunMoonFish = Util.loadImage("image/sunmoonfish");
			sunMoonFishSpx = new SpriteX(new SpriteData(
					"sprite/ani_sunmoonfish.sprite", imgSunMoonFish));
			imgLoadingText = Util.loadImage("image/loadingtext");
			loadingTextSpx = new SpriteX(new SpriteData(
					"sprite/ani_loadingtext.sprite", imgLoadingText));

		case Game.STATE_HELP:
			
			if(imgArrow == null){
				imgArrow = Util.loadImage("teach/arrow");
			}
			// A new TextView on the application context is created each time help, about or
			// loading is entered.
			tv = new TextView(_Project.mContext);
			if (imgLeaf == null) {
				imgLeaf = Util.loadImage("image/leaf");
				imgFish = Util.loadImage("image/fish");
				fishSpd = new SpriteData("sprite/ani_fish.sprite", imgFish);
				fishSpx = new SpriteX[7];
				for (int i = 0; i < fishSpx.length; i++) {
					fishSpx[i] = new SpriteX(fishSpd);
					fishSpx[i].setAction(i);
				}
				imgDownUI = Util.loadImage("image/downUI");
				imgCornerText = Util.loadImage("image/cornertext");
			}
			break;
			
		case Game.STATE_ABOUT:
			
			if(imgArrow == null){
				imgArrow = Util.loadImage("teach/arrow");
			}
			tv = new TextView(_Project.mContext);
			if (imgLeaf == null) {
				imgLeaf = Util.loadImage("image/leaf");
				imgFish = Util.loadImage("image/fish");
				fishSpd = new SpriteData("sprite/ani_fish.sprite", imgFish);
				fishSpx = new SpriteX[7];
				for (int i = 0; i < fishSpx.length; i++) {
					fishSpx[i] = new SpriteX(fishSpd);
					fishSpx[i].setAction(i);
				}
				imgDownUI = Util.loadImage("image/downUI");
				imgCornerText = Util.loadImage("image/cornertext");
			}
			break;
			
		// The pay menu reuses the teaching backboard as the frame behind the item description.
		case Game.STATE_PAY_MENU:
			imgTeachBackboard = Util.loadImage("teach/teach_backboard");
			if(imgMusicBack == null){
				imgMusicBack = Util.loadImage("image/musicback");
			}
			if(imgPayMenuText == null){
				imgPayMenuText = Util.loadImage("image/paytext");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Frees what createStateRes loaded for the same state. Resources loaded under null checks
	 * there are kept, and so are imgArrow and imgGameMenuText. The one exception is imgMusicBack:
	 * state 8 frees it and clears the field, so that it is loaded again.
	 */
	public void releaseStateRes(byte state) {

		switch (state) {
		case Game.STATE_LOGO:

			MyOption.releaseBitmap(imgLogoS);
			MyOption.releaseBitmap(imgLogoC);
			break;

		case Game.STATE_CG:
			animationPlayer = null;
			animationData = null;
			MyOption.releaseBitmap(imgSkipText);
			break;

		case Game.STATE_COVER:

			coverBoardSpx = null;

			craneSpx = null;

			MyOption.releaseBitmap(imgCoverBoard);
			
			MyOption.releaseBitmap(imgCoverMenuText);
			
			MyOption.releaseBitmap(imgCoverBack);

			MyOption.releaseBitmap(imgCrane);

			MyOption.releaseBitmap(imgCoverBoard);

			break;

		case Game.STATE_STANDARD:
			
			// Leaving a level frees its ink and the tool effect sprites and clears the end and
			// fail overlays; the shared level bitmaps stay loaded.
			game.releaseLevelInk();
			showLevelEnd = false;
			showFail = false;
			dragonSpx = null;
			toolsTextSpx = null;
			MyOption.releaseBitmap(imgToolsText);
			MyOption.releaseBitmap(imgDragon);
			
			// The check uses the level number current at release time.
			if(game.levelNumber == 0){
				MyOption.releaseBitmap(imgTeachTextOneTouch);
				MyOption.releaseBitmap(imgTeachTextUseTool);
				MyOption.releaseBitmap(imgTeachTextTouchMore);
			}
			
			break;

		case Game.STATE_CHOOSEMODE:

			MyOption.releaseBitmap(imgStoryModeText);

			MyOption.releaseBitmap(imgFreeModeText);

			MyOption.releaseBitmap(imgContinueOrRestartText);
			break;

		case Game.STATE_PICTURE:

			// All ten slots are passed to releaseBitmap, whichever mode filled them.
			for(int i=0;i<imgPicture.length;i++){
				MyOption.releaseBitmap(imgPicture[i]);
			}
			pictureBoardSpx = null;
			MyOption.releaseBitmap(imgRecover);
			
			MyOption.releaseBitmap(imgPictureBoard);
			
			if(game.levelNumber ==0){
				showDialogMan = false;
				
				MyOption.releaseBitmap(imgStoryBack);
				
				MyOption.releaseBitmap(imgStoryDialogMan);
				
				MyOption.releaseBitmap(imgStoryDialogWoman);
			}
			MyOption.releaseBitmap(imgPictureAll);
			
			MyOption.releaseBitmap(imgStoryHead);
			
			MyOption.releaseBitmap(imgTouchTeachText);
			
			MyOption.releaseBitmap(imgBoardPicture);
			
			MyOption.releaseBitmap(imgReturn);

			MyOption.releaseBitmap(imgUnopenText);
			
			MyOption.releaseBitmap(imgGirlNameText);
			
			break;
			
		case Game.STATE_MENU:
			showReturnTip = false;
			MyOption.releaseBitmap(imgReturnCoverTip);
			MyOption.releaseBitmap(imgMusicBack);
			imgMusicBack = null;
			break;

		case Game.STATE_HELP:
		case Game.STATE_ABOUT:
			tv = null;
			break;
			
		case Game.STATE_LOADING:

			sunMoonFishSpx = null;
	
			loadingTextSpx = null;
			
			showLoadingFinal = false;

			MyOption.releaseBitmap(imgLoading);

			MyOption.releaseBitmap(imgLoadingBack);

			MyOption.releaseBitmap(imgSunMoonFish);

			MyOption.releaseBitmap(imgLoadingText);
			break;
			
		case Game.STATE_PAY_INFO:
			showLevelEnd = false;
			showFail = false;
			break;

		default:
			break;
		}
		System.gc();
	}

	/**
	 * Only requests a garbage collection.
	 */
	public void createDialogRes() {
		System.gc();
	}

	public void releaseDialogRes() {
		System.gc();
	}

	/**
	 * Loads the second cutscene into the same fields the first one used. logicCg calls it when the
	 * first cutscene has played all its frames, and the player starts on animation 0, as the first
	 * did.
	 */
	public void creatCGRes() {
		try {
			animationData = MSpriteLoader.loadMSprite("cg2/cg2.anu", false,
					ResourceLoader.getInstance());
		} catch (Exception e) {
			System.out.println("load anu error!");
		}
		animationPlayer = new MSimpleAnimationPlayer(animationData, 120, 160);
		animationPlayer.setLoopOffset(0);
		animationPlayer.setAnimation(0);
	}
	
	/**
	 * Fills the whole 240x320 area before each frame is drawn.
	 */
	private void clearScreen(){
		Render.drawFill(gGame, 0, 0, 240, 320, -16777216);
	}
	/**
	 * Draws the bottom bar for states that have soft keys. imgCornerText is five equal columns;
	 * the pay screens draw column 3 at the bottom-left and column 0 at the bottom-right.
	 */
	private void paintSoftKeyText(){
		switch (Game.state) {
		case Game.STATE_STANDARD:
			Render.drawImage(gGame, imgDownUI, 0, 320, 36);
			break;
			
		case Game.STATE_MENU:
			Render.drawImage(gGame, imgDownUI, 0, 320, 36);
			break;
			
		case Game.STATE_HELP:
		case Game.STATE_ABOUT:

			Render.drawImage(gGame, imgDownUI, 0, 320, 36);
			break;
			
		case Game.STATE_PAY_MENU:
		case Game.STATE_PAY_INFO:
			Render.drawImage(gGame, imgDownUI, 0, 320, 36);
			Render.drawImageClip(gGame, imgCornerText, 2, 318,
					imgCornerText.getWidth() / 5 * 3, 0,
					imgCornerText.getWidth() / 5, imgCornerText.getHeight(),
					36);
			Render.drawImageClip(gGame, imgCornerText, 238, 318,
					0, 0,
					imgCornerText.getWidth() / 5, imgCornerText.getHeight(),
					40);
			break;
			
		case Game.STATE_SCORE:

			Render.drawImage(gGame, imgDownUI, 0, 320, 36);
			break;

		default:
			break;
		}
	}
	
	private void paintText(int type){
		if(game.strText == null || game.strText[game.textPageIndex] == null){
			return;
		}
		for (int i = 0; i < game.strText[game.textPageIndex].length; i++) {
			int yTemp = game.textDrawY + i * 12 - yExcursion;
			if(yTemp < game.textDrawAreaY || yTemp > game.textDrawAreaY + game.textDrawAreaH - 12){
				continue;
			}
			// Teaching pages use one colour and have no per-line null check; other pages skip null
			// lines.
			if(showTeach){
				Render.drawString(gGame, game.strText[game.textPageIndex][i], game.textDrawX, yTemp, -16777216, 0);
			}else{
				if(game.strText[game.textPageIndex][i] != null){
					Render.drawString(gGame, game.strText[game.textPageIndex][i], game.textDrawX, yTemp, -1, 0);
				}
			}
		}
	}
	/**
	 * Loads its three bitmaps on first use; releaseStateRes does not free them. It draws a 4x4
	 * grid of imgBlackBack from (11, 53) at 54-pixel steps, so cell i sits at column i % 4 and row
	 * i / 4, and cell 5 lands at (65, 107). The board image is then drawn four times around x =
	 * 120 with different transform codes and anchors to build the frame.
	 */
	private void paintSecondMenuBack(){

		if (imgSecondMenuBoard == null) {
			imgSecondMenuBoard = Util.loadImage("image/secondmenu_board");
		}
		if (imgBlackBack == null) {
			imgBlackBack = Util.loadImage("image/blackback");
		}
		if (imgSecondMenuSmallBoard == null) {
			imgSecondMenuSmallBoard = Util
					.loadImage("image/secondmenu_smallboard");
		}

		for(int i=0;i<16;i++){
			Render.drawImage(gGame, imgBlackBack, i%4*54 + 11,
					i/4*54 + 53 ,
					20);
		}
		Render.drawImage(gGame, imgSecondMenuSmallBoard, 120, 30,
				33);

		Render.drawImage(gGame, imgSecondMenuBoard, 120, 30,
				24);
		Render.drawImageTransform(gGame, imgSecondMenuBoard, 120, 30,
				4, 20);
		Render.drawImageTransform(gGame, imgSecondMenuBoard, 120,
				imgSecondMenuBoard.getHeight() + 30, 6,
				24);
		Render.drawImageTransform(gGame, imgSecondMenuBoard, 120,
				imgSecondMenuBoard.getHeight() + 30, 2, 20);
	}
	/**
	 * Draws the overlay for the running fade with the values fadeOpen stored. paintUpdate calls it
	 * after the state is drawn, so the overlay covers everything.
	 */
	private void paintFade(){
		if(isFadeOn){
			switch (fadeType) {
			case FADE_TYPE_1:
				drawEffectFade1(gGame, fadeUnitH, fadeStepH, fadeColor, countFade, isFadeIn);
				break;
			case FADE_TYPE_2:
				drawEffectFade2(gGame, fadeUnitW, fadeStepW, fadeColor, countFade, isFadeIn);
				break;
			case FADE_TYPE_5:
				drawEffectFade5(gGame, fadeUnitW, fadeStepW, fadeUnitH, fadeStepH, fadeColor, countFade, isFadeIn);
				break;
			case FADE_TYPE_4:
				drawEffectFade4(gGame, fadeUnitW, fadeStepW, fadeColor, countFade, isFadeIn);
				break;
			case FADE_TYPE_3:
				drawEffectFade3(gGame, fadeUnitH, fadeStepH, fadeColor, countFade, isFadeIn);
				break;
			case FADE_TYPE_6:
				drawEffectFade6(gGame, fadeColor, countFade, isFadeIn);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Replaces the whole frame with a filled screen and a centred prompt while the game is paused.
	 */
	private void drawPause(){
		Render.drawFill(gGame, 0, 0, 240, 320,
				-16777216);
		Render.drawStringEffectDouble(gGame, "点击屏幕继续游戏", 120, 154, 0, 0,
				-920774, -8177624,
				17);
	}
	
	/**
	 * The logo shows while game.index is 0 or 1. Starting from count 0, logicLogo raises index
	 * after 21 ticks at each value, so the logo lasts about 42 ticks before the cutscene.
	 */
	private void drawLogo(){
		switch (game.index) {
		case 0:
		case 1:
			Render.drawImage(gGame, imgLogoC, 120, 160,
					3);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Draws the cutscene frame while game.count has not passed the frame count.
	 */
	private void drawCg() {
		if (animationPlayer != null
				&& game.count <= animationPlayer.getFrameCount()) {
			animationPlayer.drawFrame(gGame);
		}
		// After the second cutscene ends, CGcount steps from 0 to 8 and wraps, and the switch to
		// the cover is skipped on the frame where it becomes 1. Starting from 0, the first
		// finished frame sets it to 1 and waits, and the next frame sets it to 2 and starts the
		// fade. Clearing CGend stops further checks.
		if(CGend && cgIndex == 1 && game.count >= animationPlayer.getFrameCount()){
			if(game.CGcount < 8){
				game.CGcount++;
			}else{
				game.CGcount = 0;
			}
			if(game.CGcount != 1){
				setStateAndFadeOn(Game.STATE_COVER);
				CGend = false;
			}
			
		}
		// The skip label sits in the bottom-right corner, which pointerCg maps to the skip key.
		Render.drawImage(gGame, imgSkipText, 240, 320, 40);
	}
	private void drawCover(){
		// The cover fields are null-checked because releaseStateRes sets them to null.
		if(imgCoverBack != null){
			Render.drawImage(gGame, imgCoverBack, 0, 0, 0);
		}
		if (craneSpx != null) {
			craneSpx.paint(gGame);
		}
		if (coverBoardSpx != null) {
			coverBoardSpx.paint(gGame, 120, 290);
		}
		// imgCoverMenuText holds seven equal rows. Any index above 0 uses row index + 1, so row 1
		// is never shown: index 0 draws row 0, index 1 draws row 2, and index 3 draws row 4 at y =
		// 4 * height / 7.
		int temp = 0;
		if (game.index > 0) {
			temp = 1;
		}
		if(imgCoverMenuText != null){
			Render.drawImageClip(gGame, imgCoverMenuText, 120, 290, 0,
					(game.index + temp) * imgCoverMenuText.getHeight() / 7,
					imgCoverMenuText.getWidth(),
					imgCoverMenuText.getHeight() / 7, 3);
		}
		// The exit and network prompts cover the whole screen, with labels at the two bottom
		// corners that match the corner areas pointerCover maps to the soft keys.
		if (showExitTip) {
			Render.drawFill(gGame, 0, 0, 240, 320,
					-16777216);
			Render.drawString(gGame, "是否退出游戏?", 120,
					160, -1, 33);
			Render.drawString(gGame, "确定", 5,
					315, -1, 36);
			Render.drawString(gGame, "返回", 235,
					315, -1,
					40);
		}
		if (showWapTip) {
			Render.drawFill(gGame, 0, 0, 240, 320,
					-16777216);
			Render.drawString(gGame, "是否访问网络并退出游戏?", 120,
					159, -1, 33);
			Render.drawString(gGame, "确定", 5,
					315, -1, 36);
			Render.drawString(gGame, "返回", 235,
					315, -1,
					40);
		}
	}
	/**
	 * Draws one of three layers: the continue-or-restart choice when chooseStoryMode is set, the
	 * overwrite confirmation when isFormatGame is set, and the mode list otherwise.
	 */
	private void drawChooseMode(){
		paintBackGround();
		paintSecondMenuBack();
		if(chooseStoryMode){
			Render.drawImage(gGame, imgContinueOrRestartText, 120, 160, 3);
		}else{
			
			if(isFormatGame){
				Render.drawString(gGame, "重新开始会覆盖原有记录", 120,
						155, -1, 33);
				Render.drawString(gGame, "是否重新开始?", 120,
						165, -1, 17);
				Render.drawString(gGame, "是", 5,
						315, -16777216, 36);
				Render.drawString(gGame, "否", 235,
						315, -16777216,
						40);
			}else{
				Render.drawStringEffectStroke(gGame, "游戏模式",
						120, 12, -1,
						-16777216, 17);
				// The free-mode image has two halves: the left half is drawn when free mode is
				// open, the right half otherwise.
				if(game.isOpenFree){
					Render.drawImageClip(gGame, imgFreeModeText, 120,
							160, 0, 0,imgFreeModeText.getWidth() >> 1,
							imgFreeModeText.getHeight(), 3);

				}else{
					Render.drawImageClip(gGame, imgFreeModeText, 120,
							160, imgFreeModeText.getWidth() >> 1, 0,imgFreeModeText.getWidth() >> 1,
							imgFreeModeText.getHeight(), 3);
				}
				// The top and bottom halves of imgStoryModeText are drawn above and below the
				// free-mode line. pointerChooseMode maps the three rows to index 0, 1 and 2.
				Render.drawImageClip(gGame, imgStoryModeText, 120, 135,
						0, 0,imgStoryModeText.getWidth(),
						imgStoryModeText.getHeight() >> 1, 33);
				Render.drawImageClip(gGame, imgStoryModeText, 120, 185,
						0, imgStoryModeText.getHeight() >> 1,imgStoryModeText.getWidth(),
						imgStoryModeText.getHeight() >> 1, 17);
			}
		}
	}
	/**
	 * Big mode shows the story dialog first, then the board animation and the revealed parts.
	 * Gallery mode shows one small picture at a time, with arrows.
	 */
	private void drawPictrue(){
		if(bigPicture){
			if(showStory){
				Render.drawImage(gGame, imgStoryBack, 0, 0, 20);	
				// pointerPicture sets showDialogMan on the first tap and ends the story on the
				// second.
				if(showDialogMan){
					Render.drawImage(gGame, imgStoryDialogMan, 0, 320, 36);
				}else{
					Render.drawImage(gGame, imgStoryHead, 0, 180, 36);
					Render.drawImage(gGame, imgStoryDialogWoman, 0, 320, 36);
				}
			}else{
				pictureBoardSpx.paint(gGame, 120, 160);
				// When the board animation reaches its last frame it is held there and the parts
				// become visible; before that it keeps playing.
				if(pictureBoardSpx.getSequence() == pictureBoardSpx.getSequenceFrameNumber() - 1){
					pictureBoardSpx.setActionPlayPause(true);
					showPicture = true;
				}else{
					pictureBoardSpx.setActionPlayPause(false);
				}
				if (showPicture) {
					// picturePartPosition holds five rectangles that tile the 240x320 screen:
					// three on the left, 160 wide and 107, 107 and 106 high, and two on the right,
					// 80 wide and 160 high.
					for(int i =0;i<5;i++){
						switch(i){
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
							// Revealed parts fade in together. pictureAlpha rises by 10 for each
							// revealed part drawn in a frame, and becomes 255 once it reaches 245
							// or more. With one part shown it goes 0, 10, ... 240, 250, then 255.
							// Revealed parts are not drawn while a fade runs.
							if(game.showPicturePart[pictureIndex][i] && !isFadeOn){
								if(pictureAlpha<245){
									pictureAlpha+=10;
								}else{
									pictureAlpha = 255;
								}
								// setAlpha builds a new full-size bitmap on every call, so this
								// allocates once per revealed part per frame.
								Render.drawImageClip(gGame, setAlpha(imgPicture[pictureIndex],pictureAlpha), 
										picturePartPosition[i][0], picturePartPosition[i][1], 
										picturePartPosition[i][0], picturePartPosition[i][1], 
										picturePartPosition[i][2], picturePartPosition[i][3], 
										20);
							}
							// Parts still hidden are outlined, except when Game.stateLast is the
							// choose-mode screen.
							if(!game.showPicturePart[pictureIndex][i] && Game.stateLast != Game.STATE_CHOOSEMODE){
								Render.drawRect(gGame, picturePartPosition[i][0], picturePartPosition[i][1], 
										picturePartPosition[i][2], picturePartPosition[i][3], 
										-214259);
							}
							break;
						default:
							break;
						} 
					}
					// The summary overlay returns early, so the touch hint is not drawn over it.
					if(showPictureAll){
						Render.drawImage(gGame, imgStoryHead, 0, 180, 36);
						Render.drawImage(gGame, imgPictureAll, 0, 320, 36);
						return;
					}
					if(!showAllTeach){
						Render.drawImage(gGame, imgTouchTeachText, 120, 160, 33);
					}
				}
			}
		}else{
			paintBackGround();
			Render.drawImage(gGame, imgBoardPicture, 0, 5, 20);
			// imgGirlNameText has ten equal rows, one per picture, picked by game.index.
			Render.drawImageClip(gGame, imgGirlNameText, 120, 8, 0,
					imgGirlNameText.getHeight()/10*game.index,
					imgGirlNameText.getWidth(),
					imgGirlNameText.getHeight()/10, 17);
			Render.drawImage(gGame, imgReturn, 240, 320, 40);
			if(showpicture[game.index]){
				Render.drawImage(gGame, imgPicture[game.index], 120, 157, 3);
			}else{
				Render.drawImage(gGame, imgUnopenText, 120, 160, 3);
			}
			// The arrows move 3 pixels inward on frames where game.count % 7 is 1; logicPicture
			// advances that count.
			if (game.count % 7 == 1) {
				Render.drawImageTransform(gGame, imgArrow, 8, 285, 3, 6);
			} else {
				Render.drawImageTransform(gGame, imgArrow, 5, 285, 3, 6);
			}
			if (game.count % 7 == 1) {
				Render.drawImageTransform(gGame, imgArrow, 222, 285, 1, 10);
			} else {
				Render.drawImageTransform(gGame, imgArrow, 225, 285, 1, 10);
			}
		}
	}
	/**
	 * Draws a level in layers: background and board, small ink, ink cells, counters, kill
	 * overlays, tools, the end or fail panel, teaching overlays and the pause prompt. Some
	 * progress also advances here, such as revealing ink cells, the end-sprite ink bonus and
	 * game.count, so it depends on paint being called every frame.
	 */
	private void drawStandard(){
		paintBackGround();
		// The board image is drawn four times around the centre with different transform codes and
		// anchors to form the full board.
		Render.drawImage(gGame, imgBackBoard, 120, 160,
			40);
		Render.drawImageTransform(gGame, imgBackBoard, 120, 160,
				4, 36);
		Render.drawImageTransform(gGame, imgBackBoard, 120, 160,
				6, 24);
		Render.drawImageTransform(gGame, imgBackBoard, 120, 160,
				7, 20);
		
		for (int i = 0; i < game.showSmallInk.length; i++) {
			if(game.showSmallInk[i]){
				for(int j=0;j<4;j++){
					if(game.smallInkArray[i][j]!=null){
						game.smallInkArray[i][j].paint(gGame);
					}
				}
			}
		}
		// Once the opening overlay is gone, at most one ink cell appears per painted frame. A
		// negative showInkCount counts up to 0 as a delay, and then the next hidden cell is
		// flagged visible. showInkIndex stops at 35, the last of the 36 cells.
		if (!showStartTeach) {
			if (game.showInkCount < 0) {
				game.showInkCount++;
			} else if (!game.showInk[game.showInkIndex]) {
				game.showInk[game.showInkIndex] = true;
				game.showInkCount = 0;
				if (game.showInkIndex < 35) {
					game.showInkIndex++;
				}
			}
		}
		if (game.inkArray != null) {
			for (int i = 0; i < game.inkArray.length; i++) {
				if (game.inkArray[i] != null && game.showInk[i]) {
					game.inkArray[i].paint(gGame);
				}
			}
		}

		textInkSpx.paint(gGame, 5, 5);
		Render.drawImageNumber(gGame, imgSmallNumber, game.inkNumber,
				(imgTextInk.getWidth()>>1) + 10, imgTextInk.getHeight() + 5, imgSmallNumber
						.getWidth() / 10, imgSmallNumber.getHeight(),
				1, false, 36);

		Render.drawImage(gGame, imgTextNumber, 150, 5, 20);
		Render.drawImageNumber(gGame, imgSmallNumber, game.inkScore, imgTextNumber
				.getWidth() + 150 + 3, imgTextNumber.getHeight() + 5,
				imgSmallNumber.getWidth() / 10, imgSmallNumber.getHeight(),
				0, false, 36);

		Render.drawImage(gGame, imgTextLevel, 170, 320
				- imgDownUI.getHeight() + 5, 36);

		// Both modes draw the level number as levelNumber + 1. Story mode also draws a short line
		// and the number 50 after it.
		if (game.mode_cur == Game.MODE_FREE) {
			Render.drawImageNumber(gGame, imgSmallNumber, game.levelNumber + 1,
					imgTextLevel.getWidth() + 180 + 3, 320
							- imgDownUI.getHeight() + 5, imgSmallNumber
							.getWidth() / 10, imgSmallNumber.getHeight(),
					1, false, 33);
		} else {
			Render.drawImageNumber(gGame, imgSmallNumber, game.levelNumber + 1,
					imgTextLevel.getWidth() + 180 + 3, 320
							- imgDownUI.getHeight() + 5, imgSmallNumber
							.getWidth() / 10, imgSmallNumber.getHeight(),
					1, false, 33);
			
			Render.drawLine(gGame, 217, 320
					- imgDownUI.getHeight() + 5, 222, 320
					- imgDownUI.getHeight() - 2, -16777216);
			Render.drawImageNumber(gGame, imgSmallNumber, 50,
					imgTextLevel.getWidth() + 200 + 3, 320
							- imgDownUI.getHeight() + 5, imgSmallNumber
							.getWidth() / 10, imgSmallNumber.getHeight(),
					1, false, 36);
		}

		// The full-clear image shifts by 5 pixels on frames where conKillCount is 0, 2 or 4, and
		// sits centred otherwise; logicStandard clears the overlay after 10 ticks.
		if (showAllKill) {
			if (game.conKillCount % 2 == 0 && game.conKillCount < 5) {
				Render.drawImage(gGame, imgAll, 125, 155, 3);
			} else {
				Render.drawImage(gGame, imgAll, 120, 160,
						3);
			}
			flashSpx.paint(gGame, 120, 160);
			if(flashSpx.getSequence() < flashSpx.getSequenceFrameNumber()){
				
			}
		} else if (showConKill) {
			// levelInkNumber picks the combo image's bottom half and one of two 45-pixel slices of
			// its top half. At 25, for example, the bottom half goes at x 145 and the slice from x
			// 0 goes at x 60. From 10 to 19 only the bottom half is drawn, centred.
			if (game.levelInkNumber >= 20) {
				Render.drawImageClip(gGame, imgConKill, 145, 160, 0,
						imgConKill.getHeight() >> 1, imgConKill.getWidth(),
						imgConKill.getHeight() >> 1, 3);

			}
			if (game.levelInkNumber >= 30) {
				Render.drawImageClip(gGame, imgConKill, 60, 160, 45,
						0, 45, imgConKill.getHeight() >> 1, 3);
			} else if (game.levelInkNumber >= 20) {
				Render.drawImageClip(gGame, imgConKill, 60, 160, 0,
						0, 45, imgConKill.getHeight() >> 1, 3);
			} else if (game.levelInkNumber >= 10) {
				Render.drawImageClip(gGame, imgConKill, 120, 160,
						0, imgConKill.getHeight() >> 1, imgConKill.getWidth(),
						imgConKill.getHeight() >> 1, 3);
			}
			flashSpx.paint(gGame, 120, 160);
			if(flashSpx.getSequence() < flashSpx.getSequenceFrameNumber()){
				
			}
		}
		toolsSpx.paint(gGame, 25, 310);
		// toolTipBoardCount cycles 1, 2, 3, 4, 5, 0, and the frame is drawn only when the count is
		// not a multiple of 5, so it shows on 4 frames out of 6.
		if(showToolTipBoard){
			if(toolTipBoardCount < 5){
				toolTipBoardCount++;
			}else{
				toolTipBoardCount = 0;
			}
			if(toolTipBoardCount%5 != 0){
				Render.drawRoundRect(gGame, 2, 280, 55, 30, 5, 5, -65536);		
				Render.drawRoundRect(gGame, 3, 281, 53, 28, 3, 3, -65536);
			}
		}
		Render.drawImageNumber(gGame, imgSmallNumber, game.toolsNumber, 60, 300,
				imgSmallNumber.getWidth() / 10, imgSmallNumber.getHeight(),
				1, false, 36);
		// Column 4 of the five-column imgCornerText sits centred at the bottom.
		Render.drawImageClip(gGame, imgCornerText, 120, 305,
				imgCornerText.getWidth() / 5 * 4, 0,
				imgCornerText.getWidth() / 5, imgCornerText.getHeight(),
				33);
		if(showToolsEffect && isUseTools){
			paintToolsEffect();
		}
		// The level end and fail panels hide the brush and advance game.count each frame. That
		// count blinks the continue prompt, which is hidden when count % 5 is 1.
		if(showLevelEnd){
			showBrush= false;
			levelEndSpx.paint(gGame, 120, 160);
			// The ink bonus is added on the second-to-last frame of the end animation: one ink for
			// action 0 and six for action 2. logicStandard picks action 2 when levelInkNumber
			// equals levelTotalInkNumber.
			if(levelEndSpx.getSequence() < levelEndSpx.getSequenceFrameNumber() - 1){
			if(levelEndSpx.getAction() == 0){
				if(levelEndSpx.getSequence() == levelEndSpx.getSequenceFrameNumber() - 2){
					game.inkNumber++;
				}
			}
			else if(levelEndSpx.getAction() == 2){
				if(levelEndSpx.getSequence() == levelEndSpx.getSequenceFrameNumber() - 2){
					game.inkNumber+=6;
				}
			}
			}
			if(showAnyKey){
				if(game.count%5 != 1){
					Render.drawString(gGame, "点击屏幕继续", 120, 268, -16777216, 17);
				}
			}
			game.count++;
		}else if(showFail){
			showBrush= false;
			Render.drawImage(gGame, imgFail, 120, 160, 3);
			// The fail panel shows the score and the first entry of the score table.
			Render.drawString(gGame, "" + game.inkScore, 130, 160,
					-16777216, 20);
				Render.drawString(gGame, "" + game.scoreArray[0], 130,
						200, -16777216, 20);
			if(showAnyKey){
				if(game.count%5 != 1){
					Render.drawString(gGame, "点击屏幕继续", 120, 235, -16777216, 17);
				}
			}
			game.count++;
		}
		
		if(showTeach){
			// Cases 0, 2 and 4 show the caption of the current teaching step. Other steps draw
			// nothing here, so the player can act.
			switch (teachIndex) {
			case 0:
				Render.drawImageTransform(gGame, imgTeachBackboard, 120, 160, 4, 6);
				Render.drawImage(gGame, imgTeachBackboard, 120, 160, 10);
				Render.drawImage(gGame, imgTeachTextOneTouch, 120, 160, 3);
				break;
				
			case 2:
				Render.drawImage(gGame, imgTeachBackboard, 120, 160, 10);
				Render.drawImageTransform(gGame, imgTeachBackboard, 120, 160, 4, 6);
				Render.drawImage(gGame, imgTeachTextUseTool, 120, 160, 3);
				break;
				
			case 4:
				Render.drawImage(gGame, imgTeachBackboard, 120, 160, 10);
				Render.drawImageTransform(gGame, imgTeachBackboard, 120, 160, 4, 6);
				Render.drawImage(gGame, imgTeachTextTouchMore, 120, 160, 3);
				break;

			default:
				break;
			}
			if(showTeachEnd){
				Render.drawImage(gGame, imgTeachBackboard, 120, 160, 10);
				Render.drawImageTransform(gGame, imgTeachBackboard, 120, 160, 4, 6);
				Render.drawImage(gGame, imgTeachEnd, 120, 158, 33);
				Render.drawImage(gGame, imgTeachAnyKey, 120, 162, 17);
			}
		}
		// imgMusicBack here is the teaching overlay loaded in createStateRes.
		if(showStartTeach){
			Render.drawImage(gGame, imgMusicBack, 0, 0, 20);
		}
		if(showPause){
			// The pause prompt is hidden on ticks where pauseCount % 5 is 1.
			if(pauseCount%5 != 1){
				Render.drawString(gGame, "暂停中,点击屏幕继续", 120, 160, -65536, 33);
			}
		}
	}
	/**
	 * Plays the tool effect in two phases: first the caption sprite with the flash until the
	 * caption's last frame, then the dragon while the caption is held. When the dragon reaches its
	 * last frame, both sprites rewind, the effect ends and game.inkUp is called. Outside free mode
	 * on level 0, this also sets showTeach and moves teachIndex on.
	 */
	private void paintToolsEffect(){
		if(toolsTextSpx.getSequence() == toolsTextSpx.getSequenceFrameNumber() - 1){
			toolsTextSpx.setActionPlayPause(true);
			dragonSpx.paint(gGame, 120, 210);
			if(dragonSpx.getSequence() == dragonSpx.getSequenceFrameNumber() - 1){
				if(game.levelNumber == 0 && game.mode_cur != Game.MODE_FREE){
					showTeach = true;
					teachIndex++;
				}
				showToolsEffect = false;
				toolsTextSpx.setActionPlayPause(false);
				toolsTextSpx.setSequence(0);
				dragonSpx.setSequence(0);
				game.inkUp();
			}
		}else{
		toolsTextSpx.paint(gGame, 120, 160);
		flashSpx.paint(gGame, 120, 160);
		}
	}
	
	/**
	 * Fills the background and draws fish and leaves in one of three layouts by level: up to 10,
	 * 11 to 20, and above 20. Only the fill is drawn when fishSpx is null.
	 */
	private void paintBackGround(){
		Render.drawFill(gGame, 0, 0, 240, 320, -2895928);
		if (fishSpx != null) {
			if(game.levelNumber <= 10){
				fishSpx[0].paint(gGame, 30, 280);
				fishSpx[1].paint(gGame, 200, 220);
				fishSpx[3].paint(gGame, 90, 75);
				fishSpx[4].paint(gGame, 135, 110);
				fishSpx[5].paint(gGame, 120, 120);
				fishSpx[6].paint(gGame, 120, 180);
				Render.drawImageClip(gGame, imgLeaf, 0, 50, 0, 0, 67, 60,
						20);
				Render.drawImageClip(gGame, imgLeaf, 240, 100, 0, 60, 98,
						imgLeaf.getHeight() - 60, 24);
			}else if(game.levelNumber <= 20){
				fishSpx[1].paint(gGame, 200, 220);
				fishSpx[2].paint(gGame, 115, 145);
				fishSpx[3].paint(gGame, 100, 240);
				fishSpx[4].paint(gGame, 135, 110);
				fishSpx[5].paint(gGame, 120, 120);
				fishSpx[6].paint(gGame, 120, 180);
				Render.drawImageClip(gGame, imgLeaf, 0, 210, 0, 0, 67, 60,
						20);
				Render.drawImageClip(gGame, imgLeaf, 240, 100, 0, 60, 98,
						imgLeaf.getHeight() - 60, 24);
			}else if(game.levelNumber > 20){
				fishSpx[3].paint(gGame, 90, 75);
				fishSpx[4].paint(gGame, 135, 190);
				fishSpx[5].paint(gGame, 120, 120);
				fishSpx[6].paint(gGame, 120, 180);
				Render.drawImageClip(gGame, imgLeaf, 0, 50, 0, 0, 67, 60,
						20);
				Render.drawImageClip(gGame, imgLeaf, 240, 190, 0, 60, 98,
						imgLeaf.getHeight() - 60, 24);
				
			}
		}
	}
	/**
	 * The three rows of imgGameMenuText are stacked from y = (320 - height - 60) >> 1 with a step
	 * of height / 3 + 25; the shift applies after the subtractions. With a 90-pixel image the rows
	 * start at 85, 140 and 195. pointerMenu uses the same formula, so the two must change
	 * together.
	 */
	private void drawMenu() {
		paintBackGround();
		paintSecondMenuBack();
		Render.drawStringEffectStroke(gGame, "游戏菜单", 120, 12,
				-1, -16777216, 17);
		for(int i=0;i<3;i++){
			Render.drawImageClip(gGame, imgGameMenuText, 120,
					(320 - imgGameMenuText.getHeight() - 60 >> 1) + (imgGameMenuText.getHeight()/3 + 25)*i,
					0, imgGameMenuText.getHeight()/3 *i,
					imgGameMenuText.getWidth(), imgGameMenuText.getHeight()/3, 17);
		}
		// While showReturnTip is set, the overlay and the return tip cover the menu;
		// releaseStateRes clears the flag when the menu is left.
		if (showReturnTip) {
			Render.drawImage(gGame, imgMusicBack, 0, 0, 0);
			Render
					.drawImage(gGame, imgReturnCoverTip, 120,
							270, 33);
		}
	}

	/**
	 * Centres the option list vertically at 17 pixels per line: with one option, h is 17 and y is
	 * 156. The value column reads the music flag.
	 */
	private void drawOptions() {
		paintBackGround();
		paintSecondMenuBack();
		
		Render.drawStringEffectStroke(gGame, "游戏设置", 120, 12,
				-1, -16777216, 17);
		int h = game.strOptions.length * 17;
		int y = ((320 - h) >> 1) + 5;
		String[] strTemp = { "关闭" };
		if (game.mo.isMusicOn) {
			strTemp[0] = "开启";
		}
		for (int i = 0; i < game.strOptions.length; i++) {
			Render.drawStringEffectStroke(gGame, game.strOptions[i], 100, i
					* 17 + y, -1, -16777216,
					24);
			Render.drawStringEffectStroke(gGame, strTemp[i], 170, i
					* 17 + y, -920774,
					-8177624, 24);
		}
	}

	/**
	 * The up arrow shows once the text is scrolled. The down arrow shows while yExcursion is below
	 * lines * 12 - textDrawAreaH, the same limit inputText uses. Both arrows bob 2 pixels on
	 * frames where game.count % 7 is 1.
	 */
	private void drawHelp(){
		paintBackGround();
		paintSecondMenuBack();
		Render.drawStringEffectStroke(gGame, "游戏帮助", 120, 12,
				-1, -16777216, 17);
		paintText(Game.TEXT_TYPE_HELP);
		if (yExcursion > 0) {
			if (game.count % 7 == 1) {
				Render.drawImage(gGame, imgArrow, 120,
						57, 17);
			} else {
				Render.drawImage(gGame, imgArrow, 120,
						59, 17);
			}
		}
		if(game.strText != null && yExcursion < (game.strText[game.textPageIndex].length * 12 - game.textDrawAreaH)){
			if (game.count % 7 == 1) {
				Render.drawImageTransform(gGame, imgArrow, 120,
						242,
						2, 17);
			} else {
				Render.drawImageTransform(gGame, imgArrow, 120,
						240,
						2, 17);
			}
		}
	}
	
	private void drawAbout(){
		paintBackGround();
		paintSecondMenuBack();
		Render.drawStringEffectStroke(gGame, "游戏关于", 120, 12,
				-1, -16777216, 17);
		
		paintText(Game.TEXT_TYPE_ABOUT);
	}
	/**
	 * The caption sprite plays once and is held on its last frame. The bar and the fish are hidden
	 * once logicLoading sets showLoadingFinal.
	 */
	private void drawLoading() {
		Render.drawImage(gGame, imgLoadingBack, 0, 0, 0);
		loadingTextSpx.paint(gGame, 127, 150);
		if(loadingTextSpx.getSequence() == loadingTextSpx.getSequenceFrameNumber() - 1){
			loadingTextSpx.setActionPlayPause(true);
		}
		if(!showLoadingFinal){
			Render.drawImage(gGame, imgLoading, 150, 270, 20);
			sunMoonFishSpx.paint(gGame, imgLoading.getWidth() + 165, 280);
		}
	}

	/**
	 * Draws five rows 30 pixels apart from y 110, showing rank, score and level from game's
	 * arrays.
	 */
	private void drawScore() {
		paintBackGround();
		paintSecondMenuBack();
		Render.drawStringEffectStroke(gGame, "积分榜单", 120, 12,
				-1, -16777216, 17);
		Render.drawString(gGame, "排名", 45, 80, -1,
				20);
		Render.drawString(gGame, "总分数", 120, 80, -1,
				17);
		Render.drawString(gGame, "关卡数", 190, 80, -1,
				17);
		for (int i = 0; i < 5; i++) {
			Render.drawString(gGame, "" + (i + 1), 50, i * 30 + 110,
					-1, 20);
			Render.drawString(gGame, "" + game.scoreArray[i], 120, i * 30 + 110,
					-1, 17);
			Render.drawString(gGame, "" + game.levelArray[i], 190, i * 30 + 110,
					-1, 17);
		}
	}
	
	/**
	 * The left half of imgPayMenuText is the item list. Its right half has three rows; the first
	 * two are drawn over the list as marks when payStart and payDouble are owned. The description
	 * of the item at game.index is drawn below.
	 */
	private void drawPayMenu() {
		paintBackGround();
		paintSecondMenuBack();

		Render.drawStringEffectStroke(gGame, "游戏商城", 120, 12,
				-1, -16777216, 17);
		
		Render.drawImageClip(gGame, imgPayMenuText, 120,
				125,
				0, 0,imgPayMenuText.getWidth() >> 1,
				imgPayMenuText.getHeight(), 3);

		if(game.payStart){
		Render.drawImageClip(gGame, imgPayMenuText, 120,
		(320 - imgPayMenuText.getHeight() - 70 >> 1),
		imgPayMenuText.getWidth() >> 1, 0,imgPayMenuText.getWidth() >> 1,
		imgPayMenuText.getHeight()/3, 17);
		}

		if(game.payDouble){
			Render.drawImageClip(gGame, imgPayMenuText, 120,
					(320 - imgPayMenuText.getHeight() - 70 >> 1) + imgPayMenuText.getHeight()/3,
					imgPayMenuText.getWidth() >> 1, imgPayMenuText.getHeight()/3,
					imgPayMenuText.getWidth() >> 1,
					imgPayMenuText.getHeight()/3, 17);
				}
		
		Render.drawImage(gGame, imgTeachBackboard, 120, 180, 24);	
		Render.drawImageTransform(gGame, imgTeachBackboard, 120, 180, 4, 20);
		if(game.strText != null && game.strText[game.index] != null){
			for (int i = 0; i < game.strText[game.index].length; i++) {
				Render.drawString(gGame, game.strText[game.index][i], 20, i * 12 + 200, -16777216, 0);
			}
		}
		paintSoftKeyText();
	}
	
	/**
	 * MsgPay.result picks the view: 4 shows a waiting message, 2 or 3 a failure, 1 a success, and
	 * any other value the description page for payIndex. Soft keys are hidden while sending, which
	 * matches keyPayInfo ignoring keys in that case.
	 */
	private void drawPayInfo(){
		paintBackGround();
		paintSecondMenuBack();
		if (MsgPay.result == 4) {
			Render.drawString(gGame, "请稍等,发送中...", 120, 160, -16777216, 33);
		} else if(MsgPay.result == 2 || MsgPay.result == 3){
			Render.drawString(gGame, "购买失败!", 120, 160, -65536, 33);
		}else if(MsgPay.result == 1){
			Render.drawString(gGame, "购买成功!", 120, 160, -16711936, 33);
		}else{
			// Setting textPageIndex here lets paintText draw the page of the chosen item.
			game.textPageIndex = game.payIndex;
			paintText(Game.TEXT_TYPE_PAYINFO);
		}
		Render.drawStringEffectStroke(gGame, game.strPayMenu[game.payIndex], 120, 12, -1, -16777216, 17);
		if(MsgPay.result != 4){
			paintSoftKeyText();
		}
	}
	/**
	 * Sets up a fade and starts counting from 0. Kinds 1, 2 and 5 are sized so that eight counted
	 * frames cover a unit. For FADE_TYPE_1, 16 / 2 = 8, so the bands grow from 0 to 16 pixels as
	 * countFade goes from 0 to 8. Kinds 3 and 4 stagger their bars instead, and FADE_TYPE_6 uses
	 * 15 frames of alpha. A value that matches no constant leaves the old sizes in place.
	 */
	private void fadeOpen(int tempType, boolean isIn) {
		fadeType = (byte) tempType;
		isFadeIn = isIn;
		isFadeOn = true;
		countFade = 0;
		switch (tempType) {
		case FADE_TYPE_1:
			fadeFrameNumber = 7;
			fadeUnitH = 16;
			fadeStepH = 2;
			fadeColor = -16777216;
			break;
		case FADE_TYPE_2:
			fadeFrameNumber = 7;
			fadeUnitW = 16;
			fadeStepW = 2;
			fadeColor = -16777216;
			break;
		case FADE_TYPE_5:
			fadeFrameNumber = 7;
			fadeUnitW = 24;
			fadeStepW = 3;
			fadeUnitH = 32;
			fadeStepH = 4;
			fadeColor = -16777216;
			break;
		case FADE_TYPE_4:
			fadeFrameNumber = 7;
			fadeUnitW = 30;
			fadeStepW = 6;
			fadeColor = -16777216;
			break;
		case FADE_TYPE_3:
			fadeFrameNumber = 7;
			fadeUnitH = 32;
			fadeStepH = 8;
			fadeColor = -16777216;
			break;
		case FADE_TYPE_6:
			fadeFrameNumber = 15;
			fadeColor = -16777216;
			break;
		default:
			break;
		}
	}

	/**
	 * Ends the fade and zeroes its sizes; fadeType keeps its value.
	 */
	private void fadeClose() {
		isFadeOn = false;
		countFade = 0;
		fadeFrameNumber = 0;
		fadeUnitW = 0;
		fadeUnitH = 0;
		fadeStepW = 0;
		fadeStepH = 0;
		fadeColor = 0;
	}

	/**
	 * Draws horizontal bands: 320 / 16 = 20 bands of height h at the top of each unit. Fading out,
	 * h = count * step grows from 0. Fading in, h = unit - count * step shrinks, so at count 8
	 * with unit 16 and step 2 the band is gone.
	 */
	private void drawEffectFade1(Canvas g, int unitSize, int stepSize, int color,
			int count, boolean isIn) {
		int row = 320 / unitSize;
		int h;
		if (isIn) {
			h = unitSize - count * stepSize;
		} else {
			h = count * stepSize;
		}
		for (int i = 0; i < row; i++) {
			Render.drawFill(g, 0, i * unitSize, 240, h, color);
		}
	}

	/**
	 * Draws vertical columns, as drawEffectFade1 does with rows: 240 / 16 = 15 columns of width w.
	 */
	private void drawEffectFade2(Canvas g, int unitSize, int stepSize, int color,
			int count, boolean isIn) {
		int col = 240 / unitSize;
		int w;
		if (isIn) {
			w = unitSize - count * stepSize;
		} else {
			w = count * stepSize;
		}
		for (int i = 0; i < col; i++) {
			Render.drawFill(g, i * unitSize, 0, w, 320, color);
		}
	}

	/**
	 * Draws staggered bands: row i lags i frames behind, since its height uses count - i. With
	 * unit 32 and step 8, fading out at count 3, row 0 gets height 24 at y 304, and row 1 gets
	 * height 16 at y 304 - (32 - 16) * 1 / 2 = 296.
	 */
	private void drawEffectFade3(Canvas g, int unitSize, int stepSize, int color,
			int count, boolean isIn) {
		int row = 320 / unitSize;
		int y,h;
		if (isIn) {
			y = unitSize / 2;
			
			for (int i = 0; i < row; i++) {
				h = unitSize - (count-i) * stepSize;
				Render.drawFill(g, 0, y + (unitSize-h)*i/2, 240, h, color);
			}
		} else {
			y = 320 - unitSize / 2;
			
			for (int i = 0; i < row; i++) {
				h = (count-i) * stepSize;
				Render.drawFill(g, 0, y - (unitSize-h)*i/2, 240, h, color);
			}
		}
	}

	/**
	 * Draws staggered columns centred on each unit. With unit 30 there are 8 columns, centred at i
	 * * 30 + 15 when fading in and at 225 - i * 30 when fading out, each lagging i frames behind
	 * the first.
	 */
	private void drawEffectFade4(Canvas g, int unitSize, int stepSize, int color,
			int count, boolean isIn) {
		int col = 240 / unitSize;
		int x,w;

		if (isIn) {
			x = unitSize / 2;
			for (int i = 0; i < col; i++) {
				w = unitSize - (count-i) * stepSize;
				Render.drawFill(g, i * unitSize + x - w / 2, 0, w, 320, color);
			}
		} else {
			x = 240 - unitSize / 2;
			for (int i = 0; i < col; i++) {
				w = (count-i) * stepSize;
				Render.drawFill(g, x - i * unitSize - w / 2, 0, w, 320, color);
			}
		}
	}

	/**
	 * Draws a grid of bars: col + 1 vertical and row + 1 horizontal bars centred on multiples of
	 * the unit, offset by -1. With units 24 and 32 that is 11 of each. Fading out at count 8, the
	 * bars reach the full 24 and 32 and close the grid.
	 */
	private void drawEffectFade5(Canvas g, int unitW, int stepW, int unitH,
			int stepH, int color, int count, boolean isIn) {
		int col = 240 / unitW;
		int row = 320 / unitH;
		int x = -1;
		int y = -1;
		int w, h;
		if (isIn) {
			w = unitW - count * stepW;
			h = unitH - count * stepH;
		} else {
			w = count * stepW;
			h = count * stepH;
		}

		for (int i = 0; i < col + 1; i++) {
			Render.drawFill(g, i * unitW + x - w / 2, 0, w, 320, color);
		}
		for (int i = 0; i < row + 1; i++) {
			Render.drawFill(g, 0, i * unitH + y - h / 2, 240, h, color);
		}
	}

	/**
	 * Fades by alpha: the step is count * (255 / fadeFrameNumber), or the reverse when fading in,
	 * clamped to 0..255 and ORed into bits 24 to 31 of the colour. With 15 frames the step is 17
	 * per frame, so count 15 gives 255.
	 */
	private void drawEffectFade6(Canvas g, int color, int count, boolean isIn) {
		int step;
		if (isIn) {
			step = (fadeFrameNumber - count) * (255 / fadeFrameNumber);
		} else {
			step = count * (255 / fadeFrameNumber);
		}
		if (step < 0) {
			step = 0;
		}
		if (step > 0xff) {
			step = 0xff;
		}
		Render.drawArgbFill(g, 0, 0, 240, 320, color | (step << 24), count);
	}
	
	/**
	 * Entry point for drawing. It keeps the canvas for the helpers, clears the frame, then draws
	 * either the pause screen or the current state plus the fade overlay. The fade is not drawn
	 * while paused.
	 */
	public final void paintUpdate(Canvas g) {
		gGame = g;

		clearScreen();
		if (isPause) {
			drawPause();
		} else {
			switch (Game.state) {
			case Game.STATE_LOGO:
				drawLogo();
				break;

			case Game.STATE_CG:

				drawCg();

				break;

			case Game.STATE_COVER:

				drawCover();

				break;

			case Game.STATE_STANDARD:

				drawStandard();

				break;
				
			case Game.STATE_CHOOSEMODE:

				drawChooseMode();

				break;

			case Game.STATE_PICTURE:

				drawPictrue();

				break;
				
			case Game.STATE_MENU:

				drawMenu();

				break;

			case Game.STATE_OPTIONS:

				drawOptions();

				break;
				
			case Game.STATE_HELP:
				
				drawHelp();
				
				break;
				
			case Game.STATE_ABOUT:
				
				drawAbout();
				
				break;
				
			case Game.STATE_LOADING:
				
				drawLoading();

				break;

			case Game.STATE_PAY_MENU:

				drawPayMenu();

				break;
				
			case Game.STATE_PAY_INFO:
				
				drawPayInfo();
				
				break;

			case Game.STATE_SCORE:

				drawScore();

				break;

			default:
				break;
			}

			paintFade();
		}
	}

	/**
	 * Key handling shared by help and about. Up and down scroll by textDrawAreaH - 12, so one line
	 * stays visible across a scroll. Left and right change the page and reset the scroll.
	 */
	private void inputText() {
		switch (keyCodePressed) {
		case MyCanvas.KEY_RS:
			// RS returns to the state stored in Game.stateLast and restores the selected menu row.
			setStateAndUpdateRes(Game.stateLast);
			game.index = game.menuIndex;
			break;

		case MyCanvas.KEY_NUM2:
		case MyCanvas.KEY_UP:
			if (yExcursion > 0) {
				yExcursion -= game.textDrawAreaH-12;
			}
			break;

		case MyCanvas.KEY_NUM4:
		case MyCanvas.KEY_LEFT:
			if(game.textPageIndex > 0){
				game.textPageIndex--;
				yExcursion = 0;
			}
			break;
			
		case MyCanvas.KEY_NUM6:
		case MyCanvas.KEY_RIGHT:
			if(game.textPageIndex < game.textPageNumber - 1){
				game.textPageIndex++;
				yExcursion = 0;
			}
			break;
			
		case MyCanvas.KEY_NUM8:
		case MyCanvas.KEY_DOWN:
			// The limit is lines * 12 - textDrawAreaH. With 30 lines and an area 180 high,
			// scrolling goes 0, 168, 336 and then stops, since 336 is past 180.
			if (yExcursion < (game.strText[game.textPageIndex].length * 12 - game.textDrawAreaH)) {
				yExcursion += game.textDrawAreaH-12;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Resumes on the confirm keys. When music is on, it also restarts whichever of the music and
	 * sound players exist.
	 */
	private void keyPause() {
		switch (keyCodePressed) {
		case MyCanvas.KEY_NUM5:
		case MyCanvas.KEY_OK:
		case MyCanvas.KEY_LS:
			isPause = false;
			if(game.mo.isMusicOn){
				if(game.mo.playerMusic!=null){
					game.mo.voiceStart(MyOption.VOICE_TYPE_MUSIC);
				}
				if(game.mo.playerSound != null){
					game.mo.voiceStart(MyOption.VOICE_TYPE_SOUND);
				}
			}
			break;
		default:
			break;
		}
	}
	private void keyLogo() {
	}

	/**
	 * RS skips the cutscene and fades to the cover.
	 */
	private void keyCg() {
		switch (keyCodePressed) {
		case MyCanvas.KEY_RS:
			setStateAndFadeOn(Game.STATE_COVER);
			CGend = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the three layers of drawChooseMode, checking the overwrite confirmation first, then
	 * the continue-or-restart choice, then the mode list.
	 */
	private void keyChooseMode(){
		if(isFormatGame){
			switch (keyCodePressed) {
			case MyCanvas.KEY_RS:
				isFormatGame = false;
				chooseStoryMode = true;
				break;

			// Restart clears the picture progress and starts at level 0 with at least one tool, 50
			// ink when payStart is owned or 10 otherwise, zero score and teaching on. It then
			// saves and fades to loading.
			case MyCanvas.KEY_LS:
				game.formatPictureArray();
				game.levelNumber = 0;
				if (game.toolsNumber < 1) {
					game.toolsNumber = 1;
				}
				if (game.payStart) {
					game.inkNumber = 50;
				} else {
					game.inkNumber = 10;
				}
				game.inkScore = 0;
				showTeach = true;
				game.mo.saveData(MyOption.RMS_DATA_GAME, game);
				setStateAndFadeOn(Game.STATE_LOADING);
				game.mo.voiceRelease(MyOption.VOICE_TYPE_MUSIC);
				isFormatGame = false;
				break;

			default:
				break;
			}
		}else{
			if(chooseStoryMode){
				switch (keyCodePressed) {
				case MyCanvas.KEY_RS:
					chooseStoryMode = false;
					break;
				case MyCanvas.KEY_OK:
					// game.count carries the row chosen in pointerChooseMode: 0 continues and 1
					// restarts.
					switch(game.count){
					case 0:
						// Once game.isAllOpen is set, continue leads to the overwrite confirmation
						// instead of loading the save.
						if (game.isAllOpen) {
							isFormatGame = true;
							chooseStoryMode = false;
						}else{
						game.mo.loadData(MyOption.RMS_DATA_GAME, game);
						setStateAndFadeOn(Game.STATE_LOADING);
						game.mo.voiceRelease(MyOption.VOICE_TYPE_MUSIC);
						chooseStoryMode = false;
						}
						break;
						
					case 1:
						isFormatGame = true;
						chooseStoryMode = false;
						showTeach = false;
						break;

					default:
						break;
					}
					break;
				default:
					break;
				}
			}else{
				switch (keyCodePressed) {
				case MyCanvas.KEY_RS:
					setStateAndFadeOn(Game.STATE_COVER);
					break;
				case MyCanvas.KEY_OK:
					switch(game.index){
					case 0:
						game.mode_cur = Game.MODE_STORY;
						chooseStoryMode = true;
						break;
						
					// Free mode does nothing until game.isOpenFree is set.
					case 1:
						if(game.isOpenFree){
						game.mode_cur = Game.MODE_FREE;
						setStateAndFadeOn(Game.STATE_LOADING);
						game.mo.voiceRelease(MyOption.VOICE_TYPE_MUSIC);
						}
						break;
						
					case 2:
						game.mode_cur = Game.MODE_PICTURE;
						bigPicture = false;
						setStateAndFadeOn(Game.STATE_PICTURE);
						break;

					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * RS leaves the picture screen only when Game.stateLast is the choose-mode screen.
	 */
	private void keyPicture() {
		switch (keyCodePressed) {
		case MyCanvas.KEY_RS:
			if(Game.stateLast == Game.STATE_CHOOSEMODE){
				setStateAndFadeOn(Game.STATE_CHOOSEMODE);
			}
			break;
		case MyCanvas.KEY_LEFT:
			if(game.index>0){
				game.index--;
			}
			break;
			
		case MyCanvas.KEY_RIGHT:
			if(game.index<imgPicture.length-1){
				game.index++;
			}
			break;
			
		// With the summary shown, OK unlocks the picture. Below picture 9 it moves on to the next
		// picture, rewinds the board, saves and fades back into the picture state so that the next
		// big picture is loaded. At picture 9 it marks everything open, saves and returns to the
		// cover.
		case MyCanvas.KEY_OK:
			if(showPictureAll){
				showPictureAll = false;
				if(pictureIndex<9){
				showpicture[pictureIndex] = true;
				pictureIndex++;
				pictureBoardSpx.setSequence(0);
				game.mo.saveData(MyOption.RMS_DATA_GAME, game);
				setStateAndFadeOn(Game.state);
				showPictureTeach = true;
				game.isCanTouch = true;
				}else{
					game.isAllOpen = true;
					showpicture[pictureIndex] = true;
					game.mo.saveData(MyOption.RMS_DATA_GAME, game);
					setStateAndFadeOn(Game.STATE_COVER);
				}
			}else
			if(game.isCanTouch){
				// Otherwise OK starts the level. The level number advances only when showTeach is
				// false, so a level entered with teaching on keeps its number.
				if(!showTeach){
					game.levelNumber++;
				}
				setStateAndFadeOn(Game.STATE_STANDARD);
				game.isCanTouch = false;
				if(showPictureTeach){
					showPictureTeach = false;
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * An open prompt takes the keys first. Without one, left and right wrap across
	 * game.menuItemNumber rows.
	 */
	private void keyCover() {
		if (showWapTip) {
			switch (keyCodePressed) {
			case MyCanvas.KEY_RS:
				showWapTip = false;
				break;
			case MyCanvas.KEY_LS:
				showWapTip = false;
				game.mo.openWap("http://wapgame.189.cn");	
				break;
			default:
				break;
			}
		} else if (showExitTip) {
			switch (keyCodePressed) {
			case MyCanvas.KEY_RS:
				showExitTip = false;
				break;
			case MyCanvas.KEY_LS:
				_Project.instance.gameExit();
				break;
			default:
				break;
			}
		} else {
			switch (keyCodePressed) {
			case MyCanvas.KEY_RS:
				showExitTip = true;
				break;
				
			case MyCanvas.KEY_NUM4:
			case MyCanvas.KEY_LEFT:
				if (game.index > 0) {
					game.index--;
				} else {
					game.index = (byte) (game.menuItemNumber - 1);
				}
				break;

			case MyCanvas.KEY_NUM6:
			case MyCanvas.KEY_RIGHT:
				if (game.index < game.menuItemNumber - 1) {
					game.index++;
				} else {
					game.index = 0;
				}
				break;
				
			case MyCanvas.KEY_OK:
				// Remembered so that the sub-screens can restore the cursor when they return.
				game.menuIndex = game.index;
				switch (game.index) {
				case 0:
					setStateAndFadeOn(Game.STATE_CHOOSEMODE);
					game.mo.voiceRelease(MyOption.VOICE_TYPE_MUSIC);
					break;
				case 1:
					setStateAndUpdateRes(Game.STATE_OPTIONS);
					// Set after the switch, so the sub-screen returns to the cover when RS is
					// pressed there.
					Game.stateLast = Game.STATE_COVER;
					break;
				case 2:
					setStateAndUpdateRes(Game.STATE_SCORE);
					Game.stateLast = Game.STATE_COVER;
					break;
				case 3:
					setStateAndUpdateRes(Game.STATE_HELP);
					Game.stateLast = Game.STATE_COVER;
					break;
				case 4:
					setStateAndUpdateRes(Game.STATE_ABOUT);
					Game.stateLast = Game.STATE_COVER;
					break;
				case 5:
					showExitTip = true;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Splits on showTeach. Without a teaching caption, the checks run in order: pause, level end,
	 * fail, then the level keys. With a caption, OK dismisses it and moves the teaching on, and
	 * step 2 also turns on the tool tip frame.
	 */
	private void keyStandard() {
		if(!showTeach){
		// during the first level's teaching only the expected key of each step is accepted
		if(game.levelNumber>0 || showLevelEnd || game.mode_cur == Game.MODE_FREE||
				(game.levelNumber == 0 && 
				(
				(teachIndex == 3 && keyCodePressed == MyCanvas.KEY_NUM0)	
				||
				(teachIndex == 1 && keyCodePressed == MyCanvas.KEY_OK)
				||
				(teachIndex == 5 && keyCodePressed == MyCanvas.KEY_OK)
				)
				)
			){
			if(showPause){
				switch (keyCodePressed) {
				case MyCanvas.KEY_NUM5:
				case MyCanvas.KEY_OK:
						showPause = false;
						pauseCount = 0;	
					break;
				default:
					break;
				}
			}else
		if(showLevelEnd){
			// The end panel waits for action 0 or 2 to be held on its last frame. A key then
			// switches to action 1 or 3, and logicStandard moves on when that action finishes.
			if((levelEndSpx!=null && levelEndSpx.getAction()==0 && levelEndSpx.getSequence()==levelEndSpx.getSequenceFrameNumber()-1)||
					(levelEndSpx!=null && levelEndSpx.getAction()==2 && levelEndSpx.getSequence()==levelEndSpx.getSequenceFrameNumber()-1)){
				showAnyKey = false;
				switch (levelEndSpx.getAction()) {
				case 0:
					levelEndSpx.setAction(1);
					levelEndSpx.setActionPlayPause(false);
					break;
				case 2:
					levelEndSpx.setAction(3);
					levelEndSpx.setActionPlayPause(false);
					break;
				default:
					break;
				}
			}
		}
		else if(showFail){
			// Any accepted key on the fail panel returns to the cover.
			showAnyKey = false;
			setStateAndFadeOn(Game.STATE_COVER);
		}else{
		switch (keyCodePressed) {
		case MyCanvas.KEY_RS:
			setStateAndUpdateRes(Game.STATE_MENU);
			break;
			
		// With no tools left, the key opens the tool purchase page, and touchTools makes RS there
		// return to the level.
		case MyCanvas.KEY_NUM0:
			if(game.toolsNumber > 0){
			showToolsEffect = true;
				if(showToolTipBoard){
					showToolTipBoard = false;
				}
			}else{
				touchTools = true;
				game.payIndex = 3;
				setStateAndUpdateRes(Game.STATE_PAY_INFO);
			}
			break;
			
		case MyCanvas.KEY_NUM5:
		case MyCanvas.KEY_OK:
			// A touch is ignored while any ink cell is not yet shown, or while any shown cell
			// still has small ink in flight.
			boolean tempKey = false;
			// ignore the touch while ink is still appearing or small ink is still flying
			for (int i = 0; i < 36; i++) {
				if (game.showInk[i]) {
					if (game.showSmallInk[i]) {
						for (int j = 0; j < 4; j++) {
							if (game.smallInkArray[i][j] != null) {
								tempKey = true;
								break;
							}
						}
						if (tempKey) {
							break;
						}
					}
				} else {
					tempKey = true;
					break;
				}
			}
			if (!tempKey) {
				if (game.inkNumber > 0) {
					// In story level 0 the touch must hit a real ink cell; it then sets showTeach
					// and moves teachIndex on.
					if ((game.levelNumber == 0 && game.mode_cur == Game.MODE_STORY)) {
						if (game.inkArray[game.brushIndex] == null) {
							break;
						}
						showTeach = true;
						teachIndex++;
					}
					// logicStandard plays the brush over the next ticks and charges one ink.
					// levelInkNumber restarts at 0 for this touch.
					showBrushEffect = true;
					game.levelInkNumber = 0;
				}
			}
			break;
			
		case MyCanvas.KEY_LS:
			// showPause stays set while the pay menu is open, so the level comes back paused.
			showPause = true;
			setStateAndUpdateRes(Game.STATE_PAY_MENU);
			break;

		default:
			break;
		}
		}
		}
		}else{
			// OK dismisses the opening overlay, which also frees the teaching text.
			if(showStartTeach){
				switch (keyCodePressed) {
				case MyCanvas.KEY_OK:
					game.releaseText();
					showStartTeach = false;
					break;
				default:
					break;
				}
			}else{
				switch (keyCodePressed) {
				case MyCanvas.KEY_OK:

					switch (teachIndex) {
					case 0:
					case 4:
						teachIndex++;
						showTeach = false;
						break;

					case 2:
						showToolTipBoard = true;
						teachIndex++;
						showTeach = false;
						break;

					case 5:
						showTeach = false;
						break;

					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * RS resumes the level without reloading it, because setStateAndUpdateRes skips the create
	 * step when going from the menu to the level. Row 2 frees the level ink and fades to the
	 * cover.
	 */
	private void keyMenu() {
		switch (keyCodePressed) {
		case MyCanvas.KEY_RS:
			setStateAndUpdateRes(Game.STATE_STANDARD);
			break;
		case MyCanvas.KEY_NUM5:
		case MyCanvas.KEY_OK:
		case MyCanvas.KEY_LS:
			game.menuIndex = game.index;
			switch (game.index) {
			case 0:
				setStateAndUpdateRes(Game.STATE_OPTIONS);
				Game.stateLast = Game.STATE_MENU;
				break;
			case 1:
				setStateAndUpdateRes(Game.STATE_HELP);
				Game.stateLast = Game.STATE_MENU;
				break;
			case 2:
				clearRes();
				setStateAndFadeOn(Game.STATE_COVER);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * RS goes back to the cover or to the menu, by Game.stateLast, and saves the settings. Turning
	 * music on restarts it only when options was opened from the cover.
	 */
	private void keyOptions() {
		switch (keyCodePressed) {
		case MyCanvas.KEY_RS:
			if(Game.stateLast == Game.STATE_COVER){
			setStateAndUpdateRes(Game.STATE_COVER);
			}else{
				setStateAndUpdateRes(Game.STATE_MENU);
			}
			game.mo.saveData(MyOption.RMS_DATA_ALWAYS, game);
			game.index = game.menuIndex;
			break;
		case MyCanvas.KEY_NUM5:
		case MyCanvas.KEY_OK:
		case MyCanvas.KEY_LS:
			switch (game.index) {
			case 0:
				game.mo.isMusicOn = !game.mo.isMusicOn;
				if(game.mo.isMusicOn){
					if(Game.stateLast == Game.STATE_COVER){
					game.mo.voiceStart(MyOption.VOICE_TYPE_MUSIC);
					}
				}else{
					game.mo.voicePause(MyOption.VOICE_TYPE_MUSIC);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void keyHelp() {
		inputText();
	}
	
	private void keyAbout(){
		inputText();
	}

	private void keyLoading() {
	}

	private void keyScore() {
		switch (keyCodePressed) {
		case MyCanvas.KEY_RS:
			setStateAndUpdateRes(Game.stateLast);
			game.index = game.menuIndex;
			break;
		default:
			break;
		}
	}
	
	/**
	 * payIndex is the row plus 1. Items 1 and 2 open only when not yet owned; item 3 always opens.
	 */
	private void keyPayMenu() {
		switch (keyCodePressed) {
		case MyCanvas.KEY_RS:
			setStateAndUpdateRes(Game.STATE_STANDARD);
			break;
		case MyCanvas.KEY_NUM5:
		case MyCanvas.KEY_OK:
		case MyCanvas.KEY_LS:
			game.payIndex = (byte) (game.index + 1);
			switch (game.payIndex) {
			case 1:
				if(!game.payStart){
					setStateAndUpdateRes(Game.STATE_PAY_INFO);
				}
				break;
			case 2:
				if(!game.payDouble){
					setStateAndUpdateRes(Game.STATE_PAY_INFO);
				}
				break;
			case 3:
				setStateAndUpdateRes(Game.STATE_PAY_INFO);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keys do nothing while the message is sending. With no result yet, RS backs out and LS sets
	 * _Project.doPay. Once a result is in, any confirm or soft key moves on with payNext after a
	 * success or payLast otherwise, and resets the result to 0.
	 */
	private void keyPayInfo(){
		
		if (MsgPay.result != 4) {
			if (MsgPay.result == 0) {
				switch (keyCodePressed) {
				case MyCanvas.KEY_RS:
					if(touchTools){
						touchTools = false;
						setStateAndUpdateRes(Game.STATE_STANDARD);
					}else{
						game.payLast();
					}
					break;
					
				case MyCanvas.KEY_LS:
					_Project.doPay = true;
					break;

				default:
					break;
				}
			} else {
				switch (keyCodePressed) {
				case MyCanvas.KEY_RS:
				case MyCanvas.KEY_NUM5:
				case MyCanvas.KEY_OK:
				case MyCanvas.KEY_LS:
					if(MsgPay.result == 1){
						game.payNext();
					}else{
						game.payLast();
					}
					
					MsgPay.result = 0;
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Any touch on the screen resumes.
	 */
	private void pointerPause(){
		if(Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 240, 320)){
			keyCodePressed = MyCanvas.KEY_OK;
		}
	}
	private void pointerLogo() {

	}

	/**
	 * The bottom-right 50x50 corner is the skip label drawn by drawCg.
	 */
	private void pointerCg() {
		if(Util.isPointInclusionRect(pointerX, pointerY, 190, 270, 50, 50)){
			keyCodePressed = MyCanvas.KEY_RS;
		}
	}

	/**
	 * Without a prompt, the bottom strip from y 275 maps to left (x 30 to 80), confirm (80 to 160)
	 * and right (160 to 210). With a prompt, the bottom-left and bottom-right corners map to the
	 * soft keys.
	 */
	private void pointerCover() {
		if(!showExitTip && !showWapTip){
			if(Util.isPointInclusionRect(pointerX, pointerY, 30, 275, 50, 30)){
				keyCodePressed = MyCanvas.KEY_LEFT;
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 160, 275, 50, 30)){
				keyCodePressed = MyCanvas.KEY_RIGHT;
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 80, 275, 80, 30)){
				keyCodePressed = MyCanvas.KEY_OK;
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 70, 0, 50, 50)){
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 120, 0, 50, 50)){
			}
		}else{
			if(Util.isPointInclusionRect(pointerX, pointerY, 190, 270, 50, 50)){
				keyCodePressed = MyCanvas.KEY_RS;
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 270, 50, 50)){
				keyCodePressed = MyCanvas.KEY_LS;
			}
		}
	}
	
	/**
	 * A touch picks a row by writing game.count (in the continue-or-restart layer) or game.index
	 * (in the mode list) and then confirms, so the key handler reads the row from there.
	 */
	private void pointerChooseMode() {
		if(isFormatGame){
			if(Util.isPointInclusionRect(pointerX, pointerY, 0, 270, 50, 50)){
				keyCodePressed = MyCanvas.KEY_LS;
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 190, 270, 50, 50)){
				keyCodePressed = MyCanvas.KEY_RS;
			}
		}else{
		if(chooseStoryMode){
			if(Util.isPointInclusionRect(pointerX, pointerY, 0, 100, 240, 60)){
				game.count = 0;
				keyCodePressed = MyCanvas.KEY_OK;
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 160, 240, 60)){
				game.count = 1;
				keyCodePressed = MyCanvas.KEY_OK;
			}
		}else{
			if(Util.isPointInclusionRect(pointerX, pointerY, 0, 110, 240, 30)){
				game.index = 0;
				keyCodePressed = MyCanvas.KEY_OK;
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 145, 240, 30)){
				game.index = 1;
				keyCodePressed = MyCanvas.KEY_OK;
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 180, 240, 30)){
				game.index = 2;
				keyCodePressed = MyCanvas.KEY_OK;
			}
		}
		}
	}

	/**
	 * In big mode a tap first advances the story dialog, then opens the summary, and otherwise
	 * picks a hidden part once the board animation has finished. A picked part is stored in
	 * game.indexPicturePart and isPictureStart is cleared. In the gallery the bottom corners map
	 * to left, right and back.
	 */
	private void pointerPicture(){
		if(showStory){
			if(Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 240, 320)){
				if(!showDialogMan){
				showDialogMan = true;
				}else{
					showStory = false;	
				}
			}
		}else{
			if(game.isCanTouch){
				if(showAllTeach){
					showAllTeach = false;
					showPictureAll = true;
				}else if(showPictureAll){
					if(pictureBoardSpx.getSequence()==pictureBoardSpx.getSequenceFrameNumber() - 1){
						if(Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 240, 320)){
							keyCodePressed = MyCanvas.KEY_OK;
						}
					}
				}else{
					if(pictureBoardSpx.getSequence()==pictureBoardSpx.getSequenceFrameNumber() - 1){
						if(Util.isPointInclusionRect(pointerX, pointerY, picturePartPosition[0][0], picturePartPosition[0][1], picturePartPosition[0][2], picturePartPosition[0][3])){
							if(!game.showPicturePart[pictureIndex][0]){
								game.indexPicturePart = 0;
								keyCodePressed = MyCanvas.KEY_OK;
								game.isPictureStart = false;
							}
						}else if(Util.isPointInclusionRect(pointerX, pointerY, picturePartPosition[1][0], picturePartPosition[1][1], picturePartPosition[1][2], picturePartPosition[1][3])){
							if(!game.showPicturePart[pictureIndex][1]){
								game.indexPicturePart = 1;
								keyCodePressed = MyCanvas.KEY_OK;
								game.isPictureStart = false;
							}
						}else if(Util.isPointInclusionRect(pointerX, pointerY, picturePartPosition[2][0], picturePartPosition[2][1], picturePartPosition[2][2], picturePartPosition[2][3])){
							if(!game.showPicturePart[pictureIndex][2]){
								game.indexPicturePart = 2;
								keyCodePressed = MyCanvas.KEY_OK;
								game.isPictureStart = false;
							}
						}else if(Util.isPointInclusionRect(pointerX, pointerY, picturePartPosition[3][0], picturePartPosition[3][1], picturePartPosition[3][2], picturePartPosition[3][3])){
							if(!game.showPicturePart[pictureIndex][3]){
								game.indexPicturePart = 3;
								keyCodePressed = MyCanvas.KEY_OK;
								game.isPictureStart = false;
							}
						}else if(Util.isPointInclusionRect(pointerX, pointerY, picturePartPosition[4][0], picturePartPosition[4][1], picturePartPosition[4][2], picturePartPosition[4][3])){
							if(!game.showPicturePart[pictureIndex][4]){
								game.indexPicturePart = 4;
								keyCodePressed = MyCanvas.KEY_OK;
								game.isPictureStart = false;
							}
						}
						
					}
				}
				
			}else{
				if(Util.isPointInclusionRect(pointerX, pointerY, 0, 260, 50, 30)){
					keyCodePressed = MyCanvas.KEY_LEFT;
				}else if(Util.isPointInclusionRect(pointerX, pointerY, 190, 260, 50, 30)){
					keyCodePressed = MyCanvas.KEY_RIGHT;
				}else if(Util.isPointInclusionRect(pointerX, pointerY, 190, 290, 50, 30)){
					keyCodePressed = MyCanvas.KEY_RS;
				}
			}
		}
	}

	/**
	 * Turns touches on a level into keys. The pause, end and fail panels take a touch anywhere as
	 * OK. No input is taken while the full-clear overlay shows.
	 */
	private void pointerStandard() {
		if(!showTeach){
		if(showPause){
			if(Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 240, 320)){
				keyCodePressed = MyCanvas.KEY_OK;
			}
		}else if(showLevelEnd){
			if(Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 240, 320)){
				keyCodePressed = MyCanvas.KEY_OK;
			}
		}else if(showFail){
			if(Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 240, 320)){
				keyCodePressed = MyCanvas.KEY_OK;
			}
		}
		else{
			if (!showAllKill) {
				// The board is 216 pixels square at (12, 52), six cells of 36. At scale 1 a touch
				// at (100, 150) gives column (100 - 12) / 36 = 2 and row (150 - 52) / 36 = 2, so
				// brushIndex is 2 + 2 * 6 = 14. The formula scales the origin and the cell size by
				// the canvas scale, and >> 1 applies to the difference.
				if(Util.isPointInclusionRect(pointerX, pointerY, 12, 52, 216, 216)){
				// cell of the 6x6 ink board under the scaled touch point
				game.brushIndex = (pointerX - ((int) (240.0F * _Project.instance.canvas.scaleWidth) - (int) (216.0F * _Project.instance.canvas.scaleWidth) >> 1)) / (int) (36.0F * _Project.instance.canvas.scaleWidth)
						+ (pointerY - ((int) (320.0F * _Project.instance.canvas.scaleHeight) - (int) (216.0F * _Project.instance.canvas.scaleHeight) >> 1)) / (int) (36.0F * _Project.instance.canvas.scaleHeight) * 6;
					keyCodePressed = MyCanvas.KEY_OK;
				}else if(Util.isPointInclusionRect(pointerX, pointerY, 100, 270, 40, 50)){
					// The bottom-centre box acts as LS, the key for pause and the pay menu; the
					// bottom-left box is the tool key.
					keyCodePressed = MyCanvas.KEY_LS;
				}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 270, 50, 50)){
					keyCodePressed = MyCanvas.KEY_NUM0;
				}
			}
		}
		}else{
			// While a caption shows, the tool corner still works and any other touch acts as OK.
			if(Util.isPointInclusionRect(pointerX, pointerY, 0, 270, 50, 50)){
				keyCodePressed = MyCanvas.KEY_NUM0;
			}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 240, 320)){
				keyCodePressed = MyCanvas.KEY_OK;
			}
		}
	}
	
	/**
	 * Uses the same row geometry as drawMenu, with 140 by 50 boxes at x 50.
	 */
	private void pointerMenu() {
		if(Util.isPointInclusionRect(pointerX, pointerY, 50,
				(320 - imgGameMenuText.getHeight() - 60 >> 1),
				140, 50)){
			game.index = 0;
			keyCodePressed = MyCanvas.KEY_OK;
		}else if(Util.isPointInclusionRect(pointerX, pointerY, 50,
				(320 - imgGameMenuText.getHeight() - 60 >> 1) + (imgGameMenuText.getHeight()/3 + 25),
				140, 50)){
			game.index = 1;
			keyCodePressed = MyCanvas.KEY_OK;
		}else if(Util.isPointInclusionRect(pointerX, pointerY, 50,
				(320 - imgGameMenuText.getHeight() - 60 >> 1) + (imgGameMenuText.getHeight()/3 + 25)*2,
				140, 50)){
			game.index = 2;
			keyCodePressed = MyCanvas.KEY_OK;
		}
	}
	
	/**
	 * Any touch acts as LS, which toggles the option at game.index.
	 */
	private void pointerOptions() {
		if(Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 240, 320)){
			keyCodePressed = MyCanvas.KEY_LS;
		}
	}
	
	/**
	 * The touch areas sit over the arrows drawn by drawHelp.
	 */
	private void pointerHelp() {
		if(Util.isPointInclusionRect(pointerX, pointerY, 100, 55, 40, 30)){
			keyCodePressed = MyCanvas.KEY_UP;
		}else if(Util.isPointInclusionRect(pointerX, pointerY, 100, 235, 40, 30)){
			keyCodePressed = MyCanvas.KEY_DOWN;
		}
	}

	private void pointerAbout() {
		if(Util.isPointInclusionRect(pointerX, pointerY, 100, 55, 40, 30)){
			keyCodePressed = MyCanvas.KEY_UP;
		}else if(Util.isPointInclusionRect(pointerX, pointerY, 100, 235, 40, 30)){
			keyCodePressed = MyCanvas.KEY_DOWN;
		}
	}
	
	private void pointerScore() {

	}
	
	/**
	 * The first touch on a row selects it; a second touch on the selected row confirms it.
	 */
	private void pointerPayMenu() {
		if(Util.isPointInclusionRect(pointerX, pointerY, 0, 90, 240, 25)){
			if(game.index == 0){
				keyCodePressed = MyCanvas.KEY_OK;
			}else{
				game.index = 0;
			}
		}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 115, 240, 25)){
			if(game.index == 1){
				keyCodePressed = MyCanvas.KEY_OK;
			}else{
				game.index = 1;
			}
		}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 140, 240, 25)){
			if(game.index == 2){
				keyCodePressed = MyCanvas.KEY_OK;
			}else{
				game.index = 2;
			}
		}else
		if(Util.isPointInclusionRect(pointerX, pointerY, 190, 290, 50, 30)){
			keyCodePressed = MyCanvas.KEY_RS;
		}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 290, 50, 30)){
			keyCodePressed = MyCanvas.KEY_LS;
		}
	}
	
	private void pointerPayInfo() {
		if(Util.isPointInclusionRect(pointerX, pointerY, 190, 290, 50, 30)){
			keyCodePressed = MyCanvas.KEY_RS;
		}else if(Util.isPointInclusionRect(pointerX, pointerY, 0, 290, 50, 30)){
			keyCodePressed = MyCanvas.KEY_LS;
		}
	}
	
	private void pointerLoading(){
	}
	
	/**
	 * The key is handled at once through inputUpdate.
	 */
	public void keyPressed(int code) {
		keyCodePressed = code;
		inputUpdate();
	}

	/**
	 * Only stored; inputUpdate clears it without acting on it.
	 */
	public void keyReleased(int code) {
		keyCodeReleased = code;
	}
	
	public void pointerPressed(int x, int y){
		pointerX = x;
		pointerY = y;
		inputUpdate();
	}
	
	/**
	 * Clears pending key codes; the coordinates are ignored.
	 */
	public void pointerReleased(int x, int y){
		
		keyCodePressed = 0;
		keyCodeReleased = 0;
	}
	/**
	 * Input is dropped while a fade runs, unless the game is paused. Otherwise a touch is
	 * dispatched first, and a pointer handler may set keyCodePressed, which the key dispatch below
	 * then handles in the same call. A touch with x or y equal to 0 counts as no touch.
	 */
	public final void inputUpdate() {
		if(isFadeOn && !isPause){
			keyCodePressed = 0;
			keyCodeReleased = 0;
			pointerX = 0;
			pointerY = 0;
		}else if (isPause) {
			
			if(pointerX != 0 && pointerY != 0){
				pointerPause();
				pointerX = 0;
				pointerY = 0;
			}
			
			if (keyCodePressed != 0) {
				keyPause();
				keyCodePressed = 0;
			}
			
		} else {
			if(pointerX != 0 && pointerY != 0){
				switch (Game.state) {
				case Game.STATE_LOGO:
					pointerLogo();
					break;

				case Game.STATE_CG:

					pointerCg();

					break;

				case Game.STATE_COVER:

					pointerCover();

					break;

				case Game.STATE_STANDARD:

					pointerStandard();

					break;
					
				case Game.STATE_CHOOSEMODE:

					pointerChooseMode();

					break;

				case Game.STATE_PICTURE:

					pointerPicture();

					break;
					
				case Game.STATE_MENU:

					pointerMenu();

					break;

				case Game.STATE_OPTIONS:

					pointerOptions();

					break;
				
				case Game.STATE_HELP:

					pointerHelp();
					
					break;

				case Game.STATE_ABOUT:

					pointerAbout();

					break;
					
				case Game.STATE_LOADING:
					
					pointerLoading();

					break;
					
				case Game.STATE_PAY_MENU:

					pointerPayMenu();
					
					break;
					
				case Game.STATE_PAY_INFO:

					pointerPayInfo();

					break;

				case Game.STATE_SCORE:

					pointerScore();

					break;

				default:
					break;
				}
				pointerX = 0;
				pointerY = 0;
			}
			
			if (keyCodePressed != 0) {
				switch (Game.state) {
				case Game.STATE_LOGO:
					keyLogo();
					break;

				case Game.STATE_CG:

					keyCg();

					break;

				case Game.STATE_COVER:

					keyCover();

					break;

				case Game.STATE_STANDARD:

					keyStandard();

					break;

				case Game.STATE_CHOOSEMODE:

					keyChooseMode();

					break;
					
				case Game.STATE_PICTURE:

					keyPicture();

					break;

				case Game.STATE_MENU:

					keyMenu();

					break;

				case Game.STATE_OPTIONS:

					keyOptions();

					break;

				case Game.STATE_HELP:

					keyHelp();
					
					break;

				case Game.STATE_ABOUT:

					keyAbout();

					break;
				
				case Game.STATE_LOADING:
					
					keyLoading();

					break;
					
				case Game.STATE_PAY_MENU:

					keyPayMenu();
					
					break;
					
				case Game.STATE_PAY_INFO:

					keyPayInfo();
					
					break;

				case Game.STATE_SCORE:

					keyScore();

					break;
					
				default:
					break;
				}
				keyCodePressed = 0;
			}
			if (keyCodeReleased != 0) {

				keyCodeReleased = 0;

			}
		}

	}

	/**
	 * Counts countFade up to fadeFrameNumber + 1. A finished fade-in closes the fade. A finished
	 * fade-out switches to Game.stateNext and fades in with the same kind. When Game.stateLast and
	 * Game.stateNext are both the level state, it first counts game.count up to 10.
	 */
	private void stateFade() {
		if (isFadeOn) {
			if(countFade <= fadeFrameNumber){
				countFade++;
			}else{
				if(isFadeIn){	

					fadeClose();
					
				}else{
					if(Game.stateLast == Game.STATE_STANDARD && Game.stateNext == Game.STATE_STANDARD && game.count < 10){
						game.count++;
					}else{
				if (Game.stateNext != Game.STATE_NULL) {
					setStateAndUpdateRes(Game.stateNext);
					}
				fadeOpen(fadeType, true);
					}
			}
		}
	}
	}
	
	private void logicPause(){
		
	}
	
	/**
	 * At index 2 it switches straight to the cutscene, without a fade.
	 */
	private void logicLogo() {
		if (game.index < 2) {
			if (game.count < 20) {
				game.count++;
			} else {
				game.index++;
				game.count = 0;
			}
		} else {
			setStateAndUpdateRes(Game.STATE_CG);
		}
	}
	
	/**
	 * Steps the player each tick until game.count reaches its frame count. It then loads the
	 * second cutscene once and marks the end with CGend and cgIndex, leaving drawCg to leave the
	 * state.
	 */
	private void logicCg() {
		if (game.count < animationPlayer.getFrameCount()) {
			animationPlayer.update();
			game.count++;
		} else {
			if(!CGend){
				creatCGRes();
				game.count = 0;
				cgIndex = 1;
				CGend = true;
			}
		}
	}

	/**
	 * The crane switches between actions 0 and 1 whenever the current action reaches its last
	 * frame.
	 */
	private void logicCover() {
		game.count++;
		if (craneSpx != null) {
			switch (craneSpx.getAction()) {
			case 0:
				if (craneSpx.getSequence() >= craneSpx.getSequenceFrameNumber() - 1) {
					craneSpx.setAction(1);
				}
				break;
			case 1:
				if (craneSpx.getSequence() >= craneSpx.getSequenceFrameNumber() - 1) {
					craneSpx.setAction(0);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * The gallery counts ticks for the arrow animation; big mode does not.
	 */
	private void logicPicture(){
		if(!bigPicture){
		game.count++;
		}
	}
	/**
	 * Level logic. While paused it only counts pauseCount, and while the opening overlay shows
	 * nothing runs. Otherwise it updates sprites, combo timing, level end and failure, the brush
	 * effect and the small ink in flight.
	 */
	private void logicStandard() {
		if(showPause){
			pauseCount++;
		}else{
		if(!showStartTeach){
		// Every ink sprite on frame 0 gets its play flag set to true, and the one at brushIndex is
		// set to false.
		for (int i = 0; i < game.inkArray.length; i++) {
			if (game.inkArray[i] != null&&game.inkArray[i].getSequence()==0) {
				game.inkArray[i].setActionPlayPause(true);
			}
			if (game.inkArray[game.brushIndex] != null && game.brushIndex == i) {
				game.inkArray[game.brushIndex].setActionPlayPause(false);
			}
		}
		if(brushSpx.getSequence() == 0){
			brushSpx.setActionPlayPause(true);
		}
		if(textInkSpx.getSequence() == 0){
			textInkSpx.setActionPlayPause(true);
		}
		// Combo overlays last while conKillCount counts to 10; after that the flash rewinds.
		if (showAllKill || showConKill) {
			if (game.conKillCount < 10) {
				game.conKillCount++;
			} else {
				showAllKill = false;
				showConKill = false;
				flashSpx.setSequence(0);
				game.conKillCount = 0;
			}
		}
		int tempInkNumber = 0;
		for (int i = 0; i < 36; i++) {
			if (game.inkArray[i] != null) {
				tempInkNumber++;
			}
		}
		// Actions 0 and 2 are held on their last frame until keyStandard switches them.
		if((levelEndSpx.getAction()==0 || levelEndSpx.getAction()==2) && levelEndSpx.getSequence()==levelEndSpx.getSequenceFrameNumber()-1){
			levelEndSpx.setActionPlayPause(true);
		}
		// When action 1 or 3 ends, the level is over. In story mode after level 1 without
		// payLevel, pay page 0 opens, and the level is released explicitly because the move to pay
		// info keeps it. Otherwise the part picked before the level is revealed in picture
		// levelNumber / 5 and the big picture opens. At level 9, for example, that is picture 1,
		// and (9 + 1) % 5 == 0 queues the summary tip. Free mode fades into the next level.
		if((levelEndSpx.getAction()==1 ||levelEndSpx.getAction()==3) && levelEndSpx.getSequence()==levelEndSpx.getSequenceFrameNumber()-1){
			levelEndSpx.setActionPlayPause(true);
			if (game.mode_cur == Game.MODE_STORY) {
				if(game.levelNumber == 1 && !game.payLevel){
					game.payIndex = 0;
					setStateAndUpdateRes(Game.STATE_PAY_INFO);
					releaseStateRes(Game.STATE_STANDARD);
				}else{
				pictureIndex = game.levelNumber / 5;
				game.showPicturePart[pictureIndex][game.indexPicturePart] = true;
				game.mo.saveData(MyOption.RMS_DATA_GAME, game);
				bigPicture = true;
				setStateAndFadeOn(Game.STATE_PICTURE);
				game.isCanTouch = true;
				if (((game.levelNumber + 1) % 5) == 0) {
					showAllTeach = true;
				}
				}
			} else {
				setStateAndFadeOn(Game.STATE_STANDARD);
				game.levelNumber++;
				
			}
			
		}	
		if(game.chechSmallInk()){
		// The level ends when no ink remains and no end, fail or combo overlay is showing. Action
		// 2 is chosen when levelInkNumber equals levelTotalInkNumber, and action 0 otherwise.
		if (!showLevelEnd && !showFail && (tempInkNumber == 0) && !showConKill && !showAllKill) {
			showLevelEnd = true;
			showAnyKey = true;
			if (game.levelNumber == 0){
				showTeach = false;		
			}
			if (game.levelInkNumber == game.levelTotalInkNumber) {	
				levelEndSpx.setAction(2);
				levelEndSpx.setActionPlayPause(false);
			}else{
				levelEndSpx.setAction(0);
				levelEndSpx.setActionPlayPause(false);
			}
		}
		// Running out of ink fails the level: game.doScore receives the score, rankScoreIndex
		// rises, the data is saved and the fail panel shows.
		if (!showLevelEnd && !showFail && game.inkNumber == 0) {
			game.doScore(game.inkScore);
			if(rankScoreIndex < 10){
				rankScoreIndex++;
			}
			game.mo.saveData(MyOption.RMS_DATA_ALWAYS, game);
			showFail = true;
			showAnyKey = true;
		}
		// showBrush is set once all 36 cells are shown.
		if(!showLevelEnd && !showFail){
			int tempInt = 0;
			for(int i=0;i<36;i++){
				if(game.showInk[i]){
					tempInt++;
					if(tempInt == 36){
						showBrush = true;
					}
				}	
			}
		}
		}
		// The brush effect lasts three ticks: the first tick changes the ink at brushIndex, and
		// the third charges one ink and ends the effect.
		if(showBrushEffect){
			if(tempIndex < 2){
				if(tempIndex == 0){
					game.changeInkAction(game.brushIndex);
				}
				tempIndex++;
			}else{
				game.inkNumber--;
				showBrushEffect = false;
				tempIndex = 0;
			}
		}
		// After the collision check, each small ink moves 11 pixels per tick by its action (0 up,
		// 1 right, 2 down, 3 left) and is dropped once it is past y 70, x 230, y 250 or x 10
		// respectively.
		game.chechCollide();
		for (int j = 0; j < 36; j++) {
			for (int i = 0; i < 4; i++) {
				if (game.showSmallInk[j]&&game.smallInkArray[j][i] != null) {
				switch (game.smallInkArray[j][i].getAction()) {
				case 0:
					game.smallInkArray[j][i].setPosition(game.smallInkArray[j][i].getX(), game.smallInkArray[j][i].getY() - 11);
					if (game.smallInkArray[j][i].getY() < 70) {
						game.smallInkArray[j][i] = null;
					}
					break;
				case 1:
					game.smallInkArray[j][i].setPosition(game.smallInkArray[j][i].getX() + 11, game.smallInkArray[j][i].getY());
					if (game.smallInkArray[j][i].getX() > 230) {
						game.smallInkArray[j][i] = null;
					}
					break;
				case 2:
					game.smallInkArray[j][i].setPosition(game.smallInkArray[j][i].getX(), game.smallInkArray[j][i].getY() + 11);
					if (game.smallInkArray[j][i].getY() > 250) {
						game.smallInkArray[j][i] = null;
					}
					break;
				case 3:
					game.smallInkArray[j][i].setPosition(game.smallInkArray[j][i].getX() - 11, game.smallInkArray[j][i].getY());
					if (game.smallInkArray[j][i].getX() < 10) {
						game.smallInkArray[j][i] = null;
					}
					break;
				default:
					break;
				}
				}
			}
		}
		}
		}
	}

	private void logicMenu() {
		game.count++;
	}

	private void logicOptions() {
	}

	private void logicHelp() {
		game.count++;
	}
	private void logicAbout() {
		game.count++;
	}
	
	/**
	 * Counts 30 ticks, then marks loading done and fades to the big picture in story mode, or to
	 * the level otherwise. Logic stops during the fade, since stateUpdate skips it while isFadeOn
	 * is set.
	 */
	private void logicLoading() {
		if (game.count < 30) {
			switch (game.count) {
			default:
				game.count++;
				break;
			}
		} else {
			showLoadingFinal = true;
			if (game.mode_cur == Game.MODE_STORY) {
				bigPicture = true;
				setStateAndFadeOn(Game.STATE_PICTURE);
				game.isCanTouch = true;
			} else {
				setStateAndFadeOn(Game.STATE_STANDARD);
			}
			game.count++;
		}
	}

	private void logicScore() {
		
	}

	/**
	 * Calls game.payFinish on every tick of the pay info state.
	 */
	private void logicPayInfo(){
		game.payFinish();
	}
	
	/**
	 * Per-tick entry point. When Game.isLogicOn is false, the tick only sets it and does nothing
	 * else. State logic is skipped while fading or paused, and stateFade runs on every tick that
	 * is not paused.
	 */
	public final void stateUpdate() {
		if (Game.isLogicOn) {
			if (isPause) {
				logicPause();
			} else {
				if (!isFadeOn) {
					switch (Game.state) {
					case Game.STATE_LOGO:
						logicLogo();
						break;
					case Game.STATE_CG:

						logicCg();

						break;

					case Game.STATE_COVER:

						logicCover();

						break;

					case Game.STATE_STANDARD:

						logicStandard();

						break;
						
					case Game.STATE_PICTURE:

						logicPicture();

						break;

					case Game.STATE_MENU:

						logicMenu();

						break;
						
					case Game.STATE_OPTIONS:

						logicOptions();

						break;
						
					case Game.STATE_HELP:

						logicHelp();
						
						break;
						
					case Game.STATE_ABOUT:

						logicAbout();

						break;
						
					case Game.STATE_LOADING:

						logicLoading();

						break;
						
					case Game.STATE_PAY_INFO:
						
						logicPayInfo();
						
						break;

					case Game.STATE_SCORE:

						logicScore();

						break;

					default:
						break;
					}
				}
				stateFade();
			}
		}	else {
			Game.isLogicOn = true;
		}
	}
	
	/**
	 * Copies the source pixels into a new ARGB_8888 bitmap, setting every pixel's alpha to number
	 * while keeping its colour: 0xFF336699 with number 128 becomes 0x80336699. Fully transparent
	 * source pixels get the same alpha.
	 */
	public static Bitmap setAlpha(Bitmap sourceImg , int number){
		int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
		sourceImg.getPixels(argb , 0 , sourceImg.getWidth() , 0 , 0 , sourceImg.getWidth() , sourceImg.getHeight());
		
		for(int i = 0 ; i < argb.length ; i ++){
			argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);
		}
		return Bitmap.createBitmap(argb, sourceImg.getWidth() , sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
	}
}
