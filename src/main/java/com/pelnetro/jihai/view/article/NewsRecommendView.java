/*
 * Base for a header view that shows recommendation news for one match. Once betType (from the
 * constructor) and matchId (from setMatchId) are both non-empty, onPostBind requests the match's
 * news support data and passes a successful response to setData. bindData here only loads the
 * three odds colors that buildSegments reads, so segments must be built after that hook has run;
 * bindRatioBar then draws them. Subclasses fill each inflated item through bindItem. bindTypeRadio
 * turns radio checks into type codes 0, 1 and 2 for the registered listener and sends an analytics
 * event for each.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.MatchRecommendNewsDataEntity;
import com.pelnetro.jihai.entity.json.MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.HorizontalRatioBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NewsRecommendView extends BaseHeaderView<MatchRecommendNewsDataEntity> {
    private OnTypeChangeListener listener;
    private String betType;
    private String matchId;
    /**
     * Zero means not yet resolved; loadOddsColors fills all three together.
     */
    private int redColor, greenColor, blueColor;
    /**
     * One params instance, built in the constructor and shared by every item that addRecommendItem
     * adds.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    /**
     * One part of a HorizontalRatioBar: its share, fill color and text.
     */
    private static class BarSegment {
        float ratio;
        int color;
        String label;
    }

    public interface OnTypeChangeListener {
        public void onTypeChanged(int type);
    }

    public NewsRecommendView(Activity activity, ViewGroup parentView, String betType) {
        super(activity, parentView);

        this.betType = betType;

        initLayoutParams();
    }

    @Override
    protected void bindData(MatchRecommendNewsDataEntity data) {
        loadOddsColors();
    }

    /**
     * Items get full width, wrapped height and a top margin taken from the ui_14px dimension and
     * passed through spToPx.
     */
    protected void initLayoutParams() {
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.topMargin = ScreenUtils.spToPx(CommonUtils.getDimension(R.dimen.ui_14px));
    }

    protected int getItemLayoutId() {
        return R.layout.view_match_recommend_item;
    }

    /**
     * Inflates one item with no parent, lets the subclass fill its title and ratio bar, then
     * appends it to layout; emptyOddsTag and emptyValueTag reach bindItem unchanged.
     */
    protected void addRecommendItem(LinearLayout layout, String emptyOddsTag, String emptyValueTag, List<MatchRecommendNewsDataItem> matchItems) {
        View recommendItemView = CommonUtils.inflateLayout(getItemLayoutId(), null);
        LinearLayout recommendItemLayout = (LinearLayout) recommendItemView.findViewById(R.id.linear_item_recommend);
        TextView oddsHintTextView = (TextView) recommendItemView.findViewById(R.id.tv_recommend_title);
        HorizontalRatioBar ratioBar = (HorizontalRatioBar)recommendItemView.findViewById(R.id.horizontal_radio_bar_recommend);
        bindItem(oddsHintTextView, ratioBar, emptyOddsTag, emptyValueTag, matchItems);
        // Inflating without a root leaves the item layout without params, so the shared params
        // supply its width, height and margin.
        if (recommendItemLayout.getLayoutParams() == null) {
            recommendItemLayout.setLayoutParams(itemLayoutParams);
        }

        // addView throws IllegalStateException for a child that already has a parent, so the item
        // is detached first.
        if (recommendItemView.getParent() != null) {
            ((ViewGroup) recommendItemView.getParent()).removeView(recommendItemView);
        }
        layout.addView(recommendItemView);
    }

    public abstract void bindItem(TextView oddsHintTextView, HorizontalRatioBar ratioBar, String emptyOddsTag, String emptyValueTag, List<MatchRecommendNewsDataItem> matchItems);

    @Override
    public void onPostBind() {
        // Nothing is requested until both values are set, so setMatchId has to be called before
        // this hook runs.
        if (!TextUtils.isEmpty(betType) && !TextUtils.isEmpty(matchId)) {
            requestSupport(betType, matchId);
        }
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setListener(OnTypeChangeListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    private void loadOddsColors() {
        // If any color is still 0, all three are fetched again; once each has resolved to a
        // non-zero value, the lookup is skipped.
        if (redColor == 0 || greenColor == 0 || blueColor == 0) {
            redColor = CommonUtils.getColor(R.color.odds_red_color);
            greenColor = CommonUtils.getColor(R.color.odds_green_color);
            blueColor = CommonUtils.getColor(R.color.odds_blue_color);
        }
    }

    void bindTypeRadio(RadioGroup typeRadio) {
        if (typeRadio == null) {
            return;
        }

        // Without a listener a check does nothing, not even the analytics event; ids other than
        // the three buttons are ignored.
        typeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    switch (checkedId) {
                        case R.id.rb_news_all:
                            listener.onTypeChanged(0);
                            reportTypeEvent(betType, 0);
                            break;
                        case R.id.rb_news_free:
                            listener.onTypeChanged(1);
                            reportTypeEvent(betType, 1);
                            break;
                        case R.id.rb_news_paid:
                            listener.onTypeChanged(2);
                            reportTypeEvent(betType, 2);
                            break;
                    }
                }
            }
        });
    }

    //为大于0的值生成带对应颜色和标签的比例段
    List<BarSegment> buildSegments(float op1, float op2, float op3, String label1, String label2, String label3) {
        // Values of zero or below are skipped while the others keep their fixed color, so 0.4, 0,
        // 0.6 gives two segments, red then blue, and no label shifts onto another value; colors
        // are still 0 until bindData has run.
        List<BarSegment> segments = new ArrayList<BarSegment>();

        if (op1 > 0) {
            BarSegment segment = new BarSegment();
            segment.ratio = op1;
            segment.color = redColor;
            segment.label = label1;
            segments.add(segment);
        }

        if (op2 > 0) {
            BarSegment segment = new BarSegment();
            segment.ratio = op2;
            segment.color = greenColor;
            segment.label = label2;
            segments.add(segment);
        }

        if (op3 > 0) {
            BarSegment segment = new BarSegment();
            segment.ratio = op3;
            segment.color = blueColor;
            segment.label = label3;
            segments.add(segment);
        }

        return segments;
    }


    void bindRatioBar(HorizontalRatioBar horizontalRatioBar, List<BarSegment> segments) {
        // A null bar or an empty list leaves the bar's previous data in place.
        if (horizontalRatioBar == null || CommonUtils.isListEmpty(segments)) {
            return;
        }

        // Splits the segments into three parallel arrays of equal length, where index i describes
        // segment i.
        int size = segments.size();
        float ratio[] = new float[size];
        int color[] = new int[size];
        String label[] = new String[size];
        for (int i = 0; i < segments.size(); i++) {
            BarSegment segment = segments.get(i);
            ratio[i] = segment.ratio;
            color[i] = segment.color;
            label[i] = segment.label;
        }

        horizontalRatioBar.setData(ratio, color, label);
    }

    /**
     * matchCat "zq" goes to the football event and "lq" to the basketball one; any other value
     * sends nothing, and a type outside 0 to 2 sends an empty map.
     */
    private void reportTypeEvent(String matchCat, int type) {
        Map<String, String> map = new HashMap<String, String>();
        switch (type) {
            case 0:
                map.put("type", "全部");
                break;
            case 1:
                map.put("type", "免费");
                break;
            case 2:
                map.put("type", "付费");
                break;
        }

        if ("zq".equals(matchCat)) {
            MobclickAgent.onEvent(getActivity(), "football_detail_recommend_category", map);
        } else if ("lq".equals(matchCat)) {
            MobclickAgent.onEvent(getActivity(), "basketball_detail_recommend_category", map);
        }
    }

    public abstract void onTypeSelected(int type);

    /*请求比赛的推荐资讯数据*/
    private void requestSupport(String matchCat, String matchId) {
        // Public parameters from BaseEntity plus the bet type and match id.
        Map<String, String> params = BaseEntity.createPublicParams();
        params.put("betType", matchCat);
        params.put("matchId", matchId);

        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/news/match-news-support");
        final MatchRecommendNewsDataEntity dataEntity = new MatchRecommendNewsDataEntity();
        final HttpRequest request = new HttpRequest(url, className, params, dataEntity, 0);
        request.build().execute(new ResponseCallback2() {
                          @Override
                          public void onResponse(IEntity entity, int serverRnd) {
                              MatchRecommendNewsDataEntity tmp = (MatchRecommendNewsDataEntity)entity;
                              if (tmp == null) {
                                  return;
                              }

                              // errno 0 means success; otherwise a toast is shown with the server
                              // message, and request_error is passed alongside it.
                              if (tmp.getErrno() == 0) {
                                  setData(tmp);
                              } else {
                                  CommonUtils.showToast(tmp.getErrmsg(), R.string.request_error);
                              }
                          }

                          @Override
                          public void onError(okhttp3.Call call, Exception e, int serverRnd) {
                              // Network failures show the request_error toast with no server
                              // message.
                              CommonUtils.showToast(null, R.string.request_error);
                          }
                      }
        );
    }
}
