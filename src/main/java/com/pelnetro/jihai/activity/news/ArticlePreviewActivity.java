/*
 * Shows a web preview of a drafted article and lets the author publish it from there. The draft
 * arrives as the "article_data" extra set by start() and is read in initParams. The publish button
 * opens a confirm dialog; confirming runs publishArticle, which turns the text into paragraph
 * HTML, and submitArticle, which posts every field as a form parameter. On errno 0 the result
 * screen is opened with request code 135. When that screen returns RESULT_OK, this activity also
 * returns RESULT_OK and finishes, so the caller sees one success for the whole chain.
 */
package com.pelnetro.jihai.activity.news;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ArticleResultEntity;
import com.pelnetro.jihai.entity.news.ArticlePublishData;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;
import com.pelnetro.jihai.view.SwitchWebView;

import java.util.HashMap;

/**
 * Description:文章预览页面
 */
public class ArticlePreviewActivity extends BrowserActivity {

    private CustomDialog publishDialog;
    private ArticlePublishData publishData;

    @Override
    protected void initParams() {
        super.initParams();
        // May be null when the extra is missing; publishArticle then sends nothing, though the
        // dialog still shows.
        publishData = getIntent().getParcelableExtra("article_data");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        String refreshText = null;
        String shareText = CommonUtils.getString(R.string.ic_share_blod);
        // The refresh icon and its title size are applied only when showRefresh is set; the share
        // icon is always passed.
        setTitlePadding(18.0F);
        if (showRefresh) {
            refreshText = CommonUtils.getString(R.string.ic_refresh);
            setTitleSize(18.0F);
        }
        setupTitleBar(R.layout.activity_article_preview, title, refreshText, shareText);
        rightExpendView = findViewById(R.id.lly_right_expend);
        rightExpendView.setVisibility(View.GONE);
        webView = (SwitchWebView) findViewById(R.id.web_view);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh is turned off, so a swipe on the preview page cannot reload it.
        refreshLayout.setEnabled(false);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so the title bar buttons it handles keep working before
        // this switch checks the publish button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_publish:
                showPublishDialog();
                com.umeng.analytics.MobclickAgent.onEvent(this, "article_publish");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 135 is the request code that submitArticle passes to
            // ArticlePublishResultActivity.start.
            case 135:
                if (resultCode == Activity.RESULT_OK) {
                    // Passes success back to whoever started the preview. Any other result leaves
                    // the preview open, so the author can publish again.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /******************************************** 发布文章相关 start **********************************************************/
    private void showPublishDialog() {
        // One dialog is reused across clicks; its message and both listeners are set again on
        // every show.
        if (publishDialog == null) {
            publishDialog = CustomDialog.newInstance(this);
        }
        publishDialog.setMessageRes(R.string.article_publish_tips);
        publishDialog.setNegativeButton(R.string.not_yet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        publishDialog.setPositiveButton(R.string.publish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the draft read in initParams at the moment the author confirms.
                publishArticle(publishData);
            }
        });
        publishDialog.show();
    }

    private void publishArticle(ArticlePublishData publishData) {
        if (publishData != null) {
            // Empty main text is sent as "" and not wrapped in empty paragraph tags.
            String mainText = TextUtils.isEmpty(publishData.getMainText()) ? "" : newlinesToParagraphs(publishData.getMainText());
            // Fee text is sent only for paid articles; a free article sends "" even if it has fee
            // text.
            String feeText = publishData.isFree() || TextUtils.isEmpty(publishData.getFeeText()) ? ""
                    : newlinesToParagraphs(publishData.getFeeText());
            submitArticle(publishData.getPlateId(), publishData.getViewType(), publishData.getTitle(), publishData.getMatchId(),
                    publishData.getRecommendResult(), publishData.getMatchVs(), publishData.getBetKind(), publishData.getOdds(),
                    publishData.getBetOddsString(), publishData.getJc(), publishData.getJcId(), mainText, publishData.isFree(),
                    publishData.getFeeCount(), feeText, publishData.isMatchOverOpen(), publishData.getIsBetString(),
                    publishData.getIsMainString(), publishData.getBetCodeString());
        }
    }

    /**
     * 将文本中的换行转换为段落标签
     */
    private String newlinesToParagraphs(String mainText) {
        // For example, "a\nb" becomes "<p>a</p><p>b</p>". Only line-feed characters split
        // paragraphs, so a carriage return before one stays inside the paragraph text. Null or
        // empty input is returned unchanged.
        return TextUtils.isEmpty(mainText) ? mainText : "<p>" + mainText.replaceAll("\\n", "</p><p>") + "</p>";
    }

    private void submitArticle(String plates, int viewType, String title, String matchid, String result, String match,
            String betKind, String odds, String betOdds, int jc, String jcId, String maintext, boolean free, int fee,
            String feetext, boolean end_open, String isBetString, String isMainString, String betCodeString) {
        // Every value goes into the shared public parameter map as a string; ints are turned into
        // strings by concatenation.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("plates", plates);
        params.put("type", viewType + "");
        params.put("status", "4");
        params.put("title", title);
        params.put("matchid", matchid);
        params.put("result", result);
        params.put("match", match);
        params.put("betKind", betKind);
        params.put("odds", odds);
        params.put("betOdds", betOdds);
        params.put("jc", jc + "");
        params.put("jcId", jcId);
        params.put("maintext", maintext);
        // The two flags use different encodings: free is "1" or "2", while end_open is "1" or "0".
        params.put("free", free ? "1" : "2");
        params.put("fee", fee + "");
        params.put("feetext", feetext);
        params.put("end_open", end_open ? "1" : "0");
        params.put("need_back", "1");
        params.put("is_bet", isBetString);
        params.put("is_main", isMainString);
        params.put("betCode", betCodeString);
        // Tags the request with the platform and app version code, e.g. "android_" followed by the
        // code.
        params.put("source", "android_" + AppInfo.getVersionCode());
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/hao/news/add-match"});
        final ArticleResultEntity result2 = new ArticleResultEntity();
        new HttpRequest(url, tag, params, result2, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onSuccess(IEntity result, int id) {
                // Only errno 0 counts as success; any other errno shows the server's errmsg with
                // the request_error string passed alongside it.
                ArticleResultEntity articleResult = (ArticleResultEntity) result;
                if (articleResult != null) {
                    if (articleResult.getErrno() == 0) {
                        ArticleResultEntity.ArticleResultData articleResultData = articleResult.getData();
                        if (articleResultData != null) {
                            String articleId = articleResultData.getId();
                            int articleCount = articleResultData.getTotal();
                            int fansCount = articleResultData.getFansNum();
                            // The title passed on is the one that was submitted, and 135 ties the
                            // result back to onActivityResult.
                            ArticlePublishResultActivity.start(ArticlePreviewActivity.this, 135, viewType,
                                    articleId, title, articleCount, fansCount);
                        }
                    } else {
                        CommonUtils.showToast(articleResult.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }
            @Override
            public void onFailure(Request response, int id) {
                showLoadingDialog(false, false);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToastFromRes(R.string.request_error);
            }
            @Override
            public void onFinish(int id) {
                // The loading indicator is dismissed here, in onFinish, not in each outcome
                // branch.
                dismissLoading();
            }
        });
    }
    /******************************************** 发布文章相关 end ************************************************************/

    public static void start(Activity activity, int requestCode, String url, ArticlePublishData data) {
        // Does nothing when there is no activity or no URL. The page title is fixed to the preview
        // string, and use_web_title is false.
        if (activity != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, ArticlePreviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", CommonUtils.getString(R.string.article_preview));
            intent.putExtra("use_web_title", false);
            intent.putExtra("article_data", data);
            activity.startActivityForResult(intent, requestCode);
        }
    }

}
