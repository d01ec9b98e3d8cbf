/*
 * Shows a menu with three entries: the user's articles, a points page opened in the browser
 * screen, and the fans support list. On every onResume it fetches the apply info from the passport
 * host and stores it in LoginManager. MyNewsColumnActivity reads that stored info to choose its
 * title action. Network failures are ignored, and the previously stored info is kept.
 */
package com.pelnetro.jihai.activity.news;

import okhttp3.Call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 我的即嗨号
 *
 */
public class JiHaiHaoActivity extends BaseFragmentActivity {

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.mine_jihaihao_layout, "我的即嗨号", null);
        // The activity itself handles these clicks, and onClick tells them apart by view id.
        findViewById(R.id.my_article).setOnClickListener(this);
        findViewById(R.id.my_integral).setOnClickListener(this);
        findViewById(R.id.fans_support).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.my_article:
                // The article screen opens only for accounts that have an mp type of "1" or "3".
                // Other types do nothing on click, but the analytics event below is still sent.
                if (LoginManager.hasMp()) {
                    User user = LoginManager.getInstance().getUser();
                    String userType = user.getMp();
                    if ("1".equals(userType) || "3".equals(userType)) {
                        MyNewsColumnActivity.start(this);
                    }
                }
                MobclickAgent.onEvent(JiHaiHaoActivity.this, "my_article");
                break;
            case R.id.my_integral:
                // The points page is a web page shown inside BrowserActivity and is not a native
                // screen.
                String vipConsoleUrl = ApiUrls.pointsUrl();
                BrowserActivity.start(this, vipConsoleUrl);
                MobclickAgent.onEvent(JiHaiHaoActivity.this, "my_points");
                break;
            case R.id.fans_support:
                FansSupportActivity.start(this);
                MobclickAgent.onEvent(JiHaiHaoActivity.this, "my_fans_contribution");
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, so the stored apply info is refreshed after the user
        // comes back from any screen opened here.
        loadApplyInfo();
    }

    private void loadApplyInfo() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String uri = ApiUrls.join(new String[]{ApiUrls.passportHost, "/mp/getApplyInfo"});
        GetJiHaiHaoInfoEntity request = new GetJiHaiHaoInfoEntity();
        HttpRequest httpRequest = new HttpRequest(uri, tag, params, request, 0);
        httpRequest.build().execute(new ResponseCallback2() {

            @Override
            public void onSuccess(IEntity iEntity, int requestCode) {
                // Casting null is allowed, so a null entity falls through the null check below and
                // is ignored.
                GetJiHaiHaoInfoEntity response = (GetJiHaiHaoInfoEntity) iEntity;
                if (response != null) {
                    if (response.getErrno() == 0) {
                        GetJiHaiHaoInfoEntity.JiHaiHaoInfo jiHaiHaoInfo = response.getData();
                        if (jiHaiHaoInfo != null) {
                            // The data is stored only when errno is 0 and the data is present;
                            // otherwise the older stored value stays.
                            LoginManager.getInstance().setHaiHaoInfo(jiHaiHaoInfo);
                        }
                    } else {
                        showToast(response.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(Call httpCall, Exception e, int requestCode) {

            }

        });
    }

    public static void start(Activity activity) {
        if (null != activity) {
            Intent intent = new Intent(activity, JiHaiHaoActivity.class);
            // These flags reuse an instance already in the task and clear the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

}
