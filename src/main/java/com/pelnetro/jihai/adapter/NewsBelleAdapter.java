/*
 * Binds a picture list row by row. Each row shows a title coloured by read state, a tall image,
 * praise and down counts, and praise, down and share actions. The image height is worked out once
 * from the screen's short side and applied only when a row is first inflated, so recycled rows
 * keep it. The like value chooses which of praise or down is shown as pressed. Every tap is
 * forwarded to one OnBelleActionListener. markReaded changes an item's read flag, saves it through
 * NewsPrefs and redraws the list.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.NewsBelleListEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.IconTextView;

import java.util.List;

/**
 * Description:创建妹子图列表Adapter
 */
public class NewsBelleAdapter extends BaseDataAdapter<NewsBelleListEntity.NewsBelleItem> {

    /**
     * Colours are read once here so binding a row does no resource lookups.
     */
    private int textBlackColor = CommonUtils.getColor(R.color.text_black_color);
    private int textHintColor = CommonUtils.getColor(R.color.text_hint_color);
    private int textGrayColor = CommonUtils.getColor(R.color.text_gray_color);
    private int textBrownColor = CommonUtils.getColor(R.color.text_brown_color);

    /**
     * 妹子图列表图片的高度
     */
    private int belleImageHeight;

    /**
     * May stay null; each click handler checks it before calling.
     */
    private OnBelleActionListener actionListener;

    public NewsBelleAdapter(List<NewsBelleListEntity.NewsBelleItem> items){
        super(items);
        // Worked example: on a short side of 1080 px where spToPx(13) gives 39, the height is 1.2
        // × (1080 − 78) = 1202.4, which the int cast truncates to 1202.
        belleImageHeight = (int) (1.2f * (ScreenUtils.getShortSide() - ScreenUtils.spToPx(13.0f) * 2));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentItemView = convertView;
        if(currentItemView == null){
            currentItemView = inflater.inflate(R.layout.item_news_belle_list, parent, false);
            ImageView imageView = (ImageView)ViewHelper.findView(currentItemView, R.id.iv_image);
            // The cast requires the image's parent in item_news_belle_list to be a LinearLayout.
            // Height is set only for new rows, because recycled rows already carry it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            layoutParams.height = belleImageHeight;
            imageView.setLayoutParams(layoutParams);
        }

        final NewsBelleListEntity.NewsBelleItem item = getItem(position);
        if(item != null ){
            TextView title = (TextView)ViewHelper.findView(currentItemView, R.id.tv_content);
            title.setText(item.getTitle());
            // Colour is set on every bind because a recycled title may still have the previous
            // item's read colour.
            applyReadColor(title, item.isReaded);
            ViewHelper.loadImage(currentItemView,R.id.iv_image,item.getUrl(),R.drawable.default_image_holder,true);

            // Concatenating with an empty string turns the int counts into text.
            ViewHelper.setText(currentItemView,R.id.tv_praise_count,""+item.getSupport());
            ViewHelper.setText(currentItemView,R.id.tv_down_count,""+item.getAgainst());

            IconTextView iconPraise = (IconTextView) ViewHelper.findView(currentItemView, R.id.icon_tv_praise);
            TextView praiseCount = (TextView) ViewHelper.findView(currentItemView, R.id.tv_praise_count);
            IconTextView iconDown = (IconTextView) ViewHelper.findView(currentItemView, R.id.icon_tv_down);
            TextView downCount = (TextView) ViewHelper.findView(currentItemView, R.id.tv_down_count);
            IconTextView iconShare = (IconTextView) ViewHelper.findView(currentItemView, R.id.icon_tv_share);

            // A like of 1 highlights praise and a like of 2 highlights down; any other value
            // leaves both gray. Each branch sets all six properties so that nothing from a
            // recycled row's earlier item is left behind.
            if(item.getLike() == 1){
                iconPraise.setTextColor(textBrownColor);
                iconPraise.setIconText(R.string.ic_praise_pressed);
                iconDown.setTextColor(textGrayColor);
                iconDown.setIconText(R.string.ic_down);
                praiseCount.setTextColor(textBrownColor);
                downCount.setTextColor(textGrayColor);
            }else if(item.getLike() == 2){
                iconPraise.setTextColor(textGrayColor);
                iconPraise.setIconText(R.string.ic_praise);
                iconDown.setTextColor(textBrownColor);
                iconDown.setIconText(R.string.ic_down_pressed);
                praiseCount.setTextColor(textGrayColor);
                downCount.setTextColor(textBrownColor);
            }else{
                iconPraise.setTextColor(textGrayColor);
                iconPraise.setIconText(R.string.ic_praise);
                iconDown.setTextColor(textGrayColor);
                iconDown.setIconText(R.string.ic_down);
                praiseCount.setTextColor(textGrayColor);
                downCount.setTextColor(textGrayColor);
            }

            // Handlers are rebuilt on every bind so they capture this row's position and item;
            // that is also why both parameters are final.
            iconPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null){
                        actionListener.onPraiseClick(v, position, item);
                    }
                }
            });

            // The count text is a second tap target for the same praise action.
            praiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null){
                        actionListener.onPraiseClick(v, position, item);
                    }
                }
            });

            iconDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null){
                        actionListener.onDownClick(v, position, item);
                    }
                }
            });

            // The down count is also a second tap target for the down action.
            downCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null){
                        actionListener.onDownClick(v, position, item);
                    }
                }
            });


            // Share has no count view, so only the icon is a tap target.
            iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null){
                        actionListener.onShareClick(v, position, item);
                    }
                }
            });


        }
        return currentItemView;
    }

    /**
     * @param readed true:标记为已读, false:标记为未读
     */
    public void markReaded(NewsBelleListEntity.NewsBelleItem item, boolean readed){
        // A null item or an unchanged flag does nothing, which avoids a redundant write and a full
        // list refresh.
        if(item != null && item.isReaded != readed){
            item.isReaded = readed;
            // The flag is saved under the item's bid so it can outlast this list.
            NewsPrefs.setBelleFlag(item.getBid(), readed);
            // The refresh makes getView run applyReadColor again with the new flag.
            notifyDataSetChanged();
        }
    }

    /**
     * 设置已读颜色
     */
    private void applyReadColor(TextView txt, boolean isReaded){
        if (txt != null){
            // Read titles use the hint colour and unread titles use black.
            txt.setTextColor(isReaded ? textHintColor: textBlackColor);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes every action tap do nothing.
     */
    public void setItemClickListener(OnBelleActionListener listener){
        this.actionListener = listener;
    }

    /**
     * @Description:操作监听
     */
    public static interface OnBelleActionListener{
        void onPraiseClick(View v,int position,NewsBelleListEntity.NewsBelleItem item);
        void onDownClick(View v,int position,NewsBelleListEntity.NewsBelleItem item);
        void onShareClick(View v,int position,NewsBelleListEntity.NewsBelleItem item);
    }
}
