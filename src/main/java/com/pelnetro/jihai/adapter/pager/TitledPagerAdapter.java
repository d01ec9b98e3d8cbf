/*
 * Adds page titles on top of FragmentListPagerAdapter, with getPageTitle routed through getTitle2.
 */
package com.pelnetro.jihai.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 有标题的数据适配模型
 * 
 */
public class TitledPagerAdapter extends FragmentListPagerAdapter {

	/**
	 * This array may be shorter than the fragment list, and missing positions get the empty
	 * string.
	 */
	protected String[] titles;
	
	@Override
    public CharSequence getPageTitle(int position) {
		return getTitle2(position);
	}

	/**
	 * 构造方法
	 */
	public TitledPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm, fragments);
		this.titles = titles;
	}

	public String getTitle2(int position) {
		// Returns the empty string for a null array or a position outside it; for example, three
		// titles and position 3 give "".
		return titles != null && position >= 0 && position < titles.length ? titles[position] : "";
	}

	/**
	 * 更新标题,注意这里没有通知
	 */
	public void setTitles(String[] titles) {
		this.titles = titles;
	}
}
