/*
 * Empty subclass; all behavior comes from the social SDK's WBShareCallBackActivity.
 */
package cn.ralvefen.taizhouwawaji.mine;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {}
