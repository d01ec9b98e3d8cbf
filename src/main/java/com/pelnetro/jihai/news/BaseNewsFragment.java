/*
 * Provides the shared list screen for news columns. It reads the column id, banner flag and news
 * type from the fragment arguments and builds a swipe-refresh list with a hidden prompt header and
 * a banner header. The concrete request and adapter are left to subclasses through loadData and
 * setupList. Every load goes through onError, which on page 1 with the banner flag set fetches the
 * banner first and calls loadData only from the banner callback's onAfter. Subclasses report the
 * server total through updateTotalCount, which compares it with the previous total and may show a
 * new-content prompt. The fragment registers with the event bus in initView and unregisters in
 * onDestroy.
 */
package com.pelnetro.jihai.news;

import okhttp3.Call;
import okhttp3.Request;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.JumpListEntity;
import com.pelnetro.jihai.entity.json.PagingData;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.listener.AbsListScrollListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.pelnetro.jihai.view.article.FindBannerView;

import java.util.HashMap;

/**
 * 资讯
 */
public abstract class BaseNewsFragment<T extends BaseDataAdapter<S>, S> extends BasePagingFragment<T, S>{

    /**
     * Non-selectable header at the top of the list that shows the new-content message; it stays
     * GONE until showPrompt runs.
     */
    private LinearLayout promptLayout;
    private TextView promptText;
    /**
     * Layout params of promptLayout, fetched once and reused by showPrompt and its animation
     * listener to set the height.
     */
    private FrameLayout.LayoutParams promptParams;
    private FindBannerView headerView;

