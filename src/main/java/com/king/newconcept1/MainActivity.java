/*
 * Builds a TabHost whose tab bodies are empty placeholder views and shows each tab's real page as
 * a fragment in the pager container. onCreate sets the "class" extra to lesson 0 when the launcher
 * gave none, then adds the tabs, and only after that calls onTabChanged once by hand for the first
 * page.
 */
package com.king.newconcept1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;

/**
 * Three tabs: lesson, its words and the word book. Each pick builds its page anew in pager.
 */
public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener,
		TabHost.TabContentFactory {
	private static final String[] TABS = { "课文", "单词", "生词本" };
	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragments read the lesson from this extra.
		if (!getIntent().hasExtra("class")) {
			getIntent().putExtra("class", 0);
		}
		setContentView(R.layout.main_page);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		for (String tab : TABS) {
			mTabHost.addTab(mTabHost.newTabSpec(tab).setIndicator(tab).setContent(this));
		}
		// The first tab is current once added; its page is shown here.
		mTabHost.setOnTabChangedListener(this);
		onTabChanged(TABS[0]);
	}

	@Override
	public void onTabChanged(String tabId) {
		Fragment f;
		// The fragment is chosen by tab index, not by tabId. Index 0, and any index other than 1
		// or 2, falls to the default and gives the lyric page.
		switch (mTabHost.getCurrentTab()) {
		case 1:
			f = NewwordListFragment.newInstance(1);
			break;
		case 2:
			f = NewwordBookFragment.newInstance(2);
			break;
		default:
			f = LyricFragment.newInstance(0);
			break;
		}
		// replace removes whatever the pager held before, so a page's state, such as a playing
		// lesson, does not survive a tab switch.
		getSupportFragmentManager().beginTransaction().replace(R.id.pager, f).commit();
	}

	@Override
	public View createTabContent(String tag) {
		// Only used as the tab body, which stays empty; the visible page lives in the pager
		// instead.
		return new View(this);
	}
}
