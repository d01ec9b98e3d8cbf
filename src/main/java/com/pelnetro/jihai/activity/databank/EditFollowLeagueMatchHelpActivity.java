/*
 * Shows a help screen that closes when its one button is tapped. An optional "top" extra moves the
 * help_top view down by that many pixels. start() opens it for a result with request code 129.
 */
package com.pelnetro.jihai.activity.databank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;

public class EditFollowLeagueMatchHelpActivity extends BaseFragmentActivity {

    private int top;
    private Button button;

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        // A missing extra gives 0, which leaves the layout's own margin in place.
        top = intent.getIntExtra("top", 0);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.edit_follow_league_match_help);
        // Only a positive offset is applied. Zero or a negative value keeps the margin set in the
        // layout.
        if (top > 0) {
            View topView = findViewById(R.id.help_top);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) topView.getLayoutParams();
            llp.topMargin = top;
            topView.setLayoutParams(llp);
        }
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, any activities above an existing instance are cleared instead
     * of a second copy being stacked. Nothing happens for a null activity.
     */
    public static void start(Activity activity, int top) {
        if (activity != null) {
            Intent intent = new Intent(activity, EditFollowLeagueMatchHelpActivity.class);
            intent.putExtra("top", top);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, 129);
        }
    }
}