    /**
     * Read from the arguments; they stay at their defaults (false, 0, 0) when no arguments were
     * set.
     */
    private boolean showBanner;
    private int itemId;
    protected int newsType;

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null) {
            itemId = args.getInt("_id");
            showBanner = args.getBoolean("show_banner");
            newsType = args.getInt("news_type");
        }

        // Paired with the unregister in onDestroy; subclasses declare the subscriber methods.
        EventBusUtil.register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_base_news_item, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) refreshLayout.findViewById(R.id.listview);
        setupEmptyView(rootView);

        // 消息提示
        View promptLayoutRoot = CommonUtils.inflateLayout(R.layout.view_news_message_prompt, (ViewGroup) null);
        promptLayout = (LinearLayout) promptLayoutRoot.findViewById(R.id.linear_message);
        promptText = (TextView) promptLayoutRoot.findViewById(R.id.tv_message);
        promptLayout.setVisibility(View.GONE);
        // Passing false for isSelectable keeps taps on the prompt from reaching the item-click
        // listener, and adding it first places it above the banner.
        listView.addHeaderView(promptLayoutRoot, null, false);

        // The banner becomes a second header, so subclasses must subtract getHeaderViewsCount from
        // list positions.
        headerView = new FindBannerView(getActivity(), null);
        headerView.bindSwipeRefresh(refreshLayout);
        headerView.setBannerVisible(false);
        listView.addHeaderView(headerView.getContentView());

        scrollListener = new AbsListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = view.getChildAt(firstVisibleItem);
                // listAtTop is true only when the first visible position is 0 and the child looked
                // up there is missing or sits at the very top; refreshAfter reads this flag.
                listAtTop = firstVisibleItem == 0 && (c == null || c.getTop() == 0);
            }
        };

        // Subclasses create and attach the adapter here, after both headers exist.
        setupList();

        return rootView;
    }

    @Override
    protected void loadPage() {
        // Loads only while the fragment is visible to the user.
        if (isUserVisible()) {
            onError();
        }
    }

    @Override
    public void onFirstVisible() {
        if (getActivity() != null) {
            // Reloads on first visibility only when the adapter exists but holds nothing, so an
            // already filled list is kept.
            if (adapter != null && adapter.isEmpty()) {
                onError();
            }
        }
    }

    /**
     * Single entry point for loading: on page 1 with the banner flag set it requests the banner,
     * whose onAfter then calls loadData; in every other case it calls loadData directly for
     * currentPage and the column id.
     */
    private void onError() {
        if (currentPage == 1) {
            if (showBanner) {
                requestBanner(itemId);
            } else {
                loadData(currentPage, itemId);
            }
        } else {
            loadData(currentPage, itemId);
        }
    }

    /**
     * Half a second later, marks a load in progress and reloads page 1 through loadData, skipping
     * the banner request that onError would make.
     */
    protected void refreshAfterDelay(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = true;
                currentPage = 1;
                loadData(currentPage, itemId);
            }
        }, 500);
    }

    protected abstract void loadData(int page, int id);

    protected abstract void setupList();

    @Override
    public void onClick(View v) {

    }

    protected void requestBanner(int plate) {
        JumpListEntity entity = new JumpListEntity();
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("plate", String.valueOf(plate));
        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/banner/news");
        // The plate parameter carries the column id; request id 0 is passed to the callbacks.
        final HttpRequest httpRequest = new HttpRequest(url, tag, paramMap, entity, 0);
        httpRequest.build().execute(new ResponseCallback2() {
            @Override
            public void onError(Call httpCall, Exception e, int requestId) {
            }

            @Override
            public void onBefore(Request response, int requestId) {
                showLoading();
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onResponse(IEntity object, int requestId) {
                JumpListEntity entity = (JumpListEntity) object;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        if (headerView != null) {
                            headerView.setData(entity.getData());
                        }
                    } else {
                        // A nonzero errno passes the server message and the generic request-error
                        // string to putString; the banner keeps whatever data it had.
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onAfter(int requestId) {
                // Runs whether the banner succeeded, returned an error code or failed, so the list
                // load always follows the banner attempt.
                loadData(currentPage, itemId);
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideProgress() {
        // Clearing loading here ends the in-progress state set by the refresh methods.
        super.hideProgress();
        loading = false;
    }

    /**
     * Total item count from the previous response; 0 means no total has been seen yet.
     */
    private int lastTotalCount;
    protected void updateTotal(PagingData entity) {
        if (entity != null) {
            updateTotalCount(entity.getTotalCount());
        }
    }

    protected void updateTotalCount(int total) {
        // The first total is only recorded, so the prompt can appear from the second response on.
        // Example: previous total 120, new total 125 on page 1 with a non-empty adapter gives
        // delta 5 and the prompt.
        if (lastTotalCount > 0) {
            int delta = total - lastTotalCount;
            // Only page-1 responses that arrive while items are already shown count, so later
            // pages never show the prompt.
            if (currentPage == 1 && adapter != null && adapter.getCount() > 0) {
                showNewCount(delta);
            }
        }

        lastTotalCount = total;
    }

    protected void showNewCount(int delta) {
        // Deltas below 3, including zero and negative changes, show nothing.
        if (delta >= 3) {
            showPrompt("成功为您推荐" + delta  + "篇新内容");
        }
    }

    protected void showPrompt(String str) {
        if (!TextUtils.isEmpty(str)) {
            promptLayout.setVisibility(View.VISIBLE);
            promptText.setText(str);
            if (promptParams == null) {
                promptParams = (FrameLayout.LayoutParams) promptLayout.getLayoutParams();
            }
            // The height is reset to 96 pixels each time, so a previous animation that shrank it
            // to 0 is undone.
            promptParams.height = 96;
            promptLayout.setLayoutParams(promptParams);

            // The translation target uses the view's current height, read when the animator is
            // built.
            ObjectAnimator animator = ObjectAnimator.ofFloat(promptLayout, "translationY", 0, -promptLayout.getHeight());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                @SuppressLint("NewApi")
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Below HONEYCOMB_MR1 the fraction stays 0, so the height stays 96 and only
                    // the translation animates.
                    float animatedValue = 0;
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB_MR1){
                        animatedValue = valueAnimator.getAnimatedFraction();
                    }
                    if (animatedValue <= 1.0f) {
                        if (promptParams == null) {
                            promptParams = (FrameLayout.LayoutParams) promptLayout.getLayoutParams();
                        }
                        // The height shrinks linearly with the fraction: 0.5 gives 96 - 48 = 48
                        // pixels, and 1 gives 0.
                        promptParams.height = (int) (96 - 96 * animatedValue);
                        promptLayout.setLayoutParams(promptParams);
                    }
                }
            });
            animator.setDuration(500);
            // The prompt stays fully visible for 2.5 seconds, then collapses over 0.5 seconds.
            animator.setStartDelay(2500);
            animator.start();
        }
    }

    /**
     * Starts true, so a refresh requested before any scroll callback goes ahead.
     */
    private boolean listAtTop = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    public void refreshSoon() {
        // Shortcut for refreshAfter with a 600 ms delay.
        refreshAfter(600);
    }

    public void refreshAfter(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the user has scrolled away from the top, nothing reloads and the position
                // is kept. Otherwise page 1 loads through onError, which includes the banner when
                // the flag is set.
                if (listAtTop) {
                    // 如果在栏目顶部则直接刷新新内容
                    currentPage = 1;
                    loading = true;
                    onError();
                }
            }
        }, delay);
    }
}
