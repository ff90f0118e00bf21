/*
 * Uses Android's pull parser to match the tag name at any depth of an XML string. Parse and read
 * errors are only printed, so a broken document yields the texts collected before the error
 * instead of an exception.
 */
package com.king.newconcept1.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class XMLFactory {
	/** 返回每个 tag 元素的文本，按出现顺序 */
	public ArrayList<String> parseXMLDanciList(String xml, String tag) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					// nextText leaves the parser on the element's end tag. An element that holds
					// child elements makes it throw, which ends the whole parse.
					list.add(parser.nextText());
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
}
