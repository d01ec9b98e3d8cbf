/*
 * Edit panel for a match recommendation that switches among three play methods: JCSPF, handled by
 * an embedded JcOddsEditView, and RQSF and DXQ, handled by the inherited recommendation logic.
 * bindData loads plate types and recommendation odds, and picks the starting method from the
 * match's jc flag. The play-method listener then keeps playMethod, the plate id and type, and the
 * visible option layout in step with each other. Plate types arrive separately through
 * onPlateTypesLoaded and are applied to whichever method is checked at that moment. Each public
 * getter answers from the embedded view while the left method is checked, and from the superclass
 * otherwise.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.ArticleTypeEntity;
import com.pelnetro.jihai.entity.news.ArticleMatchData;

import java.util.List;

/**
 * @描述 比赛编辑默认页面
 */
public class ArticleEditDefaultView extends ArticleRecommendEditView {

    /**
     * Its checked state decides whether the getters read from jcOddsView or from the superclass.
     */
    private RadioButton leftMethodButton;
    private View recommendOptionsView;
    private RadioGroup recommendGroup;
    private FrameLayout jcOptionsLayout;
    /**
     * Built in initViews inside jcOptionsLayout and holds the JCSPF selection.
     */
    private JcOddsEditView jcOddsView;
    /**
     * Filled by onPlateTypesLoaded from view_type 9 and view_type 2 entries, and null until then.
     */
    private ArticleTypeEntity.ArticleTypeItem jcItem, recommendItem;

