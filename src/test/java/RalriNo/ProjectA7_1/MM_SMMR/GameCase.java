/*
 * Base class for the Robolectric flow tests. newProcess puts the game's statics back before each
 * test, launch builds a GameHost and keeps its game and view, and the helpers drive play with taps
 * in 240x320 layout coordinates and with frame ticks. until caps every wait at 400 ticks, so a
 * stalled flow fails with the state it reached instead of hanging. After each test, stopLoop sets
 * _Project.running to false.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.engine.pay.MsgPay;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launches the game on GameHost for each test, as a new process would: the game's statics start
 * from their first values, and saved data is what the test put there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	GameHost host;
	Game game;
	MyView view;

	@Before
	public void newProcess() {
		// Statics outlive a test in the same JVM, so each is put back to its launch value here;
		// without this a test would start from the last test's state.
		Game.state = Game.STATE_NULL;
		Game.isLogicOn = false;
		MsgPay.result = MsgPay.RESULT_NULL;
		_Project.doPay = false;
		Purchase.setPaidForTest(false);
	}

	@After
	public void stopLoop() {
		_Project.running = false;
	}

	SharedPreferences saved() {
		// The same preferences file that the flows read back as saved progress, so tests can seed
		// it before launch and check it afterwards.
		return RuntimeEnvironment.getApplication().getSharedPreferences(MyOption.DATA_ALWAYS,
				Context.MODE_PRIVATE);
	}

	void launch() {
		host = new GameHost();
		// launch must run before any helper that reads game or view.
		game = host.activity.canvas.game;
		view = host.activity.canvas.view;
	}

	/** Ticks until the game rests in state s, fades done. */
	void until(int s) {
		for (int i = 0; i < 400; i++) {
			// Waiting also for the fade to end means a state that has just been entered is not
			// reported until its fade is done.
			if (Game.state == s && !view.isFadeOn) {
				return;
			}
			host.tick(1);
		}
		fail("state " + s + " not reached, still " + Game.state);
	}

	/** Launches and skips the CG to the cover. */
	void toCover() {
		launch();
		until(Game.STATE_CG);
		// (200, 290) is the skip position on the CG screen.
		tap(200, 290);
		until(Game.STATE_COVER);
	}

	/** From the cover: cover item 0, then the row at layout y of the mode choice. */
	void chooseMode(int y) {
		tap(120, 290);
		until(Game.STATE_CHOOSEMODE);
		tap(120, y);
	}

	/**
	 * A story level after level 0, from saved progress: continue, then a hidden part of the
	 * picture. The level is levelnumber + 1.
	 */
	void toStoryLevel(int levelNumber, int ink) {
		// showteach false skips teaching. pictureindex is levelNumber / 5, so saved levels 5 to 9
		// use picture 1.
		saved().edit().putBoolean("showteach", false).putInt("levelnumber", levelNumber)
				.putInt("inknumber", ink).putInt("pictureindex", levelNumber / 5).commit();
		toCover();
		// Row 125 of the mode choice is story; (120, 130) then picks continue.
		chooseMode(125);
		tap(120, 130);
		until(Game.STATE_PICTURE);
		host.tick(10);
		// (80, 50) picks a hidden part of the picture, after 10 ticks on the picture screen.
		tap(80, 50);
		until(Game.STATE_STANDARD);
		host.tick(40);
	}

	void tap(int x, int y) {
		host.tapLayout(x, y);
	}

	void tapCell(int i) {
		// Cells form a grid 6 wide, INKDISTANCE apart, starting at (30, 70). Cell 8 is row 1,
		// column 2, so the tap goes to (2 * INKDISTANCE + 30, INKDISTANCE + 70).
		tap(i % 6 * Game.INKDISTANCE + 30, i / 6 * Game.INKDISTANCE + 70);
	}

	/** The drop with the lowest level, or -1 on an empty board. */
	int lowestDrop() {
		int best = -1;
		// A drop's level is its sprite action; the strict < keeps the first of several equal
		// levels.
		for (int i = 0; i < Game.INKDISTANCE; i++) {
			if (game.inkArray[i] != null
					&& (best < 0 || game.inkArray[i].getAction() < game.inkArray[best].getAction())) {
				best = i;
			}
		}
		return best;
	}

	/** Brushes the lowest drop, once the flowers have landed, until the level end shows. */
	void clearBoard() {
		for (int n = 0; n < 300 && !view.showLevelEnd; n++) {
			host.tick(4);
			// Taps only once chechSmallInk reports the flowers have landed: at most one drop every
			// 4 ticks, for up to 300 rounds.
			if (game.chechSmallInk() && lowestDrop() >= 0) {
				tapCell(lowestDrop());
			}
		}
		assertTrue("level end", view.showLevelEnd);
	}

	/** Plays the level-end clips through: the count-up, a tap, the clip after it. */
	void finishLevelEnd() {
		host.tick(10);
		// (120, 160) is the tap that moves on from the count-up.
		tap(120, 160);
		host.tick(10);
	}
}
