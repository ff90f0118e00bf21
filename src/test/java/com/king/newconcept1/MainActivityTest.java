/*
 * Drives MainActivity under Robolectric with ShadowMediaPlayer faking the audio and a paused main
 * looper whose clock idleFor advances, so lyric timing moves without real waiting. Helpers reach
 * views by id and read the lyric fragment's private player field by reflection, so they depend on
 * those names.
 */
package com.king.newconcept1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.king.database.DBManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each job as a user runs it, from the launcher's start of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final List<String> LESSON_0 = Arrays.asList("Lesson 1 Good morning", "Good morning, Tom.",
			"Good morning, Anna. How are you?", "Fine, thank you.");
	static final List<String> LESSON_1 = Arrays.asList("Lesson 3 My book", "Is this your pen?",
			"No, it is not. It is my book.");

	MainActivity activity;

	/** Registers the lessons' clips, as long as their lines, and a fresh word book; then starts. */
	@Before
	public void setUp() throws Exception {
		// Each clip reports 12000 ms with no preparation delay, so playback can start as soon as
		// the fragment asks.
		for (int id : new int[] { R.raw.ly001, R.raw.ly003 }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.king.newconcept1/" + id),
					new ShadowMediaPlayer.MediaInfo(12000, 0));
		}
		// A DBManage left in this static field by an earlier test would keep that test's words;
		// nulling it makes the next use build a new one.
		Field instance = DBManage.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// setup() runs create, start and resume, so the lyric page is already in the pager when
		// each test begins.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idleFor(long ms) {
		// Runs every main-looper task due within ms of fake time, which is what moves playback and
		// the lyric highlight here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		// 100 ms lets work posted by the click run before the caller checks.
		idleFor(100);
	}

	void tab(int index) {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		idleFor(100);
	}

	MediaPlayer player() throws Exception {
		Field f = LyricFragment.class.getDeclaredField("mMediaPlayer");
		f.setAccessible(true);
		// Only valid while the lyric page is in the pager; with any other fragment there,
		// Field.get throws IllegalArgumentException.
		return (MediaPlayer) f.get(activity.getSupportFragmentManager().findFragmentById(R.id.pager));
	}

	ListView list(int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The rows that the list shows. */
	List<String> rows(int id) {
		List<String> rows = new ArrayList<String>();
		// Reads only the children laid out now, not every adapter row, and expects each one to be
		// a TextView.
		for (int i = 0; i < list(id).getChildCount(); i++) {
			rows.add(((TextView) list(id).getChildAt(i)).getText().toString());
		}
		return rows;
	}

	/** The lyric row shown in red, or -1. */
	int redRow() {
		ListView lrc = list(R.id.lrc_list);
		for (int i = 0; i < lrc.getChildCount(); i++) {
			// Opaque red in ARGB; adding the first visible position turns the child index into a
			// list position.
			if (((TextView) lrc.getChildAt(i)).getCurrentTextColor() == 0xffff0000) {
				return lrc.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	/** Taps a word of the list shown and returns the dialog that opens. */
	Dialog tapWord(int position) {
		list(R.id.danci_list).performItemClick(null, position, position);
		idleFor(100);
		// If the tap opens no dialog, this still returns the last dialog shown, or null.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void start() throws Exception {
		assertEquals(LESSON_0, rows(R.id.lrc_list));
		assertTrue(player().isPlaying());
	}

	@Test
	public void highlightFollowsAudio() {
		// The checks run at 1.5, 4.5, 7.5 and 10.5 s and expect rows 0 to 3, one row per 3 s.
		idleFor(1500);
		for (int row = 0; row < 4; row++) {
			assertEquals(row, redRow());
			idleFor(3000);
		}
	}

	@Test
	public void controls() throws Exception {
		click(R.id.button_pause);
		assertFalse(player().isPlaying());
		// Paused near 0.1 s, the position does not move during these 4 s; after resuming, 4 s more
		// brings it near 4.2 s, inside row 1.
		idleFor(4000);
		click(R.id.button_play);
		assertTrue(player().isPlaying());
		idleFor(4000);
		assertEquals(1, redRow());
		click(R.id.button_stop);
		// After stop the fragment holds no player until play builds one, which starts again at row
		// 0.
		assertNull(player());
		click(R.id.button_play);
		assertTrue(player().isPlaying());
		assertEquals(0, redRow());
		idleFor(4000);
		click(R.id.play);
		// Four seconds had passed, yet the play button is expected to bring the position back
		// under 3000 ms.
		assertTrue(player().getCurrentPosition() < 3000);
	}

	@Test
	public void tapLine() throws Exception {
		list(R.id.lrc_list).performItemClick(null, 2, 2);
		// Zero idle runs posted work without moving the clock, so the position stays exactly at
		// the seek target.
		idleFor(0);
		assertEquals(6000, player().getCurrentPosition());
		// The row is built straight from the adapter because it need not be a laid-out child.
		TextView row = (TextView) list(R.id.lrc_list).getAdapter().getView(2, null, list(R.id.lrc_list));
		assertEquals(0xffff0000, row.getCurrentTextColor());
	}

	@Test
	public void prevAndNext() {
		click(R.id.button_next);
		assertEquals(LESSON_1, rows(R.id.lrc_list));
		// Moving between lessons also rewrites the "class" extra that the pages read.
		assertEquals(1, activity.getIntent().getIntExtra("class", -1));
		click(R.id.button_next);
		// At the last lesson next only shows a toast and leaves the lines as they were.
		assertEquals("已经是最后一篇课文了", ShadowToast.getTextOfLatestToast());
		assertEquals(LESSON_1, rows(R.id.lrc_list));
		click(R.id.button_prev);
		assertEquals(LESSON_0, rows(R.id.lrc_list));
		assertEquals(0, activity.getIntent().getIntExtra("class", -1));
		click(R.id.button_prev);
		assertEquals("已经是第一课了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lessonWords() {
		tab(1);
		assertEquals(Arrays.asList("morning", "fine", "thank"), rows(R.id.danci_list));
		tab(0);
		click(R.id.button_next);
		// The words page is built anew on each switch, so it follows the lesson chosen on tab 0.
		tab(1);
		assertEquals(Arrays.asList("book", "pen", "your"), rows(R.id.danci_list));
	}

	@Test
	public void wordMeaning() {
		tab(1);
		TextView meaning = (TextView) tapWord(1).findViewById(R.id.wd_text);
		assertEquals("fine adj. 好的，健康的\n", meaning.getText().toString());
	}

	@Test
	public void addToWordBook() {
		tab(1);
		View add = tapWord(0).findViewById(R.id.wd_add_word);
		add.performClick();
		assertEquals("morning添加到生词本成功。", ShadowToast.getTextOfLatestToast());
		add.performClick();
		// Adding the same word twice is refused with a message.
		assertEquals("morning在生词本中已经存在。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wordBook() throws Exception {
		tab(1);
		tapWord(0).findViewById(R.id.wd_add_word).performClick();
		// The book's key is the time saved in milliseconds.
		Thread.sleep(5);
		tapWord(2).findViewById(R.id.wd_add_word).performClick();
		tab(2);
		// The book lists the words in the order they were saved.
		assertEquals(Arrays.asList("morning", "thank"), rows(R.id.danci_list));
		Dialog dialog = tapWord(1);
		assertEquals("thank v. 感谢\n", ((TextView) dialog.findViewById(R.id.wd_text)).getText().toString());
		// A dialog opened from the book hides the add button.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.wd_add_word).getVisibility());
	}
}
