/*
 * Renders the handpick data list, where items of six kinds share one adapter. getItemViewType
 * reads each item's itemType and getView dispatches to one builder per kind. Type 0 is a section
 * title and type 1 uses its own jixian layout, while types 2 to 5 share the layout built by
 * createCommonView and then turn its parts on or off per kind. The showTags flag is fixed at
 * construction: it adds a colored kind label to data rows and changes the spacing and divider of
 * the first row. Ring charts take their colors from three fixed gradient arrays, chosen per item.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataHandpickEntity;
import com.pelnetro.jihai.view.RingProgressBar;

import java.util.List;

/**
 * 数据-精选
 */
public class DataHandpickAdapter extends BaseDataAdapter<DataHandpickEntity.BaseDataHandpick> {

    /**
     * ListView needs every value from getItemViewType to lie in 0 to this count minus one, and the
     * six kinds 0 to 5 fill that range exactly, so each kind recycles only its own rows.
     */
    public final int viewTypeCount = 6;

    /**
     * Joins home and guest names in row titles, so "A" and "B" give "A VS B".
     */
    private final String vsSeparator = " VS ";

    /**
     * When a XuanShu item's type equals this value, its max is shown as a plain whole number
     * instead of a ring.
     */
    private final String rankingType = "paiming";

    /**
     * Each gradient has three stops, and the first and last entries match, so the sweep begins and
     * ends on the same color. This one is used for XuanShu and Dare rows and for any flag other
     * than 0 or 2.
     */
    private final int[] hotColors = new int[]{0xFFFF0000, 0xFFFF6F43, 0xFFFF0000};
    /**
     * Used for TongPei and Master rows whose flag is 0.
     */
    private final int[] neutralColors = new int[]{0xFF1FBBE9, 0xFF59D7FC, 0xFF1FBBE9};
    /**
     * Used for TongPei and Master rows whose flag is 2.
     */
    private final int[] coldColors = new int[]{0xFFB3C526, 0xFF7FB72F, 0xFFB3C526};

    /**
     * When true, data rows show a kind label and the first data row drops its divider; when false,
     * a title at position 0 drops its top space.
     */
    private boolean showTags = false;

    private final String winLabel = "走";
    private final String drawLabel = "平";
    private final String negativeLabel = "负";
    private final String loseLabel = "输";
    private final String smallLabel = "小";

    public DataHandpickAdapter(List<DataHandpickEntity.BaseDataHandpick> items, boolean showTags) {
        super(items);
        this.showTags = showTags;
    }

