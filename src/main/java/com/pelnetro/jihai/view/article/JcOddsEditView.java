/*
 * Drives an article-editing panel where the user picks football outcomes from two three-way
 * groups, win/draw/lose and handicap win/draw/lose, priced with odds loaded per match. After
 * initViews, bindData loads odds for a new match id. The result reaches onDataLoaded, which goes
 * through applyOdds, refreshOdds and updateRecommendText to enable the groups and label them. The
 * checked state of the option views is the only record of the selection: clicks update it, and the
 * public getters turn it into comma-separated strings in home, draw, away order. When two options
 * are checked, a row appears where one of them can be marked as the main pick, and buildFlags
 * reads that row.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.ArticleJcOddsEntity;
import com.pelnetro.jihai.entity.news.ArticleMatchData;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;

/**
 * 竞彩赔率编辑视图。
 */

public class JcOddsEditView extends ArticleEditViewBase {
    /**
     * Odds strings for the three win/draw/lose options, copied unparsed from the loaded data. An
     * empty string means no odds. They appear in option labels, in recommendation labels and in
     * oddsString.
     */
    private String spfHomeOdds;
    private String spfFlatOdds;
    private String spfAwayOdds;
    /**
     * Handicap-group counterparts of the three odds above, used the same way whenever playMethod
     * is "JCRQSF".
     */
    private String rqspfHomeOdds;
    private String rqspfFlatOdds;
    private String rqspfAwayOdds;
    /**
     * Handicap count from the odds data. showLotLose renders it with its sign and colour.
     * getOddsText truncates it to an int, so -1.0 gives "-1" and a value such as 1.5 would give
     * "1".
     */
    private float lotLose;

    /**
     * Checkable win/draw/lose options. Their isChecked state is read directly by every getter, so
     * changing a check changes what gets submitted.
     */
    private CheckedTextView spfHomeCheck;
    private CheckedTextView spfFlatCheck;
    private CheckedTextView spfAwayCheck;
    /**
     * Marker icons beside the option chosen as main pick. They become VISIBLE only in
     * updatePrimaryRecommend, and hideIcons hides them.
     */
    private ImageView spfHomeIcon;
    private ImageView spfFlatIcon;
    private ImageView spfAwayIcon;

    /**
     * Shows the handicap count; showLotLose sets it and resetLotLoseText clears it.
     */
    private TextView rqspfOddsText;
    private CheckedTextView rqspfHomeCheck;
    private CheckedTextView rqspfFlatCheck;
    private CheckedTextView rqspfAwayCheck;
    private ImageView rqspfHomeIcon;
    private ImageView rqspfFlatIcon;
    private ImageView rqspfAwayIcon;

    /**
     * Row for choosing the main pick between two checked options. updateRecommendText shows it,
     * resetRecommend hides it, and buildFlags checks its visibility.
     */
    private View primaryLayout;
    private CheckedTextView primaryFirstCheck;
    private CheckedTextView primarySecondCheck;
    /**
     * Thumb-style icons for the two recommendation rows, switched by setIconState.
     */
    private IconTextView primaryFirstIcon;
    private IconTextView primarySecondIcon;

    /**
     * When false, checking an option unchecks the other two of its group, so at most one stays
     * checked. When true, a third check clears the other two: with home and draw checked, checking
     * away leaves only away.
     */
    private boolean multiSelect = false;

