/*
 * Shows one tab per followed league, each backed by a MatchDataFragment in a ViewPager. onResume
 * fetches match info while matchInfo is null, and applyMatchInfo picks leagues in the order of the
 * league IDs saved in NewsPrefs, or of the server defaults when none are saved; setupTabs then
 * builds the pager adapter and the tab navigator. The add button opens
 * EditFollowLeagueMatchActivity, and a result with request code 128 can rebuild the tabs from a
 * new follow list and jump to a league's tab. selectedLeagueId keeps the chosen league across
 * rebuilds, and currentFragment tracks the visible tab so back presses reach it first.
 */
package com.pelnetro.jihai.fragment;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.EditFollowLeagueMatchActivity;
import com.pelnetro.jihai.databank.fragment.MatchDataFragment;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.indicator.CommonNavigator;
import com.pelnetro.jihai.view.indicator.TabPagerIndicator;
import com.pelnetro.jihai.view.indicator.TitleAdapter;
import com.pelnetro.jihai.view.indicator.title.BadgePagerTitleView;
import com.pelnetro.jihai.view.indicator.title.IPagerTitleView;
import com.pelnetro.jihai.view.indicator.title.IndicatorTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据银行：赛程数据信息
 */
@SuppressWarnings("unchecked")
public class DataBankFragment extends BaseFragment {
    private FrameLayout indicatorContainer;
    private TabPagerIndicator tabIndicator;
    private ImageView topShadow;
    private IconTextView addButton;
    private ViewPager viewPager;
    private View emptyView;
    private TextView emptyText;

    private BaseFragment currentFragment;
    private DataBankMatchInfoEntity matchInfo;
    private ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatches;

    private int selectedLeagueId;
    private CommonNavigator navigator;