    @Override
    public int getItemViewType(int position) {
        DataHandpickEntity.BaseDataHandpick item = getItem(position);
        if (item != null) {
            return item.itemType;
        }
        // -1 is the Android value for items that take no part in view recycling; getView's switch
        // has no case for it.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks the builder. For types 1 to 5 a label text with its own background
        // drawable is added when showTags is set, and titles (type 0) never get one.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                convertView = createJiXianView(position, convertView, parent);
                // The tag is only ever made visible here, never hidden, so with showTags false it
                // keeps whatever visibility the layout gives it.
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "极限", R.drawable.corner3_purple_solid);
                }
                break;
            case 2:
                convertView = createTongPeiView(position, convertView, parent);
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "同赔", R.drawable.corner3_light_blue_solid);
                }
                break;
            case 3:
                convertView = createMasterView(position, convertView, parent);
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "庄家态度", R.drawable.corner3_blue_solid);
                }
                break;
            case 4:
                convertView = createXuanShuView(position, convertView, parent);
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "悬殊", R.drawable.corner3_brown_solid);
                }
                break;
            case 5:
                convertView = createDareView(position, convertView, parent);
                if (showTags) {
                    ViewHelper.setViewVisibility(convertView, R.id.tag, View.VISIBLE);
                    ViewHelper.setTextWithBackground(convertView, R.id.tag, "大热", R.drawable.corner3_red_solid);
                }
                break;
            case 0:
                convertView = createTitleView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private View createTitleView(int position, View convertView, ViewGroup parent) {
        // Titles use their own layout, inflated without a parent when no recycled title row is
        // offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_handpick_title, null);
        }

        // The cast relies on every type 0 item being a TitleItem.
        DataHandpickEntity.TitleItem item = (DataHandpickEntity.TitleItem) items.get(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.title, item.getT1());
            // The logo view shows the item's titleLogo icon text in the item's textColor.
            ViewHelper.setIconTextWithColor(convertView, R.id.logo, item.titleLogo, item.textColor);
        }

        // The top space is hidden only for a title at position 0 when showTags is off. For
        // example, position 0 with showTags false gives GONE, while position 3 gives VISIBLE
        // either way.
        if (showTags || position != 0) {
            ViewHelper.setViewVisibility(convertView, R.id.title_space, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.title_space, View.GONE);
        }

        return convertView;
    }

    /**
     * Shared base for types 2 to 5: it inflates item_data_handpick against the parent without
     * attaching it, sets the divider and leaves all content to the caller.
     */
    private View createCommonView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_handpick, parent, false);
        }

        // The divider is hidden only on the first row when tags are shown. It is set both ways on
        // each bind because a recycled row keeps its old visibility.
        if (position == 0 && showTags) {
            ViewHelper.setViewVisibility(convertView, R.id.line, View.GONE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.line, View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 精选-悬殊
     */
    public View createXuanShuView(int position, View convertView, ViewGroup parent) {

        convertView = createCommonView(position, convertView, parent);

        // The cast relies on every type 4 item being a XuanShu.
        DataHandpickEntity.XuanShu item = (DataHandpickEntity.XuanShu) getItem(position);

        //显示数据样式
        ViewHelper.setViewVisibility(convertView, R.id.data_layout, View.VISIBLE);

        //隐藏其他样式
        ViewHelper.setViewVisibility(convertView, R.id.content2, View.GONE);
        // Visibilities are reset on every bind because rows are recycled. XuanShu and Dare hide
        // content2 and remark, which TongPei and Master show in the same layout.
        ViewHelper.setViewVisibility(convertView, R.id.remark, View.GONE);

        ViewHelper.setText(convertView, R.id.title, item.getHome_team() + vsSeparator + item.getGuest_team());

        ViewHelper.setTextOrGone(convertView, R.id.content, item.getT1());
        ViewHelper.setTextOrDefault(convertView, R.id.data_name, item.getT0(), R.string.default_text);
        // For the ranking type, max is cast to int and shown as text, so 3.0 shows "3" and 3.7
        // also shows "3". Any other type shows max as a ring instead. Both views are toggled so
        // that only one of them is ever visible.
        if (item.getType().equals(rankingType)) {
            ViewHelper.setViewVisibility(convertView, R.id.data_value_radio, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.data_value, View.VISIBLE);
            ViewHelper.setText(convertView, R.id.data_value, "" + (int) item.getMax());
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.data_value_radio, View.VISIBLE);
            ViewHelper.setViewVisibility(convertView, R.id.data_value, View.GONE);
            RingProgressBar ringProgressBar = (RingProgressBar) ViewHelper.findView(convertView, R.id.data_value_radio);
            ringProgressBar.setShowSmallText(true);
            ringProgressBar.setSweepGradientColors(hotColors);
            // max is scaled by 100, so a ratio of 0.42 is passed as 42.
            ringProgressBar.setProgressAnimated(item.getMax() * 100, 100);
        }

        return convertView;
    }

    /**
     * 精选-大热
     */
    public View createDareView(int position, View convertView, ViewGroup parent) {

        // Dare builds the same row as XuanShu but always uses the ring with hot colors, without
        // checking the type.
        convertView = createCommonView(position, convertView, parent);

        DataHandpickEntity.Dare item = (DataHandpickEntity.Dare) getItem(position);

        //显示数据样式
        ViewHelper.setViewVisibility(convertView, R.id.data_layout, View.VISIBLE);

        //隐藏其他样式
        ViewHelper.setViewVisibility(convertView, R.id.content2, View.GONE);
        ViewHelper.setViewVisibility(convertView, R.id.remark, View.GONE);

        ViewHelper.setText(convertView, R.id.title, item.getHome_team() + vsSeparator + item.getGuest_team());

        ViewHelper.setTextOrGone(convertView, R.id.content, item.getT1());

        ViewHelper.setTextOrDefault(convertView, R.id.data_name, item.getT0(), R.string.default_text);

        ViewHelper.setViewVisibility(convertView, R.id.data_value_radio, View.VISIBLE);
        ViewHelper.setViewVisibility(convertView, R.id.data_value, View.GONE);
        RingProgressBar ringProgressBar = (RingProgressBar) ViewHelper.findView(convertView, R.id.data_value_radio);
        ringProgressBar.setShowSmallText(true);
        ringProgressBar.setSweepGradientColors(hotColors);
        ringProgressBar.setProgressAnimated(item.getMax() * 100, 100);

        return convertView;
    }


    /**
     * 精选-极限数据
     */
    public View createJiXianView(int position, View convertView, ViewGroup parent) {

        // The jixian layout does not go through createCommonView, so it repeats the same divider
        // rule itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_handpick_jixian, parent, false);
        }

        if (position == 0 && showTags) {
            ViewHelper.setViewVisibility(convertView, R.id.line, View.GONE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.line, View.VISIBLE);
        }

        // The cast relies on every type 1 item being a JiXian.
        DataHandpickEntity.JiXian item = (DataHandpickEntity.JiXian) getItem(position);

        ViewHelper.setText(convertView, R.id.title, item.getTeam());

        ViewHelper.setTextOrGone(convertView, R.id.content, item.getT1());

        ViewHelper.setTextOrDefault(convertView, R.id.data_name, item.getT2(), R.string.default_text);
        // max and hit_max are appended to an empty string and shown unscaled, in contrast to the
        // rings in the other kinds.
        ViewHelper.setText(convertView, R.id.data_value, item.getMax() + "");

        ViewHelper.setTextOrDefault(convertView, R.id.hstory_data_name, item.getT3(), R.string.default_text);
        ViewHelper.setText(convertView, R.id.hstory_data_value, item.getHit_max() + "");

        return convertView;
    }

    /**
     * 精选-同赔
     */
    public View createTongPeiView(int position, View convertView, ViewGroup parent) {

        // TongPei and Master rows reuse the common layout but also show the second content line
        // and the remark.
        convertView = createCommonView(position, convertView, parent);

        DataHandpickEntity.TongPei item = (DataHandpickEntity.TongPei) getItem(position);

        //显示数据样式
        ViewHelper.setViewVisibility(convertView, R.id.data_layout, View.VISIBLE);

        //显示其他样式
        ViewHelper.setViewVisibility(convertView, R.id.content2, View.VISIBLE);
        // Unlike XuanShu and Dare, content2 and remark are made visible here and then filled from
        // t2 and remark.
        ViewHelper.setViewVisibility(convertView, R.id.remark, View.VISIBLE);

        ViewHelper.setText(convertView, R.id.title, item.getHome_team() + vsSeparator + item.getGuest_team());

        ViewHelper.setTextOrGone(convertView, R.id.content, item.getT1());
        ViewHelper.setTextOrGone(convertView, R.id.content2, item.getT2());
        ViewHelper.setTextOrGone(convertView, R.id.remark, item.getRemark());

        ViewHelper.setViewVisibility(convertView, R.id.data_value_radio, View.VISIBLE);
        ViewHelper.setViewVisibility(convertView, R.id.data_value, View.GONE);

        ViewHelper.setTextOrDefault(convertView, R.id.data_name, item.getT0(), R.string.default_text);
        RingProgressBar ringProgressBar = (RingProgressBar) ViewHelper.findView(convertView, R.id.data_value_radio);
        // flag picks the gradient: 0 gives neutral, 2 gives cold, and any other value, 1 included,
        // gives hot.
        switch (item.getFlag()) {
            case 0:
                ringProgressBar.setSweepGradientColors(neutralColors);
                break;
            case 2:
                ringProgressBar.setSweepGradientColors(coldColors);
                break;
            default:
                ringProgressBar.setSweepGradientColors(hotColors);
                break;

        }
        ringProgressBar.setShowSmallText(true);
        // Same scaling as the other rings, so a max of 0.8 becomes 80.
        ringProgressBar.setProgressAnimated(item.getMax() * 100, 100);

        return convertView;
    }

    /**
     * 精选-庄家态度
     */
    public View createMasterView(int position, View convertView, ViewGroup parent) {

        // Master builds the same row as TongPei, with the same rule for mapping flag to colors.
        convertView = createCommonView(position, convertView, parent);

        DataHandpickEntity.Master item = (DataHandpickEntity.Master) getItem(position);

        //显示数据样式
        ViewHelper.setViewVisibility(convertView, R.id.data_layout, View.VISIBLE);

        //显示其他样式
        ViewHelper.setViewVisibility(convertView, R.id.content2, View.VISIBLE);
        ViewHelper.setViewVisibility(convertView, R.id.remark, View.VISIBLE);

        ViewHelper.setText(convertView, R.id.title, item.getHome_team() + vsSeparator + item.getGuest_team());

        ViewHelper.setTextOrGone(convertView, R.id.content, item.getT1());
        ViewHelper.setTextOrGone(convertView, R.id.content2, item.getT2());
        ViewHelper.setTextOrGone(convertView, R.id.remark, item.getRemark());

        ViewHelper.setTextOrDefault(convertView, R.id.data_name, item.getT0(), R.string.default_text);
        ViewHelper.setViewVisibility(convertView, R.id.data_value_radio, View.VISIBLE);
        ViewHelper.setViewVisibility(convertView, R.id.data_value, View.GONE);
        RingProgressBar ringProgressBar = (RingProgressBar) ViewHelper.findView(convertView, R.id.data_value_radio);
        switch (item.getFlag()) {
            case 0:
                ringProgressBar.setSweepGradientColors(neutralColors);
                break;
            case 2:
                ringProgressBar.setSweepGradientColors(coldColors);
                break;
            default:
                ringProgressBar.setSweepGradientColors(hotColors);
                break;
        }
        ringProgressBar.setShowSmallText(true);
        ringProgressBar.setProgressAnimated(item.getMax() * 100, 100);

        return convertView;
    }

}
