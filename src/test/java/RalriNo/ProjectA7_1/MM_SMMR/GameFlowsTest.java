/*
 * Each test seeds the saved preferences where needed, launches, and drives the game with layout
 * taps and the back key, host.key(4). It then checks Game.state, fields of game and view, saved
 * values or screen pixels. On the cover, (50, 290) and (180, 290) step the menu left and right and
 * (120, 290) opens the chosen item. The bottom-left taps near (25, 295) and the bottom-right taps
 * near (215, 295) act as the two soft buttons.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a flow of the game, each driven from the launch with taps and keys as a player would.
 */
public class GameFlowsTest extends GameCase {

	@Test
	public void startShowsInitResultLogoCgThenCover() {
		launch();
		// Drains the main looper so the posted init result reaches IAPHandler and its toast exists
		// before the toast is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Game.STATE_LOGO, Game.state);
		until(Game.STATE_CG);
		host.tick(1);
		// A pixel sampled one tick into the CG must differ ten ticks later, which shows the clip
		// is animating.
		int clip = host.screen.getPixel(20, 20);
		host.tick(10);
		assertNotEquals(clip, host.screen.getPixel(20, 20));
		until(Game.STATE_COVER);
		// Reaching the cover starts the music player.
		assertTrue(game.mo.playerMusic.isPlaying());
	}

	@Test
	public void skipTapLeavesTheCgForTheCover() {
		launch();
		until(Game.STATE_CG);
		host.tick(5);
		tap(200, 290);
		host.tick(20);
		assertEquals(Game.STATE_COVER, Game.state);
	}

	@Test
	public void coverMenuWrapsAndOpensEachItem() {
		toCover();
		tap(50, 290);
		// Stepping left from item 0 wraps to 5, the last of six items; stepping right from 5 wraps
		// back to 0.
		assertEquals(5, game.index);
		tap(180, 290);
		assertEquals(0, game.index);
		// Items 1 to 4 open these states in order; item 5 opens the exit prompt instead.
		byte[] states = { Game.STATE_OPTIONS, Game.STATE_SCORE, Game.STATE_HELP, Game.STATE_ABOUT };
		for (int item = 1; item <= 4; item++) {
			tap(180, 290);
			tap(120, 290);
			assertEquals(states[item - 1], Game.state);
			host.key(4);
			assertEquals(Game.STATE_COVER, Game.state);
			// Back returns to the cover with the same item still chosen.
			assertEquals(item, game.index);
		}
		tap(180, 290);
		tap(120, 290);
		assertTrue(view.showExitTip);
	}

	@Test
	public void exitPromptCancelsOrQuits() {
		toCover();
		host.key(4);
		assertTrue(view.showExitTip);
		tap(215, 295);
		assertFalse(view.showExitTip);
		host.key(4);
		// The security manager turns System.exit into an exception, so the test JVM keeps running
		// and the exit status can be checked. Every other permission check is allowed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap(25, 295);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void optionsToggleSoundAndMusic() {
		toCover();
		tap(180, 290);
		tap(120, 290);
		// (120, 160) toggles music: the first tap turns it off and stops the player, the second
		// turns it back on.
		tap(120, 160);
		assertFalse(game.mo.isMusicOn);
		assertFalse(game.mo.playerMusic.isPlaying());
		tap(120, 160);
		assertTrue(game.mo.isMusicOn);
		assertTrue(game.mo.playerMusic.isPlaying());
		host.key(4);
		assertEquals(Game.STATE_COVER, Game.state);
	}

	@Test
	public void scoresShowSavedTable() {
		// Only two of the five score slots are seeded; the others read as 0.
		saved().edit().putInt("score0", 900).putInt("level0", 4).putInt("score1", 300)
				.putInt("level1", 2).commit();
		toCover();
		tap(180, 290);
		tap(180, 290);
		tap(120, 290);
		assertEquals(Game.STATE_SCORE, Game.state);
		assertArrayEquals(new int[] { 900, 300, 0, 0, 0 }, game.scoreArray);
		assertArrayEquals(new int[] { 4, 2, 0, 0, 0 }, game.levelArray);
	}

	@Test
	public void helpWrapsTheAssetTextAndScrolls() throws Exception {
		toCover();
		tap(50, 290);
		tap(50, 290);
		tap(50, 290);
		tap(120, 290);
		assertEquals(Game.STATE_HELP, Game.state);
		String[] lines = game.strText[0];
		for (String line : lines) {
			// Every wrapped help line must fit within 200 pixels when measured with the shared
			// MyCanvas paint.
			assertTrue(line, MyCanvas.paint.measureText(line) <= 200);
		}
		// Joining the lines must give back the asset text without its line feeds, so wrapping
		// loses no characters.
		assertEquals(asset("info/info_help.bmt").replace("\n", ""), String.join("", lines));
		tap(120, 250);
		// The tap at (120, 250) scrolls the text down to 138, and the tap at (120, 70) scrolls it
		// back to 0.
		assertEquals(138, view.yExcursion);
		tap(120, 70);
		assertEquals(0, view.yExcursion);
		host.key(4);
		tap(180, 290);
		tap(120, 290);
		assertEquals(Game.STATE_ABOUT, Game.state);
		assertEquals(asset("info/info_about.bmt").replace("\n", ""), String.join("", game.strText[0]));
	}

