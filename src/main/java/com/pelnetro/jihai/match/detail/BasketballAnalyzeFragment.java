/*
 * Loads the analysis data for a basketball match and hands it to the expandable list inherited
 * from BasketballExpandListFragment. reload is the entry point: it issues a request only when
 * hasTeamIds() is true and keys it with getSourceId() as the event id. The response callback shows
 * the loading text before sending, passes the data to setData only when errno is 0, and shows the
 * empty text after any response.
 */
package com.pelnetro.jihai.match.detail;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BasketballAnalyzeListAdapter;
import com.pelnetro.jihai.adapter.BasketballGroupAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.HashMap;

/**
 * 篮球比赛详情的分析页
 */
public class BasketballAnalyzeFragment extends BasketballExpandListFragment {

    /**
     * Supplies the analysis adapter to the parent class, which owns the list.
     */
    @Override
    protected BasketballGroupAdapter createAdapter() {
        return new BasketballAnalyzeListAdapter(getActivity());
    }

    @Override
    protected int getGroupLayoutRes() {
        return R.layout.basketball_detail_list_group_analyze;
    }

    @Override
    public void reload() {
        // Without team ids nothing is requested and the current content stays as it is.
        if (hasTeamIds()) {
            String eventId = getSourceId();
            requestAnalysis(eventId);
        }
    }

    private void requestAnalysis(String eventId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", eventId);
        // The URL is joined from the odds host and the analysis path.
        String[] parts = new String[] {ApiUrls.oddsHost, "/basketball/analysis"};
        String url = ApiUrls.join(parts);
        BasketballAnalyzeEntity entity = new BasketballAnalyzeEntity();
        new HttpRequest(url, tag, params, entity, 0)
                .build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(okhttp3.Request request, int tag) {
                showLoadingText();
            }

            @Override
            public void onResponse(IEntity result, int tag) {
                BasketballAnalyzeEntity entity = (BasketballAnalyzeEntity) result;
                if (entity != null) {
                    // A non-zero errno shows the server message, falling back to the request_error
                    // string, and leaves the list data untouched.
                    if (entity.getErrno() == 0) {
                        setData(entity.getData());
                    } else {
                        CommonUtils.showToast(entity.getErrmsg(), R.string.request_error);
                    }
                }
                // Runs after every delivered response, including a null entity and an error code,
                // so the empty state is refreshed either way.
                showEmptyText();
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int tag) {
                // Network failures only show a toast; the empty text is not switched here.
                showErrorToast();
            }

        });
    }
}
