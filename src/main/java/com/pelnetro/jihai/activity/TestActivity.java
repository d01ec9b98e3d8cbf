/*
 * Fills a test screen with hard-coded sample data for five custom chart views so their drawing can
 * be checked by eye. Everything happens in restoreState; loadData and onClick do nothing.
 */
package com.pelnetro.jihai.activity;

import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.ClashBarView;
import com.pelnetro.jihai.view.HistogramView;
import com.pelnetro.jihai.view.MatchTrendView;
import com.pelnetro.jihai.view.RingProgressBar;
import com.pelnetro.jihai.view.RingRadioView;

import java.util.ArrayList;

public class TestActivity extends BaseFragmentActivity {
    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.test,"测试",null);

        MatchTrendView matchTrendView = (MatchTrendView) findViewById(R.id.trend);
        MatchTrendView.TrendData trendData=new MatchTrendView.TrendData();
        trendData.title="胜负\n走势";
        // Header row: three gray labels 胜, 平 and 负 that the trend points below line up with.
        ArrayList<MatchTrendView.TrendPoint> trendPoints=new ArrayList<>();
        MatchTrendView.TrendPoint trendPoint=new MatchTrendView.TrendPoint();
        trendPoint.label="胜";
        trendPoint.labelColor= CommonUtils.getColor(R.color.gray);
        trendPoints.add(trendPoint);
        trendPoint=new MatchTrendView.TrendPoint();
        trendPoint.label="平";
        trendPoint.labelColor= CommonUtils.getColor(R.color.gray);
        trendPoints.add(trendPoint);
        trendPoint=new MatchTrendView.TrendPoint();
        trendPoint.label="负";
        trendPoint.labelColor= CommonUtils.getColor(R.color.gray);
        trendPoints.add(trendPoint);
        trendData.items=trendPoints;

        ArrayList<MatchTrendView.TrendPoint> dd=new ArrayList<>();
        // Three points are built; with i from 0 to 2, i%3 equals i, so index 0 gets red 胜, 1 gets
        // blue 平 and 2 gets gray with an empty label.
        for(int i=0;i<3;i++){
            trendPoint=new MatchTrendView.TrendPoint();
            trendPoint.index=i%3;
            switch (trendPoint.index){
                case 0:
                    trendPoint.label="胜";
                    trendPoint.color= CommonUtils.getColor(R.color.red);
                    break;
                case 1:
                    trendPoint.label="平";
                    trendPoint.color= CommonUtils.getColor(R.color.blue);
                    break;
                case 2:
                    trendPoint.label="";
                    trendPoint.color= CommonUtils.getColor(R.color.gray);
                    break;
            }
            dd.add(trendPoint);
        }
        // The header labels and the coloured points are both set on trendData before setData hands
        // it to the view.
        trendData.points=dd;
        matchTrendView.setData(trendData);

        RingProgressBar ring= (RingProgressBar) findViewById(R.id.progress);
        ring.setProgressAnimated(50,90);

        RingRadioView r=(RingRadioView) findViewById(R.id.radio);
        // Three values are paired by position with the three opaque ARGB colours set on the next
        // line.
        r.setRadios(new float[]{100,200,300});
        r.setRadioColors(new int[]{0xFF00FF00,0xFF0000FF,0xFFFF0000});

        HistogramView bar= (HistogramView) findViewById(R.id.bar);
        // Same three values and colours as the ring view, so both charts can be compared side by
        // side.
        bar.setDatas(new float[]{100,200,300});
        bar.setBarColors(new int[]{0xFF00FF00,0xFF0000FF,0xFFFF0000});
        // Maximum of 300 equals the largest of the three values.
        bar.setMaxDataSize(300);
        bar.setDataNames(new String[]{"胜","平","负"});

        ClashBarView clash= (ClashBarView) findViewById(R.id.clash);
        // The two values sum to 100.
        clash.setValues(60,40);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}