	private String asset(String name) throws Exception {
		try (InputStream is = host.activity.getAssets().open(name)) {
			byte[] b = is.readAllBytes();
			// Decodes UTF-16LE after the two mark bytes, without checking the mark as
			// Util.readTextFileUnicode does.
			return new String(b, 2, b.length - 2, StandardCharsets.UTF_16LE);
		}
	}

	@Test
	public void modeChoiceOpensStoryGalleryAndFreeOnlyWhenOpen() {
		toCover();
		// Free mode, row 160, is closed without a saved isopenfree, so the game stays on the mode
		// choice.
		chooseMode(160);
		host.tick(20);
		assertEquals(Game.STATE_CHOOSEMODE, Game.state);
		tap(120, 195);
		until(Game.STATE_PICTURE);
		// Opened from the mode choice, the gallery starts on its small view.
		assertFalse(view.bigPicture);
		tap(215, 305);
		until(Game.STATE_CHOOSEMODE);
		tap(120, 125);
		// Row 125 opens the story choice, and (120, 130) continues into loading.
		tap(120, 130);
		until(Game.STATE_LOADING);
		assertEquals(Game.MODE_STORY, game.mode_cur);
	}

	@Test
	public void restartClearsProgressAfterYes() {
		// Seeds progress to be wiped: level 7, picture part (1, 2) shown, teaching off and no
		// tools.
		saved().edit().putInt("levelnumber", 7).putBoolean("showpicture12", true)
				.putBoolean("showteach", false).putInt("tools", 0).commit();
		toCover();
		chooseMode(125);
		// (120, 190) asks to restart. (215, 295) cancels the question, and on the second ask (25,
		// 295) confirms it.
		tap(120, 190);
		tap(215, 295);
		tap(120, 190);
		tap(25, 295);
		until(Game.STATE_LOADING);
		assertEquals(0, game.levelNumber);
		assertFalse(game.showPicturePart[1][2]);
		assertTrue(view.showTeach);
		// Restart brings back the starting values (level 0, 10 ink, 1 tool, teaching on) and saves
		// them.
		assertEquals(10, game.inkNumber);
		assertEquals(1, game.toolsNumber);
		assertFalse(saved().getBoolean("showpicture12", true));
		assertEquals(0, saved().getInt("levelnumber", -1));
	}

	@Test
	public void continueLoadsSavedProgress() {
		saved().edit().putInt("levelnumber", 3).putInt("inkscore", 500).commit();
		toCover();
		chooseMode(125);
		tap(120, 130);
		until(Game.STATE_LOADING);
		assertEquals(3, game.levelNumber);
		assertEquals(500, game.inkScore);
	}

	@Test
	public void storyLevelRevealsTheTappedPartAndSaves() {
		// Saved level 5 starts level 6 on picture 1. The tap at (80, 50) chose part 0, which the
		// level end shows and saves as showpicture10.
		toStoryLevel(5, 200);
		assertEquals(6, game.levelNumber);
		assertEquals(Game.MODE_STORY, game.mode_cur);
		clearBoard();
		finishLevelEnd();
		until(Game.STATE_PICTURE);
		assertTrue(view.bigPicture);
		assertTrue(game.showPicturePart[1][0]);
		assertTrue(saved().getBoolean("showpicture10", false));
	}

	@Test
	public void secondStoryLevelEndAsksForTheLevelUnlock() {
		// After saved level 0 the game plays level 1, and its end asks for the level unlock. The
		// left button at (25, 305), with nothing paid, leads to the cover and payLevel stays
		// false.
		toStoryLevel(0, 200);
		assertEquals(1, game.levelNumber);
		clearBoard();
		finishLevelEnd();
		until(Game.STATE_PAY_INFO);
		assertEquals(Game.PAY_LEVEL, game.payIndex);
		tap(25, 305);
		until(Game.STATE_COVER);
		assertFalse(game.payLevel);
	}

