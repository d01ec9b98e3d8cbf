/*
 * Shows the current football match list with an optional banner header, and keeps it in step with
 * a host reached through getParentListener. Loading starts in loadPage: when the host reports the
 * page as not visible, the followed-match ids are fetched first, and then chooseLoader fetches the
 * banner info (only while infoLoaded is false and the banner switch is on) before the schedule
 * file. classifyMatches sorts the schedule into category lists with per-league filter items, picks
 * a data source from the saved play type and applies the saved filter mode to fill the adapter.
 * Follow taps flip a row at once and report to the server, and the host corrects the state on
 * failure. onStop and onResume defer a reload to the next resume when the app went to the
 * background.
 */
package com.pelnetro.jihai.esport;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.match.FootballFilterActivity;
import com.pelnetro.jihai.activity.match.FootballHelpActivity;
import com.pelnetro.jihai.activity.match.FootballSetActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.FootballAdapter;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.NormalFilterItem;
import com.pelnetro.jihai.entity.json.FootballFollowEntity;
import com.pelnetro.jihai.entity.json.MatchListInfoEntity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.entity.match.FootballListEntity;
import com.pelnetro.jihai.fragment.MatchMainFragment;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.popu.FootballSettingPopup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 功能：当前赛事列表
 */
public class CurrentMatchFragment extends FootballListFragment implements MatchMainFragment.OnMatchStateListener, ArrowPopup.OnMenuItemClickListener {
    /**
     * 广告的面板
     */
    private View bannerLayout;
    /**
     * 广告图片
     */
    private ImageView bannerImage;
    /**
     * 广告
     */
    private MatchListInfoEntity.MatchListBanner banner;
    /**
     * 是否需要在onResume方法中加载赛事
     */
    private boolean pendingRefresh = false;
    /**
     * 原始的赛事列表
     */
    protected List<FootballEntity> matches = new ArrayList<>();
    /**
     * 是否加载赛事信息成功
     */
    private boolean infoLoaded = false;

    /**
     * Builds the list, adds the banner layout as a list header, sizes the banner image from the
     * screen and routes the banner clicks to onClick. Because the banner is a header, every
     * adapter position is shifted by getHeaderViewsCount in the item click handler below.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.load_more_list_match, inflater, container, null, null, null);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        listView = (LoadMoreListView) view.findViewById(R.id.listview);//赛事列表
        setupEmptyView(view);//刷新的空视图

        // The schedule arrives as one response and setPagingState(1, 1) is set after each load, so
        // paging is switched off here.
        listView.setLoadMoreEnabled(false);//禁止"加载更多"功能
        //添加广告视图
        View bannerRoot = CommonUtils.inflateLayout(R.layout.match_list_banner, (ViewGroup) null);
        bannerLayout = bannerRoot.findViewById(R.id.banner_layout);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to show.
        listView.addHeaderView(bannerRoot);
        bannerImage = (ImageView) bannerRoot.findViewById(R.id.banner_image);
        //设置广告高度
        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        // The height follows the screen's short side, so it is the same in portrait and landscape;
        // with a short side of 1080 px it is (int)(0.14133333 × 1080) = 152 px.
        params.height = getBannerHeight();
        bannerImage.setLayoutParams(params);
        //设置广告点击和关闭事件
        bannerImage.setOnClickListener(this);
        bannerLayout.findViewById(R.id.close).setOnClickListener(this);
        //初始化赛事列表适配器
        adapter = new FootballAdapter(null, 1);
        listView.setAdapter(adapter);
        adapter.bindListView(listView);

        // This fetches nothing: it installs the follow-tap callback on the adapter, so it has to
        // run after the adapter is created above.
        loadMatches();//设置关注点击事件

        //赛事列表点击事件-打开赛事详情页
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The positions that ListView reports include header rows, so with one banner
                // header position 3 maps to adapter item 2, and the header itself maps to -1, for
                // which getItem is expected to give null.
                int headerViewCount = listView.getHeaderViewsCount();
                FootballAdapter adapter = (FootballAdapter) CurrentMatchFragment.this.adapter;
                FootballEntity match = adapter.getItem(position - headerViewCount);
                if (match != null) {
                    // The tapped match is kept so that onActivityResult can write back the follow
                    // flag that the detail screen returns.
                    selectedMatch = match;
                    MatchDetailActivity.LaunchParams params = new MatchDetailActivity.LaunchParams(
                            match.getMatchId(), true, match.getIsBet() == 1);
                    params.follow = match.isFollow;
                    params.followFromList = true;
                    MatchDetailActivity.startFromFragment(CurrentMatchFragment.this, params);
                    // The same header-adjusted index is used so that the highlighted row is the
                    // one that was opened.
                    adapter.setSelectedPosition(position - headerViewCount);//设置选中项
                }
                // The event is logged on every tap, including taps on the header that open
                // nothing.
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "mat_open_detail_from_current");//友盟统计：从当前赛事打开赛事详情
            }
        });

        return view;
    }

    /**
     * After the base class loads, the adapter is shared with the host so the host can refresh the
     * same list. The selected leagues are restored from the stored filter string, which
     * classifyMatches later uses for filter modes 10 to 12.
     */
    @Override
    protected void loadData() {
        super.loadData();
        //给主页面的赛事适配器赋值
        FilterHost parentListener = getParentListener();
        if (parentListener != null) {
            parentListener.setMatchListAdapter(adapter);
        }

        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "mat_current");//友盟统计：进入当前赛事

