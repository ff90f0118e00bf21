/*
 * Lists the names of the lesson files under the kewenen asset folder, giving an empty list when
 * listing fails.
 */
package com.king.newconcept1.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {
	/** 课文列表：assets kewenen/ 下的课文文件 */
	public static List<String> getKewenList(Context context) {
		try {
			// Arrays.asList gives a fixed-size list, so unlike the fallback it rejects add and
			// remove.
			return Arrays.asList(context.getAssets().list("kewenen"));
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<String>();
		}
	}
}
