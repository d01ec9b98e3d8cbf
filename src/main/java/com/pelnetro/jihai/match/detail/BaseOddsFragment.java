/*
 * Base for the odds list tabs shown inside OddsTabFragment. It inflates a list with a footer
 * spacer and a tappable empty view, keeps the last odds data it was given, and leaves fetching to
 * the parent tab. With no data, both loadData and a tap on the empty view ask the parent to
 * reload, and the parent later pushes the result in through setOddsData. Subclasses supply the
 * company ids: openCustomOdds passes them to the custom odds screen, and the picked list comes
 * back through onActivityResult into setCompanyIds.
 */
package com.pelnetro.jihai.match.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.BasketballCustomOddsActivity;
import com.pelnetro.jihai.entity.json.BasketballDetailOddsEntity.BasketballDetailOddsData;
import com.pelnetro.jihai.entity.match.BasketballParams;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 赔率列表
 *
 */
public abstract class BaseOddsFragment extends BaseFragment {
    /**
     * Created in createContentView. emptyText stays null when the layout has no empty view, so
     * every use of it is null-checked.
     */
    protected ListView listView;
    protected TextView emptyText;
    /**
     * Last data received from the parent. loadData replays it instead of asking for a new request.
     */
    private BasketballDetailOddsData oddsData;
    /**
     * Set by OddsTabFragment when it creates this tab. Until it is set, refreshParent does
     * nothing.
     */
    private OddsTabFragment parentTab;
    private BasketballParams params;

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateView(R.layout.fragment_basketball_odds_item, inflater, container, null, null, null);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setFocusable(false);
        View footerView = inflater.inflate(R.layout.view_basketball_detail_list_footer_empty, null);//占位控件
        listView.addFooterView(footerView);
        // The empty view is optional in the layout. When it is present, tapping it retries through
        // the parent, and ListView shows it whenever the adapter has no rows.
        View emptyView = contentView.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshParent();
                }
            });
            listView.setEmptyView(emptyView);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // Replaying stored data lets a recreated view fill its list without a network call. Only
        // when nothing has been received yet does it ask the parent to fetch.
        if (oddsData != null) {
            setOddsData(oddsData);
        } else {
            refreshParent();
        }
    }

    /**
     * The parent tab owns loading: it requests once and hands the result to its visible child.
     */
    protected void refreshParent() {
        if (parentTab != null) {
            parentTab.reload();
        }
    }

    public void setParentTab(OddsTabFragment parentTab) {
        this.parentTab = parentTab;
    }

    public void setParams(BasketballParams params) {
        this.params = params;
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    public final boolean isListAtTop() {
        if (listView != null) {
            // With no child (an empty list), firstTop is 0, so a list with zero top padding counts
            // as being at the top.
            final int firstTop = listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
            final int listPaddingTop = listView.getListPaddingTop();
            // A tolerance of under 3 pixels absorbs small offsets. For example, padding 10 and a
            // first top of 8 differ by 2, which counts as the top only if position 0 is the first
            // visible row.
            if (Math.abs(firstTop - listPaddingTop) < 3 && listView.getFirstVisiblePosition() == 0) {
                return true;
            }
        }
        return false;
    }

    public void setEmptyMessage(int resId) {
        if (emptyText != null) {
            emptyText.setText(resId);
        }
    }

    /**
     * Only stores the data here. Subclasses override this to also build their rows.
     */
    public void setOddsData(BasketballDetailOddsData oddsData) {
        this.oddsData = oddsData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // On an OK result with data, the string list under "custom_companys" is applied
            // through setCompanyIds. Other codes and cancelled results only reach the superclass.
            case 132:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    setCompanyIds(data.getStringArrayListExtra("custom_companys"));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the company picker with the ids currently listed, then logs which odds kind was
     * customised.
     */
    protected void openCustomOdds(int type) {
        BasketballCustomOddsActivity.launch(this, type, getCompanyIds());
        trackCustomOdds(type);
    }

    /**
     * Reads the saved company selection for the given odds kind from preferences.
     */
    protected ArrayList<String> getCompanyList(int type) {
        return NewsPrefs.getBasketballOddsCompany(type);
    }

    /**
     * A type other than 1, 2 or 3 still sends the event, with an empty attribute map.
     */
    private void trackCustomOdds(int type) {
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case 1:
                map.put("type", "欧赔");
                break;
            case 2:
                map.put("type", "亚赔");
                break;
            case 3:
                map.put("type", "大小");
                break;
        }
        MobclickAgent.onEvent(getContext(), "basketball_detail_odds_custom", map);
    }

    /**
     * Ids handed to the picker as the current list.
     */
    protected abstract ArrayList<String> getCompanyIds();

    /**
     * Applies a picked selection to the rows. In the shown subclass, a null or empty list means no
     * filter.
     */
    protected abstract void setCompanyIds(ArrayList<String> companys);
}
