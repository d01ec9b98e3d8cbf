/*
 * Lets an author write a match article and send it to the server, either as a preview or as a
 * final post. The launch helpers put a plate id, view type and match data into the intent.
 * restoreState builds the header and one of three edit views, chosen by view type, then applies
 * the match and restores the locally saved draft. loadData asks the server for the author's pay
 * permission and price list, which fills the money picker and sets free and fee. On preview or
 * publish, validate copies the edit view's choices and the typed text into fields that publish
 * then sends, and the draft is saved on every pause.
 */
package com.pelnetro.jihai.activity.news;

import okhttp3.Request;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.match.MatchSelectListActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ArticleAuthorStatusEntity;
import com.pelnetro.jihai.entity.json.ArticleResultEntity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.entity.news.ArticleLocaleData;
import com.pelnetro.jihai.entity.news.ArticleMatchData;
import com.pelnetro.jihai.entity.news.ArticlePublishData;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.article.ArticleEditDefaultView;
import com.pelnetro.jihai.view.article.ArticleEditHeaderView;
import com.pelnetro.jihai.view.article.ArticleEditViewBase;
import com.pelnetro.jihai.view.article.ArticleRecommendEditView;
import com.pelnetro.jihai.view.article.JcOddsEditView;
import com.pelnetro.jihai.view.pickerview.BasePickerPopup;
import com.pelnetro.jihai.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章编辑发布页面
 */

public class ArticleEditActivity extends BaseFragmentActivity implements ArticleEditViewBase.EditListener {

    /** 板块编号 */
    private String plateId;
    /** 比赛推荐类型 */
    private int viewType;
    /** 比赛数据 */
    private ArticleMatchData matchData;
    /** 是否可以重新选择 */
    private boolean canAnewSelect;

    /** 标题输入框 */
    private EditText titleEdit;
    /** 内容输入框 */
    private EditText contentEdit;
    /** 付费内容输入框 */
    private EditText payContentEdit;
    /** 付费金额设置 */
    private TextView moneySetView;
    /** 付费金额选择按钮 */
    private IconTextView moneySelectIcon;

    /** 付费文章内容区域 */
    private View payContentLayout;
    /** 比赛结束开启付费区域 */
    private View matchOverLayout;
    /** 退款设置区域 */
    private View refundLayout;

    /** 比赛结束开启付费 - 开启付费内容 */
    private IconTextView matchOverOpenIcon;
    /** 比赛结束开启付费 - 不开启付费内容 */
    private IconTextView matchOverNotOpenIcon;

    /** 页面头部视图 */
    private ArticleEditHeaderView headerView;
    /** 内容编辑区域 */
    private ArticleEditViewBase editView;

    /** 比赛编号 */
    private String matchId;
    /**
     * Copied from the match data in applyMatchData and sent as the jc form parameter.
     */
    private int jc;
    /**
     * Copied from the match data in applyMatchData and sent as the jcId form parameter.
     */
    private String jcId;
    /** 对阵信息 */
    private String matchInfo;
    /** 推荐选项文本 */
    private String selectedText;
    /** 赔率文本 */
    private String oddsText;
    /** 赔率取值 */
    private String oddsValue;
    /**
     * Read from the edit view in validate and sent as the betCode form parameter.
     */
    private String recommendCode;
    /**
     * Read from the edit view in validate and sent as the is_bet form parameter.
     */
    private String recommendValueCode;
    /** 玩法 */
    private String playMethod;
    /** 主推信息 */
    private String defaultRecommend;

    /** 发布文章标题 */
    private String publishTitle;
    /** 发布文章正文 */
    private String publishContent;
    /** 发布付费文章正文 */
    private String publishPayContent;

    /** 发布付费取值 - 是否免费 */
    private boolean free;
    /** 发布付费取值 - 文章金额 */
    private int fee;
    /** 发布付费取值 - 比赛结束是否开启付费 */
    private boolean endOpen;

    /** 金额可选值列表 */
    private ArrayList<String> moneyOptions;
    /** 金额是否可选 */
    private ArrayList<Boolean> moneyEnabled;

