/*
 * Mutable holder for one word-book entry, filled field by field through setters that store any
 * value unchecked, null included; the save time is kept as a long count of milliseconds.
 */
package com.king.newconcept1.bean;

/**
 * One row of the new_word table: the word, its meaning and when it was saved.
 */
public class NewwordBean {
	private long time;
	private String word;
	private String wordMean;

	public void setTime(long time) {
		this.time = time;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getWordMean() {
		return wordMean;
	}

	public void setWordMean(String wordMean) {
		this.wordMean = wordMean;
	}
}
