/*
 * Header view for choosing a recommendation under two play methods, RQSF and DXQ, from per-company
 * odds loaded for the bound match. Binding a different match resets all state and requests odds.
 * onDataLoaded receives them, and selectPlayMethod builds the company name list, configures the
 * picker and applies the chosen company's odds to the two option buttons. Switching the play
 * method radio rebuilds the picker at company 0, and picking another company in the picker applies
 * that entry. The getters read the checked button to produce text, odds value and codes; in every
 * getter the left button codes as 2 and the right as 1.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.ArticleRecommendOddsEntity;
import com.pelnetro.jihai.entity.news.ArticleMatchData;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 让球胜负和大小球的推荐编辑界面.
 */
public class ArticleRecommendEditView extends ArticleEditViewBase {

    /**
     * Arrow icon rotated up when the picker is shown and down when it is dismissed.
     */
    private IconTextView oddsCompanyIcon;
    /**
     * Created lazily by showPicker; clearPicker drops the reference so the next showPicker builds
     * a new one.
     */
    private OptionsPickerView<String> optionPicker;

    protected RadioGroup playMethodGroup;
    protected RadioGroup recommendGroup;
    protected RadioButton leftButton;
    protected RadioButton rightButton;
    protected TextView oddsCompanyText;

    /**
     * Last handled radio ids. resetState sets them to -1 so that the next real check counts as a
     * change.
     */
    protected int playMethodChecked;
    protected int recommendChecked;
    protected String selectedCompany;
    /**
     * Handicap of the selected RQSF company, shown with signs on the buttons and raw by
     * getOddsText.
     */
    protected float rqsfOdds;
    protected String homeName;
    protected String awayName;
    /**
     * Goal line of the selected DXQ company, used in the button labels and by getOddsText.
     */
    protected String goalLine;
    protected String bigText;
    protected String smallText;
    /**
     * Index of the selected company in optionNames; the picker listener compares against it so
     * that reselecting the same entry does nothing.
     */
    private int pickerIndex = 0;

    /**
     * Company lists from the last odds load; null before a load and after resetState.
     */
    private List<ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyRqsfItem> rqsfItems;
    private List<ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyDxqItem> dxqItems;
    /**
     * Company names for the current play method, rebuilt by each selectPlayMethod call and
     * index-aligned with rqsfItems or dxqItems.
     */
    private ArrayList<String> optionNames;

    public ArticleRecommendEditView(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_article_edit_recommend;
    }