    /**
     * Created on the first author status response; until then it stays null and tapping the money
     * row does not open anything.
     */
    private OptionsPickerView<String> moneyPicker;

    /** 当前选择的金额的索引值 */
    private int selectedMoneyIndex = 0;

    /** 是否加载失败 */
    private boolean loadFailed;

    /** 是否允许发布付费文章 */
    private boolean payPermitted = false;

    /**
     * Created once and reused for every publish confirmation.
     */
    private CustomDialog customDialog;

    /**
     * Reads the extras written by startWithMatch. view_type defaults to 0 and can_anew_select to
     * false. match_data may be null, and then applyMatchData leaves the screen without a match.
     */
    @Override
    protected void initParams() {
        Intent intent = getIntent();
        plateId = intent.getStringExtra("plate_id");
        viewType = intent.getIntExtra("view_type", 0);
        matchData = intent.getParcelableExtra("match_data");
        canAnewSelect = intent.getBooleanExtra("can_anew_select", false);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The views are bound here, before applyMatchData runs at the end of this method, because
        // that call writes into the header, the edit view and the text inputs.
        setupTitleBarDefault(R.layout.activity_article_edit, getString(R.string.publish_article), null);

        FrameLayout headerLayout = (FrameLayout) findViewById(R.id.frame_edit_header);
        FrameLayout typeLayout = (FrameLayout) findViewById(R.id.frame_edit_type);
        titleEdit = (EditText) findViewById(R.id.edit_article_title);
        contentEdit = (EditText) findViewById(R.id.edit_article_content);
        payContentEdit = (EditText) findViewById(R.id.edit_pay_article_content);
        moneySetView = (TextView) findViewById(R.id.tv_money_set);
        moneySelectIcon = (IconTextView) findViewById(R.id.icon_text_money_select);

        payContentLayout = findViewById(R.id.linear_pay_content);
        matchOverLayout = findViewById(R.id.linear_match_over);
        refundLayout = findViewById(R.id.linear_refund);

        matchOverOpenIcon = (IconTextView) findViewById(R.id.icon_text_match_over_open);
        matchOverNotOpenIcon = (IconTextView) findViewById(R.id.icon_text_match_over_not_open);

        headerView = new ArticleEditHeaderView(this, headerLayout, this);
        // The reselect-match button is shown only when the launcher passed can_anew_select as
        // true.
        headerView.setButtonVisible(canAnewSelect);
        // A view type of 9 selects the odds edit view, 2 selects the recommend edit view, and any
        // other value the default view. The same check for 9 is used again when opening the match
        // list.
        if(viewType == 9) {
            editView = new JcOddsEditView(this, typeLayout);
        } else if(viewType == 2) {
            editView = new ArticleRecommendEditView(this, typeLayout);
        } else {
            editView = new ArticleEditDefaultView(this, typeLayout);
        }

        findViewById(R.id.linear_edit_content).setOnClickListener(this);
        findViewById(R.id.relative_money_set).setOnClickListener(this);
        findViewById(R.id.linear_match_over_open).setOnClickListener(this);
        findViewById(R.id.linear_match_over_not_open).setOnClickListener(this);
        findViewById(R.id.btn_preview_article).setOnClickListener(this);
        findViewById(R.id.btn_publish_article).setOnClickListener(this);

        editView.setListener(this);

        // Must run after headerView and editView exist, since it pushes the match into both and
        // restores the draft into the inputs bound above.
        applyMatchData(matchData);

        // Starts as a free article before the author status arrives. setPayVisible(true) hides the
        // paid areas, and end-open defaults to on.
        free = true;
        fee = 0;
        setPayVisible(true);
        setMatchOverState(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_edit_content:
                onRequestRefresh();
                break;
            // Opens the picker at the current index, which does nothing until a status response
            // has created it. When options are still missing after a failed load, the status
            // request is sent again.
            case R.id.relative_money_set:
                onRequestRefresh();
                showMoneyPickerAt(selectedMoneyIndex);
                if((moneyOptions == null || moneyOptions.isEmpty()) && loadFailed) {
                    loadAuthorStatus();
                }
                break;
            case R.id.linear_match_over_open:
                setMatchOverState(true);
                break;
            case R.id.linear_match_over_not_open:
                setMatchOverState(false);
                break;
            // Preview skips the confirmation and submits at once with preview set to true. The
            // analytics event is sent only after validation has passed.
            case R.id.btn_preview_article:
                if(validate()) {
                    publish(true);
                    com.umeng.analytics.MobclickAgent.onEvent(this, "article_preview");
                }
                break;
            // Publishing asks for confirmation first. The actual submit happens in the dialog's
            // positive button.
            case R.id.btn_publish_article:
                if(validate()) {
                    showPublishConfirm();
                    com.umeng.analytics.MobclickAgent.onEvent(this, "article_publish");
                }
                break;
            case R.id.lly_left:
                finish();
                break;
            case R.id.btn_anew_select:
                // The boolean tells the match list whether the current view type is 9.
                MatchSelectListActivity.startForResult(this, viewType == 9);
                com.umeng.analytics.MobclickAgent.onEvent(this, "article_anew_select_match");
                break;
        }
    }

