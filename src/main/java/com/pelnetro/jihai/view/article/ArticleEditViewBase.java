/*
 * Shared base for the article edit tab headers. It holds the chosen play method, recommend value
 * and plate, and sends the odds, plate and help-text requests. Odds and plate results reach
 * subclasses through onDataLoaded and onPlateTypesLoaded. Each odds or plate request records its
 * outcome in a failed flag, so a subclass can decide whether to ask again; the odds and help
 * requests also report start and finish to the registered EditListener. The help text is fetched
 * on the first showExplain call and cached in explainText, so later calls open the dialog without
 * a request.
 */
package com.pelnetro.jihai.view.article;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.StringEntity;
import com.pelnetro.jihai.entity.json.ArticleJcOddsEntity;
import com.pelnetro.jihai.entity.json.ArticleRecommendOddsEntity;
import com.pelnetro.jihai.entity.json.ArticleTypeEntity;
import com.pelnetro.jihai.entity.news.ArticleMatchData;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 文章编辑Tab页面基类.
 */
public abstract class ArticleEditViewBase extends BaseHeaderView<ArticleMatchData> implements View.OnClickListener {

    /**
     * Cached help text. It is set only inside showExplainDialog after the empty and activity
     * checks pass, so it stays empty until a load returns usable text, and until then every
     * showExplain call requests it again.
     */
    private String explainText;
    /**
     * Created on the first display and then reused; its isShowing state keeps a second tap from
     * reconfiguring a dialog that is already open.
     */
    private CustomDialog explainDialog;

    /**
     * Play method code set by subclasses; the recommend view uses "RQSF" or "DXQ".
     */
    protected String playMethod;
    /**
     * Set by subclass option buttons; the recommend view stores 2 for the left button and 1 for
     * the right.
     */
    protected int recommendValue;

    /**
     * Plate id and type come only from the setters; this class stores them and never reads them.
     */
    protected String plateId;
    protected int plateType;

    /**
     * May be null at any time, so every callback that notifies it checks first.
     */
    protected EditListener listener;

    /**
     * Match whose odds were last requested; subclasses compare it with newly bound data to detect
     * a change of match.
     */
    protected String matchId;
    /**
     * Each flag is set true on a nonzero errno or a transport error and false on success, and is
     * read by subclasses to decide whether to resend the request.
     */
    protected boolean jcOddsFailed;
    protected boolean recommendOddsFailed;
    protected boolean plateFailed;