    public static DataBankFragment newInstance() {
        DataBankFragment fragment = new DataBankFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_bank, container, false);
        indicatorContainer = (FrameLayout) view.findViewById(R.id.frame_indicator);
        tabIndicator = (TabPagerIndicator) view.findViewById(R.id.tab_indicator);
        topShadow = (ImageView) view.findViewById(R.id.iv_tab_top_shadow);
        addButton = (IconTextView) view.findViewById(R.id.icon_tv_add);
        viewPager = (ViewPager) view.findViewById(R.id.tab_pager);
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        // Tapping the empty view retries the match info request.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMatchInfo();
            }
        });
        addButton.setOnClickListener(DataBankFragment.this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 添加赛事
            case R.id.icon_tv_add:
                // The editor needs both the match info and the current follow list, so it opens
                // only once both exist and the list has at least one league.
                if (matchInfo != null && leagueMatches != null && leagueMatches.size() > 0) {
                    EditFollowLeagueMatchActivity.start(DataBankFragment.this, matchInfo, leagueMatches);
                    // The analytics event is logged only when the editor actually opens.
                    com.umeng.analytics.MobclickAgent.onEvent(getContext(), "data_bank_add");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // 加载赛程信息列表
        if (matchInfo == null) {
            // A null response leaves matchInfo null and an error never sets it, so each resume
            // retries until a non-null result arrives.
            loadMatchInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 128:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // 1、修改赛程数据筛选
                    boolean isEdited = data.getBooleanExtra("is_edited", false);
                    if (isEdited) {
                        ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList =
                                data.getParcelableArrayListExtra("follow_list");
                        // A new follow list replaces leagueMatches only when non-empty; an empty
                        // or missing list keeps the current tabs.
                        if (leagueMatchList != null && !leagueMatchList.isEmpty()) {
                            leagueMatches = leagueMatchList;

                            // Any exception while removing fragments or rebuilding tabs is caught
                            // and printed, so result handling continues to the tab selection
                            // below.
                            try {
                                // 先移除ViewPager对应的子Fragment，再重新设置Adapter
                                removeChildFragments(getChildFragmentManager());
                                setupTabs(leagueMatches);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 2、跳转到指定的赛事标签页
                    int leagueMatchId = data.getIntExtra("league_match_id", 0);
                    // A missing extra gives 0 and keeps the current tab; a positive ID is
                    // remembered in selectedLeagueId so later rebuilds in setupTabs select it too.
                    if (leagueMatchId > 0) {
                        selectedLeagueId = leagueMatchId;
                        selectTabByLeagueId(leagueMatches, selectedLeagueId);
                    }
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 移除已添加的子Fragment
     */
    private void removeChildFragments(FragmentManager fragmentManager) {
        // Removes every added child in one transaction; commitAllowingStateLoss lets this run even
        // after the fragment's state has been saved, at the cost of the change not being kept in
        // that saved state.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    private void loadMatchInfo() {
        DataBankMatchInfoEntity entity = new DataBankMatchInfoEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();

        // Only the public parameters are sent; the result arrives in onResponse as an IEntity and
        // is cast back to DataBankMatchInfoEntity.
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/infoIndex"});
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int requestCode) {
                // The empty view is shown with the loading text while the request runs; setupTabs
                // hides it again once tabs are built.
                DataBankFragment.this.showLoading();

                setEmptyVisible(true);
                if (emptyText != null) {
                    emptyText.setText(R.string.empty_load);
                }
            }

            @Override
            public void onError(Call call, Exception error, int requestCode) {
                // The network error text replaces the content only when no tabs exist yet; tabs
                // already built stay on screen after a failed reload.
                if (viewPager.getAdapter() == null) {
                    setEmptyVisible(true);
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onResponse(IEntity result, int requestCode) {
                matchInfo = (DataBankMatchInfoEntity) result;
                if (matchInfo != null) {
                    applyMatchInfo(matchInfo);
                }

                // If no tabs were built (null result, empty default or league lists, or no
                // matching league), the empty view shows the plain empty text.
                if (viewPager.getAdapter() == null) {
                    setEmptyVisible(true);
                    if (emptyText != null) {
                        emptyText.setText(R.string.empty);
                    }
                }
            }

            @Override
            public void onAfter(int requestCode) {
                // Called after success or failure, so the loading indicator is always cleared.
                DataBankFragment.this.hideProgress();
            }
        });
    }

    private void setEmptyVisible(boolean isEmpty) {
        if (isEmpty) {
            // INVISIBLE keeps the indicator's space in the layout, while the pager is removed from
            // it with GONE.
            indicatorContainer.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            indicatorContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void applyMatchInfo(DataBankMatchInfoEntity entity) {
        // 赛事筛选：默认赛事ID集合
        ArrayList<Integer> defaultLeagueIds = entity.getDefaultLeagueIdList();
        if (defaultLeagueIds == null || defaultLeagueIds.isEmpty()) {
            return;
        }
        ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList = entity.getLeagueMatchList();
        if (leagueMatchList == null || leagueMatchList.isEmpty()) {
            return;
        }

        // Saved league IDs take priority over the server defaults; defaults are saved only when
        // nothing is saved yet, so later responses use the saved list.
        List<Integer> values = NewsPrefs.getLeagueIds();
        if (values != null && !values.isEmpty()) {
            defaultLeagueIds = new ArrayList<>();
            for (Integer item : values) {
                defaultLeagueIds.add(item);
            }
        } else {
            NewsPrefs.saveLeagueIds(defaultLeagueIds);
        }

        leagueMatches = new ArrayList<>();

        // Tab order follows the ID list, not the server list: IDs [5, 2] with server leagues [2,
        // 5, 7] give tabs 5 then 2; IDs with no matching league are dropped and an ID listed twice
        // gives two tabs.
        for (int leagueId : defaultLeagueIds) {
            for (DataBankMatchInfoEntity.LeagueMatch item : leagueMatchList) {
                if (leagueId == item.getLeagueId()) {
                    leagueMatches.add(item);
                }
            }
        }

        setupTabs(leagueMatches);
    }

    private void setupTabs(ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatches) {
        // Shows the content before the adapter is checked; when no tabs result, onResponse in
        // loadMatchInfo switches back to the empty view because the pager still has no adapter.
        setEmptyVisible(false);

        TitledPagerAdapter adapter = createTabAdapter(leagueMatches);
        if (adapter != null && adapter.getCount() > 0 && viewPager != null) {
            // 显示数据
            viewPager.setAdapter(adapter);
            // The limit equals the tab count, so every league page is kept alive once created
            // rather than destroyed when swiped away.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setCurrentItem(0, false);
            // Starts currentFragment at the first tab so back handling works before any page
            // change.
            currentFragment = (BaseFragment) adapter.getItem(0);

            setupNavigator(adapter);

            // Reapplies the remembered league after a rebuild; if that league is gone from the
            // list, the first tab stays selected.
            if (hasSelectedLeague()) {
                selectTabByLeagueId(leagueMatches, selectedLeagueId);
            }
        }
    }

    private TitledPagerAdapter createTabAdapter(ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatches) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // One title and one fragment per league in the same order, so titles[i] and
        // fragments.get(i) describe the same league.
        for (int i = 0; i < leagueMatches.size(); i++) {
            titleList.add(leagueMatches.get(i).getNameShort());
            fragments.add(MatchDataFragment.newInstance(leagueMatches.get(i)));
        }
        String[] titles = new String[titleList.size()];
        for (int i = 0; i < titleList.size(); i++) {
            titles[i] = titleList.get(i);
        }

        return new TitledPagerAdapter(getChildFragmentManager(), fragments, titles);
    }

    private void setupNavigator(final TitledPagerAdapter adapter) {
        if (getActivity() != null) {
            final float textSize = CommonUtils.getDimension(R.dimen.ui_text_30px);
            // Space left for tabs is the screen's short side minus the add button's width and
            // horizontal padding, sized for 6 visible tabs.
            final int padding = calculateTabPadding(6, textSize, adapter, addButton.getWidth() + addButton.getPaddingLeft() + addButton.getPaddingRight());

            navigator = new CommonNavigator(getActivity());
            navigator.setScrollPivotX(0.9f);
            navigator.setShadowWidth(topShadow.getWidth());
            TitleAdapter titleAdapter = new TitleAdapter(adapter) {
                @Override
                public IPagerTitleView createTitleView(Context context, final int position,
                                                    TitledPagerAdapter adapter) {
                    BadgePagerTitleView titleView = new BadgePagerTitleView(context);
                    IndicatorTitleView title = new IndicatorTitleView(context);
                    title.setText(adapter.getTitle2(position));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    title.setMinScale(0.93f);
                    title.setSelectedTextBold(true);
                    title.setNormalColor(CommonUtils.getColor(R.color.text_unselect_color));
                    title.setSelectedColor(CommonUtils.getColor(R.color.text_brown_color));
                    title.setPadding(padding, 0, padding, 0);
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Title taps jump without animation, as selectTabByLeagueId does.
                            viewPager.setCurrentItem(position, false);
                        }
                    });
                    titleView.setInnerPagerTitleView(title);

                    return titleView;
                }
            };
            navigator.setAdapter(titleAdapter);
            navigator.setOnHorizontalScrollListener(new CommonNavigator.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldL, int oldT) {
                    // The top shadow shows while navigator.isScrollAtEnd() is false and hides once
                    // it reports true.
                    setShadowVisible(!navigator.isScrollAtEnd());
                }
            });

            tabIndicator.setNavigator(navigator);
            tabIndicator.setOnIndicatorChangeListener(new TabPagerIndicator.OnIndicatorChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (adapter != null) {
                        // Each page change updates currentFragment, calls its onFirstVisible and
                        // remembers the league ID, so a later rebuild returns to this tab.
                        currentFragment = (BaseFragment) adapter.getItem(position);
                        currentFragment.onFirstVisible();

                        updateSelectedLeague(position);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    setShadowVisible(!navigator.isScrollAtEnd());
                }

                @Override
                public void onPageScrollStateChanged(int position) {
                    // do nothing
                }
            });

            tabIndicator.setViewPager(viewPager);
        }
    }

    private void setShadowVisible(boolean isVisible) {
        if (isVisible) {
            topShadow.setVisibility(View.VISIBLE);
        } else {
            topShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Counts each title character as textSize wide. Example: available 1000 px and six 2-character
     * titles at textSize 30 give sumWidth 360, so padding = (1000 - 360 + 60) / 6 * 0.5 = 58.
     * Fewer than 6 tabs, or a result below 6sp in pixels, falls back to the 6sp padding; empty
     * titles add no width.
     */
    private int calculateTabPadding(int standardCount, float textSize, TitledPagerAdapter adapter, int width) {
        int textPadding = ScreenUtils.spToPx(6.0f);

        int padding;
        int available = ScreenUtils.getShortSide() - width;
        if (adapter.getCount() >= standardCount) {
            float sumWidth = 0;
            for (int i = 0; i < standardCount; i++) {
                String text = adapter.getTitle2(i);
                if (TextUtils.isEmpty(text)) {
                    continue;
                }

                sumWidth += text.length() * textSize;
            }

            padding = (int) ((available - sumWidth + 2 * textSize) / standardCount * 0.5f);
            if (padding < textPadding) {
                padding = textPadding;
            }
        } else {
            padding = textPadding;
        }

        return padding;
    }

    @Override
    public boolean shouldInterceptBack() {
        if (currentFragment != null) {
            // The visible tab gets the back press first; the base class decides only if the tab
            // declines it.
            return currentFragment.shouldInterceptBack() || super.shouldInterceptBack();
        }
        return super.shouldInterceptBack();
    }

    /**
     * 记录当前的已选的赛事筛选
     */
    private void updateSelectedLeague(int position) {
        // Guards against a position outside the league list, for example a page event arriving
        // while leagueMatches is still null.
        if (leagueMatches != null && !leagueMatches.isEmpty() && position < leagueMatches.size()) {
            DataBankMatchInfoEntity.LeagueMatch leagueMatch = leagueMatches.get(position);
            if (leagueMatch != null) {
                selectedLeagueId = leagueMatch.getLeagueId();
            }
        }
    }

    private boolean hasSelectedLeague() {
        // 0 means no league chosen; league IDs are treated as positive.
        return selectedLeagueId > 0;
    }

    private void selectTabByLeagueId(ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatches, int leagueId) {
        // The first match wins; an ID not in the list leaves the current page unchanged.
        for (int i = 0; i < leagueMatches.size(); i++) {
            if (leagueId == leagueMatches.get(i).getLeagueId()) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(i, false);
                }
                break;
            }
        }
    }
}