    @Override
    protected void loadData() {
        loadAuthorStatus();
    }

    @Override
    public void onBackPressed() {
        // The edit view's picker gets the back key first, then the money picker. The screen closes
        // only when neither of them consumed it.
        if(editView != null && editView.dismissPicker()) {
            // 编辑区域已处理返回键
        } else if(moneyPicker != null && moneyPicker.isShowing()) {
            moneyPicker.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Saving on every pause keeps the typed text when this screen is covered by match
        // selection, preview or the result page, or when it goes to the background.
        saveDraft();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 133 replaces the match with the match_data in the result and reapplies it, which also
        // brings back the draft saved on pause. 134 and 135 are the request codes passed when
        // opening the preview and result screens in submitArticle. An OK result from either of
        // them drops the draft and closes this screen.
        switch (requestCode) {
            case 133:
                if(resultCode == RESULT_OK && data != null) {
                    matchData = data.getParcelableExtra("match_data");
                    applyMatchData(matchData);
                }
                break;
            case 134:
                if(resultCode == RESULT_OK) {
                    clearDraft();
                    finish();
                }
                break;
            case 135:
                if(resultCode == RESULT_OK) {
                    clearDraft();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listener set on the edit view in restoreState.
        if(editView != null) {
            editView.clearListener();
        }
    }

    @Override
    public void onLoadStart() {
        // Called by the edit view through EditListener to show the shared loading indicator.
        showLoading();
    }

    @Override
    public void onLoadFailed() {
        dismissLoading();
    }

    @Override
    public void onRequestRefresh() {
        // Hides the soft keyboard, using titleEdit as the anchor view. It is skipped while the
        // inputs are not yet bound.
        if(titleEdit != null) {
            CommonUtils.hideSoftInput(titleEdit);
        }
    }

    private void saveDraft() {
        // Loads any stored draft and overwrites only title, content and pay content, so other
        // stored fields are kept. All three texts are trimmed before saving.
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        String payContent = payContentEdit.getText().toString().trim();
        ArticleLocaleData articleLocaleData = NewsPrefs.getArticleLocaleData();
        if(articleLocaleData == null)
            articleLocaleData = new ArticleLocaleData();
        articleLocaleData.setTitle(title);
        articleLocaleData.setContent(content);
        articleLocaleData.setPayContent(payContent);
        NewsPrefs.saveArticleLocaleData(articleLocaleData);
    }

    private void restoreDraft() {
        // Each field is applied only when its stored value is non-empty, so an empty value leaves
        // the current input as it is. The title's cursor is moved to the end after setting it.
        ArticleLocaleData articleLocaleData = NewsPrefs.getArticleLocaleData();
        if(articleLocaleData != null) {
            String title = articleLocaleData.getTitle();
            String content = articleLocaleData.getContent();
            String payContent = articleLocaleData.getPayContent();
            if(!TextUtils.isEmpty(content)) {
                contentEdit.setText(content);
            }
            if(!TextUtils.isEmpty(payContent)) {
                payContentEdit.setText(payContent);
            }
            if(!TextUtils.isEmpty(title)) {
                titleEdit.setText(title);
                titleEdit.setSelection(title.length());/* 重设光标到末尾 */
            }
        }
    }

    private void clearDraft() {
        NewsPrefs.clearArticleLocaleData();
    }

    /**
     * Emptying the inputs after a successful publish matters because onPause runs when the result
     * screen opens. Without it, the published text would be saved back as a draft.
     */
    private void clearInputs() {
        if(titleEdit != null) {
            titleEdit.setText("");
        }
        if(contentEdit != null) {
            contentEdit.setText("");
        }
        if(payContentEdit != null) {
            payContentEdit.setText("");
        }
    }

    /** 校验发布参数是否有效 */
    private boolean validate() {
        // Returns false when there is no match or no edit view. Otherwise it copies the edit
        // view's current choices into fields before checking them. The plate, odds and code checks
        // fail without a toast, while the match, play method, recommendation and primary checks
        // show a hint.
        if(matchData != null && editView != null) {
            plateId = editView.getPlateId();
            viewType = editView.getPlateType();
            playMethod = editView.getPlayMethod();
            oddsText = editView.getOddsText();
            selectedText = editView.getSelectedText();
            oddsValue = editView.getOddsValue();
            recommendCode = editView.getRecommendCode();
            recommendValueCode = editView.getRecommendValueCode();
            defaultRecommend = editView.getDefaultRecommend();

            if(TextUtils.isEmpty(plateId)) {
                return false;
            }

            if(TextUtils.isEmpty(matchId) || TextUtils.isEmpty(matchInfo)) {
                CommonUtils.showToastFromRes(R.string.select_match_hint);
                return false;
            }

            if(TextUtils.isEmpty(playMethod)) {
                CommonUtils.showToastFromRes(R.string.select_play_method_options_hint);
                return false;
            }

            if(TextUtils.isEmpty(selectedText)) {
                CommonUtils.showToastFromRes(R.string.select_recommend_options_hint);
                return false;
            }

            if(TextUtils.isEmpty(oddsText) || TextUtils.isEmpty(oddsValue)
                    || TextUtils.isEmpty(recommendCode) || TextUtils.isEmpty(recommendValueCode)) {
                return false;
            }

            if(TextUtils.isEmpty(defaultRecommend)) {
                CommonUtils.showToastFromRes(R.string.select_primary_options_hint);
                return false;
            }

            // Title and content may be empty; only their trimmed text is captured here for
            // publish. For a paid article pay permission is required, and a free article keeps an
            // empty pay text.
            publishTitle = titleEdit.getText().toString().trim();
            publishContent = contentEdit.getText().toString().trim();
            publishPayContent = "";
            if(!free) {
                if(!payPermitted) {
                    CommonUtils.showToastFromRes(R.string.pay_article_publish_limit_hint);
                    return false;
                }
                publishPayContent = payContentEdit.getText().toString().trim();
            }

            return true;
        }

        return false;
    }

    /** 发布文章 */
    private void publish(boolean preview) {
        // Reads the fields filled by validate, so validate must run first. Pay content is dropped
        // when the article is free or its text is empty.
        String content = !TextUtils.isEmpty(publishContent) ? wrapHtml(publishContent) : "";
        String payContent = free || TextUtils.isEmpty(publishPayContent) ? "" : wrapHtml(publishPayContent);

        submitArticle(plateId , viewType, publishTitle, matchId, selectedText, matchInfo, playMethod,
                oddsText, oddsValue, jc, jcId, content, free, fee, payContent, endOpen, recommendValueCode,
                defaultRecommend, recommendCode, preview);
    }

    /** 换行符转换成p标签 */
    private String wrapHtml(String content) {
        if(!TextUtils.isEmpty(content)) {
            // Each newline becomes a paragraph break, so "a\nb" becomes "<p>a</p><p>b</p>". An
            // empty string is returned unchanged.
            return "<p>" + content.replaceAll("\\n", "</p><p>") + "</p>";
        }
        return content;
    }

    /** 应用对阵信息数据 */
    private void applyMatchData(ArticleMatchData matchData) {
        // Null match data is ignored and leaves every field as it was. matchInfo is read from the
        // header after it has received the data. The edit view is given plate id and type before
        // the match itself.
        if(matchData != null) {
            this.matchId = matchData.getMatchId();
            jc = matchData.getJc();
            jcId = matchData.getJcId();

            headerView.setData(matchData);
            matchInfo = headerView.getMatchSummary();

            editView.setPlateId(plateId);
            editView.setPlateType(viewType);
            editView.setData(matchData);

            // Restoring here means that a reselected match also brings back the saved draft text.
            restoreDraft();
        }
    }

    /** 初始化金额选择控制器 */
    private void showMoneyPicker(ArrayList<String> feeMoneyList, int selectedIndex) {
        // The picker is created once. Its listeners, items and start index are set again on every
        // call so that they match the latest options.
        if(moneyPicker == null) {
            moneyPicker = new OptionsPickerView<>(this);
            moneyPicker.setTitle("");
        }
        moneyPicker.setOnSelectListener(new OptionsPickerView.OnSelectListener() {
            @Override
            public void onOptionsSelect(BasePickerPopup popup, int option, int option2, int option3) {
                // A paid option without permission shows a hint and keeps the picker open. Picking
                // a disabled price also keeps it open. Picking the index already selected, or one
                // past the enabled list, just closes it.
                if(option > 0 && !payPermitted) {
                    CommonUtils.showToastFromRes(R.string.pay_article_publish_limit_hint);
                } else {
                    if (selectedMoneyIndex != option && moneyEnabled != null && option < moneyEnabled.size()) {
                        boolean selectEnabled = moneyEnabled.get(option);
                        if (!selectEnabled) {
                            CommonUtils.showToastFromRes(R.string.pay_money_select_status_unable_hint);
                            return;
                        }
                        selectedMoneyIndex = option;
                        selectMoney(selectedMoneyIndex);
                    }
                    popup.dismiss();
                }
            }
        });

        moneyPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow icon back down whenever the picker closes.
                CommonUtils.rotateDown(moneySelectIcon);
            }
        });

        moneyPicker.setPicker(feeMoneyList);
        moneyPicker.setSelectOptions(selectedIndex, 0, 0);
        moneyPicker.setCyclic(false);
    }

