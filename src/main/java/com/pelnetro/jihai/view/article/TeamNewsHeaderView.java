/*
 * Shows a team news header with the top three recommending experts and an explanation icon.
 * loadTeamNews fetches the header data and passes it to setData. bindData fills one row per expert
 * from the first three records, or hides both sections when fewer than three arrive. Each expert
 * row opens that expert's personal page, and the icon opens a reusable dialog that shows the
 * server's description.
 */
package com.pelnetro.jihai.view.article;

import okhttp3.Call;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.TeamNewsHeaderEntity;
import com.pelnetro.jihai.entity.json.UserInfoItem;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 球队资讯头部视图
 */
public class TeamNewsHeaderView extends BaseHeaderView<TeamNewsHeaderEntity.TeamNewsHeaderData> {

    //---------------------------------------- UI fields ----------------------------------------

    /**
     * 整个专家推荐布局
     */
    private View linearRecommendRemark;

    /**
     * Holds the three expert rows; it is shown and hidden together with linearRecommendRemark.
     */
    private View authorLayout;

    /**
     * 提示图标
     */
    private View remarkIcon;

    /**
     * 第一名专家的布局
     */
    private View firstAuthorView;

    /**
     * 第一名的专家头像
     */
    private ImageView firstAvatar;

    /**
     * 第一名专家的昵称
     */
    private TextView firstAuthorName;

    /**
     * 第一名专家推荐的场数
     */
    private TextView firstRecommendCount;

    /**
     * 第一名专家的回报率
     */
    private TextView firstReturnRate;

    /**
     * 第二名专家的布局
     */
    private View secondAuthorView;

    /**
     * 第二名的专家头像
     */
    private ImageView secondAvatar;

    /**
     * 第二名专家的昵称
     */
    private TextView secondAuthorName;

    /**
     * 第二名专家推荐的场数
     */
    private TextView secondRecommendCount;

    /**
     * 第二名专家的回报率
     */
    private TextView secondReturnRate;

    /**
     * 第三名专家的布局
     */
    private View thirdAuthorView;

    /**
     * 第三名的专家头像
     */
    private ImageView thirdAvatar;

    /**
     * 第三名专家的昵称
     */
    private TextView thirdAuthorName;

    /**
     * 第三名专家推荐的场数
     */
    private TextView thirdRecommendCount;

    /**
     * 第三名专家的回报率
     */
    private TextView thirdReturnRate;

    //---------------------------------------- Function fields ----------------------------------------

    private CustomDialog explainDialog;