	@Test
	public void levelTapLowersBurstsAndChains() {
		toStoryLevel(5, 200);
		int cell = -1;
		// Picks the first drop above level 0, so that one tap lowers it without bursting it.
		for (int i = 0; i < Game.INKDISTANCE && cell < 0; i++) {
			if (game.inkArray[i] != null && game.inkArray[i].getAction() > 0) {
				cell = i;
			}
		}
		int level = game.inkArray[cell].getAction();
		tapCell(cell);
		assertEquals(cell, game.brushIndex);
		host.tick(3);
		assertEquals(level - 1, game.inkArray[cell].getAction());
		// Each tap costs one ink: 200 becomes 199.
		assertEquals(199, game.inkNumber);
		// Taps down to level 0, at most three more times; the tap after that bursts the drop.
		for (int i = 0; i < 3 && game.inkArray[cell].getAction() > 0; i++) {
			tapCell(cell);
			host.tick(3);
		}
		tapCell(cell);
		host.tick(2);
		assertNull(game.inkArray[cell]);
		// A burst empties the cell, shows a small ink there and adds at least 100 to the score.
		assertTrue(game.showSmallInk[cell]);
		assertTrue(game.inkScore >= 100);
		// Waits up to 300 ticks for the small inks to land.
		for (int i = 0; i < 300 && !game.chechSmallInk(); i++) {
			host.tick(1);
		}
		assertTrue(game.chechSmallInk());
	}

	@Test
	public void levelFailsWhenInkRunsOutAndRecordsTheScore() {
		saved().edit().putInt("inkscore", 700).commit();
		// One ink only: the single tap uses it up and the level fails.
		toStoryLevel(5, 1);
		int cell = lowestDrop();
		// cell ends as the last drop above level 0.
		for (int i = 0; i < Game.INKDISTANCE; i++) {
			if (game.inkArray[i] != null && game.inkArray[i].getAction() > 0) {
				cell = i;
			}
		}
		tapCell(cell);
		host.tick(5);
		assertTrue(view.showFail);
		// The table records levelNumber + 1, so level 6 shows as 7, next to the saved score of 700
		// in the first row.
		assertEquals(700, game.scoreArray[0]);
		assertEquals(7, game.levelArray[0]);
		assertEquals(700, saved().getInt("score0", 0));
		tap(120, 160);
		until(Game.STATE_COVER);
	}

	@Test
	public void teachingWalksThroughItsPagesToTheEnd() {
		toCover();
		chooseMode(125);
		// With no saved data, continue starts at level 0 with teaching on; two taps on the picture
		// screen come before part (80, 50) is picked.
		tap(120, 130);
		until(Game.STATE_PICTURE);
		tap(120, 160);
		tap(120, 160);
		host.tick(10);
		tap(80, 50);
		until(Game.STATE_STANDARD);
		assertEquals(0, game.levelNumber);
		tap(120, 160);
		host.tick(40);
		// Each teaching page advances only on its own action: a tap, a drop tap, a tap, then the
		// tool button.
		assertEquals(0, view.teachIndex);
		tap(120, 160);
		assertEquals(1, view.teachIndex);
		int cell = lowestDrop();
		tapCell(cell);
		host.tick(3);
		assertEquals(2, view.teachIndex);
		tap(120, 160);
		assertEquals(3, view.teachIndex);
		tap(25, 295);
		host.tick(20);
		assertEquals(4, view.teachIndex);
		assertEquals(2, game.toolsNumber);
		tap(120, 160);
		tapCell(cell);
		for (int i = 0; i < 300 && !view.showLevelEnd; i++) {
			host.tick(1);
		}
		assertTrue(view.showLevelEnd);
		// Finishing the teaching level turns teaching off.
		assertFalse(view.showTeach);
	}

	@Test
	public void toolLowersEveryDropAndOpensItsPayPageWhenNoneLeft() {
		saved().edit().putInt("tools", 1).commit();
		toStoryLevel(5, 200);
		int[] before = new int[Game.INKDISTANCE];
		for (int i = 0; i < Game.INKDISTANCE; i++) {
			// -1 marks empty cells so that the check below skips them.
			before[i] = game.inkArray[i] == null ? -1 : game.inkArray[i].getAction();
		}
		tap(25, 295);
		host.tick(20);
		for (int i = 0; i < Game.INKDISTANCE; i++) {
			if (before[i] >= 0) {
				// The tool lowers every drop by one, and a drop at level 0 stays at 0.
				assertEquals(Math.max(0, before[i] - 1), game.inkArray[i].getAction());
			}
		}
		assertEquals(0, game.toolsNumber);
		assertEquals(0, saved().getInt("tools", -1));
		// A copy of the board, to show that the pay page and its back button leave the drops as
		// they were.
		Object[] board = game.inkArray.clone();
		tap(25, 295);
		assertEquals(Game.STATE_PAY_INFO, Game.state);
		assertEquals(Game.PAY_TOOLS, game.payIndex);
		tap(215, 305);
		assertEquals(Game.STATE_STANDARD, Game.state);
		assertArrayEquals(board, game.inkArray);
	}