    private void showMoneyPickerAt(int selectedIndex) {
        // Does nothing until applyAuthorStatus has created the picker.
        if(moneyPicker != null) {
            moneyPicker.setSelectOptions(selectedIndex, 0, 0);
            moneyPicker.show();
            CommonUtils.rotateUp(moneySelectIcon);
        }
    }

    /** 设置文章付费取值 */
    private void selectMoney(int index) {
        // The label shown is the option text, and index 0 is the free entry. Other labels end in a
        // one-character unit, so "10元" is cut to "10" and parsed to a fee of 10. Both branches
        // reset end-open to on, and the edit view is told the new free and fee pair.
        if(moneyOptions != null && !moneyOptions.isEmpty()) {
            String money = moneyOptions.get(index);
            moneySetView.setText(money);
            if(index == 0) {
                setPayVisible(true);
                setMatchOverState(true);
                free = true;
                fee = 0;
            } else {
                setPayVisible(false);
                setMatchOverState(true);
                free = false;
                fee = TextFormatUtils.parseIntOrZero(money.substring(0, money.length() - 1));
            }

            if(editView != null) {
                editView.onSelectionChanged(free, fee);
            }
        }
    }

    /**
     * Passing true is the free case and hides the paid-content, match-over and refund areas;
     * passing false shows them.
     */
    private void setPayVisible(boolean visible) {
        if(visible) {
            payContentLayout.setVisibility(View.GONE);
            matchOverLayout.setVisibility(View.GONE);
            refundLayout.setVisibility(View.GONE);
        } else {
            payContentLayout.setVisibility(View.VISIBLE);
            matchOverLayout.setVisibility(View.VISIBLE);
            refundLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setMatchOverState(boolean open) {
        // Swaps the two radio-style icons and stores the choice in endOpen, which is sent later as
        // end_open.
        if(open) {
            matchOverOpenIcon.setIconText(R.string.ic_selected);
            matchOverNotOpenIcon.setIconText(R.string.ic_unselected);
        } else {
            matchOverOpenIcon.setIconText(R.string.ic_unselected);
            matchOverNotOpenIcon.setIconText(R.string.ic_selected);
        }
        endOpen = open;
    }

    /** 显示发稿确认提示框 */
    private void showPublishConfirm() {
        // The dialog's buttons are bound again on each show. Publish runs only from the positive
        // button, after the dialog is dismissed.
        if(customDialog == null) {
            customDialog = CustomDialog.newInstance(this);
        }
        customDialog.setMessageRes(R.string.article_publish_tips);
        customDialog.setNegativeButton(R.string.not_yet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        customDialog.setPositiveButton(R.string.publish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                publish(false);
            }
        });
        customDialog.show();
    }

    private void applyAuthorStatus(ArticleAuthorStatusEntity.ArticleAuthorStatusData statusData) {
        if(statusData != null) {
            // Pay permission requires canPut to be 1. The list always starts with an enabled free
            // entry, and priced entries are added only when payStatus is 2. For example, money 5
            // with status 1 and money 10 with status 0 give the options 免费, 5元 and 10元, enabled as
            // true, true and false.
            payPermitted = statusData.getCanPut() == 1;
            int payStatus = statusData.getPayStatus();
            ArrayList<ArticleAuthorStatusEntity.ArticleAuthorMoneyData> moneyList = statusData.getMoneyList();

            moneyOptions = new ArrayList<>();
            moneyOptions.add("免费");
            moneyEnabled = new ArrayList<>();
            moneyEnabled.add(true);

            if(payStatus == 2) {
                if (moneyList != null && moneyList.size() > 0) {
                    for (ArticleAuthorStatusEntity.ArticleAuthorMoneyData option : moneyList) {
                        moneyOptions.add(option.getMoney() + "元");
                        moneyEnabled.add(option.getStatus() == 1);
                    }
                }
            }

            // Each status response rebuilds the picker and resets the choice to free, so an
            // earlier paid selection is replaced.
            showMoneyPicker(moneyOptions, 0);
            this.selectedMoneyIndex = 0;
            selectMoney(selectedMoneyIndex);
        }
    }

    /** 获取作者发布状态及可选金额 */
    private void loadAuthorStatus() {
        // Called from loadData and again from the money row after a failed load. A non-zero errno
        // or a transport failure sets loadFailed so that the next tap on the money row retries,
        // and a success clears it.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(new String[]{ApiUrls.NEWS_API_HOST, "/hao/data/status"});
        ArticleAuthorStatusEntity entity = new ArticleAuthorStatusEntity();
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onError(Request response, int taskId) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity result, int taskId) {
                ArticleAuthorStatusEntity statusEntity = (ArticleAuthorStatusEntity) result;
                if(statusEntity != null) {
                    if(statusEntity.getErrno() == 0) {
                        applyAuthorStatus(statusEntity.getData());
                        loadFailed = false;
                    } else {
                        // Shows the server message, with the generic request-error text as the
                        // second argument.
                        CommonUtils.showToast(statusEntity.getErrmsg(), getString(R.string.request_error));
                        loadFailed = true;
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int taskId) {
                CommonUtils.showToastFromRes(R.string.request_error);
                loadFailed = true;
            }

            @Override
            public void onFinish(int taskId) {
                // The loading indicator is hidden when the request finishes, whatever the outcome.
                dismissLoading();
            }
        });

    }

