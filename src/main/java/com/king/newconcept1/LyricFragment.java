/*
 * Plays one lesson's audio and shows its timed text lines from an .lrc asset, keeping the current
 * line red and scrolled into view. The lesson comes from the activity intent's "class" extra. File
 * names use classId * 2 + 1, padded to three digits: classId 2 gives "kewenen/005.lrc" and raw
 * resource "ly005". A Handler runnable polls Index() every 100 ms while audio plays. The prev and
 * next buttons change classId, write it back to the intent, reload the text and restart playback.
 */
package com.king.newconcept1;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.king.newconcept1.bean.LyricContent;
import com.king.newconcept1.handler.LrcRead;
import com.king.newconcept1.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LyricFragment extends Fragment implements
		android.view.View.OnClickListener {
	private static final String KEWENLY_PATH = "kewenly";
	private static final String KEWEN_PATH = "kewenen/";
	private MediaPlayer mMediaPlayer;
	/**
	 * Last matched line; Index() returns it unchanged when no new match is found.
	 */
	private int index = 0;
	/**
	 * Playback position in ms; the item click listener also sets it when seeking.
	 */
	private int CurrentTime = 0;
	private int CountTime = 0;

	private List<LyricContent> LyricList = new ArrayList<LyricContent>();
	private LrcRead mLrcRead;
	private Button play;
	private ListView lrcListView;
	private int lrcVisibleCount = 0;
	private LrcAdapter adapter;
	private boolean isExit = false;

	private int classId;

	private int mNum;

	static LyricFragment newInstance(int num) {
		LyricFragment f = new LyricFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		// A fresh player that is not playing, so onCreateView starts playback at once; Play()
		// replaces it with a player for the lesson audio.
		mMediaPlayer = new MediaPlayer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.lyric_page, container, false);
		init(v);
		// Needs a "class" extra in the activity intent; the prev and next buttons rewrite it.
		classId = getActivity().getIntent().getExtras().getInt("class");
		readLrc();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int []btnId = {R.id.button_prev,R.id.button_stop,R.id.button_play,R.id.button_pause,R.id.button_next};
		// Fits five buttons plus one slot of slack across the shorter screen side: 1080x1920 gives
		// 1080 / 6 = 180 px per button.
		int btnSize = Math.min(dm.widthPixels,  dm.heightPixels) / (btnId.length + 1);
		for (int i = 0; i < btnId.length; i++) {
			ImageButton ib = (ImageButton) v.findViewById(btnId[i]);       
			ib.setOnClickListener(this);
			ib.setAdjustViewBounds(true);
			ib.setMaxHeight(btnSize);
			ib.setMaxWidth(btnSize);
		}

		lrcListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Kept so the polling runnable can offset the selection by half a screen of rows.
				lrcVisibleCount = visibleItemCount;
			}
		});
		lrcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When nothing is playing, Play() starts the lesson from zero and then the seek
				// jumps to the clicked line.
				if (mMediaPlayer == null || !mMediaPlayer.isPlaying())
					Play();
				// 获取点击点歌词的播放开始时间
				CurrentTime = LyricList.get(position).getLyricTime();
				mMediaPlayer.seekTo(CurrentTime);
			}
		});
		// Prints each line's time and text to standard output.
		for (int i = 0; i < mLrcRead.GetLyricContent().size(); i++) {
			System.out.println(mLrcRead.GetLyricContent().get(i).getLyricTime()
					+ "-");
			System.out.println(mLrcRead.GetLyricContent().get(i).getLyric()
					+ "----");
		}
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Play();
			}
		});
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			Play();
		}
		return v;
	}

	private void readLrc() {
		// Padding and offset match getLYResourceId, so the text and audio always come from the
		// same lesson number.
		String lrcPath = KEWEN_PATH + LeftPad_Tow_Zero(classId * 2 + 1) + ".lrc";
		try {
			InputStream is = getActivity().getAssets().open(
					lrcPath);
			mLrcRead.Read(is);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LyricList = mLrcRead.GetLyricContent();
		// Setting the adapter again makes the list redraw with the new lines.
		lrcListView.setAdapter(adapter);
	}

	/**
	 * Returns -1 when there is no player or after onDestroy. Otherwise it returns the line whose
	 * time range contains the position. With times 0, 3000, 7000, position 5000 gives 1. A
	 * position exactly equal to a line time belongs to that line.
	 */
	public int Index() {
		if (isExit || mMediaPlayer == null) {
			return -1;
		}
		// When paused or stopped, the last position and duration are kept, so the highlighted line
		// stays where it was.
		if (mMediaPlayer.isPlaying()) {
			CurrentTime = mMediaPlayer.getCurrentPosition();
			CountTime = mMediaPlayer.getDuration();
		}

		// Both start at 0, so until the first poll during playback this test fails and the stored
		// index, initially 0, is returned.
		if (CurrentTime < CountTime) {
			for (int i = 0; i < LyricList.size(); i++) {
				if (i < LyricList.size() - 1) {
					if (CurrentTime < LyricList.get(i).getLyricTime()
							&& i == 0) {
						index = i;
					}
					if (CurrentTime >= LyricList.get(i).getLyricTime()
							&& CurrentTime < LyricList.get(i + 1).getLyricTime()) {
						index = i;
					}
				}
				if (i == LyricList.size() - 1
						&& CurrentTime >= LyricList.get(i).getLyricTime()) {
					index = i;
				}
			}
		}
		return index;
	}

	public void init(View v) {
		mLrcRead = new LrcRead();
		play = (Button) v.findViewById(R.id.play);
		lrcListView = (ListView) v.findViewById(R.id.lrc_list);
		adapter = new LrcAdapter();
	}

	public void Play() {
		try {
			// Releases any earlier player first, so only one player exists at a time.
			stopVoice();
			mMediaPlayer=MediaPlayer.create(getActivity(), getLYResourceId());
			mMediaPlayer.start();
			// Starts the 100 ms polling loop that moves the highlight.
			mHandler.post(mRunnable);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}
	}

	Handler mHandler = new Handler();
	Runnable mRunnable = new Runnable() {

		public void run() {
			int listIndex = Index();
			if (listIndex != -1) {
				int setIndex = listIndex;
				if (lrcVisibleCount / 2 + listIndex < LyricList.size())
					setIndex = listIndex + lrcVisibleCount / 2;
				lrcListView.setSelection(setIndex);
				lrcListView.smoothScrollToPosition(setIndex);
				adapter.notifyDataSetChanged();
				// The loop ends once playback stops or the fragment exits. Play() and button_play
				// post it again.
				if (!isExit && mMediaPlayer.isPlaying())
					mHandler.postDelayed(mRunnable, 100);
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
			mMediaPlayer.stop();
			mMediaPlayer.release();
			// Makes Index() return -1, which ends the polling loop on its next run.
			isExit = true;
			Log.e("appdev", "lyric fragment is close~~~~~~");
		}
	}

	/**
	 * 数字左部补0
	 */
	public String LeftPad_Tow_Zero(int num) {
		// Pads to at least three digits: 7 gives "007", 45 gives "045", and 1234 stays "1234".
		DecimalFormat format = new DecimalFormat("000");
		return format.format(num);
	}

	public void stopVoice() {
		if (mMediaPlayer != null) {
			// After release the player is set to null, so button_play will build a new one through
			// Play() and start from the beginning.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	private int getLYResourceId() {
		String resId = "ly" + LeftPad_Tow_Zero(classId * 2 + 1);
		return getActivity().getResources().getIdentifier(resId, "raw",
				getActivity().getPackageName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_prev:
			if (classId <= 0) {
				Toast.makeText(getActivity(), "已经是第一课了", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// Scrolls back to the top before the new lesson's lines load.
			lrcListView.setSelection(0);
			lrcListView.smoothScrollToPosition(0);
			adapter.notifyDataSetChanged();
			classId--;
			// Writing classId back keeps the intent in step, so a rebuilt view reads the same
			// lesson.
			getActivity().getIntent().putExtra("class", classId);
			readLrc();
			Play();
			break;
		case R.id.button_stop:
			stopVoice();
			break;
		case R.id.button_play:
			if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
				// A paused player resumes from its position; the runnable must be posted again
				// because the loop ended when playback stopped.
				if (mMediaPlayer != null) {
					mMediaPlayer.start();
					mHandler.post(mRunnable);
				} else {
					Play();
				}
			}
			break;
		case R.id.button_pause:
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				// Once paused, the runnable sees isPlaying false and stops posting itself.
				mMediaPlayer.pause();
			}
			break;
		case R.id.button_next:
			// Refuses to advance on the last lesson, whose classId is the lesson list size less one.
			if (classId >= Utils.getKewenList(getActivity()).size() - 1) {
				Toast.makeText(getActivity(), "已经是最后一篇课文了", Toast.LENGTH_LONG).show();
				return;
			}
			lrcListView.setSelection(0);
			lrcListView.smoothScrollToPosition(0);
			adapter.notifyDataSetChanged();
			classId++;
			getActivity().getIntent().putExtra("class", classId);
			readLrc();
			Play();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("appdev", "lyric fragment start~~");
	}
	
	class LrcAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return LyricList.size();
		}

		@Override
		public Object getItem(int position) {
			return LyricList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new TextView for every row instead of reusing convertView.
			TextView tv = new TextView(getActivity());
			tv.setTextSize(15);
			tv.setPadding(20, 5, 20, 5);
			tv.setText(LyricList.get(position).getLyric());
			// Index() is called for every row.
			int currentIndex = Index();
			if (currentIndex == position) {
				// Only the row matching Index() turns red; other rows keep the default color.
				tv.setTextColor(Color.RED);
			}
			return tv;
		}

	}
}
