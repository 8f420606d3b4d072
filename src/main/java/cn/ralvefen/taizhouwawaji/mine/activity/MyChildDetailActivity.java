/*
 * Shows one prize looked up by the "w_id" extra. onCreate hides the play button and requests the
 * detail, then initData fills the views from the reply. Optional parts are handled field by field.
 * The time is shown only when ctime is non-empty, the courier line only when the courier name or
 * the waybill number is present, and the source line only when a source nickname exists. When the
 * record names the round it came from in ori_id, a second request fetches that round's video
 * address. The play button appears only if that address is non-empty, so the click handler runs
 * only with mVideo set.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.GameRecordDetailBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MyChildDetailBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.utils.vod.PlayVodActivity;

import java.text.SimpleDateFormat;

/**
 * 娃娃详情：按 "w_id" 查询（wawa_detail），显示图片、名称、时间、状态、个数、快递和来源；
 * 抓中这个娃娃的那一局（ori_id，game_detail）有录像时可以播放。
 */
public class MyChildDetailActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_express)
    TextView mTvExpress;
    @BindView(R.id.tv_source)
    TextView mTvSource;
    @BindView(R.id.tv_remarks)
    TextView mTvRemarks;
    @BindView(R.id.play_video)
    ImageView mPlayVideo;

    /**
     * Set only by getVideo, and null until then.
     */
    private String mVideo;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_child_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // getVideo is the only place that can show the button again, so it never appears without a
        // video address.
        mPlayVideo.setVisibility(View.GONE);
        MineNetWorkHttp.get().getChildDetail(getIntent().getStringExtra("w_id"), new HttpProtocol.Callback<MyChildDetailBean>() {
            @Override
            public void onSuccess(MyChildDetailBean bean) {
                initData(bean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    private void initData(MyChildDetailBean.DataBean data) {
        // gifticon and giftname go straight to the views without null checks.
        GlideUtil.loadImg(this, data.gifticon, mImg);
        mName.setText(data.giftname);
        // ctime 为秒级时间戳
        if (!TextUtils.isEmpty(data.ctime)) {
            // Multiplied by 1000 because format expects milliseconds.
            mTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(data.ctime) * 1000L));
        }
        mTvStatus.setText(statusText(data.status));
        // nums is passed as the single argument of store_child_num.
        mTvNum.setText(getString(R.string.store_child_num, data.nums));
        // The line is hidden only when both values are empty. If only one is present, the line
        // still shows with "" in place of the other.
        if (TextUtils.isEmpty(data.express) && TextUtils.isEmpty(data.ex_num)) {
            mTvExpress.setVisibility(View.GONE);
        } else {
            mTvExpress.setVisibility(View.VISIBLE);
            mTvExpress.setText(getString(R.string.store_waybill_express,
                    data.express == null ? "" : data.express, data.ex_num == null ? "" : data.ex_num));
        }
        // source itself may be null, so it is checked before its nickname is read.
        if (data.source == null || TextUtils.isEmpty(data.source.user_nicename)) {
            mTvSource.setVisibility(View.GONE);
        } else {
            mTvSource.setVisibility(View.VISIBLE);
            mTvSource.setText(getString(R.string.store_child_source, data.source.user_nicename));
        }
        mTvRemarks.setText(data.remarks);
        // Without ori_id there is no round to ask about, and the play button stays hidden.
        if (!TextUtils.isEmpty(data.ori_id)) {
            getVideo(data.ori_id);
        }
    }

    private void getVideo(String hid) {
        MineNetWorkHttp.get().getgamerecorddetail(hid, new HttpProtocol.Callback<GameRecordDetailBean>() {
            @Override
            public void onSuccess(GameRecordDetailBean bean) {
                mVideo = bean.data.video;
                // An empty video address keeps the button hidden even though the round exists.
                mPlayVideo.setVisibility(TextUtils.isEmpty(mVideo) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 状态和"我的娃娃"的页签一致："0" 寄存中，"1" 待发货，"4" 已发货
     */
    private String statusText(String status) {
        // Uses the same title array as the tabs in MyChildActivity. It must hold at least three
        // entries for the index 2 lookup.
        String[] tabs = getResources().getStringArray(R.array.store_child_tabs);
        if ("0".equals(status)) {
            return tabs[0];
        } else if ("1".equals(status)) {
            return tabs[1];
        } else if ("4".equals(status)) {
            return tabs[2];
        }
        // Any other code, including null, shows an empty status.
        return "";
    }

    @OnClick(R.id.play_video)
    public void onViewClicked(View view) {
        // Reachable only when getVideo has set a non-empty mVideo, because the button is hidden
        // otherwise.
        startActivity(PlayVodActivity.newIntent(this, mVideo));
    }
}
