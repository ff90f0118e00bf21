/*
 * Mutable holder that LrcRead fills once per timed line, with no checks on either value; an int of
 * milliseconds reaches only about 596 hours.
 */
package com.king.newconcept1.bean;

/**
 * One lyric line and its start time in milliseconds.
 */
public class LyricContent {
	private String lyric;
	private int lyricTime;

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public int getLyricTime() {
		return lyricTime;
	}

	public void setLyricTime(int lyricTime) {
		this.lyricTime = lyricTime;
	}
}
