/*
 * Two-tab screen for choosing the basketball odds companies for one odds type: a "my custom" tab
 * and a company list tab. The saved selection comes from NewsPrefs and decides the opening tab.
 * Each tab switch hands the current selection from the page being left to the page being shown.
 * Closing or going back saves the selection and returns it with RESULT_OK, under "custom_companys"
 * along with "odds_type".
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.match.detail.BasketballCustomOddsFragment;
import com.pelnetro.jihai.match.detail.BasketballOddsCompanyListFragment;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球赔率公司定制界面
 */
public class BasketballCustomOddsActivity extends BaseFragmentActivity {

	public static void launch(Fragment fragment, int oddsType, ArrayList<String> oddsCompanys){
		// A null fragment launches nothing. The result comes back to the fragment under request
		// code 132.
		if (fragment == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), BasketballCustomOddsActivity.class);
		intent.putExtra("odds_type", oddsType);
		intent.putExtra("odds_companys", oddsCompanys);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivityForResult(intent, 132);
	}

	private TitledPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	protected final String[] tabTitles = {"我的定制", "公司列表"};
    private BasketballCustomOddsFragment customFragment;
    private BasketballOddsCompanyListFragment companyFragment;
	private int oddsType;
	private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyList;
	private HashMap<String, Integer> companyIndexMap = new HashMap<String, Integer>();
	private ArrayList<String> selectedCompanies;
    private ArrayList<String> initialCompanies;

    @Override
    protected void initParams() {
		Intent intent = getIntent();
		// Defaults to type 1. Types 1, 2 and 3 pick the title in restoreState, and any other value
		// leaves it unchanged.
		oddsType = intent.getIntExtra("odds_type", 1);
		initialCompanies = intent.getStringArrayListExtra("odds_companys");
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.match_detail_odds_set);
		findViewById(R.id.close).setOnClickListener(this);
		final TextView title = (TextView) findViewById(R.id.title);

		switch (oddsType) {
			case 1:
				title.setText("欧赔定制");
				break;
			case 2:
				title.setText("亚赔定制");
				break;
			case 3:
				title.setText("大小球定制");
				break;
			default:
				break;
		}
        selectedCompanies = loadCompanies(oddsType);
		// Opens on the custom tab only when a saved selection exists, otherwise on the company
		// list.
		if (selectedCompanies != null && selectedCompanies.size() > 0) {
            currentTab = 0;
        } else {
            currentTab = 1;
        }
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Leaving the list tab copies its custom ids into the custom tab along with the
                // company data. Leaving the custom tab ends any edit first, then copies its
                // selected ids into the list. The null checks cover calls made before
                // createAdapter builds the fragments.
                currentTab = position;
                BaseFragment fragment = getFragment(currentTab);
                if (fragment instanceof BasketballCustomOddsFragment) {
                    BasketballCustomOddsFragment _fragment = (BasketballCustomOddsFragment) fragment;
                    if (companyFragment != null) {
                        selectedCompanies = companyFragment.getCustomIds();
                        _fragment.setSelectedIds(selectedCompanies);
                    }
                    _fragment.setCompanies(companyList, companyIndexMap);
                } else {
                    BasketballOddsCompanyListFragment _fragment = (BasketballOddsCompanyListFragment) fragment;
                    if (customFragment != null) {
                        if (customFragment.isEditMode()) {
                            customFragment.cancelEdit();
                        }
                        selectedCompanies = customFragment.getSelectedIds();
                        _fragment.setCustomIds(selectedCompanies);
                    }
                    _fragment.refreshList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
		viewPager = (ViewPager) findViewById(R.id.tab_pager);
		viewPager.setAdapter(createAdapter());
		// A limit of 2 keeps both pages alive, so their fragments keep their state across
		// switches.
		viewPager.setOffscreenPageLimit(2);
		tabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(currentTab);
	}

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.close:
				saveCustomCompanies();
				finish();
				break;
        }
    }

    @Override
    public void onBackPressed() {
		BaseFragment fragment = null;
		// The visible fragment may consume back. Otherwise the selection is saved and the screen
		// closes.
		if (viewPager != null && (fragment = getFragment(viewPager.getCurrentItem())) != null
				&& fragment.shouldInterceptBack()) {
			return;
		} else {
			saveCustomCompanies();
            super.onBackPressed();
		}
    }
	
	public BaseFragment getFragment(int position) {
		return (BaseFragment) (pagerAdapter.getItem(position) == null ? null
				: pagerAdapter.getItem(position));
	}

    /**
     * 当前所在的位置
     */
    private int currentTab = 0; 

	private TitledPagerAdapter createAdapter() {
		List<Fragment> fragments = new ArrayList<Fragment>();
        // Both fragments start from the same saved and initial selections.
        customFragment = new BasketballCustomOddsFragment();
        customFragment.setOddsParams(oddsType, selectedCompanies, initialCompanies);
        fragments.add(customFragment);
        companyFragment = new BasketballOddsCompanyListFragment();
        companyFragment.setOddsParams(oddsType, selectedCompanies, initialCompanies);
        fragments.add(companyFragment);
		pagerAdapter = new TitledPagerAdapter(
				getSupportFragmentManager(), fragments, tabTitles);
		return pagerAdapter;
	}

	/**
	 * 修改定制的总数
	 * @param number 定制的公司数
	 */
	public void updateMyCustomTitle(int number) {
		// tabTitles is changed in place and handed back to the adapter. Example: 5 gives
		// "我的定制(共5家)"; 0 restores the plain title.
		if (tabTitles.length > 0) {
			if (number > 0) {
				tabTitles[0] = "我的定制(共" + number + "家)";
			} else {
				tabTitles[0] = "我的定制";
			}
		}
		pagerAdapter.setTitles(tabTitles);
		tabStrip.notifyDataSetChanged();
	}

	/**
	 * 修改公司列表总数
	 * @param number 公司数
	 */
	public void updateCompanyTitle(int number) {
		if (tabTitles.length > 1) {
			if (number > 0) {
				tabTitles[1] = "公司列表(共" + number + "家)";
			} else {
				tabTitles[1] = "公司列表";
			}
		}
		pagerAdapter.setTitles(tabTitles);
		tabStrip.notifyDataSetChanged();
	}

	/**
	 * 设置公司列表数据
	 * @param list 公司列表
	 * @param indexMap 公司索引
	 */
	public void setCompanyData(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> list, HashMap<String,Integer> indexMap) {
		// A null list shows the company tab title without a count.
		companyList = list;
		if (companyList == null) {
			updateCompanyTitle(0);
		} else {
			updateCompanyTitle(companyList.size());
		}
		// Kept so onPageSelected can pass the list to the custom tab later.
		companyIndexMap = indexMap;
        // The list goes to the page that is not currently shown; the shown page receives it at the
        // next tab switch.
        if (currentTab == 0) {
            companyFragment.showCompanies(list, indexMap);
        } else {
            customFragment.setCompanies(list, indexMap);
        }
	}
	
	/**
	 * 读取配置文件，获取保存的数据
	 */
	private ArrayList<String> loadCompanies(int oddsType) {
            return NewsPrefs.getBasketballOddsCompany(oddsType);
	}
	
	/**
	 * 保存自定义的数据
	 */
	private void saveCustomCompanies() {
		// On the custom tab the fragment's ids are taken after ending edit mode. Otherwise the
		// selection last recorded at load or at a tab switch is used.
		ArrayList<String> data = selectedCompanies;
		if (currentTab == 0 && customFragment != null) {
			customFragment.cancelEdit();
			data = customFragment.getSelectedIds();
		}
		// The same list is persisted for this odds type and returned to the caller.
		NewsPrefs.saveBasketballOddsCompany(data, oddsType);
		Intent intent = new Intent();
		intent.putExtra("custom_companys", data);
		intent.putExtra("odds_type", oddsType);
		setResult(Activity.RESULT_OK, intent);
	}
}
