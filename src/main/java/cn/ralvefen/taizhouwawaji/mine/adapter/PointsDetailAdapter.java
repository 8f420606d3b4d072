/*
 * Shows score records as rows of item_points_detail, each with a title, a formatted time and a
 * colored score. One date formatter is built in the constructor and reused by every bind.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.ScoreRecordBean;

import java.text.SimpleDateFormat;

/**
 * 积分明细Adapter
 */

public class PointsDetailAdapter extends BaseRecyclerAdapter<ScoreRecordBean.DataBean>{

    private Context mContext;
    private SimpleDateFormat mSimpleDateFormat;
    public PointsDetailAdapter(Context context) {
        this.mContext = context;
        // Pattern yyyy-MM-dd HH:mm, so seconds are not shown.
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_points_detail;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        ScoreRecordBean.DataBean mDataBean = getItem(position);
        TextView mTvContent = (TextView) holder.getView(R.id.tv_content);
        TextView mTvDate = (TextView) holder.getView(R.id.tv_date);
        TextView mTvPoints = (TextView) holder.getView(R.id.tv_points);

        mTvContent.setText(mDataBean.actiontitle);
        // addtime is taken as seconds; multiplying by 1000L gives the milliseconds format()
        // expects, and the L suffix makes the product a long.
        mTvDate.setText(mSimpleDateFormat.format(mDataBean.addtime * 1000L));

        // Only type "expend" shows the score as given, in app_pink; any other type, null included,
        // gets a "+" prefix in catch_success, so a score of "5" reads "+5".
        if("expend".equals(mDataBean.type)){
            mTvPoints.setTextColor(ContextCompat.getColor(mContext,R.color.app_pink));
            mTvPoints.setText(mDataBean.score);
        }else {
            mTvPoints.setTextColor(ContextCompat.getColor(mContext,R.color.catch_success));
            mTvPoints.setText("+" + mDataBean.score);
        }

    }
}
