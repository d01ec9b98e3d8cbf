/*
 * A static help screen for data analysis that shows its layout and closes when its button is
 * tapped. It reads no extras and loads no data. The launcher ignores a null context and starts the
 * screen with CLEAR_TOP and SINGLE_TOP, so an instance already on top is reused.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;

/**
 * 数据分析-帮助页
 */
public class MatchDetailHelpActivity extends BaseFragmentActivity {

    @Override
    protected void initParams() {
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_match_detail_help);
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.button:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    public static void start(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, MatchDetailHelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