    /**
     * Only stores the arguments through the base class; the widget fields stay null until
     * initViews runs.
     */
    public JcOddsEditView(Activity mActivity, ViewGroup rootContainer) {
        super(mActivity, rootContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_article_edit_jc;
    }

    @Override
    protected void initViews(View view) {
        // Every widget field is resolved here before resetState runs at the end, because
        // resetState touches all of them.
        spfHomeCheck = (CheckedTextView) view.findViewById(R.id.checked_text_spf_home);
        spfFlatCheck = (CheckedTextView) view.findViewById(R.id.checked_text_spf_flat);
        spfAwayCheck = (CheckedTextView) view.findViewById(R.id.checked_text_spf_away);
        spfHomeIcon = (ImageView) view.findViewById(R.id.iv_spf_home);
        spfFlatIcon = (ImageView) view.findViewById(R.id.iv_spf_flat);
        spfAwayIcon = (ImageView) view.findViewById(R.id.iv_spf_away);

        rqspfOddsText = (TextView) view.findViewById(R.id.tv_rqspf_odds);
        rqspfHomeCheck = (CheckedTextView) view.findViewById(R.id.checked_text_rqspf_home);
        rqspfFlatCheck = (CheckedTextView) view.findViewById(R.id.checked_text_rqspf_flat);
        rqspfAwayCheck = (CheckedTextView) view.findViewById(R.id.checked_text_rqspf_away);
        rqspfHomeIcon = (ImageView) view.findViewById(R.id.iv_rqspf_home);
        rqspfFlatIcon = (ImageView) view.findViewById(R.id.iv_rqspf_flat);
        rqspfAwayIcon = (ImageView) view.findViewById(R.id.iv_rqspf_away);

        primaryLayout = view.findViewById(R.id.linear_primary);
        primaryFirstCheck = (CheckedTextView) view.findViewById(R.id.checked_text_primary_first);
        primarySecondCheck = (CheckedTextView) view.findViewById(R.id.checked_text_primary_second);
        primaryFirstIcon = (IconTextView) view.findViewById(R.id.icon_text_primary_first);
        primarySecondIcon = (IconTextView) view.findViewById(R.id.icon_text_primary_second);

        // The six option views route clicks to onClick, which toggles them itself before applying
        // group rules.
        spfHomeCheck.setOnClickListener(this);
        spfFlatCheck.setOnClickListener(this);
        spfAwayCheck.setOnClickListener(this);
        rqspfHomeCheck.setOnClickListener(this);
        rqspfFlatCheck.setOnClickListener(this);
        rqspfAwayCheck.setOnClickListener(this);
        // The help icon, the odds area (tapped to retry loading) and the two recommendation rows
        // are clickable too. The row containers get the clicks, so onClick toggles their check
        // views by hand.
        view.findViewById(R.id.icon_text_help).setOnClickListener(this);
        view.findViewById(R.id.linear_jc_odds).setOnClickListener(this);
        view.findViewById(R.id.linear_primary_first).setOnClickListener(this);
        view.findViewById(R.id.linear_primary_second).setOnClickListener(this);
        // Starts with both groups disabled and showing placeholder text until odds arrive.
        resetState();
    }


    @Override
    protected void bindData(ArticleMatchData matchData) {
        // Reloads only when no match is bound yet or the match id differs. Rebinding the same
        // match keeps the current odds and selection.
        if (TextUtils.isEmpty(matchId) || !matchId.equals(matchData.getMatchId())) {
            // Resets before loading so checks and odds from the previous match are not kept while
            // the new request is pending.
            resetState();
            matchId = matchData.getMatchId();
            loadJcOdds(matchId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_text_help:
                showExplain();
                break;
            case R.id.linear_jc_odds:
                // Retries loading only when all six odds are empty and the load is flagged as
                // failed. Tapping after odds have loaded does nothing.
                if (isOddsEmpty() && jcOddsFailed) {
                    loadJcOdds(matchId);
                }
                break;
            case R.id.checked_text_spf_home:
                // Each option click records playMethod and recommendValue (3 home, 1 draw, 0 away)
                // first. It toggles before onOptionChecked because that method acts on the new
                // checked state.
                playMethod = "JCSPF";
                recommendValue = 3;
                spfHomeCheck.toggle();
                onOptionChecked(playMethod, recommendValue);
                break;
            case R.id.checked_text_spf_flat:
                playMethod = "JCSPF";
                recommendValue = 1;
                spfFlatCheck.toggle();
                onOptionChecked(playMethod, recommendValue);
                break;
            case R.id.checked_text_spf_away:
                playMethod = "JCSPF";
                recommendValue = 0;
                spfAwayCheck.toggle();
                onOptionChecked(playMethod, recommendValue);
                break;
            case R.id.checked_text_rqspf_home:
                // Switching playMethod to "JCRQSF" here makes every getter read the handicap group
                // from now on.
                playMethod = "JCRQSF";
                recommendValue = 3;
                rqspfHomeCheck.toggle();
                onOptionChecked(playMethod, recommendValue);
                break;
            case R.id.checked_text_rqspf_flat:
                playMethod = "JCRQSF";
                recommendValue = 1;
                rqspfFlatCheck.toggle();
                onOptionChecked(playMethod, recommendValue);
                break;
            case R.id.checked_text_rqspf_away:
                playMethod = "JCRQSF";
                recommendValue = 0;
                rqspfAwayCheck.toggle();
                onOptionChecked(playMethod, recommendValue);
                break;
            case R.id.linear_primary_first:
                // Uses the current playMethod, which is the method of the last option clicked, or
                // "JCSPF" after a reset.
                primaryFirstCheck.toggle();
                updatePrimaryRecommend(playMethod, true);
                break;
            case R.id.linear_primary_second:
                primarySecondCheck.toggle();
                // Falls into default, which only breaks.
                updatePrimaryRecommend(playMethod, false);
            default:
                break;
        }
    }

    /**
     * 获取当前玩法下已选选项的文本。
     *
     * @return 返回已选选项的文本，用空格分隔。如果没有选择则返回""。
     */
    @Override
    public String getSelectedText() {
        // Joins the labels of the checked options of the current method with a space, in home,
        // draw, away order. With home and draw checked it gives something like "主胜1.85 平3.20". It
        // gives "" when nothing is checked.
        return showExplainDialog(playMethod);
    }


    /**
     * 获取让球数。
     *
     * @return 让球胜平负返回让球数，否则返回"0"。
     */
    @Override
    public String getOddsText() {
        // Only the handicap method reports the count; every other method gives "0".
        String text;
        if ("JCRQSF".equals(playMethod)) {
            text = "" + (int) lotLose;
        } else {
            text = "0";
        }
        return text;
    }

    /**
     * 获取当前玩法的赔率。
     *
     * @return 返回以逗号分隔的赔率。如果玩法未知则返回""。
     */
    @Override
    public String getOddsValue() {
        // Odds of the current method's three options joined with commas.
        return oddsString(playMethod);
    }

    /**
     * 获取三个选项对应的推荐值。
     *
     * @return 返回"3,1,0"。
     */
    @Override
    public String getRecommendCode() {
        // Fixed order of the values 3, 1, 0, matching the positions used by buildCode and
        // buildFlags.
        return "3,1,0";
    }

    /**
     * 获取已选选项的标志。
     *
     * @return 返回已选选项的标志。
     */
    @Override
    public String getRecommendValueCode() {
        // Selection flags of the current method, for example "1,0,1" for home and away.
        return buildCode(playMethod);
    }

    /**
     * 获取主推选项的标志。
     *
     * @return 返回主推选项的标志。
     */
    @Override
    public String getDefaultRecommend() {
        // Main-pick flags of the current method, or "0,0,0" while the recommendation row is
        // hidden.
        return buildFlags(playMethod);
    }

    @Override
    public boolean dismissPicker() {
        // No picker is handled by this view, so it reports that nothing was dismissed.
        return false;
    }

    @Override
    public void onSelectionChanged(boolean selected, int position) {
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Other payload types are ignored, so the view keeps its current state for them.
        if (data instanceof ArticleJcOddsEntity.ArticleJcOddsData) {
            applyOdds((ArticleJcOddsEntity.ArticleJcOddsData) data);
        }
    }

    /**
     * 重置所有状态。
     */
    private void resetState() {
        // Defaulting to "JCSPF" means the getters read the win/draw/lose group until a handicap
        // option is clicked.
        playMethod = "JCSPF";

        spfHomeOdds = "";
        spfFlatOdds = "";
        spfAwayOdds = "";
        rqspfHomeOdds = "";
        rqspfFlatOdds = "";
        rqspfAwayOdds = "";
        lotLose = 0;

        // Disabling both groups stops options being picked before any odds exist; refreshOdds
        // re-enables them.
        setSpfEnabled(false);
        setRqspfEnabled(false);
        resetSpfText();
        resetRqspfText();
        resetLotLoseText();
        clearSpfChecks();
        clearRqspfChecks();
        // Hides every marker icon and the recommendation row, and unchecks both row checks.
        hideIcons();
        resetRecommend();
    }

    /**
     * 拼接指定玩法下已选选项的文本。
     *
     * @param method 玩法
     * @return 如果为空返回""
     */
    private String showExplainDialog(String method) {
        // Builds the text with an else-if chain. With home checked it appends draw if checked,
        // otherwise away, so at most two labels appear. With none checked it returns "".
        String content = "";

        if ("JCSPF".equals(method)) {
            if (spfHomeCheck.isChecked()) {
                content = spfHomeCheck.getText().toString();
                if (spfFlatCheck.isChecked()) {
                    content = content + " " + spfFlatCheck.getText().toString();
                } else if (spfAwayCheck.isChecked()) {
                    content = content + " " + spfAwayCheck.getText().toString();
                }
            } else if (spfFlatCheck.isChecked()) {
                content = spfFlatCheck.getText().toString();
                if (spfAwayCheck.isChecked()) {
                    content = content + " " + spfAwayCheck.getText().toString();
                }
            } else if (spfAwayCheck.isChecked()) {
                content = spfAwayCheck.getText().toString();
            }
        } else if ("JCRQSF".equals(method)) {
            if (rqspfHomeCheck.isChecked()) {
                content = rqspfHomeCheck.getText().toString();
                if (rqspfFlatCheck.isChecked()) {
                    content = content + " " + rqspfFlatCheck.getText().toString();
                } else if (rqspfAwayCheck.isChecked()) {
                    content = content + " " + rqspfAwayCheck.getText().toString();
                }
            } else if (rqspfFlatCheck.isChecked()) {
                content = rqspfFlatCheck.getText().toString();
                if (rqspfAwayCheck.isChecked()) {
                    content = content + " " + rqspfAwayCheck.getText().toString();
                }
            } else if (rqspfAwayCheck.isChecked()) {
                content = rqspfAwayCheck.getText().toString();
            }
        }

        return content;
    }

    /**
     * 选项点击之后的处理逻辑。
     *
     * @param method     玩法
     * @param valueIndex 推荐值（3、1、0）
     */
    private void onOptionChecked(String method, int valueIndex) {
        // Applies the group rules only when the clicked option ended up checked. Unchecking an
        // option leaves the others alone and just refreshes the recommendation row.
        if ("JCSPF".equals(method)) {
            if (valueIndex == 3) {
                if (spfHomeCheck.isChecked()) {
                    if (multiSelect) {
                        // Multi-select mode clears the other two only when both were already
                        // checked, so two picks can remain.
                        if (spfFlatCheck.isChecked() && spfAwayCheck.isChecked()) {
                            spfFlatCheck.setChecked(false);
                            spfAwayCheck.setChecked(false);
                        }
                    } else {
                        // Single-select mode clears whichever of the other two was checked,
                        // leaving this option alone.
                        if (spfFlatCheck.isChecked() || spfAwayCheck.isChecked()) {
                            spfFlatCheck.setChecked(false);
                            spfAwayCheck.setChecked(false);
                        }
                    }
                    // Clearing the handicap group keeps all picks in one method, which is the only
                    // group the getters read.
                    clearRqspfChecks();
                }
            } else if (valueIndex == 1) {
                if (spfFlatCheck.isChecked()) {
                    if (multiSelect) {
                        if (spfHomeCheck.isChecked() && spfAwayCheck.isChecked()) {
                            spfHomeCheck.setChecked(false);
                            spfAwayCheck.setChecked(false);
                        }
                    } else {
                        if (spfHomeCheck.isChecked() || spfAwayCheck.isChecked()) {
                            spfHomeCheck.setChecked(false);
                            spfAwayCheck.setChecked(false);
                        }
                    }
                    clearRqspfChecks();
                }
            } else if (valueIndex == 0) {
                if (spfAwayCheck.isChecked()) {
                    if (multiSelect) {
                        if (spfHomeCheck.isChecked() && spfFlatCheck.isChecked()) {
                            spfHomeCheck.setChecked(false);
                            spfFlatCheck.setChecked(false);
                        }
                    } else {
                        if (spfHomeCheck.isChecked() || spfFlatCheck.isChecked()) {
                            spfHomeCheck.setChecked(false);
                            spfFlatCheck.setChecked(false);
                        }
                    }
                    clearRqspfChecks();
                }
            }
        } else if ("JCRQSF".equals(method)) {
            if (valueIndex == 3) {
                if (rqspfHomeCheck.isChecked()) {
                    // The handicap branch clears the win/draw/lose group before applying its own
                    // rules. The two groups are independent, so the order does not change the
                    // result.
                    clearSpfChecks();
                    if (multiSelect) {
                        if (rqspfFlatCheck.isChecked() && rqspfAwayCheck.isChecked()) {
                            rqspfFlatCheck.setChecked(false);
                            rqspfAwayCheck.setChecked(false);
                        }
                    } else {
                        if (rqspfFlatCheck.isChecked() || rqspfAwayCheck.isChecked()) {
                            rqspfFlatCheck.setChecked(false);
                            rqspfAwayCheck.setChecked(false);
                        }
                    }
                }
            } else if (valueIndex == 1) {
                if (rqspfFlatCheck.isChecked()) {
                    clearSpfChecks();
                    if (multiSelect) {
                        if (rqspfHomeCheck.isChecked() && rqspfAwayCheck.isChecked()) {
                            rqspfHomeCheck.setChecked(false);
                            rqspfAwayCheck.setChecked(false);
                        }
                    } else {
                        if ((rqspfHomeCheck.isChecked() || rqspfAwayCheck.isChecked())) {
                            rqspfHomeCheck.setChecked(false);
                            rqspfAwayCheck.setChecked(false);
                        }
                    }
                }
            } else if (valueIndex == 0) {
                if (rqspfAwayCheck.isChecked()) {
                    clearSpfChecks();
                    if (multiSelect) {
                        if (rqspfHomeCheck.isChecked() && rqspfFlatCheck.isChecked()) {
                            rqspfHomeCheck.setChecked(false);
                            rqspfFlatCheck.setChecked(false);
                        }
                    } else {
                        if (rqspfHomeCheck.isChecked() || rqspfFlatCheck.isChecked()) {
                            rqspfHomeCheck.setChecked(false);
                            rqspfFlatCheck.setChecked(false);
                        }
                    }
                }
            }
        }

        // Runs after every option click, including unchecks. Dropping from two checked options to
        // one hides the row and clears any main pick.
        updateRecommendText(method);
    }

    /**
     * 设置胜平负选项是否可用。
     * @param enable true可用，false不可用。
     */
    private void setSpfEnabled(boolean enable) {
        spfHomeCheck.setEnabled(enable);
        spfFlatCheck.setEnabled(enable);
        spfAwayCheck.setEnabled(enable);
    }

    private void clearSpfChecks() {
        // Unchecks only; the enabled state and labels are unchanged.
        spfHomeCheck.setChecked(false);
        spfFlatCheck.setChecked(false);
        spfAwayCheck.setChecked(false);
    }

    /**
     * 设置让球胜平负选项是否可用。
     * @param enable true可用，false不可用。
     */
    private void setRqspfEnabled(boolean enable) {
        rqspfHomeCheck.setEnabled(enable);
        rqspfFlatCheck.setEnabled(enable);
        rqspfAwayCheck.setEnabled(enable);
    }

    private void clearRqspfChecks() {
        rqspfHomeCheck.setChecked(false);
        rqspfFlatCheck.setChecked(false);
        rqspfAwayCheck.setChecked(false);
    }

    /**
     * 重置胜平负文本。
     */
    private void resetSpfText() {
        spfHomeCheck.setText(R.string.default_text);
        spfFlatCheck.setText(R.string.default_text);
        spfAwayCheck.setText(R.string.default_text);
    }

    /**
     * 重置让球胜平负文本。
     */
    private void resetRqspfText() {
        rqspfHomeCheck.setText(R.string.default_text);
        rqspfFlatCheck.setText(R.string.default_text);
        rqspfAwayCheck.setText(R.string.default_text);
    }


    /**
     * 重置让球数的文本。
     */
    private void resetLotLoseText() {
        // Black is the same colour showLotLose uses for a zero handicap.
        rqspfOddsText.setTextColor(CommonUtils.getColor(R.color.text_black_color));
        rqspfOddsText.setText(R.string.default_text);
    }

    /**
     * 根据当前赔率刷新选项。
     */
    private void refreshOdds() {
        // A group is enabled only when all three odds are non-empty and parse to a number above
        // zero. Unparseable text falls back to 0.0 and counts as missing, so "1.85", "3.20", "x"
        // disables the group, resets its labels and clears its checks.
        if (!TextUtils.isEmpty(spfHomeOdds) && !TextUtils.isEmpty(spfFlatOdds) && !TextUtils.isEmpty(spfAwayOdds)) {
            if (TextFormatUtils.parseDoubleOrDefault(spfHomeOdds, 0.0) > 0.0 &&
                    TextFormatUtils.parseDoubleOrDefault(spfFlatOdds, 0.0) > 0.0 &&
                    TextFormatUtils.parseDoubleOrDefault(spfAwayOdds, 0.0) > 0.0) {

                setSpfEnabled(true);
                // Labels are a fixed prefix plus the raw odds string, for example "主胜" + "1.85".
                spfHomeCheck.setText("主胜" + spfHomeOdds);
                spfFlatCheck.setText("平" + spfFlatOdds);
                spfAwayCheck.setText("客胜" + spfAwayOdds);
            } else {
                setSpfEnabled(false);
                resetSpfText();
                clearSpfChecks();
            }
        } else {
            setSpfEnabled(false);
            resetSpfText();
            clearSpfChecks();
        }

        // Same test for the handicap group. The handicap count is shown only when this group is
        // enabled; otherwise its text is reset too.
        if (!TextUtils.isEmpty(rqspfHomeOdds) && !TextUtils.isEmpty(rqspfFlatOdds) && !TextUtils.isEmpty(rqspfAwayOdds)) {
            if (TextFormatUtils.parseDoubleOrDefault(rqspfHomeOdds, 0.0) > 0.0 &&
                    TextFormatUtils.parseDoubleOrDefault(rqspfFlatOdds, 0.0) > 0.0 &&
                    TextFormatUtils.parseDoubleOrDefault(rqspfAwayOdds, 0.0) > 0.0) {

                setRqspfEnabled(true);
                showLotLose(lotLose);
                rqspfHomeCheck.setText("主胜" + rqspfHomeOdds);
                rqspfFlatCheck.setText("平" + rqspfFlatOdds);
                rqspfAwayCheck.setText("客胜" + rqspfAwayOdds);
            } else {
                setRqspfEnabled(false);
                resetLotLoseText();
                resetRqspfText();
                clearRqspfChecks();
            }
        } else {
            setRqspfEnabled(false);
            resetLotLoseText();
            resetRqspfText();
            clearRqspfChecks();
        }
    }

    /**
     * 显示让球信息
     *
     * @param lotLose 让球数，可以为负数。
     */
    private void showLotLose(float lotLose) {
        // Colour follows the sign: negative is green, positive is red, zero is black. MatchUtils
        // formats the text.
        if (lotLose < 0) {
            rqspfOddsText.setTextColor(CommonUtils.getColor(R.color.text_green_color));
        } else if (lotLose > 0) {
            rqspfOddsText.setTextColor(CommonUtils.getColor(R.color.text_red_color));
        } else {
            rqspfOddsText.setTextColor(CommonUtils.getColor(R.color.text_black_color));
        }
        rqspfOddsText.setText(MatchUtils.formatSignedHandicapPositive(lotLose));
    }

    /**
     * 更新主次推荐的信息。
     * @param method 玩法。
     */
    private void updateRecommendText(String method) {
        // Shows the row only when exactly two of the three options are checked. The first row
        // names the earlier option in home, draw, away order and the second names the later one:
        // home+draw, home+away or draw+away. One or no checked option hides the row and clears the
        // main pick.
        if ("JCSPF".equals(method)) {
            if (spfHomeCheck.isChecked()) {
                if (spfFlatCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    // Row labels put the option's odds in parentheses, so an empty odds string
                    // shows as "()".
                    primaryFirstCheck.setText("主推：主胜(" + spfHomeOdds + ")");
                    primarySecondCheck.setText("主推：平(" + spfFlatOdds + ")");
                } else if (spfAwayCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText("主推：主胜(" + spfHomeOdds + ")");
                    primarySecondCheck.setText("主推：客胜(" + spfAwayOdds + ")");
                } else {
                    hideIcons();
                    resetRecommend();
                }
            } else if (spfFlatCheck.isChecked()) {
                if (spfAwayCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText("主推：平(" + spfFlatOdds + ")");
                    primarySecondCheck.setText("主推：客胜(" + spfAwayOdds + ")");
                } else {
                    hideIcons();
                    resetRecommend();
                }
            } else {
                hideIcons();
                resetRecommend();
            }
        } else if ("JCRQSF".equals(method)) {
            if (rqspfHomeCheck.isChecked()) {
                if (rqspfFlatCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText("主推：主胜(" + rqspfHomeOdds + ")");
                    primarySecondCheck.setText("主推：平(" + rqspfFlatOdds + ")");
                } else if (rqspfAwayCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText("主推：主胜(" + rqspfHomeOdds + ")");
                    primarySecondCheck.setText("主推：客胜(" + rqspfAwayOdds + ")");
                } else {
                    hideIcons();
                    resetRecommend();
                }
            } else if (rqspfFlatCheck.isChecked()) {
                if (rqspfAwayCheck.isChecked()) {
                    primaryLayout.setVisibility(View.VISIBLE);
                    primaryFirstCheck.setText("主推：平(" + rqspfFlatOdds + ")");
                    primarySecondCheck.setText("主推：客胜(" + rqspfAwayOdds + ")");
                } else {
                    hideIcons();
                    resetRecommend();
                }
            } else {
                hideIcons();
                resetRecommend();
            }
        } else {
            // An unknown method always hides the row.
            hideIcons();
            resetRecommend();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icons' space, so option rows do not shift when a marker
     * appears.
     */
    private void hideIcons() {
        spfHomeIcon.setVisibility(View.INVISIBLE);
        spfFlatIcon.setVisibility(View.INVISIBLE);
        spfAwayIcon.setVisibility(View.INVISIBLE);

        rqspfHomeIcon.setVisibility(View.INVISIBLE);
        rqspfFlatIcon.setVisibility(View.INVISIBLE);
        rqspfAwayIcon.setVisibility(View.INVISIBLE);
    }


    /**
     * 重置推荐项。
     */
    private void resetRecommend() {
        // GONE here is what makes buildFlags return "0,0,0".
        primaryLayout.setVisibility(View.GONE);
        setIconState(primaryFirstIcon, false);
        setIconState(primarySecondIcon, false);
        primaryFirstCheck.setChecked(false);
        primarySecondCheck.setChecked(false);
    }

    /**
     * 主次推荐图标的状态控制。
     * @param iconView 图标。
     * @param isSelected true选中，false不选中。
     */
    private void setIconState(IconTextView iconView, boolean isSelected) {
        // Selected: brown with the pressed glyph. Not selected: hint colour with the plain glyph.
        if (isSelected) {
            iconView.setTextColor(CommonUtils.getColor(R.color.text_brown_color));
            iconView.setIconText(R.string.ic_praise_pressed);
        } else {
            iconView.setTextColor(CommonUtils.getColor(R.color.text_hint_color));
            iconView.setIconText(R.string.ic_praise);
        }
    }

    /**
     * 设置主次推荐選項。
     * @param method       玩法。
     * @param isFirstCheck 是否是第一个主推，true：是。
     */
    private void updatePrimaryRecommend(String method, boolean isFirstCheck) {
        // Clears all markers first so at most one marker is visible after this call.
        hideIcons();

        if (isFirstCheck) {
            // Checking the first row unchecks the second, so only one main pick exists. The marker
            // goes on the earlier checked option: home if checked, otherwise draw.
            if (primaryFirstCheck.isChecked()) {
                setIconState(primaryFirstIcon, true);
                setIconState(primarySecondIcon, false);
                primarySecondCheck.setChecked(false);

                if ("JCSPF".equals(method)) {
                    if (spfHomeCheck.isChecked()) {
                        spfHomeIcon.setVisibility(View.VISIBLE);
                    } else if (spfFlatCheck.isChecked()) {
                        spfFlatIcon.setVisibility(View.VISIBLE);
                    }
                } else if ("JCRQSF".equals(method)) {
                    if (rqspfHomeCheck.isChecked()) {
                        rqspfHomeIcon.setVisibility(View.VISIBLE);
                    } else if (rqspfFlatCheck.isChecked()) {
                        rqspfFlatIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Unchecking a row only greys its icon; the markers were already hidden above.
                setIconState(primaryFirstIcon, false);
            }
        } else {
            // The second row maps to the later checked option: draw for home+draw, away for
            // home+away or draw+away.
            if (primarySecondCheck.isChecked()) {
                setIconState(primaryFirstIcon, false);
                setIconState(primarySecondIcon, true);
                primaryFirstCheck.setChecked(false);

                if ("JCSPF".equals(method)) {
                    if (spfHomeCheck.isChecked()) {
                        if (spfFlatCheck.isChecked()) {
                            spfFlatIcon.setVisibility(View.VISIBLE);
                        } else if (spfAwayCheck.isChecked()) {
                            spfAwayIcon.setVisibility(View.VISIBLE);
                        }
                    } else if (spfFlatCheck.isChecked()) {
                        spfAwayIcon.setVisibility(View.VISIBLE);
                    }
                } else if ("JCRQSF".equals(method)) {
                    if (rqspfHomeCheck.isChecked()) {
                        if (rqspfFlatCheck.isChecked()) {
                            rqspfFlatIcon.setVisibility(View.VISIBLE);
                        } else if (rqspfAwayCheck.isChecked()) {
                            rqspfAwayIcon.setVisibility(View.VISIBLE);
                        }
                    } else if (rqspfFlatCheck.isChecked()) {
                        rqspfAwayIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                setIconState(primarySecondIcon, false);
            }
        }
    }

    /**
     * 应用赔率数据。
     * @param oddsData 赔率数据。
     */
    private void applyOdds(ArticleJcOddsEntity.ArticleJcOddsData oddsData) {
        // Null data leaves odds, labels and checks untouched.
        if (oddsData != null) {
            // Getters suffixed 3, 1 and 0 map to home, draw and away, matching recommendValue.
            spfHomeOdds = oddsData.getSpSpf3();
            spfFlatOdds = oddsData.getSpSpf1();
            spfAwayOdds = oddsData.getSpSpf0();
            rqspfHomeOdds = oddsData.getSpRsp3();
            rqspfFlatOdds = oddsData.getSpRsp1();
            rqspfAwayOdds = oddsData.getSpRsp0();
            lotLose = oddsData.getLotLose();
            // Shows a hint when all six odds are empty. refreshOdds still runs and disables both
            // groups.
            if (isOddsEmpty()) {
                CommonUtils.showToastFromRes(R.string.match_odds_empty_hint);
            }
            refreshOdds();
            // Rebuilds the recommendation labels so they include the newly loaded odds.
            updateRecommendText(playMethod);
        }
    }

    /**
     * 奖金是否为空。
     * @return true：奖金为空。false：至少有一个奖金不为空。
     */
    private boolean isOddsEmpty() {
        // True only when all six strings are empty. One non-empty value makes it false, and the
        // retry in onClick then does not run.
        return TextUtils.isEmpty(spfHomeOdds) && TextUtils.isEmpty(spfFlatOdds) &&
                TextUtils.isEmpty(spfAwayOdds) && TextUtils.isEmpty(rqspfHomeOdds) &&
                TextUtils.isEmpty(rqspfFlatOdds) && TextUtils.isEmpty(rqspfAwayOdds);
    }

    /**
     * 获取奖金信息。
     * @param method 玩法。
     * @return 返回奖金信息，如果为空则返回""。
     */
    private String oddsString(String method) {
        // Joins the raw strings, so three empty odds give ",,". A method other than the two known
        // ones gives "".
        String value = "";
        if ("JCSPF".equals(method)) {
            value = spfHomeOdds + "," + spfFlatOdds + "," + spfAwayOdds;
        } else if ("JCRQSF".equals(method)) {
            value = rqspfHomeOdds + "," + rqspfFlatOdds + "," + rqspfAwayOdds;
        }
        return value;
    }

    /**
     * 获取选择的Code。
     * @param method 玩法。
     * @return 返回选择的选项标志。三个选项一起组合。
     * 1代表已选中，0代表未选中。
     * 例如，只选中主胜，则表示为："1,0,0";
     */
    private String buildCode(String method) {
        // Flags in home, draw, away positions. When home is checked, the draw test is made before
        // the away test. The result is "" when nothing is checked or the method is unknown.
        String value = "";
        if ("JCSPF".equals(method)) {
            if (spfHomeCheck.isChecked()) {
                if (spfFlatCheck.isChecked()) {
                    value = "1,1,0";
                } else if (spfAwayCheck.isChecked()) {
                    value = "1,0,1";
                } else {
                    value = "1,0,0";
                }
            } else if (spfFlatCheck.isChecked()) {
                if (spfAwayCheck.isChecked()) {
                    value = "0,1,1";
                } else {
                    value = "0,1,0";
                }
            } else if (spfAwayCheck.isChecked()) {
                value = "0,0,1";
            }
        } else if ("JCRQSF".equals(method)) {
            if (rqspfHomeCheck.isChecked()) {
                if (rqspfFlatCheck.isChecked()) {
                    value = "1,1,0";
                } else if (rqspfAwayCheck.isChecked()) {
                    value = "1,0,1";
                } else {
                    value = "1,0,0";
                }
            } else if (rqspfFlatCheck.isChecked()) {
                if (rqspfAwayCheck.isChecked()) {
                    value = "0,1,1";
                } else {
                    value = "0,1,0";
                }
            } else if (rqspfAwayCheck.isChecked()) {
                value = "0,0,1";
            }
        }
        return value;
    }

    /**
     * 主推选项标识。
     * @param method 玩法。
     * @return 返回主推选项标识。
     * 1代表主推的选项，0代表其他选项；未显示主推区域时返回"0,0,0"。
     * 例如，主推主胜，则表示为："1,0,0";
     */
    private String buildFlags(String method) {
        // Follows the same mapping as updateRecommendText: the first row flags the earlier checked
        // option and the second the later. With home and away checked and the second row checked,
        // the result is "0,0,1". It stays "" when the row is visible but neither row is checked.
        String flags = "";
        if (primaryLayout.getVisibility() == View.VISIBLE) {
            if (primaryFirstCheck.isChecked()) {
                if ("JCSPF".equals(method)) {
                    if (spfHomeCheck.isChecked()) {
                        flags = "1,0,0";
                    } else if (spfFlatCheck.isChecked()) {
                        flags = "0,1,0";
                    }
                } else if ("JCRQSF".equals(method)) {
                    if (rqspfHomeCheck.isChecked()) {
                        flags = "1,0,0";
                    } else if (rqspfFlatCheck.isChecked()) {
                        flags = "0,1,0";
                    }
                }
            } else if (primarySecondCheck.isChecked()) {
                if ("JCSPF".equals(method)) {
                    if (spfHomeCheck.isChecked()) {
                        if (spfFlatCheck.isChecked()) {
                            flags = "0,1,0";
                        } else if (spfAwayCheck.isChecked()) {
                            flags = "0,0,1";
                        }
                    } else if (spfFlatCheck.isChecked()) {
                        flags = "0,0,1";
                    }
                } else if ("JCRQSF".equals(method)) {
                    if (rqspfHomeCheck.isChecked()) {
                        if (rqspfFlatCheck.isChecked()) {
                            flags = "0,1,0";
                        } else if (rqspfAwayCheck.isChecked()) {
                            flags = "0,0,1";
                        }
                    } else if (rqspfFlatCheck.isChecked()) {
                        flags = "0,0,1";
                    }
                }
            }
        } else {
            // A hidden row means no main pick, reported as all zeros.
            flags = "0,0,0";
        }
        return flags;
    }

}
