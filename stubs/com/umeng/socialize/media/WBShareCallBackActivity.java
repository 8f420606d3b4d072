/*
 * Stand-in for Umeng's Weibo share callback screen (com.umeng.socialize.media), a library that no
 * registry serves. The app's mine/WBShareActivity extends it and declares it in the manifest for
 * the Weibo client to return to. There is no Weibo client here, so it closes as soon as it opens.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
