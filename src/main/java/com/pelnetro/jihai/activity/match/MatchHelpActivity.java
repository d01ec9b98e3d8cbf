/*
 * A help screen that shows either the basketball or the esport help section, chosen by a boolean
 * extra set by the launcher. initParams reads the flag, restoreState makes one section visible and
 * hides the other, and the button closes the screen.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;

/**
 * 帮助
 */
public class MatchHelpActivity extends BaseFragmentActivity {

    boolean isEsport;
    /**
     * One key is shared by start, which writes the extra, and initParams, which reads it.
     */
    private static String EXTRA_IS_ESPORT = "is_esport";

    @Override
    protected void initParams() {
        // A missing extra defaults to false, so the basketball section is shown.
        isEsport = getIntent().getBooleanExtra(EXTRA_IS_ESPORT, false);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.match_help);

        // Both visibilities are always set, so exactly one of the two sections shows.
        if (isEsport) {
            findViewById(R.id.basketball).setVisibility(View.GONE);
            findViewById(R.id.esport).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.basketball).setVisibility(View.VISIBLE);
            findViewById(R.id.esport).setVisibility(View.GONE);
        }
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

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

    public static void start(Fragment fragment, boolean isEsport) {
        // Returns quietly when there is no fragment or the fragment has no context, because the
        // intent needs a context.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), MatchHelpActivity.class);
        intent.putExtra(EXTRA_IS_ESPORT, isEsport);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
    }
}
