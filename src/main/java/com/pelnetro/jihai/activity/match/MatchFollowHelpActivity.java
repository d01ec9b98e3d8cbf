/*
 * A static help screen for the follow page that closes only through its button, because the back
 * key is overridden to do nothing. It reads no extras and loads no data, and the launcher starts
 * it from a fragment's context.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;

/**
 * 关注页-帮助页
 */
public class MatchFollowHelpActivity extends BaseFragmentActivity {

    @Override
    protected void initParams() {
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.match_help_follow);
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

    /**
     * Empty on purpose as far as the code shows: back is swallowed, so only the button closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    public static void start(Fragment fragment) {
        // A null fragment starts nothing. The intent is built from the fragment's context, and
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on top.
        if (fragment != null) {
            Intent intent = new Intent(fragment.getContext(), MatchFollowHelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivity(intent);
        }
    }
}
