/*
 * An empty subclass of the Umeng Weibo share callback activity.
 */
package com.pelnetro.jihai.activity.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
