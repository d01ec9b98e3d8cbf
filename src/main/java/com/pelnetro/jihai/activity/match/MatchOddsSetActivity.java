/*
 * Lets the user pick which odds companies to show for one odds type, on two tabs: the saved custom
 * list (CustomOddsFragment) and the full company list (OddsCompanyFragment). The saved names come
 * from NewsPrefs for the type, and on each tab switch the names chosen on the page being left are
 * handed to the page being entered. Company data arrives through updateCompanies, and the tab
 * titles show counts through updateCustomTitle and updateCompanyTitle. Closing by the close button
 * or by back runs saveSelection, which stores the names and returns them to the fragment that
 * called launch.
 */
package com.pelnetro.jihai.activity.match;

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
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.match.detail.CustomOddsFragment;
import com.pelnetro.jihai.match.detail.OddsCompanyFragment;
import com.pelnetro.jihai.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihai.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 赔率公司定制界面
 */
public class MatchOddsSetActivity extends BaseFragmentActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TitledPagerAdapter tabAdapter;
    /**
     * Page on tab 0, the custom list.
     */
    private CustomOddsFragment europeFragment;
    /**
     * Page on tab 1, the company list.
     */
    private OddsCompanyFragment asiaFragment;
    private TextView titleView;
    /**
     * Defaults to 1; types 2 and 3 get their own titles, and any other value is titled as 欧赔.
     */
    private int oddsType;

    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyList;

    /**
     * Current selection: loaded from NewsPrefs in restoreState and replaced on each tab switch.
     */
    private ArrayList<String> customCompanys;// 我的定制中已保存的公司;
    /**
     * Names passed in by launch and given to both pages as filters.
     */
    private ArrayList<String> companyNames;
    /**
     * The array is final but its entries are not: indexes 0 and 1 are rewritten with counts by the
     * title update methods.
     */
    protected final String[] titles = { "我的定制", "公司列表" };

    /** 当前显示页 */
    private int currentTab = 0;
    /**
     * Replaced by updateCompanies and handed to the custom page together with companyList.
     */
    private HashMap<String, Integer> companyIdMap =  new HashMap<String, Integer> ();

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        oddsType = intent.getIntExtra("odds_type", 1);
        companyNames = intent.getStringArrayListExtra("odds_companys");

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.match_detail_odds_set);
        findViewById(R.id.close).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        customCompanys = NewsPrefs.getOddsCompany(oddsType);

        // 如果已有定制数据，转到定制Tab，否则转到列表Tab
        if (customCompanys != null && customCompanys.size() > 0) {
            currentTab = 0;
        } else {
            currentTab = 1;
        }

        switch (oddsType) {
            case 2:
                titleView.setText("大小球定制");
                break;
            case 3:
                titleView.setText("亚赔定制");
                break;
            default:
                titleView.setText("欧赔定制");
                break;
        }
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Recorded so that saveSelection and updateCompanies know which page is shown.
                currentTab = position;

                BaseFragment  fragment = getFragment(position);
                if (fragment instanceof CustomOddsFragment) {
                    CustomOddsFragment customFragment = (CustomOddsFragment) fragment;
                    // Entering the custom tab: the names ticked on the list page become the custom
                    // list, and the company data is applied again.
                    if (asiaFragment != null) {
                        customCompanys = asiaFragment.getSelectedCompanyNames();
                        customFragment.setCustomNames(customCompanys);
                    }
                    customFragment.setCompanies(companyList, companyIdMap);
                    MobclickAgent.onEvent(MatchOddsSetActivity.this,
                            "match_detail_odds_tab_my_custom");
                } else {
                    OddsCompanyFragment companyFragment = (OddsCompanyFragment) fragment;
                    if (europeFragment != null) {
                        // Entering the list tab: an open edit on the custom page is dropped, its
                        // names are saved and read, and those names are ticked on the list page
                        // before it redraws.
                        if (europeFragment.isEditing()) {
                            europeFragment.cancelEdit();
                        }
                        customCompanys = europeFragment.saveAndGetNames();
                        companyFragment.setSelectedCompanyNames(customCompanys);
                    }
                    companyFragment.notifyAdapterChanged();
                    MobclickAgent.onEvent(MatchOddsSetActivity.this,
                            "match_detail_odds_tab_company_list");

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        };

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabStrip.setOnPageChangeListener(pageListener);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        viewPager.setAdapter(createAdapter());
        // Both pages stay alive, so each keeps its selection while the other is shown.
        viewPager.setOffscreenPageLimit(2);

        tabStrip.setViewPager(viewPager);
        // Runs after the adapter and tab strip are in place, so the tab chosen above opens with
        // the strip in step.
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close: {
                // The result is set before finish so that it reaches the caller.
                saveSelection();
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The page on screen gets the back key first; if it does not consume it, the selection is
        // saved and the screen closes.
        BaseFragment fragment = getFragment(viewPager.getCurrentItem());
        if (fragment == null || (!fragment.shouldInterceptBack())) {
            saveSelection();
            super.onBackPressed();
        }
    }

    public BaseFragment getFragment(int position) {
        return tabAdapter.getItem(position) == null ? null : (BaseFragment) tabAdapter.getItem(position);
    }

    private TitledPagerAdapter createAdapter() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        europeFragment = new CustomOddsFragment();
        europeFragment.setFilters(oddsType, customCompanys, companyNames);
        fragmentList.add(europeFragment);
        asiaFragment = new OddsCompanyFragment();
        asiaFragment.setFilters(oddsType, customCompanys, companyNames);

        fragmentList.add(asiaFragment);
        tabAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        return tabAdapter;
    }

    public void updateCustomTitle(int count) {
        if (titles.length > 0) {
            if (count > 0) {
                // For example, a count of 5 gives "我的定制(共5家)", and 0 or less restores the plain
                // title; the strip is then redrawn to show the new text.
                titles[0] = "我的定制(共" + count + "家)";
            } else {
                titles[0] = "我的定制";
            }
        }
        tabAdapter.setTitles(titles);
        tabStrip.notifyDataSetChanged();
    }

    public void updateCompanyTitle(int count) {
        if (titles.length > 1) {
            if (count > 0) {
                titles[1] = "公司列表(共" + count + "家)";
            } else {
                titles[1] = "公司列表";
            }
        }
        tabAdapter.setTitles(titles);
        tabStrip.notifyDataSetChanged();
    }

    public void updateCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companys,
                                HashMap<String, Integer> map) {
        companyList = companys;
        // A null list counts as 0 companies in the title.
        if (companys == null) {
            this.updateCompanyTitle(0);
        }  else {
            this.updateCompanyTitle(companyList.size());
        }
        companyIdMap = map;
        // The data goes to the page not on screen: with tab 0 shown it reaches the list page, and
        // with tab 1 shown it reaches the custom page. The custom page also gets the data again on
        // each switch into tab 0.
        if (currentTab == 0) {
            asiaFragment.setCompanies(companys, companyIdMap);
        } else {
            europeFragment.setCompanies(companys, companyIdMap);
        }
    }

    /**
     * On the custom tab, an unfinished edit is dropped and the names are read from that page.
     * On the company list tab, the names selected there are used. They are stored for this odds type
     * and returned with RESULT_OK.
     */
    private void saveSelection() {
        Intent intent = new Intent();
        // Falls back to the names last synced at a tab switch when the page for the current tab is
        // missing.
        ArrayList<String> names = customCompanys;
        if (currentTab == 0 && europeFragment != null) {
            europeFragment.cancelEdit();
            names = europeFragment.saveAndGetNames();
        } else if (currentTab == 1 && asiaFragment != null) {
            names = asiaFragment.getSelectedCompanyNames();
        }
        // 保存
        NewsPrefs.saveOddsCompany(names, oddsType);
        // 返回：
        intent.putExtra("custom_companys", names);
        intent.putExtra("odds_type", oddsType);
        // The caller receives the names under "custom_companys" and the type under "odds_type".
        setResult(RESULT_OK, intent);
    }

    /**
     * Started for result with request code 132, so the calling fragment's onActivityResult
     * receives what saveSelection sets; a null fragment does nothing.
     */
    public static void launch(Fragment fragment, int type, ArrayList<String> names) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getActivity(), MatchOddsSetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("odds_type", type);
            intent.putExtra("odds_companys", names);
            fragment.startActivityForResult(intent, 132);
        }
    }
}
