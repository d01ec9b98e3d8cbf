/*
 * Hosts the news section. It fetches the category plates from the server, builds one child page
 * per recognised view type inside a ViewPager, and drives a scrolling tab strip whose title
 * padding is sized to the screen. The plate id and type passed as arguments pick the tab selected
 * after each load. categoryItems is rebuilt in the same order as the pages, so one index addresses
 * the page, its tab and its analytics report. A red dot on the follow tab is driven by EventBus
 * codes 4145 (show) and 4144 (hide), and refreshFollowBadge posts 4145 when the server's unread
 * count grows. Categories reload after a background stop of ten minutes or more, and a failed or
 * empty load shows an empty view that retries when tapped.
 */
package com.pelnetro.jihai.fragment;

import okhttp3.Request;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.NewsMessageSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsCategoryEntity;
import com.pelnetro.jihai.entity.json.UserFollowAuthorNewsCountEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.news.JokeListFragment;
import com.pelnetro.jihai.news.NewsBelleFragment;
import com.pelnetro.jihai.news.NewsFollowFragment;
import com.pelnetro.jihai.news.NewsListFragment;
import com.pelnetro.jihai.news.UserStarFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.indicator.CommonNavigator;
import com.pelnetro.jihai.view.indicator.TabPagerIndicator;
import com.pelnetro.jihai.view.indicator.TitleAdapter;
import com.pelnetro.jihai.view.indicator.title.BadgeAnchor;
import com.pelnetro.jihai.view.indicator.title.BadgePagerTitleView;
import com.pelnetro.jihai.view.indicator.title.BadgeRule;
import com.pelnetro.jihai.view.indicator.title.IPagerTitleView;
import com.pelnetro.jihai.view.indicator.title.IndicatorTitleView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资讯
 */
