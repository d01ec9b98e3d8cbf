/*
 * Feeds a ViewPager from two parallel lists, holding a prebuilt View and a JumpItem at each index.
 * With more than two items it reports 1,000,000 pages and folds every page index back onto the
 * lists, so paging seems endless. With two or fewer items it reports the real size.
 */
package com.pelnetro.jihai.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.JumpListEntity;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.List;

/**
 * banner适配器
 */
public class BannerPagerAdapter extends PagerAdapter {
    private List<View> views;
    private List<JumpListEntity.JumpItem> items;
    private ItemClickListener.ItemClickCallback<JumpListEntity.JumpItem> clickListener;

    public BannerPagerAdapter(List<View> views, List<JumpListEntity.JumpItem> items){
        this.views = views;
        this.items = items;
    }

    @Override
    public int getCount() {
        if(items != null){
            return items.size() > 2 ? 1000000: items.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pstn) {
        // Maps the page index to a slot: with five items, page 12 maps to 12 % 5 = 2.
        int position = pstn % items.size();
        // A negative remainder is shifted into range, so -1 becomes 4 with five items.
        if (position < 0) {
            position+= items.size();
        }
        JumpListEntity.JumpItem item = items.get(position);
        // views must be at least as long as items, because both lists are read with the same
        // index.
        View view = views.get(position);
        // 设置Banner图片
        if(item != null) {
            ViewHelper.loadImageScaled(view, R.id.banner_item_img, item.getImgurl(), R.drawable.default_image_holder, ImageView.ScaleType.FIT_XY, false);
            ViewHelper.setTextOrGone(view, R.id.banner_title, item.getTitle());
            // 设置点击事件
            if (clickListener != null) {
                view.setOnClickListener(new ItemClickListener<JumpListEntity.JumpItem>(position,item, clickListener));
            }
        }
        // One View serves every page that maps to its slot, so it may still sit in another
        // container. Android throws when a view that already has a parent is added again, which is
        // why it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }
    
    public void setOnItemClickListener(ItemClickListener.ItemClickCallback<JumpListEntity.JumpItem> listener){
        this.clickListener = listener;
    }
}