    private void submitArticle(String plateId, int viewType, String title, String matchid, String gamePlay, String matchDesc,
                               String odds, String at, String offeredOdds, int jc, String jcId, String content,
                               boolean free, int fee, String payContent, boolean playEnding, String is_bet,
                               String is_main, String aimed, boolean preview) {
        // Builds the form. status is 0 for preview and 4 for publish, free is 1 or 2, end_open is
        // 1 or 0, and source carries the app version code.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("plates", plateId);
        params.put("type", viewType + "");
        params.put("status", preview ? "0" : "4");
        params.put("title", title);
        params.put("matchid", matchid);
        params.put("result", gamePlay);
        params.put("match", matchDesc);
        params.put("betKind", odds);
        params.put("odds", at);
        params.put("betOdds", offeredOdds);
        params.put("jc", jc + "");
        params.put("jcId", jcId);
        params.put("maintext", content);
        params.put("free", free ? "1" : "2");
        params.put("fee", fee + "");
        params.put("feetext", payContent);
        params.put("end_open", playEnding ? "1" : "0");
        params.put("need_back", "1");
        params.put("is_bet", is_bet);
        params.put("is_main", is_main);
        params.put("betCode", aimed);
        params.put("source", "android_" + AppInfo.getVersionCode());

        // Preview and publish go to different paths. publishData packs the same values so that
        // they can be handed to the preview screen.
        String url = ApiUrls.join(new String[]{ApiUrls.NEWS_API_HOST, preview ? "/hao/news/pre-match-news" : "/hao/news/add-match"});
        ArticlePublishData publishData = ArticlePublishData.convert(
                plateId, viewType, title, matchid, gamePlay, matchDesc, odds, at, offeredOdds, jc, jcId, content,
                free, fee, payContent, playEnding, is_bet, is_main, aimed);
        ArticleResultEntity entity = new ArticleResultEntity();
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onError(Request response, int taskId) {
                showLoadingDialog(false, false);
            }

            @Override
            public void onSuccess(IEntity result, int taskId) {
                ArticleResultEntity resultEntity = (ArticleResultEntity) result;
                if(resultEntity != null) {
                    if(resultEntity.getErrno() == 0) {
                        ArticleResultEntity.ArticleResultData resultData = resultEntity.getData();
                        if(resultData != null) {
                            String articleId = resultData.getId();
                            int total = resultData.getTotal();
                            int fansNum = resultData.getFansNum();

                            // Preview opens the preview screen with request code 134. Publish
                            // first empties the inputs and the draft, then opens the result screen
                            // with 135. Both results come back through onActivityResult.
                            if(preview) {
                                ArticlePreviewActivity.start(ArticleEditActivity.this, 134,
                                        ApiUrls.haoPreInfoUrl(articleId), publishData);
                            } else {
                                clearInputs();
                                clearDraft();
                                ArticlePublishResultActivity.start(ArticleEditActivity.this,
                                        135, viewType, articleId, title, total,
                                        fansNum);
                            }
                        }
                    } else {
                        // Shows the server message, with the generic request-error text as the
                        // second argument.
                        CommonUtils.showToast(resultEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int taskId) {
                CommonUtils.showToastFromRes(R.string.request_error);
            }

            @Override
            public void onFinish(int taskId) {
                dismissLoading();
            }
        });
    }

    /**
     * Launches from a match detail state; reselecting the match is not offered.
     */
    public static void start(Context context, String plateId, int viewType, MatchDetailActivity.MatchPageState matchInfo) {
        ArticleMatchData matchData = ArticleMatchData.convert(matchInfo);
        startWithMatch(context, plateId, viewType, matchData, false);
    }

    /**
     * Launches from a football entity; reselecting the match is allowed.
     */
    public static void start(Context context, String plateId, int viewType, FootballEntity matchInfo) {
        ArticleMatchData matchData = ArticleMatchData.convert(matchInfo);
        startWithMatch(context, plateId, viewType, matchData, true);
    }

    public static void startWithMatch(Context context, String plateId, int viewType, ArticleMatchData matchData, boolean canAnewSelect) {
        // Nothing starts without a context and match data. A context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if(context != null && matchData != null) {
            Intent intent = new Intent(context, ArticleEditActivity.class);
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("plate_id", plateId);
            intent.putExtra("view_type", viewType);
            intent.putExtra("match_data", matchData);
            intent.putExtra("can_anew_select", canAnewSelect);
            context.startActivity(intent);
        }
    }
}
