/*
 * Lists the live addresses passed in the "live_address_list" extra and returns the tapped one as
 * "live_address" with RESULT_OK. Callers start it for a result with request code 131, from either
 * a fragment or an activity. The cancel button finishes without setting a result.
 */
package com.pelnetro.jihai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.MatchLiveAddressAdapter;
import com.pelnetro.jihai.entity.json.MatchLiveAddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表界面
 */
public class ChoiceListActivity extends BaseFragmentActivity {

    private MatchLiveAddressAdapter adapter;
    private List<MatchLiveAddressEntity.MatchLiveAddress> items;

    @Override
    protected void initParams() {
        items = getIntent().getParcelableArrayListExtra("live_address_list");
        // A missing or empty list closes the screen at once.
        if (items == null || items.size() <= 0)
            this.finish();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.choice_list);
        ListView listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        adapter = new MatchLiveAddressAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchLiveAddressEntity.MatchLiveAddress item = (MatchLiveAddressEntity.MatchLiveAddress) adapter.getItem(position);
                // A null item closes the screen without setting a result.
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("live_address", item);
                    setResult(RESULT_OK, intent);
                }
                ChoiceListActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    public static void startFromFragment(Fragment fragment, ArrayList<MatchLiveAddressEntity.MatchLiveAddress> items) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getContext(), ChoiceListActivity.class);
            // SINGLE_TOP prevents a second copy when this screen is already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putParcelableArrayListExtra("live_address_list", items);
            fragment.startActivityForResult(intent, 131);
        }
    }

    public static void startFromActivity(Activity activity, ArrayList<MatchLiveAddressEntity.MatchLiveAddress> items) {
        if (activity != null) {
            Intent intent = new Intent(activity, ChoiceListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putParcelableArrayListExtra("live_address_list", items);
            activity.startActivityForResult(intent, 131);
        }
    }
}
