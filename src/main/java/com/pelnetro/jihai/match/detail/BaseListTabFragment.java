/*
 * A shared base for list tabs hosted by a MatchDetailOddsFragment: createContentView builds a list
 * with a footer and a tappable empty view, and subclasses supply the data through getAdapter. The
 * emptiness, clearing and empty-text helpers all read that adapter on every call, so they follow
 * whatever the subclass returns and return quietly while it is null. The host and the page-state
 * callback are injected through setters; until they are set, a tap on the empty view does nothing
 * and getMatchTime returns 0. buildCompanies turns a mixed item list into odds-company entries
 * with one marked selected.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.AsiaOddsAdapter;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihai.entity.match.MatchOddsCompany;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListTabFragment extends BaseFragment {

    /**
     * Owning odds fragment; it is only called back when the empty view is tapped, and a null host
     * makes that tap a no-op.
     */
    protected MatchDetailOddsFragment host;

    protected TextView emptyText;
    /**
     * Source of the match start time and state read by getMatchTime; may stay null.
     */
    protected MatchDetailActivity.MatchPageState detailCallback;

    protected ListView listView;

    /**
     * Becomes true only once createContentView has finished, so callers can tell whether listView
     * and emptyText exist yet.
     */
    protected boolean inited = false;

    public void setHost(MatchDetailOddsFragment host) {
        this.host = host;
    }

    @Override
    protected void initView() {
    }

    /**
     * 返回列表的adapter
     */
    protected abstract BaseDataAdapter getAdapter();

    /**
     * Builds the shared list layout; the empty view is registered with the ListView so the list
     * itself toggles it when the adapter has no rows.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateView(R.layout.match_detail_list, inflater, container, null, null, null);
        listView = (ListView) root.findViewById(R.id.listview);
        // Keeps the list from taking focus in the enclosing layout.
        listView.setFocusable(false);
        View footerView = inflater.inflate(R.layout.match_detail_list_footer, null);
        // The footer is a fixed extra row at the end of the list, shown after the adapter's rows.
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.debug("click item");
            }
        });
        // The empty view is optional in the layout; without it no empty state is wired and only
        // emptyText, if found, is set.
        View emptyView = root.findViewById(R.id.empty_view);
        emptyText = (TextView) root.findViewById(R.id.tv_empty);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null) {
                        host.updateEmptyText();
                    }
                }
            });
            listView.setEmptyView(emptyView);
        }
        // Starts with the plain empty text; emptyText may be null here, which setEmptyText
        // tolerates.
        setEmptyText(R.string.empty);
        inited = true;
        return root;
    }

    @Override
    public void onClick(View v) {

    }

    public void setDetailCallback(MatchDetailActivity.MatchPageState detailCallback) {
        this.detailCallback = detailCallback;
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * 是否已经滑倒顶端
     *
     * @return
     */
    public final boolean isAtTop() {
        if (listView == null) {
            return false;
        }
        // When the list has no visible child, 0 is used as the first row's top, so the check
        // compares 0 with the list padding.
        int flag = listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
        // Within 3 pixels counts as the top: with padding 8 and a first-row top of 6, |6 - 8| = 2
        // passes, while a top of 4 gives 4 and fails; the first visible position must also be 0.
        return (Math.abs(flag - listView.getListPaddingTop()) < 3)
                && (listView.getFirstVisiblePosition() == 0);
    }

    public boolean isEmpty() {
        // A missing adapter counts as empty, so this is true before a subclass has built its
        // adapter.
        return getAdapter() == null || getAdapter().getCount() <= 0;
    }

    /**
     * Only empties the adapter; nothing is requested here.
     */
    public void refreshData() {
        if (getAdapter() != null) {
            getAdapter().clear();
        }
    }

    /**
     * 设置空白文字提示内容
     *
     * @param resId
     */
    public void setEmptyText(int resId) {
        // Safe to call before the view exists, since emptyText is only set in createContentView.
        if (emptyText != null) {
            emptyText.setText(resId);
        }
    }

    /**
     * 更新空白提示文字
     */
    public void updateEmptyState() {
        if (getAdapter() != null && !getAdapter().isEmpty()) {
            setEmptyText(R.string.empty_load);
        } else {
            setEmptyText(R.string.empty);
        }
    }

    /**
     * 如果比赛状态为3,则需要向前一小时
     * @return
     */
    protected long getMatchTime() {
        // Without a callback both values stay 0, so the result is 0.
        long startTime = 0;
        int state = 0;
        if (detailCallback != null) {
            startTime = detailCallback.getMatchStartTime();
            state = detailCallback.getMatchState();
        }
        if (state == 3) {
            // Subtracts 3,600,000 ms: a start time of 10,800,000 in state 3 becomes 7,200,000.
            startTime -= 60 * 60 * 1000;
        }
        return startTime;
    }

    /**
     * 将赔率列表中的赔率公司数据提取出来
     *
     * @param list     赔率数据集合
     * @param selectId 当前所选中的公司名
     * @return
     */
    protected ArrayList<MatchOddsCompany> buildCompanies(List<BaseTypeItem> list, String selectId) {
        ArrayList<MatchOddsCompany> companyList = new ArrayList<>();
        // Null or empty input gives a new empty list, never null.
        if (list == null || list.size() == 0) {
            return companyList;
        }
        MatchOddsCompany company;
        for (BaseTypeItem item : list) {
            // Items of any other type are skipped, as are Asia items without odds, so the result
            // can be shorter than the input.
            if (item instanceof AsiaOddsAdapter.AsiaOddsItem) {
                AsiaOddsAdapter.AsiaOddsItem asiaOddsItem = (AsiaOddsAdapter.AsiaOddsItem) item;
                MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds odds = asiaOddsItem.odds;
                if (odds != null) {
                    company = new MatchOddsCompany();
                    // Both id and oddsId take the same odds_id value.
                    company.setId(odds.getOdds_id());
                    String name = odds.getName_cn();
                    company.setName(name);
                    company.setOddsId(odds.getOdds_id());
                    // Selection is decided by comparing selectId with the company's Chinese name,
                    // not with its id; with selectId "A" and items named "A" and "B", only the
                    // first is marked selected.
                    if (selectId.equals(name)) {
                        company.setSelected(true);
                    } else {
                        company.setSelected(false);
                    }
                    companyList.add(company);
                }
            }
        }
        return companyList;
    }
}
