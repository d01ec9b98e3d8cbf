/*
 * Message centre holding two fragment tabs, system messages at index 0 and personal messages at
 * index 1, in a ViewPager driven by a custom tab indicator. Unread counts arrive as intent extras
 * in initParams; setupPager compares them with the counts last saved in AppSettings to pick the
 * opening tab, then saves the new counts so the next visit compares against them. Selecting a tab
 * calls onFirstVisible on that tab's fragment.
 */
package com.pelnetro.jihai.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.feed.SystemMsgFragment;
import com.pelnetro.jihai.feed.SystemMsgFragment2;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.indicator.CommonNavigator;
import com.pelnetro.jihai.view.indicator.IPagerAdapter;
import com.pelnetro.jihai.view.indicator.IPagerIndicator;
import com.pelnetro.jihai.view.indicator.LinePagerIndicator;
import com.pelnetro.jihai.view.indicator.TabPagerIndicator;
import com.pelnetro.jihai.view.indicator.title.IndicatorTitleView;
import com.pelnetro.jihai.view.indicator.title.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心 系统消息和我的消息
 */
public class MsgCentreActivity extends BaseFragmentActivity {

    private TabPagerIndicator tabIndicator;
    private TitledPagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    private ViewPager viewPager;

    /**
     * Counts passed in by the caller; both stay 0 when the intent has no extras.
     */
    private int myMsgNum;
    private int systemMsgNum;

    @Override
    protected void initParams() {
        // 上一个页面传递过来的数量
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra falls back to the stored value, which makes that count equal to the
            // stored one in setupPager's comparison.
            myMsgNum = bundle.getInt("my_msg_num", AppSettings.getMyMsgNum());
            systemMsgNum = bundle.getInt("system_msg_num", AppSettings.getSystemMsgNum());
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

        setupTitleBarDefault(R.layout.activity_my_news_column, "消息中心", null);

        tabIndicator = (TabPagerIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        setupPager();
    }

    /**
     * 消息栏目的Pager
     */
    private void setupPager() {

        List<Fragment> fragments = new ArrayList<>();
        // The list order fixes the tab indices: the first fragment is tab 0 under the first title,
        // the second is tab 1.
        fragments.add(SystemMsgFragment2.newInstance());
        fragments.add(SystemMsgFragment.newInstance());

        String[] titles = {"系统消息 ", "我的消息"};

        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, 2, so both fragments are kept alive and neither is
        // rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(0, false);

        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new IPagerAdapter() {

            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                IndicatorTitleView simplePagerTitleView = new IndicatorTitleView(context);
                // getTitle2 supplies the label for each index; clicking a title jumps to its page
                // without animation.
                simplePagerTitleView.setText(pagerAdapter.getTitle2(position));
                simplePagerTitleView.setMinScale(1);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimension(R.dimen.ui_text_28px));
                simplePagerTitleView.setNormalColor(CommonUtils.getColor(R.color.text_hint_color));
                simplePagerTitleView.setSelectedColor(CommonUtils.getColor(R.color
                        .text_black_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(0);
                // Underline is 2 sp converted to pixels, in the brown text colour.
                indicator.setLineHeight(ScreenUtils.spToPx(2));
                indicator.setColors(CommonUtils.getColor(R.color.text_brown_color));
                return indicator;
            }
        });
        tabIndicator.setOnIndicatorChangeListener(new TabPagerIndicator.OnIndicatorChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every fragment in the pager must be a BaseFragment for this cast; onFirstVisible
                // is called on each selection, not only the first.
                if (pagerAdapter != null) {
                    ((BaseFragment) pagerAdapter.getItem(position)).onFirstVisible();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabIndicator.setNavigator(navigator);
        tabIndicator.setViewPager(viewPager);

        // 使用AppSettings记录的值
        int myMsgNum = AppSettings.getMyMsgNum();
        int systemMsgNum = AppSettings.getSystemMsgNum();
        // Worked cases: passed my=3 against stored 1 opens tab 1; my=2 against 2 with system 5
        // against 4 opens tab 0; my=2 with nothing newer opens tab 1; my=0 with system above 0
        // opens tab 0; both 0 stay on tab 0. These calls animate, unlike the earlier
        // setCurrentItem.
        if (this.myMsgNum > 0) {
            if (this.myMsgNum > myMsgNum) {
                viewPager.setCurrentItem(1);
            } else if (this.systemMsgNum > systemMsgNum) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        } else if (this.systemMsgNum > 0) {
            viewPager.setCurrentItem(0);
        }
        // 记录最新的值
        AppSettings.setMyMsgNum(this.myMsgNum);
        AppSettings.setSystemMsgNum(this.systemMsgNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left: // 标题栏返回
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgCentreActivity.class);
        // Starting from a non-Activity context, such as the application, requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