        selectedLeagues = FootballFilterActivity.split(AppSettings.getFilterList());//从本地设置获取选中的联赛
    }

    /**
     * 功能：获取广告的高度
     *
     * @return 广告的高度
     */
    private int getBannerHeight() {
        return (int) (0.14133333F * ScreenUtils.getShortSide());
    }

    /**
     * When the host reports the page as not visible, the followed matches are fetched first, and
     * both of that request's outcomes continue into chooseLoader. When it is visible, or there is
     * no host, loading goes straight to chooseLoader.
     */
    @Override
    protected void loadPage() {
        FilterHost filterHost = getParentListener();
        if (filterHost != null) {
            if (filterHost.isVisibleOnPage()) {//判断Fragment是否处于可视状态
                chooseLoader();//选择数据加载器
            } else {
                loadFollowedMatches();//加载用户关注赛事
            }
        } else {
            chooseLoader();
        }
    }

    /**
     * 功能：赛事进入/离开"刷新"状态
     *
     * @param startOrStop true操作；false取消
     */
    @Override
    public void onRefreshChanged(final boolean startOrStop) {
        // Nothing happens while the view is not built. Otherwise the list is scrolled to the top
        // first; only when startOrStop is true does a refresh start, after the scroll completes,
        // and false just scrolls.
        if (listView != null) {//赛事列表
            //列表操作完成后执行回调
            CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
                @Override
                public void onComplete() {
                    getParentListener();
                    if (startOrStop) {//操作
                        onRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Also receives clicks on views outside this fragment's layout that call this listener
        // (filter and settings), along with the banner image and its close button.
        switch (v.getId()) {
            case R.id.match_filter://赛事筛选
                FootballSettingPopup filterPopup = new FootballSettingPopup(this, 1);
                filterPopup.toggle(v);//显示赛事筛选浮层
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "mat_filter");//友盟统计：开始赛事筛选
                break;
            case R.id.match_setting://设置
                FootballSetActivity.launchFromFragment(this);
                break;
            case R.id.banner_image://广告
                // banner stays null until loadBanner succeeds with a banner, so taps before then
                // do nothing.
                if (banner != null) {
                    JumpRouter.openMatchBanner(getActivity(), banner);
                    com.umeng.analytics.MobclickAgent.onEvent(getContext(), "match_banner");//友盟统计：点击赛事广告
                }
                break;
            case R.id.close://关闭广告
                // The switch is stored, so later chooseLoader calls skip the banner request, and a
                // banner response that is already under way keeps the layout hidden.
                AppSettings.setShowMatchBanner(false);//设置广告开关为false
                bannerLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // pendingRefresh is set in onStop only when the app left the foreground. The adapter check
        // covers a resume before createContentView has run. Only the schedule is reloaded here,
        // not the banner info.
        super.onResume();
        //1.判断是否需要在onResume方法中加载赛事
        //2.适配器不能为null
        if (pendingRefresh && null != adapter) {
            loadMatchList();//加载赛事
            pendingRefresh = false;
        }
    }

    /**
     * 功能：通知列表适配器进行刷新
     */
    public void refreshAdapter() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stop that is only a switch to another screen of the app does not schedule a reload.
        if (!CommonUtils.isAppForeground()) {//不在前台运行
            pendingRefresh = true;
        }
        // Reset on every stop, so the next chooseLoader asks for the banner info again whenever
        // the banner switch is on.
        infoLoaded = false;//信息没有加载成功
    }

    /**
     * 功能：加载广告
     */
    protected void loadBanner() {
        // Requests the remote list info (round number and banner). Both onError and onSuccess go
        // on to loadMatchList, so the schedule is requested after every banner attempt, whether it
        // works or not.
        MatchListInfoEntity entity = new MatchListInfoEntity();
        // The key is written into MatchListInfoEntity's static parameter map, and that same map
        // object is passed as the request parameters on the next line.
        MatchListInfoEntity.getParams().put("key", "1");
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/api/client"});
        HttpRequest request = new HttpRequest(url, tag, MatchListInfoEntity.getParams(), entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onResponse(Request request, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                NetworkUtils.setNetworkErrorText(emptyText);
                loadMatchList();//加载赛事列表
            }

            @Override
            public void onSuccess(IEntity responseString, int id) {
                MatchListInfoEntity infoEntity = (MatchListInfoEntity) responseString;
                if (null != infoEntity) {
                    // infoLoaded turns true only for a non-null response; after a failure every
                    // chooseLoader call retries the info request.
                    infoLoaded = true;//信息加载成功
                    String issue = infoEntity.getIssue();
                    if (!TextUtils.isEmpty(issue)) {
                        // The round value changes only when issue is non-empty, so an empty issue
                        // keeps the previous roundFilter.
                        roundFilter = TextFormatUtils.parseIntOrZero(issue);//设置赛事轮次筛选轮数
                    }
                    //设置广告
                    banner = infoEntity.getBanner();
                    // The banner is shown only when the response carries one and the user has not
                    // turned the banner off; in every other case the layout is hidden.
                    if (bannerLayout != null) {
                        if (banner == null) {
                            bannerLayout.setVisibility(View.GONE);
                        } else {
                            if (AppSettings.getShowMatchBanner()) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                ImageLoadHelper.loadUrl(bannerImage, banner.getImgurl(), false);//更新广告
                            } else {
                                bannerLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                loadMatchList();//加载赛事列表
            }

            @Override
            public void onAfter(int id) {
            }
        });
    }

    /**
     * 功能：加载赛事列表
     */
    protected void loadMatchList() {
        // Fetches the whole schedule as one file with no parameters. A non-null result with an
        // adapter present updates the host and the list; any other result only resets the empty
        // text. onAfter hides the progress in every case.
        FootballListEntity entity = new FootballListEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.scHost, "/schedule_0_0.txt"});
        EntityListRequest request = new EntityListRequest(url, tag, null, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onResponse(Request request, int id) {
                // While the request is running, the list shows the loading state and loading text,
                // which onSuccess later swaps back to the normal empty text.
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                NetworkUtils.setNetworkErrorText(emptyText);
            }

            @Override
            public void onSuccess(IEntity responseString, int id) {
                if (null != responseString && null != adapter) {
                    // The time of the last successful schedule load is recorded in
                    // MatchUtils.lastTime, even when the list turns out to be empty.
                    MatchUtils.lastTime = DateUtil.nowMillis();
                    FootballListEntity listEntity = (FootballListEntity) responseString;
                    List<FootballEntity> list = listEntity.getMatchList();
                    // When the list is null or empty, classifyMatches is skipped, so matches and
                    // every category list keep their previous contents and the host below receives
                    // the old matches again.
                    if (null != list && list.size() > 0) {
                        FilterHost parentListener = getParentListener();
                        if (parentListener != null) {
                            // The host gets the raw server list here, before classification, and
                            // the cleaned matches list just below.
                            parentListener.setScheduleMatchList(list);
                        }
                        classifyMatches(list);//给赛事分类
                    }
                    FilterHost parentListener = getParentListener();
                    if (parentListener != null) {
                        parentListener.setMatchList(matches);//设置原始赛事列表
                        parentListener.onTabResumed();//刷新赛事列表
                    }
                    //判断是否有展示的赛事
                    if (displayedMatches != null && displayedMatches.size() > 0 && isVisibleToUser) {
                        showAdapterItems();//重设展示
                    }
                    setPagingState(1, 1);//设置分页加载状态
                    showHelpIfNeeded();
                    setEmptyText(R.string.empty);
                } else {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onAfter(int id) {
                hideProgress();
            }
        });
    }

    /**
     * 功能：加载用户关注赛事
     */
    public void loadFollowedMatches() {
        // Sends the base request parameters plus ym=current to the followed-match endpoint. Both
        // onError and onSuccess continue with chooseLoader, so the schedule loading goes on even
        // when this request fails.
        HashMap<String, String> parameters = MatchUtils.createRequestParams();
        parameters.put("ym", "current");
        FootballListEntity entity = new FootballListEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/live/getUserFollowMatchList"});
        HttpRequest request = new HttpRequest(url, tag, parameters, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onResponse(Request request, int id) {
                showLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("关注列表请求失败");
                NetworkUtils.setNetworkErrorText(emptyText);
                chooseLoader();//选择数据加载器
            }

            @Override
            public void onSuccess(IEntity responseString, int id) {
                if (null != responseString && null != adapter) {
                    FootballListEntity listEntity = (FootballListEntity) responseString;
                    List<FootballEntity> list = listEntity.getMatchList();
                    List<String> matchIds = new ArrayList<>();
                    // Null entries and empty match ids are skipped; for example, a response of
                    // three matches with one null entry gives two ids.
                    if (null != list && list.size() > 0) {
                        for (int i = 0, size = list.size(); i < size; i++) {
                            FootballEntity matchEntity = list.get(i);
                            if (matchEntity != null) {
                                String matchId = matchEntity.getMatchId();
                                if (!TextUtils.isEmpty(matchId)) {
                                    matchIds.add(matchId);
                                }
                            }
                        }
                    }
                    FilterHost parentListener = getParentListener();
                    if (parentListener != null) {
                        // The host is updated even when no ids were found, receiving an empty
                        // list; it is not updated at all when the response or the adapter is null.
                        parentListener.setSelectedLeagues(matchIds);
                    }
                }
                chooseLoader();//选择数据加载器
            }

            @Override
            public void onAfter(int id) {
                hideProgress();
            }
        });
    }

    /**
     * 功能：选择数据加载器
     */
    private void chooseLoader() {
        // The banner info is fetched at most until it has loaded once (onStop resets infoLoaded)
        // and never while the banner switch is off; every path ends in loadMatchList, either
        // directly or through loadBanner's callbacks.
        if (!infoLoaded) {//加载远程配置的广告赛事信息
            if (AppSettings.getShowMatchBanner()) {//获取广告Image的开关
                loadBanner();
            } else {
                loadMatchList();//加载赛事列表
            }
        } else {
            loadMatchList();//加载赛事列表
        }
    }

    /**
     * 功能：给赛事分类
     *
     * @param list
     */
    protected void classifyMatches(List<FootballEntity> list) {
        //数据初始化
        if (null == allMatches) {
            // Each category list is created on first use and cleared on later calls, so the same
            // list objects are reused and not replaced.
            allMatches = new ArrayList<FootballEntity>();
        } else {
            allMatches.clear();
        }
        if (null == finishedMatches) {
            finishedMatches = new ArrayList<FootballEntity>();
        } else {
            finishedMatches.clear();
        }
        if (null == lotteryMatches) {
            lotteryMatches = new ArrayList<FootballEntity>();
        } else {
            lotteryMatches.clear();
        }
        if (null == footballLotteryMatches) {
            footballLotteryMatches = new ArrayList<FootballEntity>();
        } else {
            footballLotteryMatches.clear();
        }
        if (null == singleMatches) {
            singleMatches = new ArrayList<FootballEntity>();
        } else {
            singleMatches.clear();
        }
        // matches holds only the entries from this call's list.
        matches.clear();

        // With an empty or null input the adapter is emptied, but the filter item lists and the
        // adapter's play type keep the values from the previous call.
        if (list == null || list.size() == 0) {//赛事列表无数据
            displayedMatches = null;
            ((FootballAdapter) adapter).replaceAll(displayedMatches);//展示赛事设置
            return;
        }
        // One map per category, each keyed by league id; addFilterCount receives the league name,
        // a sort value and a fallback name, and toFilterItems later turns each map into the filter
        // list for that category.
        HashMap<String, NormalFilterItem> baseFilterItemMap = new HashMap<String, NormalFilterItem>();//时间筛选集合
        HashMap<String, NormalFilterItem> finishedFilterItemMap = new HashMap<String, NormalFilterItem>();//已完赛筛选集合
        HashMap<String, NormalFilterItem> footballLotteryFilterItemMap = new HashMap<String, NormalFilterItem>();//足球单关筛选集合
        HashMap<String, NormalFilterItem> lotteryFilterItemMap = new HashMap<String, NormalFilterItem>();//胜负彩单关筛选集合
        HashMap<String, NormalFilterItem> singleFilterItemMap = new HashMap<String, NormalFilterItem>();//单场筛选集合

        //遍历赛事并分类
        for (int i = 0; i < list.size(); i++) {
            FootballEntity match = list.get(i);
            // Null entries enter no list and no filter count.
            if (match == null) {
                continue;
            }
            // Every parsed match starts as not followed; the follow state comes back later through
            // the host's updateFollowState calls.
            match.isFollow = false;//取消关注（默认的）
            // An exception anywhere in this body ends work on that match at that point; a match
            // whose time cannot be parsed is added to no list, matches included.
            try {
                //赛事日期
                Locale.setDefault(Locale.CHINA);//设置日期的国家
                Date date = createTimestampFormat().parse(match.getMatchTime());
                // Only the match's year, day of year and hour of day are kept for the window
                // checks.
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                int matchYear = c.get(Calendar.YEAR);
                int matchDayOfYear = c.get(Calendar.DAY_OF_YEAR);
                int matchHourOfDay = c.get(Calendar.HOUR_OF_DAY);

                //当前时间
                long matchTime = DateUtil.nowMillis();
                Date curDate = new Date(matchTime);
                c.setTime(curDate);
                int currentYear = c.get(Calendar.YEAR);
                int currentDayOfYear = c.get(Calendar.DAY_OF_YEAR);
                // Calendar gives Sunday = 1 to Saturday = 7; subtracting one and mapping 0 to 7
                // turns this into Monday = 1 to Sunday = 7.
                int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
                if (currentDayOfWeek == 0) {//当前星期值
                    currentDayOfWeek = 7;
                }
                int currentHourOfDay = c.get(Calendar.HOUR_OF_DAY);

                String leagueMatchName = match.getLeagueMatchName();
                String leagueMatchId = match.getLeagueMatchId();

                // allMatches and the league filter take only matches inside the day window
                // computed by IsInLocalDate4AC.
                if (IsInLocalDate4AC(matchYear, matchDayOfYear, matchHourOfDay, currentYear, currentDayOfYear, currentHourOfDay)) {//时间条件
                    allMatches.add(match);//全部赛事
                    String filterKey = leagueMatchId;//联赛的id
                    addFilterCount(baseFilterItemMap, filterKey, leagueMatchName, 0, "无赛事名");
                    //针对【已完赛】
                    if (MatchUtils.containsLeagueId(leagueMatchId)) {//判断已完赛集合是否包含该联赛
                        finishedMatches.add(match);
                        float leagueSort = MatchUtils.getLeagueSortOrder(leagueMatchId);
                        addFilterCount(finishedFilterItemMap, filterKey, leagueMatchName, leagueSort, "无赛事名");
                    }
                }
                //针对【胜负彩单关】
                if (match.getMatchLottery() == 1 && isInGameDayWindow(matchYear, matchDayOfYear, matchHourOfDay, currentYear, currentDayOfYear, currentHourOfDay, currentDayOfWeek, match.getSortByMatchLotteryWeek())) {
                    lotteryMatches.add(match);//单关
                    String filterKey = leagueMatchId;
                    addFilterCount(lotteryFilterItemMap, filterKey, leagueMatchName, 0, "无赛事名");
                }
                //针对【足球单关】
                if (match.getFootBallLottery() == 1 && matchesRound(match.getFootBallIssue())) {
                    footballLotteryMatches.add(match);
                    String filterKey = leagueMatchId;
                    addFilterCount(footballLotteryFilterItemMap, filterKey, leagueMatchName, 0, "无赛事名");
                }
                //针对【单场】
                if (match.getDanChang() == 1 && isWithinOneDay(match.getMatchTime())) {
                    singleMatches.add(match);
                    String filterKey = leagueMatchId;
                    addFilterCount(singleFilterItemMap, filterKey, leagueMatchName, 0, "无赛事名");
                }
                // matches is cleared at the start of each call. contains() stops
                // duplicates only as far as FootballEntity equality allows.
                if (!matches.contains(match)) {
                    matches.add(match);//原始的赛事列表
                }
            } catch (Exception e) {
            }
        }
        //更新筛选的集合
        timeFilterItems = toFilterItems(baseFilterItemMap, 1);//设置最大的筛选集合（联赛）
        sortFilterItems = toFilterItems(finishedFilterItemMap, 3);//已完赛
        orderFilterItems = toFilterItems(footballLotteryFilterItemMap, 1);//足球单关
        statusFilterItems = toFilterItems(lotteryFilterItemMap, 1);//胜负彩单关
        dateFilterItems = toFilterItems(singleFilterItemMap, 1);//单场
        //根据设置界面的焦点切换数据源
        int sourceType = AppSettings.getShowType();//玩法
        // selectDataSource chooses the source for the saved play type; the same value then
        // rebuilds the league and handicap filters and tells the adapter how to draw its rows.
        selectDataSource(sourceType);//切换数据源
        //设置筛选的条件
        buildLeagueFilters();//设置联赛筛选
        buildHandicapFilters(sourceType);//刷新盘口筛选
        adapter.setPlayType(sourceType);//玩法
        //根据筛选的类型得到展示的list数据源
        int filter = AppSettings.getFilterMode();//获取设置的筛选类型
        // Mode 13 drops any league selection and filters only by the stored bet and disclose
        // switches.
        if (filter == 13) {
            if (null != selectedLeagues) {
                selectedLeagues.clear();
            }
            boolean betFilter = AppSettings.getFilterByBet();
            boolean discloseFilter = AppSettings.getFilterByDisclose();
            displayedMatches = filterByBetOrDisclose(betFilter, discloseFilter);//按投注和有料筛选
            ((FootballAdapter) adapter).replaceAll(displayedMatches);//刷新列表数据源
        } else {
            // Modes 10, 11 and 12 each filter by the selected items; any other mode with a
            // non-empty selection leaves displayedMatches and the adapter as they were.
            if (null != selectedLeagues && selectedLeagues.size() > 0) {//选中的分类
                switch (filter) {
                    case 10:
                        displayedMatches = filterByLeagueName(selectedLeagues);//筛选联赛
                        ((FootballAdapter) adapter).replaceAll(displayedMatches);//刷新列表数据源
                        break;
                    case 11:
                        displayedMatches = filterByHandicap(selectedLeagues);//让球
                        ((FootballAdapter) adapter).replaceAll(displayedMatches);//刷新列表数据源
                        break;
                    case 12:
                        displayedMatches = filterBySize(selectedLeagues);//大小球
                        ((FootballAdapter) adapter).replaceAll(displayedMatches);//刷新列表数据源
                        break;
                    default:
                        break;
                }
            } else {
                // With no selection, filteredMatches is shown unfiltered, whatever the mode.
                displayedMatches = filteredMatches;//设置源赛事列表
                ((FootballAdapter) adapter).replaceAll(displayedMatches);//刷新列表数据源
            }
        }

        // A toast appears when allMatches, finishedMatches, footballLotteryMatches or
        // singleMatches has entries but the filters left nothing to display.
        if (((allMatches != null && allMatches.size() > 0) || (finishedMatches != null && finishedMatches.size() > 0) ||
                (footballLotteryMatches != null && footballLotteryMatches.size() > 0) || (singleMatches != null && singleMatches.size() > 0)) &&
                (displayedMatches == null || displayedMatches.size() <= 0)) {
            //有赛事但是不满足筛选条件
            CommonUtils.showToast("暂无符合条件的赛事，请重新筛选。");
        }
    }

    /**
     * Decides whether a match falls in the list's day window, which depends on the current hour.
     * From 0 to 9 o'clock the window is yesterday from 12:00 through today before 12:00; from 10
     * to 11 it is yesterday from 12:00 through the end of today; from 12 to 17 it is today from
     * 06:00 through tomorrow before 12:00; from 18 on it is today from 12:00 through tomorrow
     * before 12:00. Example: at local day 60, hour 9, a match on day 59 at hour 20 is in, and one
     * on day 60 at hour 13 is out.
     */
    public boolean IsInLocalDate4AC(int dataYear, int dataDayOfYear, int dataHourOfDay, int localYear, int localDayOfYear, int localHourOfDay) {
        boolean isInLocalDate = false;
        // Early hours look back to the previous day; a year gap other than the single previous
        // year returns false at once.
        if (localHourOfDay >= 0 && localHourOfDay < 10) {
            if (dataYear == localYear) {
                if (dataDayOfYear == localDayOfYear) {
                    isInLocalDate = dataHourOfDay < 12;
                } else if (dataDayOfYear == localDayOfYear - 1) {
                    isInLocalDate = dataHourOfDay >= 12;
                }
            } else if (dataYear == localYear - 1) {
                // Day-of-year numbers restart at 1 each year, so "yesterday" across the year
                // boundary is checked as the previous year's last day (366 in a leap year,
                // otherwise 365). For example, at day 1, hour 3, a match on day 365 of a non-leap
                // previous year at hour 21 is in.
                if (DateUtil.isLeapYear(dataYear)) {
                    if (dataDayOfYear == 366 && localDayOfYear == 1 && dataHourOfDay >= 12) {
                        isInLocalDate = true;
                    } else {
                        isInLocalDate = false;
                    }
                } else {
                    if (dataDayOfYear == 365 && localDayOfYear == 1 && dataHourOfDay >= 12) {
                        isInLocalDate = true;
                    } else {
                        isInLocalDate = false;
                    }
                }
            } else {
                return false;
            }
        } else if (localHourOfDay >= 10 && localHourOfDay < 12) {
            if (dataYear == localYear) {
                if (dataDayOfYear == localDayOfYear) {
                    // Hours run from 0 to 23, so this accepts every hour of today.
                    isInLocalDate = dataHourOfDay < 24;
                } else if (dataDayOfYear == localDayOfYear - 1) {
                    isInLocalDate = dataHourOfDay >= 12;
                }
            } else if (dataYear == localYear - 1) {
                if (DateUtil.isLeapYear(dataYear)) {
                    if (dataDayOfYear == 366 && localDayOfYear == 1 && dataHourOfDay >= 12) {
                        isInLocalDate = true;
                    } else {
                        isInLocalDate = false;
                    }
                } else {
                    if (dataDayOfYear == 365 && localDayOfYear == 1 && dataHourOfDay >= 12) {
                        isInLocalDate = true;
                    } else {
                        isInLocalDate = false;
                    }
                }
            } else {
                return false;
            }
        } else if (localHourOfDay >= 12 && localHourOfDay < 18) {
            // From midday on, the window looks forward to the next day instead of back.
            if (dataYear == localYear) {
                if (dataDayOfYear == localDayOfYear) {
                    isInLocalDate = dataHourOfDay >= 6;
                } else if (dataDayOfYear == localDayOfYear + 1) {
                    isInLocalDate = dataHourOfDay < 12;
                }
            } else if (dataYear == localYear + 1) {
                // The year boundary forward is checked against the current year's last day: at day
                // 365 of a non-leap year, a match on day 1 of the next year before 12:00 is in.
                if (DateUtil.isLeapYear(localYear)) {
                    if (localDayOfYear == 366 && dataDayOfYear == 1 && dataHourOfDay < 12) {
                        isInLocalDate = true;
                    } else {
                        isInLocalDate = false;
                    }
                } else {
                    if (localDayOfYear == 365 && dataDayOfYear == 1 && dataHourOfDay < 12) {
                        isInLocalDate = true;
                    } else {
                        isInLocalDate = false;
                    }
                }
            } else {
                return false;
            }
        } else {
            // From 18 o'clock on, the same forward check as in the afternoon applies, but today's
            // matches count only from 12:00.
            if (dataYear == localYear) {
                if (dataDayOfYear == localDayOfYear) {
                    isInLocalDate = dataHourOfDay >= 12;
                } else if (dataDayOfYear == localDayOfYear + 1) {
                    isInLocalDate = dataHourOfDay < 12;
                }
            } else if (dataYear == localYear + 1) {
                if (DateUtil.isLeapYear(localYear)) {
                    if (localDayOfYear == 366 && dataDayOfYear == 1 && dataHourOfDay < 12) {
                        isInLocalDate = true;
                    } else {
                        isInLocalDate = false;
                    }
                } else {
                    if (localDayOfYear == 365 && dataDayOfYear == 1 && dataHourOfDay < 12) {
                        isInLocalDate = true;
                    } else {
                        isInLocalDate = false;
                    }
                }
            } else {
                return false;
            }
        }
        return isInLocalDate;
    }

    @Override
    protected void loadMatches() {
        // Without an adapter no follow callback is installed, and follow taps do nothing.
        if (null != adapter) {
            //关注赛事服务器数据库
            ItemClickListener.ItemClickCallback<FootballEntity> callback = new ItemClickListener.ItemClickCallback<FootballEntity>() {
                @Override
                public void onItemClick(View v, FootballEntity entity, int position) {
                    //1代表添加关注;2代表取消关注
                    if (entity.isFollow) {
                        //取消关注
                        followMatch(entity.getMatchId(), 2);
                    } else {
                        //执行添加关注
                        followMatch(entity.getMatchId(), 1);
                    }
                    // The flag flips at once, without waiting for followMatch's response. A
                    // failed or rejected request shows a toast and the host puts the flag back.
                    entity.isFollow = !entity.isFollow;//取反
                    ((FootballAdapter) adapter).notifyDataSetChanged();
                    // Logged for each tap, whether it follows or unfollows.
                    com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "mat_follow_from_current");//友盟统计：从当前赛事列表关注赛事
                }
            };
            ((FootballAdapter) adapter).setItemClickListener(callback);//关注事件
        }
    }

    /**
     * 功能：关注赛事服务器数据库
     *
     * @param matchId 赛事id
     * @param type    1代表添加关注；2代表取消关注
     */
    protected void followMatch(final String matchId, final int type) {
        // Sends matchId and type as strings to the follow endpoint. If errno is 0, the host gets
        // the new state (true for type 1, false otherwise). If errno is nonzero, a toast shows and
        // the host gets the state from before the tap: type != 1 is true when an unfollow (2)
        // failed, so the match is marked followed again.
        final FootballFollowEntity followEntity = new FootballFollowEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/live/userFollowMatch"});
        HttpRequest request = new HttpRequest(url, tag, FootballFollowEntity.getParamMap("" + matchId, "" + type), followEntity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onResponse(Request request, int id) {
                // The loading state and the progress that onAfter hides cover every follow
                // request.
                showLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast("操作失败");
                // The row was flipped before the request; the host, which shares it, puts it back.
                FilterHost parentListener = getParentListener();
                if (parentListener != null) {
                    parentListener.updateFollowState(matchId, type != 1);
                }
            }

            @Override
            public void onSuccess(IEntity responseString, int id) {
                if (null != responseString && null != adapter) {
                    FootballFollowEntity entity = (FootballFollowEntity) responseString;
                    if (entity.getErrno() == 0) {//服务器响应成功
                        FilterHost parentListener = getParentListener();
                        if (parentListener != null) {
                            if (type == 1) {
                                parentListener.updateFollowState(matchId, true);
                            } else {
                                parentListener.updateFollowState(matchId, false);
                            }
                        }
                    } else {
                        //提交服务器请求失败提示用户
                        CommonUtils.showToast("操作失败");
                        FilterHost parentListener = getParentListener();
                        if (parentListener != null) {
                            parentListener.updateFollowState(matchId, type != 1);
                        }
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                hideProgress();
            }
        });
    }

    @Override
    public void onMenuItemClick(View v) {
        // Opens the filter screens or toggles the bet and disclose filters. Each toggle flips one
        // stored switch, keeps the other as stored, sets mode 13 and refilters at once.
        switch (v.getId()) {
            case R.id.item_match://赛事筛选（FootballFilterActivity）
                // The league screen gets the current selection only when league filtering (10) is
                // the active type, so other modes start that screen with nothing preselected.
                if (filterType == 10) {
                    FootballFilterActivity.launchLotteryFromFragment(this, timeFilterItems, sortFilterItems, orderFilterItems, statusFilterItems, dateFilterItems,
                            selectedLeagues, "赛事筛选", 1);
                } else {
                    FootballFilterActivity.launchLotteryFromFragment(this, timeFilterItems, sortFilterItems, orderFilterItems, statusFilterItems, dateFilterItems,
                            null, "赛事筛选", 1);
                }
                break;
            case R.id.item_plate://让球筛选（FootballFilterActivity）
                // The handicap and size screens always get the current selection, together with
                // their own request codes (119, 120) and filter modes (11, 12).
                FootballFilterActivity.launchFromFragment(this, handicapItems, selectedLeagues,
                        "让球筛选", 119, 11, 1);
                break;
            case R.id.item_size://大小筛选（FootballFilterActivity）
                FootballFilterActivity.launchFromFragment(this, sizeItems, selectedLeagues,
                        "大小筛选", 120, 12, 1);
                break;
            case R.id.item_bet_filter://只看投注
                if (null != selectedLeagues) {
                    selectedLeagues.clear();
                }
                AppSettings.setFilterMode(13);//设置筛选类别--13代表Bet指定
                boolean betFilter = AppSettings.getFilterByBet();
                // Example: with bet stored false and disclose stored true, the tap stores bet as
                // true and filters with (true, true).
                betFilter = !betFilter;
                boolean discloseFilter = AppSettings.getFilterByDisclose();
                AppSettings.setFilterByBet(betFilter);//设置筛选投注的开关
                displayedMatches = filterByBetOrDisclose(betFilter, discloseFilter);
                ((FootballAdapter) adapter).replaceAll(displayedMatches);
                // filterType is updated here as well as in AppSettings, so a later league-screen
                // launch does not preselect leagues.
                filterType = 13;
                if (betFilter) {
                    com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "match_only_filter_bet");//友盟统计：只看投注
                }
                break;
            case R.id.item_disclose_filter://只看有料
                if (null != selectedLeagues) {
                    selectedLeagues.clear();
                }
                AppSettings.setFilterMode(13);//设置筛选类别--13代表Bet指定
                boolean betFilter2 = AppSettings.getFilterByBet();
                boolean discloseFilter2 = AppSettings.getFilterByDisclose();
                discloseFilter2 = !discloseFilter2;
                AppSettings.setFilterByDisclose(discloseFilter2);
                displayedMatches = filterByBetOrDisclose(betFilter2, discloseFilter2);
                ((FootballAdapter) adapter).replaceAll(displayedMatches);
                filterType = 13;
                if (discloseFilter2) {
                    com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "match_only_filter_disclose");//友盟统计：只看有料
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode, so any screen that returns 509 takes this
        // path. super still runs for every code afterwards.
        switch (resultCode) {
            case 509://赛事详情的结果码
                if (null != data && null != selectedMatch) {
                    // When the extra is missing, the match keeps its current follow flag.
                    boolean follow = data.getBooleanExtra("follow", selectedMatch.isFollow);
                    selectedMatch.isFollow = follow;//设置赛事关注状态
                    String matchId = data.getStringExtra("match_id");
                    // The host is told only when the detail screen returned a match id, and the
                    // host then updates that match in all of its lists and badges.
                    if (!TextUtils.isEmpty(matchId)) {//刷新赛事是否关注状态
                        FilterHost parentListener = getParentListener();
                        if (parentListener != null) {
                            parentListener.updateFollowState(matchId, follow);//重设关注赛事和更新所有赛事列表的isFollow
                            parentListener.updateFilterBadge();//更新关注赛事相关的视图
                        }
                    }
                    if (null != adapter) {//赛事列表刷新
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 功能：根据需要显示指引叠层
     */
    private void showHelpIfNeeded() {
        // Nothing is shown when the fragment is detached or the tab activity is not the top
        // screen.
        if (getActivity() == null || !CommonUtils.isActivityOnTop(JiHaiApplication.getAppContext(), JiHaiTabActivity.class)) {
            return;
        }
        // The overlay is shown only while debug is off and the help has not yet been shown. The
        // 500 ms delay gives the list time to lay out its rows before they are measured.
        if (!AppState.debugEnabled && !AppSettings.getShowMatchHelp()) {//展示叠层指引
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With the banner header at child 0, child 1 is the first match row; fewer
                    // than two children means there is no row to point at.
                    if (listView.getChildCount() < 2) {//listView中没有一条信息
                        return;
                    }
                    View firstChild = listView.getChildAt(1);
                    if (firstChild != null) {
                        View topLayout = firstChild.findViewById(R.id.top_layout);
                        View bottomLayout = firstChild.findViewById(R.id.bottom_layout);
                        if (topLayout != null && bottomLayout != null) {
                            Rect topRect = new Rect();
                            topLayout.getHitRect(topRect);//对象本身占据的Rect坐标
                            int[] pos = new int[2];
                            topLayout.getLocationInWindow(pos);
                            Rect bottomRect = new Rect();
                            bottomLayout.getHitRect(bottomRect);
                            //设置指引信息
                            if (CommonUtils.isActivityOnTop(JiHaiApplication.getAppContext(), JiHaiTabActivity.class)) {
                                // The overlay gets the row's top edge relative to the content area
                                // (window y minus status bar) and the combined height of the two
                                // layouts; for example, heights of 80 and 60 px give 140.
                                FootballHelpActivity.startFromFragment(CurrentMatchFragment.this, pos[1] - ScreenUtils.getStatusBarHeight(),
                                        topRect.bottom - topRect.top + bottomRect.bottom - bottomRect.top);
                                // Stored only after launching, so the overlay appears once, and
                                // only if a row could be measured.
                                AppSettings.setShowMatchHelp(true);
                            }
                        }
                    }
                }
            }, 500);
        }
        // The first-show flag is cleared on every call that passes the top-screen check, whether
        // or not the overlay appears.
        if (AppSettings.getIsFirstShowHelp()) {
            AppSettings.setIsFirstShowHelp(false);
        }
    }
}
