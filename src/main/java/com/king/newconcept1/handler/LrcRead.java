/*
 * Turns a UTF-8 LRC stream into LyricContent entries in file order, one for each line that starts
 * with a minutes:seconds tag. Call Read before GetLyricContent, which otherwise gives an empty
 * list. Each Read swaps in a new list, so a list returned earlier keeps its old lines.
 */
package com.king.newconcept1.handler;

import com.king.newconcept1.bean.LyricContent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads LRC lines such as "[01:02.50]text" into lyric lines with their time in milliseconds.
 */
public class LrcRead {
	/**
	 * Tags such as [ti:Title] fail because they hold no digits. Group 3 is the whole rest of the
	 * line, so with two time tags only the first sets the time and the second stays in the text.
	 */
	private static final Pattern LINE = Pattern.compile("^\\[(\\d+):(\\d+(?:\\.\\d+)?)\\](.*)$");
	private List<LyricContent> LyricList = new ArrayList<LyricContent>();

	/** Replaces the lines read before. Lines without a time tag are skipped. */
	public void Read(InputStream is) throws IOException {
		LyricList = new ArrayList<LyricContent>();
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String line;
		while ((line = br.readLine()) != null) {
			Matcher m = LINE.matcher(line.trim());
			if (m.matches()) {
				LyricContent content = new LyricContent();
				// Example: [02:03.25] gives 2*60000 + round(3.25*1000) = 123250.
				content.setLyricTime((int) (Integer.parseInt(m.group(1)) * 60000
						+ Math.round(Double.parseDouble(m.group(2)) * 1000)));
				content.setLyric(m.group(3));
				LyricList.add(content);
			}
		}
	}

	public List<LyricContent> GetLyricContent() {
		return LyricList;
	}
}
