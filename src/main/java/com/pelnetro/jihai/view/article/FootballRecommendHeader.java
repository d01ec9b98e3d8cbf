/*
 * Summary header for football match recommendations, built on NewsRecommendView with the code
 * "zq". bindData lets the parent bind first, then rebuilds one row per bet type from
 * data.getData(), showing the statistics and option sections only when that list has entries.
 * bindItem turns each bet type's items into three ratio-bar segments, and onTypeSelected writes
 * the number it receives, in full-width parentheses, into newsCountText.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.MatchRecommendNewsDataEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.HorizontalRatioBar;

import java.util.List;

/**
 * 竞猜推荐头部 summary
 */

public class FootballRecommendHeader extends NewsRecommendView {
    private LinearLayout distributedLayout; //统计依据
    private LinearLayout typeLayout; //玩法选项
    private TextView newsCountText; //新闻文章数目

    public FootballRecommendHeader(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup, "zq");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_match_recommend_football_header_summary;
    }

    @Override
    protected void initViews(View rootView) {
        distributedLayout = (LinearLayout) rootView.findViewById(R.id.linear_recommend_distributed);
        typeLayout = (LinearLayout) rootView.findViewById(R.id.linear_recommend_type);
        newsCountText = (TextView) rootView.findViewById(R.id.tv_recommend_news_count);
        RadioGroup typeRadp = (RadioGroup) rootView.findViewById(R.id.radio_group_news);
        bindTypeRadio(typeRadp);
        // Both sections start hidden until bindBetTypes finds data.
        distributedLayout.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        initLayoutParams();
    }

    @Override
    protected void bindData(MatchRecommendNewsDataEntity data) {
        super.bindData(data);
        List<MatchRecommendNewsDataEntity.MatchRecommendNewsData> recommendTypeList = data.getData();
        //推荐类型
        bindBetTypes(recommendTypeList);
    }

    /**
     * 绑定竞猜选项类型
     *
     * @param list
     */
    private void bindBetTypes(List<MatchRecommendNewsDataEntity.MatchRecommendNewsData> list) {
        // Returns when called before initViews.
        if (typeLayout == null) {
            return;
        }
        // Rows are rebuilt from scratch on each bind, one per list entry, through the inherited
        // addRecommendItem.
        typeLayout.removeAllViews();
        boolean isListEmpty = true;
        if (!CommonUtils.isListEmpty(list)) {
            isListEmpty = false;
            for (int i = 0; i < list.size(); i++) {
                MatchRecommendNewsDataEntity.MatchRecommendNewsData data = list.get(i);
                addRecommendItem(typeLayout, data.getBetKind(), data.getTitle(), data.getItems());
            }
        }

        // 如果没有数据，隐藏该部分
        if (isListEmpty) {
            distributedLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
        } else {
            distributedLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定每个选项item
     *
     * @param betType     竞猜类型
     * @param title       标题
     * @param items       数据源
     */
    @Override
    public void bindItem(TextView titleText, HorizontalRatioBar ratioBar, String betType, String title,
                         List<MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem> items) {
        // Three slots, left to right; a slot with no matching item keeps an empty label and a
        // value of 0.
        String contents[] = new String[]{"", "", ""};
        float [] values = new float[]{0, 0, 0};
        // For JCSPF and JCRQSF, k 3 fills the first slot, k 1 the middle slot and k 0 the last
        // slot.
        if ("JCSPF".equals(betType) || "JCRQSF".equals(betType)) {
            for (MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem item : items) {
                // V is a percentage: 45 becomes 0.45.
                float rate = 0.01F * item.getV();
                String content = item.getName();
                switch (item.getK()) {
                    case 3:
                        values[0] = rate;
                        contents[0] = content;
                        break;
                    case 1:
                        values[1] = rate;
                        contents[1] = content;
                        break;
                    case 0:
                        values[2] = rate;
                        contents[2] = content;
                        break;
                    default:
                        break;
                }
            }
        } else if ("RQSF".equals(betType) || "DXQ".equals(betType)){
            // For RQSF and DXQ, k 2 fills the first slot and k 1 the last, so the middle slot
            // stays empty; any other bet type leaves all three slots empty.
            for (MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem item : items) {
                float rate = 0.01F * item.getV();
                String content = item.getName();
                switch (item.getK()) {
                    case 2:
                        values[0] = rate;
                        contents[0] = content;
                        break;
                    case 1:
                        values[2] = rate;
                        contents[2] = content;
                        break;
                    default:
                        break;
                }
            }
        }

        titleText.setText(title);
        bindRatioBar(ratioBar, buildSegments(values[0], values[1], values[2], contents[0], contents[1], contents[2]));
    }

    @Override
    public void onTypeSelected(int type) {
        if(newsCountText != null){
            // For example, 12 is shown as "（12）", with full-width brackets.
            String tip = "（" + type + "）";
            newsCountText.setText(tip);
        }
    }
}
