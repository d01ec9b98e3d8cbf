/*
 * Shows a list of recommended accounts fetched from the news host, lets the user tick entries and
 * follows all ticked ones in a single batch request. Both the initial load and the "change" button
 * go through loadBigStars. Each successful response replaces the adapter contents and the hint
 * text, and stores the memo id that is sent as "id" on the next load. Row taps flip each item's
 * isChecked flag in place. followChecked then reads those flags through buildCheckedUids to form a
 * comma-separated uid list. A failed load closes the page, and so does a successful follow.
 */
package com.pelnetro.jihai.activity.find;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.RecommendBigStarAdapter;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.RecommendBigStarEntity;
import com.pelnetro.jihai.entity.json.RecommendBigStarEntity.Memo;
import com.pelnetro.jihai.entity.json.RecommendBigStarEntity.RecommendBigStar;
import com.pelnetro.jihai.entity.json.RecommendBigStarEntity.RecommendItem;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 推荐大咖
 */
public class RecommendBigStarActivity extends BaseFragmentActivity {

    private ListView listView;
    private RecommendBigStarAdapter adapter;
    /**
     * Null on the first load, so the first request sends a null "id". It is set from the memo of
     * each successful response and sent on the next load.
     */
    private String bigStarId;
    private TextView hintView;
    /**
     * Icon-font texts for the two check states, read once in restoreState and reused on every row
     * tap.
     */
    private String unCheckIcon;
    private String checkedIcon;

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.recommend_big_star);
        listView = (ListView) findViewById(R.id.listview);
        hintView = (TextView) findViewById(R.id.hint);
        // Starts with no data; each successful load fills it through replaceAll.
        adapter = new RecommendBigStarAdapter(null);
        listView.setAdapter(adapter);
        unCheckIcon = CommonUtils.getString(R.string.ic_cirlce_check_off);
        checkedIcon = CommonUtils.getString(R.string.ic_cirlce_check_on);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendItem item = adapter.getItem(position);
                if(item != null) {
                    // The flag lives on the item object, so it survives scrolling until replaceAll
                    // swaps in new items. Only the tapped row's icon is redrawn; the adapter is
                    // not notified.
                    item.isChecked = !item.isChecked;
                    if(item.isChecked) {
                        ViewHelper.setIconText(view, R.id.check, checkedIcon);
                    }else {
                        ViewHelper.setIconText(view, R.id.check, unCheckIcon);
                    }
                }
            }
        });
        findViewById(R.id.follow).setOnClickListener(this);
        findViewById(R.id.change).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            case R.id.lly_left:
                finish();
                break;
            case R.id.follow:
                followChecked();
                // Logged after followChecked returns, whether or not the user was logged in or
                // anything was ticked.
                MobclickAgent.onEvent(RecommendBigStarActivity.this, "find_recommend_follow");
                break;
            case R.id.change:
                loadBigStars();
                MobclickAgent.onEvent(RecommendBigStarActivity.this, "find_recommend_change");
                break;
        }
    }

    @Override
    protected void loadData() {
        loadBigStars();
    }

    /**
     * 获取推荐大咖列表
     */
    private void loadBigStars() {
        RecommendBigStarEntity entity  = new RecommendBigStarEntity();
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("id", bigStarId);
        String url = ApiUrls.join(new String[]{ApiUrls.newsHost, ApiUrls.recommendNewPath});
        new HttpRequest(url, tag, paramMap, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request request, int flow) {
                showLoading();
                // Set true before the request and reset to false only on a network error. A
                // response with a non-zero errno leaves it true.
                AppSettings.setHintRecommend(true);
            }

            @Override
            public void onError(Call call, Exception e, int flow) {
                AppSettings.setHintRecommend(false);
                finish();
            }

            @Override
            public void onResponse(IEntity result, int flow) {
                RecommendBigStarEntity entity = (RecommendBigStarEntity) result;
                // A null result or a non-zero errno closes the page instead of showing an empty
                // list.
                if(entity == null || entity.getErrno() != 0) {
                    finish();
                    return;
                }
                RecommendBigStar bigStar = entity.getData();
                // When data is null, the list and hint keep their old contents. When only the memo
                // is null, bigStarId keeps its previous value for the next "change".
                if(bigStar != null) {
                    Memo memo = bigStar.getMemo();
                    if(memo != null) {
                        hintView.setText(memo.getName());
                        bigStarId = memo.getId();
                    }
                    adapter.replaceAll(bigStar.getList());
                }

            }

            @Override
            public void onAfter(int flow) {
                dismissLoading();
            }
        });
    }

    /**
     * 关注选中的
     */
    private void followChecked() {
        String fuid = buildCheckedUids();
        // Login is checked before the selection, so a logged-out user is sent to registration even
        // with nothing ticked.
        if(!LoginManager.isLoggedIn()) {
            MainRegisterActivity.startMainRegister(this);
        }else if(TextUtils.isEmpty(fuid)){
            CommonUtils.showToast("请选中要关注的大咖");
        }else {
            BaseEntity entity  = new BaseEntity();
            HashMap<String, String> paramMap = BaseEntity.createPublicParams();
            paramMap.put("fuid", fuid);
            String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/user/followBatch"});
            new HttpRequest(url, tag, paramMap, entity, 0).build().execute(new ResponseCallback2() {

                @Override
                public void onBefore(Request request, int flow) {
                    showLoading();
                }

                @Override
                public void onError(Call call, Exception e, int flow) {
                    finish();
                }

                @Override
                public void onResponse(IEntity result, int flow) {
                    BaseEntity entity = (BaseEntity) result;
                    // On a non-zero errno nothing is shown and the page stays open. A network
                    // error closes it.
                    if(entity != null && entity.getErrno() == 0) {
                        CommonUtils.showToast("关注成功");
                        finish();
                    }
                }

                @Override
                public void onAfter(int flow) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Joins the uids of checked items in adapter order. For example, with "12" checked, "34"
     * unchecked and "56" checked the result is "12,56". Checked items with an empty uid are
     * skipped, and the result is "" when nothing qualifies.
     */
    private String buildCheckedUids() {
        StringBuilder str = new StringBuilder();
        int count = adapter.getCount();
        int totalCount = 0;
        for(int i = 0; i < count; i++) {
            RecommendItem item = adapter.getItem(i);
            if(item != null && item.isChecked) {
                String uid = item.getUid();
                if(!TextUtils.isEmpty(uid)) {
                    str.append(uid).append(",");
                    totalCount++;
                }
            }
        }
        // Drops the trailing comma only when at least one uid was appended, so an empty builder is
        // never trimmed.
        if(totalCount > 0) {
            str.deleteCharAt(str.length() - 1);
        }
        return str.toString();
    }

    /**
     * 从Fragment启动推荐大咖页
     */
    public static void start(Fragment fragment) {
        if(fragment != null) {
            Intent intent = new Intent(fragment.getActivity(), RecommendBigStarActivity.class);
            // With CLEAR_TOP plus SINGLE_TOP, an instance already in the task has the activities
            // above it removed and receives the intent, instead of a second instance being
            // created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivity(intent);
        }
    }
}