    public ArticleEditViewBase(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    public String getPlayMethod() {
        return playMethod;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateType(int plateType) {
        this.plateType = plateType;
    }

    public int getPlateType() {
        return plateType;
    }

    /**
     * 获取所有板块后的回调.
     *
     * @param plateItems 板块列表
     */
    protected void onPlateTypesLoaded(List<ArticleTypeEntity.ArticleTypeItem> plateItems){

    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void clearListener() {
        if (listener != null) {
            this.setListener(null);
            listener = null;
        }
    }

    /**
     * Tab selection hook; the recommend view leaves it empty.
     */
    public abstract void onSelectionChanged(boolean isSelected, int position);

    /**
     * 显示帮助对话框.
     */
    protected void showExplain() {
        // With no cached text, the request's success path opens the dialog itself through
        // showExplainDialog; otherwise the cached text is shown at once.
        if (TextUtils.isEmpty(explainText)) {
            loadExplainText();
        } else {
            showExplainDialog(explainText);
        }
    }

    /**
     * Empty text or a missing activity returns before anything is cached or shown.
     */
    private void showExplainDialog(String explain) {
        if (TextUtils.isEmpty(explain)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Cached only after the checks above, so rejected text never sticks.
        this.explainText = explain;
        if (explainDialog == null) {
            explainDialog = CustomDialog.newInstance(getActivity());
        } else {
            if (explainDialog.isShowing()) {
                return;
            }
        }
        // Title, button and message are set again on every display of the reused dialog.
        explainDialog.setTitle(R.string.explain);
        explainDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        explainDialog.useSingleButton();
        explainDialog.showMessage(explain, (float) ScreenUtils.spToPx(4.0F));
        explainDialog.show();
    }

    /**
     * 加载竞彩文章默认选项.
     *
     * @param matchId
     *          赛事ID
     */
    protected void loadJcOdds(String matchId) {
        // Public params plus match_id are posted to the odds host's jcOdds path, and the result is
        // parsed into an ArticleJcOddsEntity.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/odds/jcOdds"});
        final ArticleJcOddsEntity articleJcOddsEntity = new ArticleJcOddsEntity();
        new HttpRequest(url, className, params, articleJcOddsEntity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onResponse(Request httpResponse, int id) {
                // The onResponse hook tells the listener a load has begun.
                if (listener != null) {
                    listener.onLoadStart();
                }
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                ArticleJcOddsEntity jcOddsEntity = (ArticleJcOddsEntity) response;
                // A null response leaves jcOddsFailed as it was.
                if (jcOddsEntity != null) {
                    // Errno 0 means success: the data goes to onDataLoaded before the flag is
                    // cleared. Otherwise a toast is built from the server errmsg and the
                    // request_error string.
                    if (jcOddsEntity.getErrno() == 0) {
                        onDataLoaded(jcOddsEntity.getData());
                        jcOddsFailed = false;
                    } else {
                        CommonUtils.showToast(jcOddsEntity.getErrmsg(),
                                CommonUtils.getString(R.string.request_error));
                        jcOddsFailed = true;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors only set the flag and show no toast.
                jcOddsFailed = true;
            }

            @Override
            public void onFinish(int id) {
                // The finish hook calls onLoadFailed without reading jcOddsFailed, so the listener
                // gets this call whatever the outcome.
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * 加载亚盘大小球默认选项.
     *
     * @param matchId
     *          赛事ID
     */
    protected void loadRecommendOdds(String matchId) {
        // Same flow as loadJcOdds, but against getDetailByMatchId, with the outcome kept in
        // recommendOddsFailed; this is the request the recommend view issues.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/odds/getDetailByMatchId"});
        final ArticleRecommendOddsEntity recommendOddsEntity = new ArticleRecommendOddsEntity();
        new HttpRequest(url, className, params, recommendOddsEntity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onResponse(Request httpResponse, int id) {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                // The local name is jcOddsEntity, but it holds the recommend odds entity.
                ArticleRecommendOddsEntity jcOddsEntity = (ArticleRecommendOddsEntity) response;
                if (jcOddsEntity != null) {
                    if (jcOddsEntity.getErrno() == 0) {
                        onDataLoaded(jcOddsEntity.getData());
                        recommendOddsFailed = false;
                    } else {
                        CommonUtils.showToast(jcOddsEntity.getErrmsg(),
                                CommonUtils.getString(R.string.request_error));
                        recommendOddsFailed = true;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                recommendOddsFailed = true;
            }

            @Override
            public void onFinish(int id) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * 加载帮助文本.
     */
    protected void loadExplainText() {
        // Fetches a plain text file from scHost with no params, through EntityListRequest into a
        // StringEntity.
        StringEntity stringEntity = new StringEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.scHost, "/news_odds_desc.txt"});
        new EntityListRequest(url, className, null, stringEntity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onResponse(Request httpResponse, int id) {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {}

            @Override
            public void onSuccess(IEntity response, int id) {
                StringEntity stringEntity = (StringEntity) response;
                if (stringEntity != null) {
                    // Null or empty text is rejected inside showExplainDialog.
                    showExplainDialog(stringEntity.getText());
                }
            }

            @Override
            public void onFinish(int id) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * 请求获取所有板块的请求.
     */
    protected void loadPlates() {
        // Sends scene=app. No onResponse or onFinish hook is overridden here, so the listener is
        // not told about this load.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("scene", "app");
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/hao/news/plate"});
        final ArticleTypeEntity articleTypeEntity = new ArticleTypeEntity();
        new HttpRequest(url, className, params, articleTypeEntity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onSuccess(IEntity response, int id) {
                ArticleTypeEntity typeEntity = (ArticleTypeEntity) response;
                if (typeEntity != null) {
                    if (typeEntity.getErrno() == 0) {
                        // The default onPlateTypesLoaded does nothing, so only an overriding
                        // subclass sees the list.
                        onPlateTypesLoaded(typeEntity.getData());
                        plateFailed = false;
                    } else {
                        CommonUtils.showToast(typeEntity.getErrmsg(),
                                CommonUtils.getString(R.string.request_error));
                        plateFailed = true;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                plateFailed = true;
            }

        });
    }

    /**
     * 选项数据加载完成后的回调.
     *
     * @param data 加载的数据
     */
    protected abstract void onDataLoaded(Object data);

    /**
     * Returns whether this call closed an open picker.
     */
    public abstract boolean dismissPicker();

    /**
     * 获取所选玩法及选项的文本.
     */
    public abstract String getSelectedText();

    /**
     * Odds figure for the current play method, as text.
     */
    public abstract String getOddsText();

    /**
     * 获取已选选项对应的赔率值.
     */
    public abstract String getOddsValue();

    /**
     * 获取已选选项的值.
     */
    public abstract String getRecommendCode();

    /**
     * 获取推荐选项编码.
     */
    public abstract String getRecommendValueCode();

    /**
     * 获取默认推荐.
     */
    public abstract String getDefaultRecommend();

    /**
     * onLoadStart and onLoadFailed come from the request hooks above; onRequestRefresh is sent by
     * the recommend view when the odds company row is tapped.
     */
    public interface EditListener {

        void onLoadStart();

        void onLoadFailed();

        void onRequestRefresh();
    }
}
