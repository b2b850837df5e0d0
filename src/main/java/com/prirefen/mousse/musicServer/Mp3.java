/*
 * Holds one media-store song: title, album, artist and file path, each set once in the constructor
 * and never changed; Mp3Service builds these and groups them by title letter.
 */
package com.prirefen.mousse.musicServer;

/**
 * One song: title, album, artist and its file.
 */
public class Mp3 {
	private final String name;
	private final String albumName;
	private final String singerName;
	private final String path;

	public Mp3(String name, String albumName, String singerName, String path) {
		this.name = name;
		this.albumName = albumName;
		this.singerName = singerName;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getSingerName() {
		return singerName;
	}

	public String getPath() {
		return path;
	}
}
