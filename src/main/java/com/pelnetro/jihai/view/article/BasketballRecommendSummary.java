/*
 * Shows the summary header for basketball recommendation news, splitting one list of bet-kind
 * entries into a lottery ("JC"-prefixed kinds) section and a second section for the plain kinds.
 * bindData clears and refills both containers; each section is shown only when at least one of its
 * three bet kinds appears, and the divider only when both sections are shown. Each entry goes
 * through addRecommendItem, and bindItem converts that entry's items into a left/right ratio bar
 * by reading their k codes. onTypeSelected writes the news count for the chosen radio tab.
 */
package com.pelnetro.jihai.view.article;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.MatchRecommendNewsDataEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.HorizontalRatioBar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 篮球赛事推荐汇总头部。
 */
public class BasketballRecommendSummary extends NewsRecommendView {
    /** 竞彩页签 */
    private LinearLayout jcDistributedLayout;
    /** 竞彩布局容器 */
    private LinearLayout jcTypeLayout;
    /** 分布条管理容器分割线 */
    private View divider;
    /** 非竞彩分布条管理容器 */
    private LinearLayout recommendDistributedLayout;
    /** 非竞彩布局容器 */
    private LinearLayout recommendTypeLayout;
    /** 指定分类下的新闻数 */
    private TextView newsCountView;

    public BasketballRecommendSummary(Activity activity, ViewGroup parent) {
        super(activity, parent, "lq");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_match_recommend_basketball_header_summary;
    }

    @Override
    protected void initViews(View view) {
        this.jcDistributedLayout = (LinearLayout) view.findViewById(R.id.linear_jc_distributed);
        this.jcTypeLayout = (LinearLayout) view.findViewById(R.id.linear_jc_type);
        this.divider = view.findViewById(R.id.view_divider);
        this.recommendDistributedLayout = (LinearLayout) view.findViewById(R.id.linear_recommend_distributed);
        this.recommendTypeLayout = (LinearLayout) view.findViewById(R.id.linear_recommend_type);
        this.newsCountView = (TextView) view.findViewById(R.id.tv_recommend_news_count);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_news);
        // The news radio group is wired before the sections are hidden, so tab handling works
        // before any data arrives.
        bindTypeRadio(radioGroup);
        // Every section and the divider start hidden until bindData finds matching bet kinds.
        this.jcDistributedLayout.setVisibility(View.GONE);
        this.jcTypeLayout.setVisibility(View.GONE);
        this.divider.setVisibility(View.GONE);
        this.recommendDistributedLayout.setVisibility(View.GONE);
        this.recommendTypeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void bindData(MatchRecommendNewsDataEntity data) {
        // The parent's binding runs first, then the two sections are rebuilt from the same list.
        super.bindData(data);
        boolean hideJc = bindJcItems(data.getData());
        boolean hideRecommend = bindRecommendItems(data.getData());
        // The two hide flags together decide the divider, so it only separates two sections that
        // are both showing.
        setDividerVisible(hideJc, hideRecommend);
    }

