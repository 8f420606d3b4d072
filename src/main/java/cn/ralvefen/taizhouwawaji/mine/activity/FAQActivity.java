/*
 * A help screen with three tappable rows; each row opens WebViewActivity with a different WEB_FLAG
 * value, so one web screen serves the goods, points and orders topics.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;

public class FAQActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_goods)
    LinearLayout mLlGoods;
    @BindView(R.id.ll_orders)
    LinearLayout mLlOrders;
    @BindView(R.id.ll_points)
    LinearLayout mLlPoints;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_faq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, because mTitleBar is only usable once the layout from
        // getLayoutID has been set and bound.
        mTitleBar.leftExit(this);
    }


    /**
     * One handler covers all three rows, and the cases differ only in the WEB_FLAG extra. Adding a
     * topic means adding its id to this annotation, a case below, and a matching constant in
     * WebViewActivity.
     */
    @OnClick({R.id.ll_goods, R.id.ll_points, R.id.ll_orders})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_goods:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra(WebViewActivity.WEB_FLAG, WebViewActivity.GOODS);
                startActivity(intent1);
                break;
            case R.id.ll_points:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra(WebViewActivity.WEB_FLAG, WebViewActivity.POINTS);
                startActivity(intent2);
                break;
            case R.id.ll_orders:
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra(WebViewActivity.WEB_FLAG, WebViewActivity.ORDERS);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
}
