/*
 * Owns the game's two audio players and persists game progress in SharedPreferences. voiceCreate
 * lazily builds one MediaPlayer per channel (music or sound), and voiceStart, voicePause and
 * voiceRelease act on it. Because create skips when a player already exists, voiceRelease must be
 * called before a different resource can be loaded on that channel. saveData and loadData mirror
 * each other key by key for three groups: ranking, progress and purchases. Each group reads from
 * or writes to fields of Game and game.view. The class also opens a URL and exits, and recycles
 * bitmaps.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class MyOption {
	/*
	 * 地址设置
	 */
	public static final String DATA_ALWAYS = "RMSALWAYS";
	public static final String DATA_GAME = "RMSGAME";
	public static final String DATA_PAY = "RMSPAY";

	public static final byte RMS_DATA_ALWAYS = 1;
	public static final byte RMS_DATA_GAME = 2;
	public static final byte RMS_DATA_PAY = 3;

	/**
	 * Gates only voiceStart on both channels; pause and release ignore it.
	 */
	public boolean isMusicOn = true;

	/*
	 * voiceType
	 */
	public static final byte VOICE_TYPE_MUSIC = 1;
	public static final byte VOICE_TYPE_SOUND = 2;

	/*
	 * music
	 */
	public static final byte VOICE_MUSIC_NULL = 0;
	public static final byte VOICE_MUSIC_TITLE = 1;
	public static final byte VOICE_MUSIC_LOGO = 2;

	/*
	 * sound
	 */
	public static final byte VOICE_SOUND_NULL = 0;
	public static final byte VOICE_SOUND_GAME = 1;

	/**
	 * Record the fileType of the last voiceCreate call per channel; voiceRelease resets them to 0.
	 */
	public byte soundType;
	public byte musicType;
	// All data types are kept in the same preferences file
	public SharedPreferences sp = _Project.mContext
			.getSharedPreferences(DATA_ALWAYS, Context.MODE_PRIVATE);
	/**
	 * Replaced by a fresh editor in every saveData call.
	 */
	SharedPreferences.Editor editor;
	public MediaPlayer playerMusic;
	public MediaPlayer playerSound;

	/**
	 * If the channel's player already exists, only the type field changes and musicid is ignored.
	 * If MediaPlayer.create returns null, the next call throws, the catch swallows it, and the
	 * channel stays without a player. voiceStart then does nothing.
	 */
	public void voiceCreate(byte voiceType, byte fileType, int musicid,
			boolean isLooping) {
		switch (voiceType) {
		case VOICE_TYPE_MUSIC:
			musicType = fileType;
			try {
				if (playerMusic == null) {
					playerMusic = MediaPlayer.create(_Project.mContext,
							musicid);
					playerMusic.setLooping(isLooping);
					AudioManager mgr = (AudioManager) _Project.instance.getSystemService(Context.AUDIO_SERVICE);
					// The maximum of the music stream is passed as both the left and right volume.
					float streamVolumeCurrent = mgr
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					playerMusic.setVolume(streamVolumeCurrent, 
							streamVolumeCurrent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			break;
		case VOICE_TYPE_SOUND:
			soundType = fileType;
			try {
				if (playerSound == null) {
					playerSound = MediaPlayer.create(_Project.mContext,
							musicid);
					playerSound.setLooping(isLooping);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			break;

		}
	}

	public void voiceStart(byte voiceType) {
		switch (voiceType) {
		case VOICE_TYPE_MUSIC:
			// Both isMusicOn and a created player are required; otherwise the call is silently
			// skipped.
			if (isMusicOn && playerMusic != null) {
				playerMusic.start();
			}

			break;
		case VOICE_TYPE_SOUND:
			if (isMusicOn && playerSound != null) {
				playerSound.start();
			}

			break;
		}
	}

	public void voicePause(byte voiceType) {
		// Exceptions from pause, e.g. a player in the wrong state, are printed and swallowed.
		try {
			switch (voiceType) {
			case VOICE_TYPE_MUSIC:
				if (playerMusic != null) {
					playerMusic.pause();
				}

				break;
			case VOICE_TYPE_SOUND:
				if (playerSound != null) {
					playerSound.pause();
				}

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void voiceRelease(byte voiceType) {
		switch (voiceType) {
		case VOICE_TYPE_MUSIC:
			if (playerMusic != null) {
				playerMusic.release();
				// Nulling the field lets the next voiceCreate build a new player.
				playerMusic = null;
			}
			musicType = 0;
			break;
		case VOICE_TYPE_SOUND:
			if (playerSound != null) {
				playerSound.release();
				playerSound = null;
			}
			soundType = 0;
			break;
		}
	}

	public void saveData(byte rmsDataType, Game game) {
		switch (rmsDataType) {
		case RMS_DATA_ALWAYS:
			editor = sp.edit();
			// Always writes exactly five pairs, keys score0..score4 and level0..level4, so both
			// arrays need at least 5 entries.
			for (int i = 0; i < 5; i++) {
				editor.putInt("score" + i, game.scoreArray[i]);
				editor.putInt("level" + i, game.levelArray[i]);
			}
			editor.putInt("rankindex", game.view.rankScoreIndex);
			// commit writes synchronously before returning; the other groups do the same.
			editor.commit();
			break;
		case RMS_DATA_GAME:
			editor = sp.edit();

			for (int i = 0; i < game.showPicturePart.length; i++) {
				for (int j = 0; j < game.showPicturePart[i].length; j++) {
					// Indexes are concatenated as text, e.g. i=1, j=2 gives "showpicture12". Keys
					// stay distinct only while both indexes are single digits.
					editor.putBoolean("showpicture" + i + j,
							game.showPicturePart[i][j]);
				}
				editor.putBoolean("showpic" + i, game.view.showpicture[i]);
			}
			editor.putInt("inknumber", game.inkNumber);
			editor.putInt("inkscore", game.inkScore);
			
			editor.putInt("pictureindex", game.view.pictureIndex);
			
			editor.putBoolean("showteach", game.view.showTeach);
			editor.putInt("levelnumber", game.levelNumber);
			editor.putBoolean("isallopen", game.isAllOpen);
			editor.commit();
			break;
		case RMS_DATA_PAY:
			editor = sp.edit();

			// Purchase flags and counts are stored in the same file as the other groups, under
			// their own keys.
			editor.putBoolean("paylevel", game.payLevel);
			editor.putBoolean("paystart", game.payStart);
			editor.putBoolean("paydouble", game.payDouble);
			editor.putInt("tools", game.toolsNumber);
			editor.putInt("payinfo", game.view.payinfo);
			editor.putBoolean("isopenfree", game.isOpenFree);
			
			editor.commit();
			break;
		}
	}

	/**
	 * Keys that were never saved fall back to 0 or false, except inknumber (1), showteach (true)
	 * and tools (3).
	 */
	public void loadData(byte rmsDataType, Game game) {
		switch (rmsDataType) {
		case RMS_DATA_ALWAYS:
			for (int i = 0; i < 5; i++) {
				game.scoreArray[i] = sp.getInt("score" + i, 0);
				game.levelArray[i] = sp.getInt("level" + i, 0);
			}
			game.view.rankScoreIndex = sp.getInt("rankindex", 0);
			break;
		case RMS_DATA_GAME:
			for (int i = 0; i < game.showPicturePart.length; i++) {
				for (int j = 0; j < game.showPicturePart[i].length; j++) {
					game.showPicturePart[i][j] = sp.getBoolean(
							"showpicture" + i + j, false);
				}
				game.view.showpicture[i] = sp.getBoolean("showpic" + i, false);
			}
			game.inkNumber = sp.getInt("inknumber", 1);
			game.inkScore = sp.getInt("inkscore",0);
			game.view.pictureIndex = sp.getInt("pictureindex", 0);
			
			game.view.showTeach = sp.getBoolean("showteach", true);
			game.levelNumber = sp.getInt("levelnumber", 0);
			game.isAllOpen = sp.getBoolean("isallopen", false);
			break;
		case RMS_DATA_PAY:
			game.payLevel = sp.getBoolean("paylevel", false);
			game.payStart = sp.getBoolean("paystart", false);
			game.payDouble = sp.getBoolean("paydouble", false);
			game.toolsNumber = sp.getInt("tools", 3);
			game.view.payinfo = sp.getInt("payinfo", 0);
			game.isOpenFree = sp.getBoolean("isopenfree", false);
			break;
		}
	}

	/**
	 * Starts an ACTION_VIEW intent for the parsed URI and then exits the game right away.
	 */
	public void openWap(String str) {
		Uri uri = Uri.parse(str);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		_Project.instance.startActivity(it);
		_Project.instance.gameExit();
	}
	
	/**
	 * Tolerates null and already recycled bitmaps, so it can be called more than once on the same
	 * image.
	 */
	public static void releaseBitmap(Bitmap bmp){
		if ( bmp != null && !bmp.isRecycled() )
			bmp.recycle();
	}
}