    /**
     * 绑定竞彩数据
     *
     * @param data
     *            源数据
     * @return true - 无竞彩投注类型，隐藏相关布局
     */
    private boolean bindJcItems(List<MatchRecommendNewsDataEntity.MatchRecommendNewsData> data) {
        if (this.jcTypeLayout != null) {
            // Rows from an earlier bind are removed first, so binding again does not duplicate
            // them.
            this.jcTypeLayout.removeAllViews();
            boolean hideAll = true;
            if (!CommonUtils.isListEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    MatchRecommendNewsDataEntity.MatchRecommendNewsData data1 = data.get(i);
                    String betKind = data1.getBetKind();
                    // Only these three lottery kinds are added here; kinds outside both methods'
                    // lists are shown in neither section.
                    if ("JCLQSF".equals(betKind) || "JCLQRFSF".equals(betKind) || "JCLQDXF".equals(betKind)) {
                        addRecommendItem(this.jcTypeLayout, data1.getBetKind(), data1.getTitle(), data1.getItems());
                        // 存在竞彩数据
                        hideAll = false;
                    }
                }
            }
            if (hideAll) {
                this.jcDistributedLayout.setVisibility(View.GONE);
                this.jcTypeLayout.setVisibility(View.GONE);
            } else {
                this.jcDistributedLayout.setVisibility(View.VISIBLE);
                this.jcTypeLayout.setVisibility(View.VISIBLE);
            }
            return hideAll;
        }
        // A missing container reports the section as hidden, which also keeps the divider hidden.
        return true;
    }

    /**
     * 绑定非竞彩数据
     *
     * @param data
     *            源数据
     * @return true - 无非竞彩投注类型，隐藏相关布局
     */
    private boolean bindRecommendItems(List<MatchRecommendNewsDataEntity.MatchRecommendNewsData> data) {
        if (this.recommendTypeLayout != null) {
            // Clearing first works the same as in bindJcItems, so rebinding replaces these rows.
            this.recommendTypeLayout.removeAllViews();
            boolean hideAll = true;
            if (!CommonUtils.isListEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    MatchRecommendNewsDataEntity.MatchRecommendNewsData data1 = data.get(i);
                    String betKind = data1.getBetKind();
                    if ("LQSF".equals(betKind) || "LQRFSF".equals(betKind) || "LQDXF".equals(betKind)) {
                        addRecommendItem(this.recommendTypeLayout, data1.getBetKind(), data1.getTitle(), data1.getItems());
                        // 存在非竞彩数据
                        hideAll = false;
                    }
                }
            }
            if (hideAll) {
                this.recommendDistributedLayout.setVisibility(View.GONE);
                this.recommendTypeLayout.setVisibility(View.GONE);
            } else {
                this.recommendDistributedLayout.setVisibility(View.VISIBLE);
                this.recommendTypeLayout.setVisibility(View.VISIBLE);
            }
            return hideAll;
        }
        return true;
    }

    /**
     * 设置竞彩、非竞彩之间的分割线显示状态
     *
     * @param hideJc
     *            true - 隐藏竞彩页签
     * @param hideRecommend
     *            true - 隐藏非竞彩页签
     */
    private void setDividerVisible(boolean hideJc, boolean hideRecommend) {
        if (this.divider != null) {
            // For example, lottery rows present but no other rows gives hideJc false and
            // hideRecommend true, so the divider is GONE.
            if (hideJc || hideRecommend) {
                this.divider.setVisibility(View.GONE);
            } else {
                this.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bindItem(TextView textView, HorizontalRatioBar ratioBar, String typeTag, String title,
                         List<MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem> items) {
        String leftAbbr = "";
        float leftValue = 0.0F;
        String rightAbbr = "";
        float rightValue = 0.0F;
        String middleAbbr = "";
        float middleValue = 0.0F;
        // Win/lose and handicap kinds put k 3 on the left and k 0 on the right; other k values are
        // skipped, and a repeated k keeps its last item.
        if ("LQSF".equals(typeTag) || "JCLQSF".equals(typeTag) || "LQRFSF".equals(typeTag) || "JCLQRFSF".equals(typeTag)) {
            // 胜负、让分胜负
            for (MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem item : items) {
                // V is scaled by 0.01, so 65 becomes 0.65 on the bar.
                float value = 0.01F * item.getV();
                String showName = item.getName();
                switch (item.getK()) {
                    case 0:
                        rightAbbr = showName;
                        rightValue = value;
                        break;
                    case 3:
                        leftAbbr = showName;
                        leftValue = value;
                        break;
                }
            }
        } else if ("LQDXF".equals(typeTag) || "JCLQDXF".equals(typeTag)) {
            // 大小分
            for (MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem item : items) {
                // For the over/under kinds, k 2 goes on the left and k 1 on the right, with the
                // same 0.01 scaling.
                float value = 0.01F * item.getV();
                String showName = item.getName();
                switch (item.getK()) {
                    case 1:
                        rightAbbr = showName;
                        rightValue = value;
                        break;
                    case 2:
                        leftAbbr = showName;
                        leftValue = value;
                        break;
                }
            }
        }
        textView.setText(title);
        // The middle segment is always empty with a value of 0 here, and an unlisted tag sets the
        // title but leaves every segment at zero.
        bindRatioBar(ratioBar, buildSegments(leftValue, middleValue, rightValue, leftAbbr, middleAbbr, rightAbbr));
    }

    @Override
    public void onTypeSelected(int count) {
        if (this.newsCountView != null) {
            // The count is wrapped in full-width parentheses, so 12 is shown as "（12）".
            String newsCountValue = "（" + count + "）";
            this.newsCountView.setText(newsCountValue);
        }
    }
}
