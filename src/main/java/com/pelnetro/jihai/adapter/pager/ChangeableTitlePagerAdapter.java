/*
 * Keeps a second title array, titles2, sized like the constructor titles but with every entry
 * starting as null. It serves that array to PagerSlidingTabStrip through getTitle, while
 * getPageTitle still returns the original titles. setTitle fills single entries, and creates the
 * array on first use if the constructor got no titles but setTitles supplied some later.
 */
package com.pelnetro.jihai.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetro.jihai.view.PagerSlidingTabStrip;

import java.util.List;

/**
 * 标题可变的数据模型
 */
public class ChangeableTitlePagerAdapter extends TitledPagerAdapter implements PagerSlidingTabStrip.TitleProvider {

	protected String[] titles2;

	/**
	 * 构造方法
	 */
	public ChangeableTitlePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm, fragments, titles);
		if (titles != null && titles.length > 0) {
			titles2 = new String[titles.length];
		}
	}

	@Override
	public String getTitle(int position) {
		// A position out of range, or no array at all, yields null rather than the empty string
		// that getTitle2 returns.
		if (titles2 != null && position >= 0 && position < titles2.length) {
			return titles2[position];
		}
		return null;
	}

	public void setTitle(int position, String title) {
		if (titles2 == null) {
			if (titles != null && titles.length > 0) {
				titles2 = new String[titles.length];
			}
		}
		// Once created, titles2 keeps its length even if setTitles later installs a longer array,
		// so positions past its end are ignored.
		if (titles2 != null && position >= 0 && position < titles2.length) {
			titles2[position] = title;
		}
	}
}
