package RalriNo.ProjectA7_1.MM_SMMR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.telephony.SmsManager;

import com.android.engine.pay.MsgPay;
import com.android.engine.sprite.SpriteData;
import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.ToolFile;
import com.android.engine.tools.Util;

import java.io.DataInputStream;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The rules that the game flows (GameFlowsTest) rest on, called as the game calls them.
 */
public class RulesTest extends GameCase {

	@Test
	public void doScoreKeepsTheTopFiveInOrder() {
		launch();
		int[] scores = { 500, 400, 300, 200, 100 };
		System.arraycopy(scores, 0, game.scoreArray, 0, 5);
		System.arraycopy(new int[] { 5, 4, 3, 2, 1 }, 0, game.levelArray, 0, 5);
		game.levelNumber = 8;
		game.doScore(350);
		assertArrayEquals(new int[] { 500, 400, 350, 300, 200 }, game.scoreArray);
		assertArrayEquals(new int[] { 5, 4, 9, 3, 2 }, game.levelArray);
		assertEquals(350, saved().getInt("score2", 0));
		game.doScore(200);
		assertArrayEquals(new int[] { 500, 400, 350, 300, 200 }, game.scoreArray);
		game.doScore(900);
		assertArrayEquals(new int[] { 900, 500, 400, 350, 300 }, game.scoreArray);
		assertArrayEquals(new int[] { 9, 5, 4, 9, 3 }, game.levelArray);
	}

	private SpriteX drop(int cell, int action) {
		SpriteX spx = new SpriteX(view.inkSpd);
		spx.setAction(action);
		spx.setPosition(cell % 6 * Game.INKDISTANCE + 30, cell / 6 * Game.INKDISTANCE + 70);
		game.inkArray[cell] = spx;
		return spx;
	}

	@Test
	public void changeInkActionLowersBurstsScoresAndRewards() {
		toStoryLevel(5, 200);
		game.inkArray[0] = null;
		game.changeInkAction(0);
		assertEquals(3, game.inkArray[0].getAction());
		game.changeInkAction(0);
		assertEquals(2, game.inkArray[0].getAction());

		game.levelTotalInkNumber = 36;
		int[][] bands = { { 0, 100, 0 }, { 9, 200, 1 }, { 19, 300, 3 }, { 29, 400, 5 }, { 30, 400, 0 } };
		for (int[] band : bands) {
			drop(1, 0);
			game.levelInkNumber = band[0];
			game.inkScore = 0;
			game.inkNumber = 0;
			game.changeInkAction(1);
			assertNull(game.inkArray[1]);
			assertTrue(game.showSmallInk[1]);
			assertEquals(band[1], game.inkScore);
			assertEquals(band[2], game.inkNumber);
		}
		game.payDouble = true;
		drop(1, 0);
		game.levelInkNumber = 19;
		game.inkNumber = 0;
		game.changeInkAction(1);
		assertEquals(6, game.inkNumber);
		assertTrue(view.showConKill);

		drop(1, 0);
		game.levelInkNumber = 9;
		game.levelTotalInkNumber = 10;
		game.inkNumber = 0;
		game.changeInkAction(1);
		assertTrue(view.showAllKill);
		assertEquals(0, game.inkNumber);
	}

	@Test
	public void flowersFlyToTheNextDropAndHitIt() {
		toStoryLevel(5, 200);
		host.tick(30);
		for (int i = 0; i < Game.INKDISTANCE; i++) {
			game.inkArray[i] = null;
		}
		drop(14, 0);
		SpriteX far = drop(17, 3);
		SpriteX below = drop(26, 1);
		SpriteX diagonal = drop(21, 2);
		tapCell(14);
		host.tick(25);
		assertNull(game.inkArray[14]);
		assertEquals(2, far.getAction());
		assertEquals(0, below.getAction());
		assertEquals(2, diagonal.getAction());
		assertTrue(game.chechSmallInk());
	}

	private double shareOfLowest(boolean teach, int levelNumber, int level) {
		view.showTeach = teach;
		game.levelNumber = levelNumber;
		int lowest = 0;
		for (int n = 0; n < 100; n++) {
			int total = game.levelTotalInkNumber;
			game.createLevelInk();
			int drops = 0;
			for (SpriteX spx : game.inkArray) {
				if (spx != null) {
					drops++;
					assertTrue(teach ? spx.getAction() == 1 : spx.getAction() <= 3);
					lowest += spx.getAction() == level ? 1 : 0;
				}
			}
			assertEquals(total + drops, game.levelTotalInkNumber);
		}
		return lowest / 3600.0;
	}

	@Test
	public void createLevelInkFillsByLevelBand() {
		toStoryLevel(5, 200);
		assertEquals(0.70, shareOfLowest(true, 0, 1), 0.05);
		assertEquals(0.41, shareOfLowest(false, 4, 0), 0.04);
		assertEquals(0.31, shareOfLowest(false, 5, 0), 0.04);
		assertEquals(0.21, shareOfLowest(false, 10, 0), 0.04);
	}

