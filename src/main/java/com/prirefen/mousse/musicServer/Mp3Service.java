/*
 * A bound-only service whose clients reach the instance through LocalBinder. setNote must supply a
 * Context before MusicAllList runs. MusicAllList reads the media store into allList and rebuilds
 * the letter groups in alls with their labels in mFirst, as parallel lists where mFirst.get(i)
 * labels alls.get(i). The getters return these same lists, so a later MusicAllList clears what
 * callers already hold. onListClick finds a title in allList and plays it with one MediaPlayer,
 * which each new song and onDestroy release.
 */
package com.prirefen.mousse.musicServer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The songs of the phone's media store, grouped under the first letter of their titles (other
 * first characters under "#"), and a player for the one tapped.
 */
public class Mp3Service extends Service {
	private final IBinder binder = new LocalBinder();
	private Context context;
	private final List<Mp3> allList = new ArrayList<Mp3>();
	private final List<List<Mp3>> alls = new ArrayList<List<Mp3>>();
	private final List<String> mFirst = new ArrayList<String>();
	private MediaPlayer player;

	public class LocalBinder extends Binder {
		public Mp3Service getService() {
			return Mp3Service.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * The context given here is the one whose content resolver MusicAllList queries.
	 */
	public void setNote(Context context) {
		this.context = context;
	}

	/** Reads the songs and groups them by letter, A to Z then "#". */
	public synchronized void MusicAllList() {
		// All three lists are cleared first, so a repeated call rebuilds them rather than
		// appending duplicates.
		allList.clear();
		alls.clear();
		mFirst.clear();
		// Rows come sorted by title, and the column indices 0 to 3 follow this projection's order:
		// title, album, artist, path.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
				null, null, MediaStore.Audio.Media.TITLE);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				allList.add(new Mp3(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
			}
			cursor.close();
		}
		// Letters are tried in a fixed order, so the groups come out A to Z and then "#". Each
		// group keeps the query's title order, and only non-empty groups are kept, so mFirst lists
		// only the letters that occur.
		for (String letter : "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("")) {
			List<Mp3> group = new ArrayList<Mp3>();
			for (Mp3 mp3 : allList) {
				if (letter.equals(letterOf(mp3.getName()))) {
					group.add(mp3);
				}
			}
			if (!group.isEmpty()) {
				mFirst.add(letter);
				alls.add(group);
			}
		}
	}

	private static String letterOf(String title) {
		// Examples: "bolero" gives "B"; "7 Rings" gives "7", which falls outside A to Z and
		// becomes "#"; a null or empty title gives "#".
		String first = title == null || title.isEmpty() ? "#" : title.substring(0, 1).toUpperCase(Locale.ROOT);
		return first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
	}

	public synchronized List<List<Mp3>> getAlls() {
		return alls;
	}

	public synchronized List<Mp3> getAllList() {
		return allList;
	}

	public synchronized List<String> getmFirst() {
		return mFirst;
	}

	/** Plays the song of that title from the start. */
	public void onListClick(String songName) {
		for (Mp3 mp3 : allList) {
			// Only the first song with a matching title is played.
			if (mp3.getName().equals(songName)) {
				try {
					if (player != null) {
						// The previous player is released first, so only one song plays at a time.
						player.release();
					}
					player = new MediaPlayer();
					player.setDataSource(mp3.getPath());
					// prepare is synchronous and blocks the calling thread until the file is
					// ready. Any failure is only logged, and the song does not play.
					player.prepare();
					player.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
}
