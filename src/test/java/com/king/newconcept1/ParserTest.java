/*
 * Runs LrcRead and XMLFactory on small inline inputs, without starting the activity. It checks the
 * LRC time arithmetic, which lines are skipped, that a reused reader replaces its lines, and that
 * XML text is gathered at any depth.
 */
package com.king.newconcept1;

import static org.junit.Assert.assertEquals;

import com.king.newconcept1.bean.LyricContent;
import com.king.newconcept1.handler.LrcRead;
import com.king.newconcept1.utils.XMLFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	static List<LyricContent> read(LrcRead lrc, String text) throws Exception {
		// The text is encoded as UTF-8 to match how Read decodes it, which keeps "两" intact.
		lrc.Read(new ByteArrayInputStream(text.getBytes("UTF-8")));
		return lrc.GetLyricContent();
	}

	@Test
	public void lrcRead() throws Exception {
		LrcRead lrc = new LrcRead();
		// "[ti:Title]" and "no tag" have no time tag, so only two of the four lines survive.
		List<LyricContent> lines = read(lrc, "[ti:Title]\n[00:01.50]One\nno tag\n[02:03.25]两\n");
		assertEquals(2, lines.size());
		// 00:01.50 gives 0*60000 + round(1.50*1000) = 1500.
		assertEquals(1500, lines.get(0).getLyricTime());
		assertEquals("One", lines.get(0).getLyric());
		assertEquals(123250, lines.get(1).getLyricTime());
		assertEquals("两", lines.get(1).getLyric());
		// Reusing the same reader gives one line, not three, because Read starts a fresh list.
		lines = read(lrc, "[00:04.00]Three\n");
		assertEquals(1, lines.size());
		assertEquals("Three", lines.get(0).getLyric());
	}

	@Test
	public void parseXMLDanciList() {
		// The key element is skipped, and "c" inside dict is still found, so depth does not
		// matter.
		String xml = "<plist><array><string>a</string><key>k</key><string>b</string>"
				+ "<dict><string>c</string></dict></array></plist>";
		assertEquals(Arrays.asList("a", "b", "c"), new XMLFactory().parseXMLDanciList(xml, "string"));
	}
}