    public ArticleEditDefaultView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_article_edit_default;
    }

    @Override
    protected void initViews(View viewParent) {
        super.initViews(viewParent);
        // playMethodGroup and leftButton are inherited fields and are assigned here from this
        // layout.
        playMethodGroup = (RadioGroup) viewParent.findViewById(R.id.radio_group_play_method);
        leftMethodButton = (RadioButton) viewParent.findViewById(R.id.radio_btn_method_left);
        recommendGroup = (RadioGroup) viewParent.findViewById(R.id.radio_group_recommend);
        leftButton = (RadioButton) viewParent.findViewById(R.id.radio_btn_recommend_left);
        recommendOptionsView = (View) viewParent.findViewById(R.id.linear_recommend_options);
        jcOptionsLayout = (FrameLayout) viewParent.findViewById(R.id.frame_jc_options);
        // Needs jcOptionsLayout looked up first, because it uses that frame as its container.
        jcOddsView = new JcOddsEditView(getActivity(), jcOptionsLayout);

        playMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A callback for the id already recorded is ignored, so playMethod and the plate
                // are not set up twice for the same method.
                if (playMethodChecked != checkedId) {
                    playMethodChecked = checkedId;
                    switch (checkedId) {
                        case R.id.radio_btn_method_left://竞彩
                            playMethod = "JCSPF";
                            // The JC branch skips selectPlayMethod and checkLeftButton because its
                            // options come from jcOddsView.
                            applyItem(true);
                            setJcLayoutVisible(true);
                            break;
                        case R.id.radio_btn_method_center://让球胜负
                            // RQSF and DXQ run the same steps and differ only in the code stored
                            // in playMethod.
                            playMethod = "RQSF";
                            applyItem(false);
                            setJcLayoutVisible(false);
                            selectPlayMethod(playMethod, 0);
                            checkLeftButton();
                            break;
                        case R.id.radio_btn_method_right://大小球
                            playMethod = "DXQ";
                            applyItem(false);
                            setJcLayoutVisible(false);
                            selectPlayMethod(playMethod, 0);
                            checkLeftButton();
                            break;
                    }
                }
            }
        });

        recommendGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Left maps to 2 and right to 1 under both RQSF and DXQ; under JCSPF
                // recommendValue is left unchanged, and this group is hidden then.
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
    }

    @Override
    protected void resetState() {
        setOddsEnabled(false);
    }

    @Override
    protected void bindData(ArticleMatchData data) {
        // matchId is stored first because both loadPlates and loadRecommendOdds work for this
        // match.
        matchId = data.getMatchId();
        loadPlates();

        // A jc flag of 1 enables the JC method and selects it; any other value disables it and
        // falls back to the center (RQSF) method.
        if (data.getJc() == 1) {
            leftMethodButton.setEnabled(true);
            // The layout is set directly as well, since the check below may not reach the listener
            // body when the id is already recorded.
            setJcLayoutVisible(true);
            // Data goes to jcOddsView before the JC button is checked, so the JC options are
            // filled when the mode turns on.
            jcOddsView.setData(data);
            playMethodGroup.check(R.id.radio_btn_method_left);
        } else {
            leftMethodButton.setEnabled(false);
            setJcLayoutVisible(false);
            playMethodGroup.check(R.id.radio_btn_method_center);
        }

        loadRecommendOdds(matchId);
    }

    private boolean isLeftChecked() {
        return leftMethodButton.isChecked();
    }

    @Override
    public String getPlayMethod() {
        if (isLeftChecked()) {
            return jcOddsView.getPlayMethod();
        } else {
            return super.getPlayMethod();
        }
    }

    @Override
    public String getSelectedText() {
        if (isLeftChecked()) {
            return jcOddsView.getSelectedText();
        } else {
            return super.getSelectedText();
        }
    }

    @Override
    public String getOddsText() {
        if (isLeftChecked()) {
            return jcOddsView.getOddsText();
        } else {
            return super.getOddsText();
        }
    }

    @Override
    public String getOddsValue() {
        if (isLeftChecked()) {
            return jcOddsView.getOddsValue();
        } else {
            return super.getOddsValue();
        }
    }

    @Override
    public String getRecommendCode() {
        if (isLeftChecked()) {
            return jcOddsView.getRecommendCode();
        } else {
            return super.getRecommendCode();
        }
    }

    @Override
    public String getRecommendValueCode() {
        if (isLeftChecked()) {
            return jcOddsView.getRecommendValueCode();
        } else {
            return super.getRecommendValueCode();
        }
    }

    @Override
    public String getDefaultRecommend() {
        if (isLeftChecked()) {
            return jcOddsView.getDefaultRecommend();
        } else {
            return super.getDefaultRecommend();
        }
    }

    @Override
    public void onSelectionChanged(boolean checked, int code) {
        // Forwarded in every mode; the null check covers calls made before initViews has created
        // the view.
        if (jcOddsView != null) {
            jcOddsView.onSelectionChanged(checked, code);
        }
    }

    @Override
    protected void onPlateTypesLoaded(List<ArticleTypeEntity.ArticleTypeItem> plates) {
        // An empty or null list keeps any previously found items.
        if (plates == null || plates.size() == 0) {
            return;
        }
        if (plates.size() < 1) {
            return;
        }

        // Only the first two entries are read, and types other than 9 and 2 are ignored. For
        // example, [type 2, type 9] gives recommendItem = first and jcItem = second. Two entries
        // of the same type leave the second one stored.
        ArticleTypeEntity.ArticleTypeItem item1 = plates.get(0);
        if (item1 != null) {
            if (item1.getView_type() == 9) {//竞彩
                jcItem = item1;
            } else if (item1.getView_type() == 2) {//推荐
                recommendItem = item1;
            }
        }
        if (plates.size() > 1) {
            ArticleTypeEntity.ArticleTypeItem item2 = plates.get(1);
            if (item2 != null) {
                if (item2.getView_type() == 9) {//竞彩
                    jcItem = item2;
                } else if (item2.getView_type() == 2) {//推荐
                    recommendItem = item2;
                }
            }
        }
        // Applies the plate for the method checked now, since the user may have switched methods
        // while the plates were loading.
        applyItem(leftMethodButton.isChecked());
    }

    /**
     * When the matching item is null, plateId and plateType keep their previous values.
     */
    private void applyItem(boolean isLeft) {
        if (isLeft) {
            if (jcItem != null) {
                plateId = jcItem.getId();
                plateType = jcItem.getView_type();
            }
        } else {
            if (recommendItem != null) {
                plateId = recommendItem.getId();
                plateType = recommendItem.getView_type();
            }
        }
        // Retries loading only when neither item is known and the inherited plateFailed flag is
        // set.
        if (jcItem == null && recommendItem == null && plateFailed) {
            loadPlates();
        }
    }

    /**
     * The JC options and the recommend controls are shown one at a time, never together.
     */
    private void setJcLayoutVisible(boolean visible) {
        if (visible) {
            recommendGroup.setVisibility(View.GONE);
            recommendOptionsView.setVisibility(View.GONE);
            jcOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            recommendGroup.setVisibility(View.VISIBLE);
            recommendOptionsView.setVisibility(View.VISIBLE);
            jcOptionsLayout.setVisibility(View.GONE);
        }
    }
}