	@Test
	public void pointTestScalesTheLayoutToTheScreen() {
		launch();
		assertEquals(320, host.screen.getWidth());
		assertEquals(470, host.screen.getHeight());
		assertTrue(Util.isPointInclusionRect(16, 77, 12, 52, 216, 216));
		assertFalse(Util.isPointInclusionRect(15, 77, 12, 52, 216, 216));
		assertFalse(Util.isPointInclusionRect(16, 76, 12, 52, 216, 216));
		assertTrue(Util.isPointInclusionRect(303, 393, 12, 52, 216, 216));
		assertFalse(Util.isPointInclusionRect(304, 393, 12, 52, 216, 216));
		assertFalse(Util.isPointInclusionRect(303, 394, 12, 52, 216, 216));
	}

	@Test
	public void textIsWrappedToTheWidthAndNeedsItsMark() {
		launch();
		String[] lines = Util.getStringSub(MyCanvas.paint, "一二三四五六七八九十\nab", 50);
		assertArrayEquals(new String[] { "一二三四", "五六七八", "九十", "ab" }, lines);
		assertEquals(0, Util.getStringSub(MyCanvas.paint, null, 50).length);
		assertNull(Util.readTextFileUnicode("image/all.png"));
		assertTrue(Util.readTextFileUnicode("info/info_about.bmt").length() > 0);
	}

	@Test
	public void spriteDataReadsTilesFramesBoxesAndActions() {
		launch();
		Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		SpriteData ink = new SpriteData("sprite/ani_ink.sprite", image);
		assertEquals(4, ink.tileNumber);
		assertArrayEquals(new int[] { 64, 0, 32, 32 }, ink.tileData[2]);
		assertArrayEquals(new int[] { 16, 1, 1, 0, 0, 0, 0, 0, 2, -16, -16, 0, -12, -12, 24, 24 },
				ink.frameData[2]);
		assertEquals(4, ink.actionNumber);
		assertArrayEquals(new int[] { 5, 1, 0, 0, 3 }, ink.actionData[3]);
		assertEquals(image, ink.imgSprite);
		SpriteData missing = new SpriteData("sprite/none.sprite", null);
		assertNull(missing.actionData);
	}

	@Test
	public void spriteAdvancesOnPaintWrapsHoldsAndCollides() {
		toStoryLevel(5, 200);
		SpriteX end = new SpriteX(new SpriteData("sprite/ani_levelend.sprite", null));
		end.setAction(2);
		int frames = end.getSequenceFrameNumber();
		for (int i = 1; i < frames; i++) {
			end.paint(MyCanvas.canvas, 0, 0);
			assertEquals(i, end.getSequence());
		}
		end.paint(MyCanvas.canvas, 0, 0);
		assertEquals(0, end.getSequence());
		end.setActionPlayPause(true);
		end.paint(MyCanvas.canvas);
		assertEquals(0, end.getSequence());
		end.setSequence(2);
		end.setAction(1);
		assertEquals(0, end.getSequence());

		SpriteX flower = new SpriteX(view.smallInkSpd);
		SpriteX ink = new SpriteX(view.inkSpd);
		ink.setPosition(100, 100);
		flower.setPosition(119, 100);
		assertTrue(flower.isFrameCollidesWith(ink, 0, 0, true));
		flower.setPosition(120, 100);
		assertFalse(flower.isFrameCollidesWith(ink, 0, 0, true));
		flower.setPosition(100, 81);
		assertTrue(flower.isFrameCollidesWith(ink, 0, 0, true));
	}

	@Test
	public void toolFileFindsEntriesByName() throws Exception {
		launch();
		ToolFile tf = new ToolFile();
		byte[] png = tf.fileReadData("small.bmi", "small3");
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);
		assertEquals(150, new Util().createImageFormFile("small.bmi", "small3").getWidth());
		assertNull(tf.fileReadData("small.bmi", "small11"));
		assertNull(tf.fileReadData("none.bmi", "small1"));
		DataInputStream dis = tf.fileOpen("big.bmi");
		byte[] big2 = tf.fileReadData(dis, "big2");
		byte[] big5 = tf.fileReadData(dis, "big5");
		assertEquals('P', big2[1]);
		assertEquals(320, BitmapFactory.decodeByteArray(big5, 0, big5.length).getHeight());
		tf.fileClose(dis);
		assertNull(tf.fileReadData(dis, "big6"));
	}

	@Test
	public void msgPaySendsAndFollowsTheSentReport() {
		launch();
		MsgPay.PORT = "10658";
		MsgPay.MESSAGE = "PAY01";
		int[][] reports = { { Activity.RESULT_OK, MsgPay.RESULT_SUCCESS },
				{ SmsManager.RESULT_ERROR_GENERIC_FAILURE, MsgPay.RESULT_FAIL },
				{ SmsManager.RESULT_ERROR_RADIO_OFF, MsgPay.RESULT_FAIL },
				{ SmsManager.RESULT_ERROR_NULL_PDU, MsgPay.RESULT_FAIL },
				{ SmsManager.RESULT_ERROR_NO_SERVICE, MsgPay.RESULT_GOING } };
		for (int[] report : reports) {
			new MsgPay().run();
			assertEquals(MsgPay.RESULT_GOING, MsgPay.result);
			ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault())
					.getLastSentTextMessageParams();
			assertEquals("10658", sms.getDestinationAddress());
			assertEquals("PAY01", sms.getText());
			host.activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null,
					report[0], null, null);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertEquals(report[1], MsgPay.result);
		}
	}
}