public class NewsFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabPagerIndicator tabIndicator;
    private FrameLayout indicatorFrame;
    private ImageView tabTopShadow;
    /**
     * Created in setupTabs, so it stays null until categories have loaded; setBadge does nothing
     * before then.
     */
    private CommonNavigator navigator;

    /**
     * Read from the arguments in initView and used by setupTabs to preselect a tab after every
     * load.
     */
    private String plateId;
    private int plateType;
    private TitledPagerAdapter pagerAdapter;
    /**
     * The page now selected: page 0 after setup, then updated on each page change. It is used for
     * back handling and to decide whether a follow badge is posted.
     */
    private BaseFragment currentFragment;
    /**
     * Holds only the items that received a page, in page order, so index i here is tab i; items
     * with an unrecognised view type are left out.
     */
    private List<NewsCategoryEntity.NewsCategoryItem> categoryItems;

    /**
     * 空布局页面控件
     */
    private View emptyView;
    private TextView emptyText;

    /**
     * 最后一次中断资讯tab时间
     */
    private long lastStopTime;

    /**
     * 根据板块id创建当前fragment实例
     *
     * @param plateId   板块id
     * @param plateType 板块类型
     * @return 实例
     */
    public static NewsFragment newInstance(String plateId, int plateType) {
        // The plate is stored in the arguments bundle and read back in initView rather than kept
        // in fields.
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab_news_plate_id", plateId);
        bundle.putInt("tab_news_plate_type", plateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            plateId = bundle.getString("tab_news_plate_id");
            plateType = bundle.getInt("tab_news_plate_type");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        indicatorFrame = (FrameLayout) view.findViewById(R.id.frame_indicator);
        tabIndicator = (TabPagerIndicator) view.findViewById(R.id.tab_indicator);
        tabTopShadow = (ImageView) view.findViewById(R.id.iv_tab_top_shadow);
        viewPager = (ViewPager) view.findViewById(R.id.tab_pager);
        //空布局
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);

        // Paired with the unregister in onDestroy; it lets onEventMainThread receive the badge
        // codes.
        EventBusUtil.register(this);
        setListener();
        return view;
    }

    private void setListener() {
        //空布局页面点击监听
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty view retries the category request.
                loadCategories();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        loadCategories();
    }

    /**
     * 滚动到指定板块
     *
     * @param plateId   指定的板块服务器id
     * @param plateType 指定的板块类型
     */
    public void scrollToPlate(String plateId, int plateType) {
        if (getActivity() == null) {
            return;
        }

        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        if (categoryItems == null || categoryItems.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(plateId) && plateType <= 0) {
            return;
        }

        // findTabIndex returns 0 when nothing matches, so an unknown plate falls back to the first
        // tab.
        int setectIndex = findTabIndex(categoryItems, plateId, plateType);
        viewPager.setCurrentItem(setectIndex, false);
    }

    /**
     * 显示隐藏空布局
     *
     * @param isEmpty 是否显示空布局
     */
    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            // The indicator uses INVISIBLE, which keeps its layout height, while the pager uses
            // GONE.
            indicatorFrame.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            indicatorFrame.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置tab菜单
     *
     * @param tabs 栏目列表
     */
    private void setupTabs(ArrayList<NewsCategoryEntity.NewsCategoryItem> tabs) {
        // Returns when detached, because this runs from a network callback that can arrive after
        // the activity is gone.
        if (getActivity() == null) return;
        showEmpty(false);
        // This call also rebuilds categoryItems, which findTabIndex reads further down, so it must
        // come first.
        pagerAdapter = createPagerAdapter(tabs);
        if (pagerAdapter.getCount() > 0) {
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit is set to the page count, so no page is torn down while the user
            // switches tabs.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.setCurrentItem(0, false);
            currentFragment = (BaseFragment) pagerAdapter.getItem(0);
            // Reads titles from pagerAdapter, so it must run after the adapter has been assigned
            // above.
            final int tabWidth = calcTabWidth();
            navigator = new CommonNavigator(getActivity());
            navigator.setScrollPivotX(0.9f);
            navigator.setShadowWidth(tabTopShadow.getWidth());
            navigator.setAdapter(new TitleAdapter(pagerAdapter) {

                @Override
                public IPagerTitleView createTitleView(Context context, final int position, TitledPagerAdapter adapter) {
                    BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);
                    IndicatorTitleView titleView = new IndicatorTitleView(context);
                    titleView.setText(adapter.getTitle2(position));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimension(R.dimen.ui_text_30px));
                    titleView.setMinScale(0.93f);
                    titleView.setSelectedTextBold(true);
                    titleView.setNormalColor(CommonUtils.getColor(R.color.text_unselect_color));
                    titleView.setSelectedColor(CommonUtils.getColor(R.color.text_brown_color));
                    // The computed value is applied as both left and right padding on every title.
                    titleView.setPadding(tabWidth, 0, tabWidth, 0);
                    titleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(position, false);
                        }
                    });
                    badgeTitleView.setInnerPagerTitleView(titleView);
                    return badgeTitleView;
                }
            });
            navigator.setOnHorizontalScrollListener(new CommonNavigator.OnScrollChangedListener() {

                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // The right-edge shadow stays visible until the strip has scrolled to its end.
                    setShadowVisible(!navigator.isScrollAtEnd());
                }
            });
            tabIndicator.setNavigator(navigator);
            tabIndicator.setOnIndicatorChangeListener(new TabPagerIndicator.OnIndicatorChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    if (pagerAdapter != null) {
                        currentFragment = (BaseFragment) pagerAdapter.getItem(position);
                        // Called on every selection, not only the first time a page is shown.
                        currentFragment.onFirstVisible();
                    }
                    reportCategoryTab(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    setShadowVisible(!navigator.isScrollAtEnd());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // A tab other than 0 is only selected when the plate matches; index 0 is already
            // current from the setup above.
            tabIndicator.setViewPager(viewPager);
            int selectIndex = findTabIndex(categoryItems, plateId, plateType);
            if (selectIndex > 0) {
                viewPager.setCurrentItem(selectIndex, false);
            }
        }
    }

    /**
     * 上报栏目tab切换事件
     */
    private void reportCategoryTab(int position) {
        // Guards against positions outside categoryItems, which holds only the pages that were
        // built.
        if (this.categoryItems == null || position < 0 || position >= categoryItems.size()) {
            return;
        }

        NewsCategoryEntity.NewsCategoryItem newsCategoryItem = categoryItems.get(position);
        if (newsCategoryItem != null) {
            HashMap<String, String> params = new HashMap<>();
            // String concatenation turns the id into text, and a null name is sent as "null".
            params.put("plate", newsCategoryItem.getId() + "");
            params.put("name", newsCategoryItem.getName() + "");
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "news_category_item_tab", params);
        }
    }

    /**
     * 创建PagerAdapter
     *
     * @param tabs 栏目列表
     */
    private TitledPagerAdapter createPagerAdapter(ArrayList<NewsCategoryEntity.NewsCategoryItem> tabs) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Replaced on every call, so stale items from a previous load never line up with the new
        // pages.
        categoryItems = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            NewsCategoryEntity.NewsCategoryItem item = tabs.get(i);
            int viewType = item.getView_type();
            boolean showBanner = (item.getShow_banner() == 1);
            // 按栏目视图类型创建对应页面，未知类型不显示
            switch (viewType) {
                case 1:
                case 2:
                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 15:

                    titles.add(item.getName());
                    fragments.add(NewsListFragment.newInstance(item.getId(), showBanner, viewType));
                    categoryItems.add(item);
                    break;
                case 3:
                    titles.add(item.getName());
                    fragments.add(NewsBelleFragment.newInstance(item.getId(), showBanner));
                    categoryItems.add(item);
                    break;
                case 4:
                    titles.add(item.getName());
                    // The follow page is the only page built without the item's id.
                    fragments.add(NewsFollowFragment.newInstance());
                    categoryItems.add(item);
                    break;
                case 5:
                    titles.add(item.getName());
                    fragments.add(UserStarFragment.newInstance(item.getId(), showBanner, viewType));
                    categoryItems.add(item);
                    break;
                case 7:
                    titles.add(item.getName());
                    fragments.add(JokeListFragment.newInstance(item.getId(), showBanner));
                    categoryItems.add(item);
                    break;
            }
        }
        String[] titleArray = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            titleArray[i] = titles.get(i);
        }
        return new TitledPagerAdapter(getChildFragmentManager(), fragments, titleArray);
    }

    /**
     * 获取指定板块id在tab标题列表中所在的位置
     *
     * @param titles    板块列表
     * @param plateId   板块id
     * @param plateType 板块类型
     * @return 查找不到则返回0
     */
    private int findTabIndex(List<NewsCategoryEntity.NewsCategoryItem> titles, String plateId, int plateType) {
        // Returns 0 for an empty list, or when there is neither a plate id nor a positive type to
        // look for.
        if (titles == null || titles.size() <= 0 || (TextUtils.isEmpty(plateId) && plateType <= 0)) {
            return 0;
        }

        // The first item that matches either the id or the view type wins. Example: if item 0 has
        // the wanted type and item 2 has the wanted id, index 0 is returned.
        for (int i = 0; i < titles.size(); i++) {
            NewsCategoryEntity.NewsCategoryItem item = titles.get(i);

            // Ids are compared as strings, so the numeric id is converted with String.valueOf.
            if (plateId != null && plateId.equals(String.valueOf(item.getId()))) {
                return i;
            }

            if (plateType == item.getView_type()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 设置tab阴影是否显示
     *
     * @param visible 是否显示
     */
    private void setShadowVisible(boolean visible) {
        if (visible) {
            tabTopShadow.setVisibility(View.VISIBLE);
        } else {
            tabTopShadow.setVisibility(View.GONE);
        }
    }

    /**
     * 计算tab每个子项的左右间距
     */
    private int calcTabWidth() {
        // Returns the per-side padding for each title. Every character is assumed to be as wide as
        // the title text size. With fewer than six tabs the 10sp minimum is used as it is.
        final int padding = ScreenUtils.spToPx(10.0F);
        float charWidth = CommonUtils.getDimension(R.dimen.ui_text_30px);
        int visibleSize = 6;
        int screenShortSide = ScreenUtils.getShortSide();
        int tabChildWidth = padding;
        if (pagerAdapter.getCount() >= visibleSize) {
            float totalTitleWidth = 0;
            for (int i = 0; i < visibleSize; i++) {
                String title = pagerAdapter.getTitle2(i);
                if (!TextUtils.isEmpty(title)) {
                    totalTitleWidth += (title.length() * charWidth);
                }
            }
            // Half of the width left after the first six titles (plus one character), spread over
            // six tabs. Example: short side 1080, text size 30, six two-character titles: total
            // 360, 0.5 × (1080 − 360 + 30) / 6 = 62.5, giving 62.
            tabChildWidth = (int) (0.5f * (screenShortSide - totalTitleWidth + charWidth) / visibleSize);
            // When the padding is below the minimum, fewer visible tabs are tried: 5, then 4, and
            // so on. Because the size is decremented before each new try, the loop never divides
            // by zero.
            if (tabChildWidth < padding) {
                visibleSize = visibleSize - 1;

                // If even one tab cannot reach the minimum, the last computed value is returned
                // even though it is below padding.
                while (tabChildWidth < padding && visibleSize > 0) {
                    totalTitleWidth = 0;
                    for (int i = 0; i < (visibleSize); i++) {
                        String title = pagerAdapter.getTitle2(i);
                        if (!TextUtils.isEmpty(title)) {
                            totalTitleWidth += (title.length() * charWidth);
                        }
                    }
                    tabChildWidth = (int) (0.5f * (screenShortSide - totalTitleWidth + charWidth) / visibleSize);
                    visibleSize = visibleSize - 1;
                }
            }
        }
        return tabChildWidth;
    }

    @Override
    public void onFirstVisible() {
        // Before any tabs exist this starts the category load. Afterwards it refreshes the follow
        // count and passes first visibility on to the follow page when that page is current.
        if (getActivity() == null) {
            return;
        }

        if (viewPager == null || viewPager.getAdapter() == null) {
            loadCategories();
        } else {
            refreshFollowBadge();
            if (currentFragment != null
                    && currentFragment instanceof NewsFollowFragment) {
                ((NewsFollowFragment) currentFragment).onFirstVisible();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        // 4145 shows the follow badge and 4144 hides it; refreshFollowBadge is what posts 4145.
        switch (message.getCode()) {
            case 4144:
                updateBadge(false);
                break;
            case 4145:
                updateBadge(true);
                break;
        }
    }

    private void updateBadge(boolean visible) {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Only the first follow page found gets the badge.
                if (pagerAdapter.getItem(i) instanceof NewsFollowFragment) {
                    setBadge(i, visible);
                    break;
                }
            }
        }
    }

    private void setBadge(int position, boolean visibility) {
        if (navigator != null) {
            // The cast holds because createTitleView wraps every title in a BadgePagerTitleView.
            BadgePagerTitleView titleView = (BadgePagerTitleView) navigator.getPagerTitleView(position);
            if (visibility) {
                IPagerTitleView pagerTitleView = titleView.getInnerPagerTitleView();
                if (pagerTitleView instanceof IndicatorTitleView) {
                    IndicatorTitleView indicatorTitleView = (IndicatorTitleView) pagerTitleView;
                    titleView.setBadgeView((ImageView) CommonUtils.inflateLayout(R.layout.indicator_red_dot_badge_layout, (ViewGroup) null));
                    // The dot is placed horizontally at the title's width minus its left padding,
                    // and vertically 9sp from the top.
                    titleView.setXBadgeRule(new BadgeRule(BadgeAnchor.LEFT, indicatorTitleView.getWidth() - indicatorTitleView.getPaddingLeft()));
                    titleView.setYBadgeRule(new BadgeRule(BadgeAnchor.TOP, ScreenUtils.spToPx(9.0F)));
                }
            } else {
                titleView.setBadgeView(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume after a background stop is considered; a shorter gap only refreshes the
        // follow count.
        if (lastStopTime > 0) {
            long duration = System.currentTimeMillis() - lastStopTime;
            // 超过10分钟重新加载栏目
            if (duration >= 600000L) {
                loadCategories();
            } else {
                refreshFollowBadge();
            }
        }
        // Cleared so that later resumes inside the app do not trigger a reload.
        lastStopTime = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Recorded only when the whole app went to the background, not when another screen of the
        // app covered this one.
        if (!CommonUtils.isAppForeground()) {
            lastStopTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public boolean shouldInterceptBack() {
        // The selected page gets the first chance to consume back.
        if (currentFragment != null && currentFragment.shouldInterceptBack()) {
            return true;
        }
        return super.shouldInterceptBack();
    }

    /**
     * 加载资讯栏目数据信息
     */
    private void loadCategories() {
        NewsCategoryEntity entity = new NewsCategoryEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/api/plate"});
        // The request carries the common public parameters, and the response is parsed into the
        // NewsCategoryEntity passed in.
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onServerError(Request request, int errorCode) {
                // A server error switches to the empty view with the load-failed text, even if
                // tabs are already on screen.
                showLoading();
                showEmpty(true);
                if (emptyText != null) {
                    emptyText.setText(R.string.empty_load);
                }
            }

            @Override
            public void onException(okhttp3.Call call, final Exception e, int errorCode) {
                // On a network exception the empty view appears only if no tabs exist yet, so
                // pages already loaded stay visible.
                if (viewPager != null && viewPager.getAdapter() == null) {
                    showEmpty(true);
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity responseEntity, int errorCode) {

                NewsCategoryEntity entity = (NewsCategoryEntity) responseEntity;
                if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                    if (getChildFragmentManager().getFragments() != null) {
                        getChildFragmentManager().getFragments().clear();
                    }
                    setupTabs(entity.getData());
                    //更新消息数
                    refreshFollowBadge();
                }

                // Also covers a successful response with no data, or with only unrecognised view
                // types, where setupTabs sets no adapter.
                if (viewPager != null
                        && viewPager.getAdapter() == null) {
                    showEmpty(true);
                    if (emptyText != null) {
                        emptyText.setText(R.string.empty);
                    }
                }
            }

            @Override
            public void onFinish(int errorCode) {
                // The progress indicator is hidden on every outcome.
                hideProgress();
            }
        });
    }

    /**
     * 刷新标题中关注右上角的未读数的数目
     */
    private void refreshFollowBadge() {
        // The follow count is per user, so nothing is requested while logged out.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        UserFollowAuthorNewsCountEntity entity = new UserFollowAuthorNewsCountEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/user/getFollowerAuthorNewsNum"});
        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onException(okhttp3.Call call, Exception e, int errorCode) {

            }

            @Override
            public void onSuccess(IEntity responseEntity, int errorCode) {
                UserFollowAuthorNewsCountEntity entity = (UserFollowAuthorNewsCountEntity) responseEntity;
                if (entity == null || TextUtils.isEmpty(UserSession.getUid())) {
                    return;
                }

                String uid = UserSession.getUid();
                int newCount = entity.getData();
                // The last count stored for this uid serves as the baseline.
                int oldCount = NewsMessageSettings.getLocale(uid);
                // Example: stored 3, server 5, another tab selected: the badge is posted. With a
                // stored 0 nothing is posted and 5 becomes the baseline.
                if (oldCount > 0 && newCount > oldCount && currentFragment != null
                        && !(currentFragment instanceof NewsFollowFragment)) {
                    EventBusUtil.post(new CodeMessage(4145));
                }

                // Saved on every success, so the next comparison is against the latest server
                // count.
                NewsMessageSettings.saveLocale(uid, newCount);
            }
        });
    }
}