	@Test
	public void inGameMenuOpensOptionsHelpAndTheCover() {
		toStoryLevel(5, 200);
		Object[] board = game.inkArray.clone();
		// Back in a level opens the in-game menu, whose rows at y 100, 155 and 210 open options,
		// help and the cover.
		host.key(4);
		assertEquals(Game.STATE_MENU, Game.state);
		tap(120, 100);
		assertEquals(Game.STATE_OPTIONS, Game.state);
		host.key(4);
		assertEquals(Game.STATE_MENU, Game.state);
		tap(120, 155);
		assertEquals(Game.STATE_HELP, Game.state);
		host.key(4);
		// Two backs: help to the menu, then the menu to the level, which resumes with the same
		// board.
		host.key(4);
		assertEquals(Game.STATE_STANDARD, Game.state);
		assertArrayEquals(board, game.inkArray);
		host.key(4);
		tap(120, 210);
		until(Game.STATE_COVER);
	}

	@Test
	public void shopSelectsThenOpensAPayPage() {
		toStoryLevel(5, 200);
		tap(120, 290);
		assertEquals(Game.STATE_PAY_MENU, Game.state);
		// The first tap on a shop row only selects it; a second tap on the selected row opens its
		// pay page.
		tap(120, 127);
		assertEquals(1, game.index);
		assertEquals(Game.STATE_PAY_MENU, Game.state);
		tap(120, 127);
		assertEquals(Game.STATE_PAY_INFO, Game.state);
		assertEquals(Game.PAY_DOUBLE, game.payIndex);
		// Back from the pay page waits for the shop to return, and a second back goes to the
		// level.
		tap(215, 305);
		until(Game.STATE_PAY_MENU);
		tap(215, 305);
		assertEquals(Game.STATE_STANDARD, Game.state);
	}

	@Test
	public void unpaidOrderBringsTheShopBack() {
		toStoryLevel(5, 200);
		tap(120, 290);
		tap(120, 102);
		assertEquals(Game.STATE_PAY_INFO, Game.state);
		assertEquals(Game.PAY_START, game.payIndex);
		// Ordering with nothing paid returns to the shop and leaves payStart and doPay false.
		tap(25, 305);
		until(Game.STATE_PAY_MENU);
		assertFalse(game.payStart);
		assertFalse(_Project.doPay);
	}

	@Test
	public void freeModePlaysLevelsInARow() {
		// Free mode opened, teaching off and three tools, which the loop below spends one at a
		// time.
		saved().edit().putBoolean("isopenfree", true).putBoolean("showteach", false)
				.putInt("tools", 3).commit();
		toCover();
		chooseMode(160);
		until(Game.STATE_STANDARD);
		assertEquals(Game.MODE_FREE, game.mode_cur);
		host.tick(40);
		for (int i = 0; i < 3; i++) {
			tap(25, 295);
			host.tick(20);
		}
		clearBoard();
		finishLevelEnd();
		until(Game.STATE_STANDARD);
		// Free mode goes straight into the next level, so levelNumber is 1.
		assertEquals(1, game.levelNumber);
	}

	@Test
	public void galleryShowsUnlockedPicturesOnly() {
		saved().edit().putBoolean("showpic2", true).commit();
		toCover();
		chooseMode(195);
		until(Game.STATE_PICTURE);
		// Pixel (80, 147) of locked picture 0 is the reference. Two steps right reach picture 2,
		// unlocked by showpic2, and the pixel must change; one step back to locked picture 1 must
		// match the reference again.
		int locked = host.screen.getPixel(80, 147);
		tap(215, 275);
		tap(215, 275);
		host.tick(1);
		assertEquals(2, game.index);
		assertNotEquals(locked, host.screen.getPixel(80, 147));
		tap(25, 275);
		host.tick(1);
		assertEquals(locked, host.screen.getPixel(80, 147));
	}

	@Test
	public void pauseHoldsTheLevelUntilATap() {
		toStoryLevel(5, 200);
		// Pausing the activity sets the game's pause flag, and it stays set through resume and
		// later ticks.
		host.controller.pause();
		assertTrue(view.isPause);
		host.controller.resume();
		host.tick(5);
		assertTrue(view.isPause);
		int ink = game.inkNumber;
		// The first tap only ends the pause and costs no ink.
		tapCell(lowestDrop());
		host.tick(5);
		assertFalse(view.isPause);
		assertEquals(ink, game.inkNumber);
	}

	@Test
	public void savedDataSurvivesARestart() {
		saved().edit().putInt("tools", 2).commit();
		toStoryLevel(5, 200);
		tap(25, 295);
		host.tick(20);
		// Ends this run and resets the statics as a new process would, keeping the saved
		// preferences, then launches again so they are read.
		stopLoop();
		newProcess();
		launch();
		// Two saved tools minus the one used leaves 1 after the restart.
		assertEquals(1, game.toolsNumber);
	}
}
