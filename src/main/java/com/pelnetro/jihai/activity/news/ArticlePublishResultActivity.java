/*
 * Shows the confirmation card after an article is published: its title, the author's avatar, how
 * many articles they have published, how many fans were reached, and a grid of share targets.
 * start() puts the counts and the share extras into the intent; initParams reads them,
 * restoreState builds the card and posts event code 4164, and loadData fills in the texts and the
 * share adapter. The back key is swallowed, so btn_close is this code's only way out, and it
 * always returns RESULT_OK.
 */
package com.pelnetro.jihai.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.adapter.ShareListAdapter;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

/**
 * Description:文章发布结果页面
 */
public class ArticlePublishResultActivity extends UmengShareActivity {

    private int viewType;
    private int articleCount, fansCount;
    private String articleTitle;
    private TextView publishTipsView, articleTitleView, publishDescView;

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        viewType = intent.getIntExtra("view_type", 0);
        // The title shown is the inherited shareTitle, which start fills from the "share_title"
        // extra.
        articleTitle = shareTitle;
        articleCount = intent.getIntExtra("article_count", 0);
        fansCount = intent.getIntExtra("fans_count", 0);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_article_publish_result);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_content);
        ImageView avatarView = (ImageView) findViewById(R.id.iv_author_avatar);
        publishTipsView = (TextView) findViewById(R.id.tv_publish_tips);
        articleTitleView = (TextView) findViewById(R.id.tv_article_title);
        publishDescView = (TextView) findViewById(R.id.tv_publish_desc);
        shareGrid = (GridView) findViewById(R.id.share_grid);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // The card width is 80% of the screen's short side; for example, a short side of 1080 px
        // gives 864 px.
        layoutParams.width = (int) (ScreenUtils.getShortSide() * 0.8);
        relativeLayout.setLayoutParams(layoutParams);
        shareGrid.setOnItemClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        User user = LoginManager.getInstance().getUser();
        // The avatar is loaded only for a logged-in user who has an avatar URL; otherwise the
        // image the layout sets stays.
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            float avatarRadius = 4.0F;
            ImageLoadHelper.loadResizedUrl(avatarView, user.getAvatar(), R.drawable.default_avatar,
                    CommonUtils.getColor(R.color.white), avatarRadius, false);
        }
        EventBusUtil.post(new CodeMessage(4164));
    }

    @Override
    protected void loadData() {
        String publishTips = "本文已发布到即嗨号";
        // View types 9 and 2 each add their own bracketed suffix to the tips; any other type shows
        // the tips without a suffix.
        if (viewType == 9) {
            publishTips += "[竞彩]";
        } else if (viewType == 2) {
            publishTips += "[推荐]";
        }
        publishTipsView.setText(publishTips);
        articleTitleView.setText(articleTitle);
        String fansCountString = fansCount + "";
        String desc = "这是您发布的第" + articleCount + "篇文章，已推送给" + fansCountString + "位粉丝，分享该内容可增加文章曝光度";
        // lastIndexOf finds the fans number even when it equals the article count. With 5 articles
        // and 5 fans, "5" appears twice, and the last match is the fans figure, because the text
        // after it has no digits. Only that span is colored red.
        int start = desc.lastIndexOf(fansCountString);
        publishDescView.setText(TextFormatUtils.setColorSpan(desc, start, start + fansCountString.length(),
                CommonUtils.getColor(R.color.text_red_color)));
        ShareListAdapter adapter = new ShareListAdapter(loadShareItems());
        shareGrid.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                // The close button always reports RESULT_OK, which the preview screen uses to
                // finish as well.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so it is consumed and the screen stays open; every other
        // key goes to the base class.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    public static void start(Activity activity, int REQUEST_CODE, int viewType, String articleId, String title, int articleCount,
            int fansCount) {
        if (activity != null) {
            Intent intent = new Intent(activity, ArticlePublishResultActivity.class);
            intent.putExtra("view_type", viewType);
            intent.putExtra("share_title", title);
            intent.putExtra("share_content", CommonUtils.getString(R.string.article_share_desc_default));
            intent.putExtra("share_image_res_id", R.drawable.jihai_icon);
            // The link that gets shared is built from the new article's id.
            intent.putExtra("share_jump_url", ApiUrls.infoUrl(articleId));
            intent.putExtra("article_count", articleCount);
            intent.putExtra("fans_count", fansCount);
            // SINGLE_TOP reuses this screen if it is already on top, instead of stacking a second
            // copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

}
