/*
 * Shows the Asian handicap or over/under odds history for one match and one bookmaker, next to a
 * side list of companies to switch between. newInstance packs the arguments, initView reads them
 * into fields, and createContentView builds both lists. When the base class calls loadPage, it
 * passes the current matchId, oddsId and type fields to requestAsiaOdds, whose callback fills the
 * detail adapter. Tapping an unselected company moves the selection, clears the detail rows,
 * stores that company's odds id in oddsId and reloads the first page, so the next request uses the
 * new id.
 */
package com.pelnetro.jihai.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.adapter.OddsAsiaDetailAdapter;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchOddsAsiaDetailEntity;
import com.pelnetro.jihai.entity.match.MatchOddsCompany;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 亚盘指数列表(包括 检查亚盘指数和大小球指数)
 */
public class AsiaOddsFragment extends BasePagingFragment<OddsAsiaDetailAdapter, OddsAsiaDetailAdapter.OddsAsiaDetailItem> {

    String companyName;
    private OddsAsiaDetailAdapter detailAdapter;
    private String matchId;
    /**
     * Odds id of the company whose rows are shown. It starts as the argument value and is replaced
     * on each company tap, and loadPage reads it each time.
     */
    private String oddsId;
    /**
     * Picks the endpoint in requestAsiaOdds: 2 selects the over/under endpoint, and any other
     * value, 3 included, selects the let-goal endpoint.
     */
    private int type;
    /**
     * Shared by reference with CompanyAdapter, so the selected flags set on these items are what
     * the side list draws.
     */
    private ArrayList<MatchOddsCompany> companies;
    private long matchStartTime;
    private CompanyAdapter companyAdapter;

    /**
     * The Bundle keys written here must match the ones initView reads back.
     */
    public static AsiaOddsFragment newInstance(String matchId, String oddsId, int type,
                                               ArrayList<MatchOddsCompany> companies, String companyName,
                                               long matchStartTime) {
        AsiaOddsFragment fragment = new AsiaOddsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matchId);
        bundle.putString("odds_id", oddsId);
        bundle.putInt("type", type);
        bundle.putParcelableArrayList("odds_company_list", companies);
        bundle.putString("company_name", companyName);
        bundle.putLong("match_start_time", matchStartTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // With no arguments every field keeps its default (null or 0), and those values are sent
        // as they are in the request.
        Bundle arguments = getArguments();
        if (arguments != null) {
            matchId = arguments.getString("match_id");
            oddsId = arguments.getString("odds_id");
            type = arguments.getInt("type");
            companies = arguments.getParcelableArrayList("odds_company_list");
            companyName = arguments.getString("company_name");
            matchStartTime = arguments.getLong("match_start_time");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_match_odds_asia_detail, inflater,
                container, null, null, null);
        ListView lvCompany = (ListView) rootView.findViewById(R.id.lv_company);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        setupEmptyView(rootView);
        // The whole history comes in one response, so paging past the first page is switched off.
        listView.setLoadMoreEnabled(false);
        // The adapter gets the same list object, so changing the selected flags below only needs
        // notifyDataSetChanged to redraw.
        companyAdapter = new CompanyAdapter(companies);
        lvCompany.setAdapter(companyAdapter);
        lvCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no companies there is no item at the tapped position, so the tap is
                // ignored.
                if (AsiaOddsFragment.this.companies == null || AsiaOddsFragment.this.companies.size() == 0) {
                    return;
                }
                MatchOddsCompany item = companies.get(position);
                // Tapping the company that is already selected does nothing, so it does not
                // trigger a reload.
                if (!item.isSelected()) {
                    //如果这个item没有被选中
                    for (MatchOddsCompany company : companies) {
                        company.setSelected(false);
                    }
                    item.setSelected(true);
                    companyAdapter.notifyDataSetChanged();
                    if (detailAdapter != null) {
                        // Drops the previous company's rows so they are not shown while the new
                        // request runs.
                        detailAdapter.clear();
                    }
                    // Must be set before refreshFirstPage, because loadPage reads the oddsId
                    // field rather than an argument.
                    oddsId = item.getOddsId();
                    refreshFirstPage();
                }
            }
        });
        // Starts with no data. The match start time is handed over before any response arrives.
        detailAdapter = new OddsAsiaDetailAdapter(null);
        detailAdapter.setStartTime(matchStartTime);
        listView.setAdapter(detailAdapter);
        return rootView;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.match_empty;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void loadPage() {
        requestAsiaOdds(matchId, oddsId, type);
    }

    /**
     * 请求数据
     *
     * @param matchId    赛事ID
     * @param companyId  公司ID
     * @param type       亚盘指数或大小球指数
     */
    private void requestAsiaOdds(String matchId, String companyId, int type) {
        // Let-goal is the default. Type 3 sets the same URL again and type 2 switches to the
        // total-score URL, so type 1, for example, still fetches let-goal data.
        String host = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/odds/getLetGoalDetail"});

        if (type == 3) {
            //让球指数
            host = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/odds/getLetGoalDetail"});
        } else if (type == 2) {
            //大小球指数
            host = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/odds/getTotalScoreDetail"});
        }

        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        // The companyId argument, which is the oddsId field, goes out under the key odds_id.
        params.put("odds_id", companyId);
        MatchOddsAsiaDetailEntity entity = new MatchOddsAsiaDetailEntity();
        HttpRequest request = new HttpRequest(host, tag, params, entity, 0);
        request.prepare().enqueue(new ResponseCallback2() {
            @Override
            public void onSuccess(IEntity data, int requestId) {
                MatchOddsAsiaDetailEntity bean = (MatchOddsAsiaDetailEntity) data;
                if (bean != null) {
                    // An errno of 0 means the data is usable. Any other code leaves the rows
                    // untouched and shows a toast built from the server message and the
                    // request_error string.
                    if (bean.getErrno() == 0) {
                        if (detailAdapter != null) {
                            detailAdapter.setAsiaData(bean);
                        }
                    } else {
                        CommonUtils.showToast(bean.getErrmsg(), R.string.request_error);
                    }
                }
                // Runs after every success, including error codes, so an empty list then shows the
                // plain empty text.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onError(okhttp3.Call httpCall, Exception ex, int requestId) {
                hideEmptyText();
            }

            @Override
            public void onFailure(okhttp3.Request response, int requestId) {
                // Only the first page switches back to the loading view, and then the load-failed
                // text is set.
                if (isFirstPage()) {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFinish(int requestId) {
                hideProgress();
            }

        });
    }

    /**
     * Lists company names and gives the selected one a different background, reading the flags the
     * click handler sets.
     */
    private static class CompanyAdapter extends BaseDataAdapter<MatchOddsCompany> {

        CompanyAdapter(List<MatchOddsCompany> items) {
            super(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row, and reuses convertView otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_match_odds_asia_detail_company, parent, false);
            }
            MatchOddsCompany item = items.get(position);
            if (item != null) {
                ViewHelper.setText(convertView, R.id.tv_company, item.getName());
                // Both branches set the background because a recycled row still carries the color
                // of the company it showed before.
                if (item.isSelected()) {
                    ViewHelper.setBackgroundRes(convertView, R.id.tv_company, R.color.bg_item_selected);
                } else {
                    ViewHelper.setBackgroundRes(convertView, R.id.tv_company, R.color.white);
                }
            }
            return convertView;
        }
    }
}
