/*
 * Fetches one team's profile from the odds host's team information endpoint and turns the reply
 * into a flat list of typed rows for TeamDataAdapter. loadTeamData posts the team id with the
 * shared public parameters. On a good reply, buildItems converts the nested entity into header and
 * content rows in a fixed section order and hands them to updateList. buildItems also stores the
 * competition id that the row click listener passes to DataBankLeagueMatchActivity, so a click
 * before the first reply with info carries a null id. Values given to setSeasonId and setTypeId
 * are forwarded to the adapter as its team name and logo URL.
 */
package com.pelnetro.jihai.databank.fragment;

import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.DataBankLeagueMatchActivity;
import com.pelnetro.jihai.adapter.BaseDataAdapter;
import com.pelnetro.jihai.adapter.TeamDataAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.TeamDataEntity;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TeamInfoFragment extends TeamBaseFragment {
    /**
     * Competition id from the latest team info reply. Only buildItems writes it and only the row
     * click listener reads it, so it stays null until a reply containing info arrives.
     */
    private String sclassId;
    /**
     * Typed reference to the adapter built by newAdapter, so TeamDataAdapter methods can be called
     * without casting the base adapter.
     */
    private TeamDataAdapter adapter3;

    @Override
    protected BaseDataAdapter createAdapter() {
        // Goes through newAdapter so that adapter3 holds the same instance the base class
        // receives.
        return newAdapter();
    }

    public static TeamInfoFragment newInstance() {
        return new TeamInfoFragment();
    }

    @Override
    protected void afterAdapterSet(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.afterAdapterSet(inflater, container, savedInstanceState);
        // Every row comes from a single request that sends no page number, so load-more is
        // switched off.
        listView.setLoadMoreEnabled(false);
        // adapter3 is null only if newAdapter has not run; the guard skips the listener hookup in
        // that case instead of throwing.
        if (adapter3 != null) {
            adapter3.setItemClickListener(new ItemClickListener.ItemClickCallback<TeamDataAdapter.TeamDataRow>() {
                @Override
                public void onItemClick(View view, TeamDataAdapter.TeamDataRow itemData, int position) {
                    // Opens the league match screen with the stored competition id and the base
                    // class's teamId. The clicked row and position are ignored, so every row leads
                    // to the same screen.
                    DataBankLeagueMatchActivity.start(getActivity(), sclassId, null, teamId, null);
                }
            });
        }
    }

    @Override
    protected void loadTeamData(String teamId) {
        // Shared public parameters plus the team id; no page number is added.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);

        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/team/information"});
        TeamDataEntity entity = new TeamDataEntity();
        HttpRequest request = new HttpRequest(
                url,
                tag,
                params,
                entity,
                0);
        // The empty-view changes in these callbacks apply only on the first page, while the list
        // update in onSuccess applies on any page.
        request.build().enqueue(new ResponseCallback2() {
            @Override
            public void onNoData(Request response, int resultType) {
                // With no data on the first page, the loading state is shown and the empty text
                // switches to the load message.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int errorCode) {
                // An error only changes the empty view text and leaves the current list as it is.
                if (isFirstPage()) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity response, int resultType) {
                TeamDataEntity entity = (TeamDataEntity) response;
                if (entity != null) {
                    // errno 0 marks a good reply. Any other value hands errmsg to putString, with
                    // the generic request error string as the second argument.
                    if (entity.getErrno() == 0) {
                        List<TeamDataAdapter.TeamDataRow> itemList = buildItems(entity.getData());
                        updateList(itemList);
                    } else {
                        putString(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // This runs whether or not the reply was good, so after any success callback on
                // the first page the empty text ends as the plain empty string.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onComplete(int resultType) {
                // Progress is hidden after every reply, whatever the outcome or page.
                hideProgress();
            }
        });

    }

    protected TeamDataAdapter newAdapter() {
        // Built with no initial rows and recorded in adapter3 before it is returned.
        adapter3 = new TeamDataAdapter(null);
        return adapter3;
    }

    @Override
    public void setSeasonId(String teamName) {
        // The value goes to the base setter unchanged and is also given to the adapter as its team
        // name.
        super.setSeasonId(teamName);
        if (adapter3 != null) {
            adapter3.setTeamName(teamName);
        }
    }

    @Override
    public void setTypeId(String logoUrl) {
        // The value goes to the base setter unchanged and is also given to the adapter as its logo
        // URL.
        super.setTypeId(logoUrl);
        if (adapter3 != null) {
            adapter3.setLogoUrl(logoUrl);
        }
    }

    /**
     * Flattens the reply into rows in this order: team info, honors, league summaries, cup
     * summaries, introduction. Each section adds a viewType 0 header row and then its content
     * rows; the introduction is the exception and has no header. A null data returns an empty
     * list, not null.
     */
    private List<TeamDataAdapter.TeamDataRow> buildItems(TeamDataEntity.TeamDataData data) {
        List<TeamDataAdapter.TeamDataRow> items = new ArrayList<>();
        if (data != null) {
            if (data.getInfo() != null) {
                TeamDataEntity.TeamDataInfo info = data.getInfo();
                // The info section appears only if at least one of area, founding date or venue is
                // non-blank after trimming, so a value made only of spaces does not count.
                if ((info.getArea() != null && !TextUtils.isEmpty(info.getArea().trim())) ||
                        (info.getFound_date() != null && !TextUtils.isEmpty(info.getFound_date().trim())) ||
                        (info.getGymnasium() != null && !TextUtils.isEmpty(info.getGymnasium().trim()))) {
                    TeamDataAdapter.TeamDataRow headRow = new TeamDataAdapter.TeamDataRow();
                    headRow.viewType = 0;
                    // Fixed section title, with the false flag that every header except the league
                    // one uses.
                    headRow.titleInfo = new TeamDataAdapter.TitleInfo("球队资料", false);
                    items.add(headRow);

                    TeamDataAdapter.TeamDataRow item = new TeamDataAdapter.TeamDataRow();
                    item.viewType = 1;
                    item.teamInfo = info;
                    items.add(item);
                }

                // Stored even when the info section is skipped, and overwritten with null if the
                // reply has no competition id.
                sclassId = info.getSclass_id();
            }

            // Honor entries are positional lists. The section header is added once there is any
            // entry, but entries with fewer than four elements add no row.
            if (data.getHonor() != null && data.getHonor().size() > 0) {
                TeamDataAdapter.TeamDataRow headRow = new TeamDataAdapter.TeamDataRow();
                headRow.viewType = 0;
                headRow.titleInfo = new TeamDataAdapter.TitleInfo("球队荣誉", false);
                items.add(headRow);

                for (ArrayList<String> honorList : data.getHonor()) {
                    if (honorList != null && honorList.size() >= 4) {
                        TeamDataAdapter.TeamDataRow item = new TeamDataAdapter.TeamDataRow();
                        item.viewType = 2;
                        String honorName = honorList.get(0);
                        String honorIconStr = honorList.get(1);
                        if (!TextUtils.isEmpty(honorName)) {
                            // Keeps only the text before the first caret, so "Cup^extra" becomes
                            // "Cup"; a name without a caret stays whole.
                            honorName = honorName.split("\\^")[0];
                        }

                        List<String> honorIcons = new ArrayList<>();
                        if (!TextUtils.isEmpty(honorIconStr)) {
                            // The icon URLs are separated by commas, so "a.png,b.png" gives a
                            // two-element list. The list from Arrays.asList has a fixed size.
                            String[] iconUrlArray = honorIconStr.split(",");
                            honorIcons = Arrays.asList(iconUrlArray);
                        }

                        // The fourth element is the honor type, and a value that does not parse
                        // becomes 0. The third element is never read.
                        int honorType = TextFormatUtils.parseIntOrZero(honorList.get(3));
                        item.honor = new TeamDataAdapter.HonorInfo(honorName, honorType, honorIcons);
                        items.add(item);
                    }
                }
            }

            // There are three optional league summaries, each gated on the length of its stats
            // list: s and gg need at least 13 values and bs at least 9. A shorter list drops both
            // the header and the row.
            if (data.getSummary_league() != null) {
                TeamDataEntity.SummaryLeague league = data.getSummary_league();
                if (league.getS() != null) {
                    TeamDataEntity.RankDataItem item = league.getS();
                    if (item.getSum() != null && item.getSum().size() >= 13) {
                        TeamDataAdapter.TeamDataRow headRow = new TeamDataAdapter.TeamDataRow();
                        headRow.viewType = 0;
                        // This is the only header in buildItems created with the true flag.
                        headRow.titleInfo = new TeamDataAdapter.TitleInfo(item.getName(), true);
                        items.add(headRow);

                        TeamDataAdapter.TeamDataRow row = new TeamDataAdapter.TeamDataRow();
                        row.viewType = 3;
                        row.stats = item.getSum();
                        items.add(row);
                    }
                }

                if (league.getGg() != null) {
                    TeamDataEntity.RankDataItem item = league.getGg();
                    if (item.getSum() != null && item.getSum().size() >= 13) {
                        TeamDataAdapter.TeamDataRow headRow = new TeamDataAdapter.TeamDataRow();
                        headRow.viewType = 0;
                        headRow.titleInfo = new TeamDataAdapter.TitleInfo(item.getName(), false);
                        items.add(headRow);

                        TeamDataAdapter.TeamDataRow row = new TeamDataAdapter.TeamDataRow();
                        row.viewType = 4;
                        row.stats = item.getSum();
                        items.add(row);
                    }
                }

                if (league.getBs() != null) {
                    TeamDataEntity.RankDataItem item = league.getBs();
                    if (item.getSum() != null && item.getSum().size() >= 9) {
                        TeamDataAdapter.TeamDataRow headRow = new TeamDataAdapter.TeamDataRow();
                        headRow.viewType = 0;
                        headRow.titleInfo = new TeamDataAdapter.TitleInfo(item.getName(), false);
                        items.add(headRow);

                        TeamDataAdapter.TeamDataRow row = new TeamDataAdapter.TeamDataRow();
                        row.viewType = 5;
                        row.stats = item.getSum();
                        items.add(row);
                    }
                }
            }

            // Each cup can add up to two blocks: its nested gg stats as viewType 7 and its nested
            // bs stats as viewType 8. They use the same 13 and 9 length minimums as the league
            // blocks, and a cup with neither adds nothing.
            if (data.getSummary_cup() != null && data.getSummary_cup().size() > 0) {
                for (TeamDataEntity.SummaryCup cup : data.getSummary_cup()) {
                    if (cup.getGg() != null && cup.getGg().getGg() != null) {
                        TeamDataEntity.RankDataItem item = cup.getGg().getGg();
                        if (item.getSum() != null && item.getSum().size() >= 13) {
                            TeamDataAdapter.TeamDataRow headRow = new TeamDataAdapter.TeamDataRow();
                            headRow.viewType = 0;
                            headRow.titleInfo = new TeamDataAdapter.TitleInfo(item.getName(), false);
                            items.add(headRow);

                            TeamDataAdapter.TeamDataRow row = new TeamDataAdapter.TeamDataRow();
                            row.viewType = 7;
                            row.stats = item.getSum();
                            items.add(row);
                        }
                    }

                    if (cup.getBs() != null && cup.getBs().getBs() != null) {
                        TeamDataEntity.RankDataItem item = cup.getBs().getBs();
                        if (item.getSum() != null && item.getSum().size() >= 9) {
                            TeamDataAdapter.TeamDataRow headRow = new TeamDataAdapter.TeamDataRow();
                            headRow.viewType = 0;
                            headRow.titleInfo = new TeamDataAdapter.TitleInfo(item.getName(), false);
                            items.add(headRow);

                            TeamDataAdapter.TeamDataRow row = new TeamDataAdapter.TeamDataRow();
                            row.viewType = 8;
                            row.stats = item.getSum();
                            items.add(row);
                        }
                    }
                }
            }

            // The introduction becomes a single viewType 9 row with no header, added only when the
            // text is non-empty.
            if (!TextUtils.isEmpty(data.getIntroduce())) {
                TeamDataAdapter.TeamDataRow row = new TeamDataAdapter.TeamDataRow();
                row.viewType = 9;
                String introduction = data.getIntroduce();
                if (!TextUtils.isEmpty(introduction)) {
                    // 将全角和半角问号替换为 &nbsp;
                    if (introduction.contains("？")) {
                        introduction = introduction.replace("？", "&nbsp;");
                    }

                    if (introduction.contains("?")) {
                        introduction = introduction.replace("?", "&nbsp;");
                    }
                }

                // After the replacements, a text such as "a?b" is stored as "a&nbsp;b".
                row.introduction = introduction;
                items.add(row);
            }
        }

        // The list may be empty, for example when data is null or every section's gate fails; it
        // is returned as is.
        return items;
    }
}