    public TeamNewsHeaderView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_team_news_header;
    }

    @Override
    protected void initViews(View view) {
        linearRecommendRemark = view.findViewById(R.id.linear_recommend_remark);
        authorLayout = view.findViewById(R.id.linear_author);
        remarkIcon = view.findViewById(R.id.icon_text_remark);

        firstAuthorView = view.findViewById(R.id.relative_first_author);
        firstAvatar = (ImageView) view.findViewById(R.id.iv_first_avatar);
        firstAuthorName = (TextView) view.findViewById(R.id.tv_first_author_name);
        firstRecommendCount = (TextView) view.findViewById(R.id.tv_first_recommend_count);
        firstReturnRate = (TextView) view.findViewById(R.id.tv_first_return_rate);

        secondAuthorView = view.findViewById(R.id.relative_second_author);
        secondAvatar = (ImageView) view.findViewById(R.id.iv_second_avatar);
        secondAuthorName = (TextView) view.findViewById(R.id.tv_second_author_name);
        secondRecommendCount = (TextView) view.findViewById(R.id.tv_second_recommend_count);
        secondReturnRate = (TextView) view.findViewById(R.id.tv_second_return_rate);

        thirdAuthorView = view.findViewById(R.id.relative_third_author);
        thirdAvatar = (ImageView) view.findViewById(R.id.iv_third_avatar);
        thirdAuthorName = (TextView) view.findViewById(R.id.tv_third_author_name);
        thirdRecommendCount = (TextView) view.findViewById(R.id.tv_third_recommend_count);
        thirdReturnRate = (TextView) view.findViewById(R.id.tv_third_return_rate);
        //先隐藏
        authorLayout.setVisibility(View.GONE);
        // Both sections become visible only when bindData receives at least three records.
        linearRecommendRemark.setVisibility(View.GONE);
    }

    @Override
    protected void bindData(TeamNewsHeaderEntity.TeamNewsHeaderData data) {
        // Returns while the views have not been found yet, so a bind that runs before initViews
        // changes nothing.
        if (authorLayout == null) {
            return;
        }
        // data itself must be non-null here; only its record list is checked for null.
        final List<TeamNewsHeaderEntity.TeamNewsAuthorItem> authorList = data.getRecord();
        // Fewer than three records hides both sections and returns, so content from an earlier
        // bind is not shown. Records beyond the third are ignored.
        if (authorList == null || authorList.size() < 3) {
            authorLayout.setVisibility(View.GONE);
            linearRecommendRemark.setVisibility(View.GONE);
            return;
        }
        authorLayout.setVisibility(View.VISIBLE);
        linearRecommendRemark.setVisibility(View.VISIBLE);
        final String desc = data.getDesc();
        // When desc is empty, this bind attaches no listener, so a tap on the icon does nothing
        // unless an earlier bind set one.
        if (!TextUtils.isEmpty(desc)) {
            remarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExplainDialog(desc);
                }
            });
        }
        //第一名
        final TeamNewsHeaderEntity.TeamNewsAuthorItem firstItem = authorList.get(0);
        // When author_info is null, the avatar and name keep their earlier values, while the count
        // and rate below are still set. Example: a total count of 12 and a return rate of "35%"
        // show "推荐12场" and "回报率35%".
        UserInfoItem firstInfo = firstItem.getAuthor_info();
        if (firstInfo != null) {
            ImageLoadHelper.loadUrlWithPlaceholder(firstAvatar, firstInfo.getAvatar(), R.drawable.default_avatar, false);
            firstAuthorName.setText(firstInfo.getNickname());
        }
        //推荐场数
        firstRecommendCount.setText("推荐" + firstItem.getTotalCount() + "场");
        //回报率
        firstReturnRate.setText("回报率" + firstItem.getReturnRate());
        //点击事件
        firstAuthorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author id comes from the item captured at bind time; a later bind that
                // returns early hides this row.
                PersonalActivity.start(getActivity(), firstItem.getAuthorid());
            }
        });
        //第二名
        final TeamNewsHeaderEntity.TeamNewsAuthorItem secondItem = authorList.get(1);
        // The second and third rows repeat the first with indices 1 and 2; the final item
        // variables are what their click listeners capture.
        UserInfoItem secondInfo = secondItem.getAuthor_info();
        if (secondInfo != null) {
            ImageLoadHelper.loadUrlWithPlaceholder(secondAvatar, secondInfo.getAvatar(), R.drawable.default_avatar, false);
            secondAuthorName.setText(secondInfo.getNickname());
        }
        //推荐场数
        secondRecommendCount.setText("推荐" + secondItem.getTotalCount() + "场");
        //回报率
        secondReturnRate.setText("回报率" + secondItem.getReturnRate());
        //点击事件
        secondAuthorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(getActivity(), secondItem.getAuthorid());
            }
        });
        //第三名
        final TeamNewsHeaderEntity.TeamNewsAuthorItem thirdItem = authorList.get(2);
        UserInfoItem thirdInfo = thirdItem.getAuthor_info();
        if (thirdInfo != null) {
            ImageLoadHelper.loadUrlWithPlaceholder(thirdAvatar, thirdInfo.getAvatar(), R.drawable.default_avatar, false);
            thirdAuthorName.setText(thirdInfo.getNickname());
        }
        //推荐场数
        thirdRecommendCount.setText("推荐" + thirdItem.getTotalCount() + "场");
        //回报率
        thirdReturnRate.setText("回报率" + thirdItem.getReturnRate());
        //点击事件
        thirdAuthorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.start(getActivity(), thirdItem.getAuthorid());
            }
        });
    }

    /**
     * 专家解释
     *
     * @param desc
     */
    private void showExplainDialog(String desc) {
        // The dialog and its single confirm button are built only on first use. The title and
        // message are reset on every call, with desc shown using 4sp converted to pixels.
        if (explainDialog == null) {
            explainDialog = CustomDialog.newInstance(getActivity());
            explainDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            });
            explainDialog.useSingleButton();
        }
        explainDialog.setTitle(R.string.explain);
        explainDialog.showMessage(desc, (float) ScreenUtils.spToPx(4.0F));
        explainDialog.show();
    }

    /**
     * 获取球队资讯头部数据
     *
     * @param teamId
     */
    public void loadTeamNews(String teamId) {
        // Only team_id and the public params are sent; a transport failure is ignored and leaves
        // the header as it was.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/news/team-news-tag"});
        TeamNewsHeaderEntity packet = new TeamNewsHeaderEntity();
        new HttpRequest(url, className, params, packet, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onFailure(Call call, Exception e, int id) {

            }

            @Override
            public void onSuccess(IEntity packet, int id) {
                TeamNewsHeaderEntity p = (TeamNewsHeaderEntity) packet;
                if (p != null) {
                    if (p.getErrno() == 0) {
                        // A non-zero errno toasts the server message with request_error as
                        // fallback instead of binding.
                        setData(p.getData());
                    } else {
                        CommonUtils.showToast(p.getErrmsg(), R.string.request_error);
                    }
                }
            }
        });
    }
}
