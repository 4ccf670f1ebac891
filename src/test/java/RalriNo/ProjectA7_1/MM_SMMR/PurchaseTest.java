package RalriNo.ProjectA7_1.MM_SMMR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Each pay item bought with the billing stand-in set to answer paid by the test itself, and a
 * billing init that throws.
 */
public class PurchaseTest extends GameCase {

	/** In a level: the shop, a row tapped twice, then the buy tap answered paid. */
	private void buyInShop(int row) {
		toStoryLevel(5, 200);
		tap(120, 290);
		tap(120, 102 + 25 * row);
		tap(120, 102 + 25 * row);
		assertEquals(Game.STATE_PAY_INFO, Game.state);
		Purchase.setPaidForTest(true);
		tap(25, 305);
		assertFalse(_Project.doPay);
		until(Game.STATE_PAY_MENU);
	}

	@Test
	public void startInkIsBoughtAndKept() {
		buyInShop(0);
		assertTrue(game.payStart);
		assertTrue(saved().getBoolean("paystart", false));
		tap(120, 102);
		assertEquals(Game.STATE_PAY_MENU, Game.state);
		host.key(4);
		tap(120, 160);
		host.key(4);
		tap(120, 210);
		until(Game.STATE_COVER);
		chooseMode(125);
		tap(120, 190);
		tap(25, 295);
		assertEquals(50, game.inkNumber);
	}

	@Test
	public void doubleBonusIsBoughtAndKept() {
		buyInShop(1);
		assertTrue(game.payDouble);
		assertTrue(saved().getBoolean("paydouble", false));
	}

	@Test
	public void twentyToolsAreBoughtInTheShop() {
		buyInShop(2);
		assertEquals(23, game.toolsNumber);
		assertEquals(23, saved().getInt("tools", 0));
	}

	@Test
	public void toolsBoughtFromTheToolKeyReturnToTheLevel() {
		saved().edit().putInt("tools", 0).commit();
		toStoryLevel(5, 200);
		tap(25, 295);
		assertEquals(Game.STATE_PAY_INFO, Game.state);
		Purchase.setPaidForTest(true);
		tap(25, 305);
		until(Game.STATE_STANDARD);
		assertEquals(20, game.toolsNumber);
		assertFalse(view.touchTools);
	}

	@Test
	public void levelUnlockOpensFreeModeAndRevealsThePart() {
		toStoryLevel(0, 200);
		clearBoard();
		finishLevelEnd();
		until(Game.STATE_PAY_INFO);
		Purchase.setPaidForTest(true);
		tap(25, 305);
		until(Game.STATE_PICTURE);
		assertTrue(game.payLevel);
		assertTrue(game.isOpenFree);
		assertEquals(6, game.toolsNumber);
		assertTrue(game.showPicturePart[0][0]);
		assertTrue(saved().getBoolean("isopenfree", false));
		assertTrue(saved().getBoolean("showpicture00", false));
	}

	/** Billing init throws: onCreate sets no canvas, and keys, a touch and a pause pass quietly. */
	@Test
	public void failedInitLeavesAnActivityThatPauses() throws Exception {
		Field instance = Purchase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, new Purchase() {
			@Override
			public void init(Context context, OnPurchaseListener listener) {
				throw new IllegalStateException("billing service not bound");
			}
		});
		try {
			ActivityController<_Project> controller = Robolectric.buildActivity(_Project.class).setup();
			_Project activity = controller.get();
			assertNull(activity.canvas);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 4));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 4));
			long now = SystemClock.uptimeMillis();
			activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			controller.pause().stop();
		} finally {
			instance.set(null, null);
		}
	}
}