    @Override
    protected void initViews(View headerView) {
        playMethodGroup = (RadioGroup) headerView.findViewById(R.id.radio_group_play_method);
        recommendGroup = (RadioGroup) headerView.findViewById(R.id.radio_group_recommend);
        leftButton = (RadioButton) headerView.findViewById(R.id.radio_btn_recommend_left);
        rightButton = (RadioButton) headerView.findViewById(R.id.radio_btn_recommend_right);
        oddsCompanyText = (TextView) headerView.findViewById(R.id.tv_odds_company);
        oddsCompanyIcon = (IconTextView) headerView.findViewById(R.id.icon_text_odds_company_select);

        // 绑定玩法选择监听器
        playMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // resetState sets playMethodChecked to -1 before checking the left method, so that
                // check passes this guard. With the lists null at that point, selectPlayMethod
                // only clears the picker, and checkLeftButton does nothing because the buttons are
                // disabled.
                if (playMethodChecked != checkedId) {
                    playMethodChecked = checkedId;
                    switch (checkedId) {
                        case R.id.radio_btn_method_left:
                            playMethod = "RQSF";
                            break;
                        case R.id.radio_btn_method_right:
                            playMethod = "DXQ";
                            break;
                    }
                    // A switch always restarts at company 0 and then pre-checks the left button if
                    // the odds enabled it.
                    selectPlayMethod(playMethod, 0);
                    checkLeftButton();
                }
            }
        });

        // 绑定让球胜负和大小球的选择事件监听器
        recommendGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // After resetState recommendChecked is -1, so a -1 event from clearCheck is
                // skipped. The left button maps to 2 and the right to 1 under both play methods.
                if (recommendChecked != checkedId) {
                    recommendChecked = checkedId;
                    switch (checkedId) {
                        case R.id.radio_btn_recommend_left:
                            if ("RQSF".equals(playMethod)) {
                                recommendValue = 2;
                            } else if ("DXQ".equals(playMethod)) {
                                recommendValue = 2;
                            }
                            break;
                        case R.id.radio_btn_recommend_right:
                            if ("RQSF".equals(playMethod)) {
                                recommendValue = 1;
                            } else if ("DXQ".equals(playMethod)) {
                                recommendValue = 1;
                            }
                            break;
                    }
                }
            }
        });

        headerView.findViewById(R.id.icon_text_help).setOnClickListener(this);
        headerView.findViewById(R.id.relative_odds_company).setOnClickListener(this);
        // Must run after the views above are bound, because resetState writes to them.
        resetState();
    }

    @Override
    protected void bindData(ArticleMatchData matchData) {
        // 更改赛事后，查询相应选项
        if (TextUtils.isEmpty(matchId) || !matchId.equals(matchData.getMatchId())) {
            resetState();
            matchId = matchData.getMatchId();
            loadRecommendOdds(matchId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_text_help:
                showExplain();
                break;

            // Shows the picker only if one was built. With both lists empty and the last request
            // failed, the odds are requested again, and the picker appears on a later tap once
            // that load succeeds.
            case R.id.relative_odds_company:
                if (listener != null) {
                    listener.onRequestRefresh();
                }
                showPickerAt(pickerIndex);
                if ((rqsfItems == null || rqsfItems.isEmpty()) && (dxqItems == null || dxqItems.isEmpty())
                        && recommendOddsFailed)
                {
                    loadRecommendOdds(matchId);
                }
                break;
        }
    }

    @Override
    public String getSelectedText() {
        return getSelectedTextFor(playMethod);
    }

    @Override
    public String getOddsText() {
        // RQSF converts the float, so a handicap of 0.5 gives "0.5" and the reset value gives
        // "0.0"; DXQ returns goalLine, which is empty after a reset.
        String oddsText = "";
        if ("RQSF".equals(playMethod)) {
            oddsText = rqsfOdds + "";
        } else if ("DXQ".equals(playMethod)) {
            oddsText = goalLine + "";
        }
        return oddsText;
    }

    @Override
    public String getOddsValue() {
        return getOddsValueFor(playMethod);
    }

    @Override
    public String getRecommendCode() {
        return getRecommendValue(playMethod);
    }

    /**
     * 获取推荐选项编码.
     */
    @Override
    public String getRecommendValueCode() {
        return getRecommendCodeFor(playMethod);
    }

    @Override
    public String getDefaultRecommend() {
        // Fixed value "0" for this view.
        return "0";
    }

    @Override
    public boolean dismissPicker() {
        if (optionPicker != null && optionPicker.isShowing()) {
            optionPicker.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onSelectionChanged(boolean selected, int position) {
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Anything that is not recommend odds data is ignored.
        if (data instanceof ArticleRecommendOddsEntity.ArticleRecommendOddsData) {
            onOddsLoaded((ArticleRecommendOddsEntity.ArticleRecommendOddsData) data);
        }
    }

    /**
     * Clears fields first, then views; it ends by checking the left play method, which reruns the
     * play method listener.
     */
    protected void resetState() {
        playMethodChecked = -1;
        recommendChecked = -1;
        this.playMethod = "RQSF";
        this.selectedCompany = "";
        this.rqsfOdds = 0.0F;
        this.homeName = "";
        this.awayName = "";
        this.bigText = "";
        this.smallText = "";
        this.goalLine = "";
        this.pickerIndex = 0;
        this.rqsfItems = null;
        this.dxqItems = null;
        // Needs initViews to have bound every view, as this and the calls below touch them.
        oddsCompanyText.setText(R.string.default_text);
        clearPicker();
        resetButtonTexts();
        setOddsEnabled(false);
        clearRecommendCheck();
        playMethodGroup.check(R.id.radio_btn_method_left);
    }

    /**
     * 设置是否我们文章选项可选.
     *
     * @param enabled 是否可选
     */
    protected void setOddsEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
    }

    private void resetButtonTexts() {
        leftButton.setText(R.string.default_text);
        rightButton.setText(R.string.default_text);
    }

    protected void clearRecommendCheck() {
        recommendGroup.clearCheck();
    }

    /**
     * Checks the left button only when updateButtons enabled it, which takes a complete set of
     * odds.
     */
    protected void checkLeftButton() {
        if (leftButton.isEnabled()) {
            leftButton.setChecked(true);
        }
    }

    /**
     * Both methods give the label of the checked button, or empty when neither is checked.
     */
    private String getSelectedTextFor(String playMethod) {
        String text = "";
        if ("RQSF".equals(playMethod)) {
            if (leftButton.isChecked()) {
                text = leftButton.getText().toString();
            } else if (rightButton.isChecked()) {
                text = rightButton.getText().toString();
            }
        } else if ("DXQ".equals(playMethod)) {
            if (leftButton.isChecked()) {
                text = leftButton.getText().toString();
            } else if (rightButton.isChecked()) {
                text = rightButton.getText().toString();
            }
        }
        return text;
    }

    /**
     * Returns "2" for left and "1" for right; empty when nothing is checked or the play method is
     * unknown.
     */
    private String getRecommendValue(String playMethod) {
        String value = "";
        if ("RQSF".equals(playMethod)) {
            if (leftButton.isChecked()) {
                value = "2";
            } else if (rightButton.isChecked()) {
                value = "1";
            }
        } else if ("DXQ".equals(playMethod)) {
            if (leftButton.isChecked()) {
                value = "2";
            } else if (rightButton.isChecked()) {
                value = "1";
            }
        }
        return value;
    }

    /**
     * Returns the home or away name for RQSF and the big or small text for DXQ, taken from the
     * checked side; empty unless both values of the pair are non-empty.
     */
    private String getOddsValueFor(String playMethod) {
        String value = "";
        if ("RQSF".equals(playMethod)) {
            if (!TextUtils.isEmpty(homeName) && !TextUtils.isEmpty(awayName)) {
                if (leftButton.isChecked()) {
                    value = homeName;
                } else if (rightButton.isChecked()) {
                    value = awayName;
                }
            }
        } else if ("DXQ".equals(playMethod)) {
            if (!TextUtils.isEmpty(bigText) && !TextUtils.isEmpty(smallText)) {
                if (leftButton.isChecked()) {
                    value = bigText;
                } else if (rightButton.isChecked()) {
                    value = smallText;
                }
            }
        }
        return value;
    }

    /**
     * Same mapping as getRecommendValue: "2" for left, "1" for right.
     */
    private String getRecommendCodeFor(String playMethod) {
        String value = "";
        if ("RQSF".equals(playMethod)) {
            if (leftButton.isChecked()) {
                value = "2";
            } else if (rightButton.isChecked()) {
                value = "1";
            }
        } else if ("DXQ".equals(playMethod)) {
            if (leftButton.isChecked()) {
                value = "2";
            } else if (rightButton.isChecked()) {
                value = "1";
            }
        }
        return value;
    }

    /**
     * Configures the picker without showing it. The listeners are replaced on each call so they
     * use the current play method, and pickerIndex is synced so the next selection compares
     * against the right index.
     */
    private void showPicker(ArrayList<String> optionNames, int selectedIndex) {
        if (optionPicker == null) {
            optionPicker = new OptionsPickerView<String>(getActivity());
            optionPicker.setTitle("");
        }
        optionPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 仅在选中项变化时更新
                if (pickerIndex != options1) {
                    // For example, with pickerIndex 0, picking entry 2 sets pickerIndex to 2 and
                    // fills the fields from company 2; picking 2 again changes nothing.
                    pickerIndex = options1;
                    applyOption(playMethod, options1);
                }
            }
        });
        optionPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.rotateDown(oddsCompanyIcon);
            }
        });
        optionPicker.setPicker(optionNames);
        optionPicker.setSelectOptions(selectedIndex, 0, 0);
        optionPicker.setCyclic(false);
        pickerIndex = selectedIndex;
    }

    /**
     * The parameter shadows the field of the same name; nothing is shown until a picker has been
     * built.
     */
    private void showPickerAt(int pickerIndex){
        if (optionPicker != null) {
            optionPicker.setSelectOptions(pickerIndex, 0, 0);
            optionPicker.show();
            CommonUtils.rotateUp(oddsCompanyIcon);
        }
    }

    /**
     * Drops the reference only; a picker that is open is not dismissed here.
     */
    private void clearPicker() {
        if (optionPicker != null) {
            optionPicker = null;
        }
    }

    /**
     * Null data is ignored. If both lists are empty, a hint is toasted and everything is reset,
     * including the lists; otherwise the current play method is applied at company 0.
     */
    private void onOddsLoaded(ArticleRecommendOddsEntity.ArticleRecommendOddsData oddsData) {
        if (oddsData != null) {
            rqsfItems = oddsData.getRQSF();
            dxqItems = oddsData.getDXQ();

            if ((rqsfItems == null || rqsfItems.isEmpty()) && (dxqItems == null || dxqItems.isEmpty())) {
                CommonUtils.showToastFromRes(R.string.match_odds_empty_hint);
                resetState();
            } else {
                selectPlayMethod(playMethod, 0);
                checkLeftButton();
            }
        }
    }

    /**
     * When the list for the method is null or empty, only the picker is dropped; fields and button
     * texts stay as they were.
     */
    protected void selectPlayMethod(String playMethod, int index) {
        if ("RQSF".equals(playMethod)) {
            if (rqsfItems != null && rqsfItems.size() > 0) {
                optionNames = new ArrayList<String>();
                for (ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyRqsfItem item : rqsfItems) {
                    optionNames.add(item.getName());
                }
                showPicker(optionNames, index);
                applyOption(playMethod, index);
            } else {
                clearPicker();
            }
        } else if ("DXQ".equals(playMethod)) {
            if (dxqItems != null && dxqItems.size() > 0) {
                optionNames = new ArrayList<String>();
                for (ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyDxqItem item : dxqItems) {
                    optionNames.add(item.getName());
                }
                showPicker(optionNames, index);
                applyOption(playMethod, index);
            } else {
                clearPicker();
            }
        }
    }

    private void applyOption(String playMethod, int index) {
        // An index outside optionNames leaves everything unchanged.
        if (optionNames != null && index < optionNames.size()) {
            selectedCompany = optionNames.get(index);
            fillOddsFields(playMethod, index);
            updateButtons(playMethod);
        }
    }

    private void fillOddsFields(String playMethod, int index) {
        if ("RQSF".equals(playMethod)) {
            // An empty list or an out-of-range index clears that method's fields, so updateButtons
            // then disables the buttons.
            if (rqsfItems == null || rqsfItems.size() <= 0 || index >= rqsfItems.size()) {
                selectedCompany = "";
                this.rqsfOdds = 0.0F;
                this.homeName = "";
                this.awayName = "";
            } else {
                ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyRqsfItem item = rqsfItems.get(index);
                selectedCompany = item.getName();
                this.rqsfOdds = item.getOdds();
                this.homeName = item.getHome();
                this.awayName = item.getAway();
            }
        } else if ("DXQ".equals(playMethod)) {
            if (dxqItems == null || dxqItems.size() <= 0 || index >= dxqItems.size()) {
                selectedCompany = "";
                this.goalLine = "";
                this.bigText = "";
                this.smallText = "";
            } else {
                ArticleRecommendOddsEntity.ArticleRecommendOddsCompanyDxqItem item = dxqItems.get(index);
                selectedCompany = item.getName();
                this.goalLine = item.getGoal();
                this.bigText = item.getBig();
                this.smallText = item.getSmall();
            }
        }
    }

    /**
     * The company text falls back to the default string when no company is selected.
     */
    private void updateButtons(String playMethod) {
        if (!TextUtils.isEmpty(selectedCompany)) {
            oddsCompanyText.setText(selectedCompany);
        } else {
            oddsCompanyText.setText(R.string.default_text);
        }
        if ("RQSF".equals(playMethod)) {
            // RQSF needs only the two names, since rqsfOdds always holds a number. The handicap is
            // formatted by the negative-sign helper for the home button and the positive one for
            // the away button.
            if (!TextUtils.isEmpty(homeName) && !TextUtils.isEmpty(awayName)) {
                setOddsEnabled(true);
                leftButton.setText("主胜 " + MatchUtils.formatSignedHandicapNegative(rqsfOdds)
                        + " (" + homeName + ")");
                rightButton.setText("客胜 " + MatchUtils.formatSignedHandicapPositive(rqsfOdds)
                        + " (" + awayName + ")");
            } else {
                setOddsEnabled(false);
                resetButtonTexts();
            }
        } else if ("DXQ".equals(playMethod)) {
            // DXQ needs all three strings. For example, goalLine "2.5" and bigText "0.90" give the
            // left label "大于 2.5个球 (0.90)".
            if (!TextUtils.isEmpty(goalLine) && !TextUtils.isEmpty(bigText) && !TextUtils.isEmpty(smallText)) {
                setOddsEnabled(true);
                leftButton.setText("大于 " + goalLine + "个球" + " (" + bigText + ")");
                rightButton.setText("小于 " + goalLine + "个球" + " (" + smallText + ")");
            } else {
                setOddsEnabled(false);
                resetButtonTexts();
            }
        }
    }
}
