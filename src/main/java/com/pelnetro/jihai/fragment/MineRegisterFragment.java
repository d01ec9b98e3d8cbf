/*
 * Shows the "mine" screen for a user who is not logged in and sends each tapped entry to its
 * screen: registration, general settings, sharing or about. Both the online service icon and the
 * register entry start MainRegisterActivity with request code 102. When that screen returns result
 * code 501, onActivityResult reopens JiHaiTabActivity on the mine tab. The online service icon is
 * shown only while AppState.title is non-empty. That check runs once when the view is built and
 * again on first visibility if no user is logged in.
 */
package com.pelnetro.jihai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.mine.AboutActivity;
import com.pelnetro.jihai.activity.mine.GeneralActivity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;

public class MineRegisterFragment extends BaseFragment {
    private ImageView onlineServiceIcon;

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_register, container, false);
        // Each entry is handled by onClick below, so any id registered here needs a matching case
        // there.
        view.findViewById(R.id.register).setOnClickListener(this);
        view.findViewById(R.id.general).setOnClickListener(this);
        view.findViewById(R.id.invite_friends).setOnClickListener(this);
        view.findViewById(R.id.about_jihai).setOnClickListener(this);

        //在线客服
        onlineServiceIcon = (ImageView) view.findViewById(R.id.iv_online_service);
        onlineServiceIcon.setOnClickListener(this);
        // Runs only after the icon field is assigned, because updateOnlineServiceVisibility
        // returns early while it is still null.
        updateOnlineServiceVisibility();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_online_service: //在线客服
                // Opens the same registration screen as the register entry, with the same request
                // code, and also logs an analytics event.
                MainRegisterActivity.startMainRegisterFromFragment(this, 102);
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "mine_online_service");
                break;
            case R.id.register:
                MainRegisterActivity.startMainRegisterFromFragment(this, 102);
                break;
            case R.id.general:
                GeneralActivity.start(getActivity());
                break;
            case R.id.invite_friends:
                UmengShareActivity.startWithImageResId(getActivity(), "http://h5.sportscore.example/page/share?down=1", "87%的体育迷都在用的比分直播", "无广告比分直播、独家赛事爆料、全面赔率数据，更有大咖深度解盘，快快下载！", R.drawable.jihai_icon);
                break;
            case R.id.about_jihai:
                AboutActivity.start(getActivity());
                break;
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 102:
                // Only result code 501 for request 102 reopens the tab activity on the mine tab;
                // any other result leaves this screen as it is.
                if (resultCode == 501) {
                    JiHaiTabActivity.start(getActivity(), R.id.tab_mine);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Re-evaluated here as well as at view creation, but only while no user is logged in.
        if (!UserSession.isLoggedIn()) {
            updateOnlineServiceVisibility();
        }
    }

    /**
     * 在线客服可见
     */
    private void updateOnlineServiceVisibility() {
        // Returns early when detached or before createContentView has bound the icon. A null or
        // empty title hides the icon with GONE, so it takes no layout space.
        if (getActivity() == null || onlineServiceIcon == null) return;
        boolean visibility = !TextUtils.isEmpty(AppState.title);
        onlineServiceIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
