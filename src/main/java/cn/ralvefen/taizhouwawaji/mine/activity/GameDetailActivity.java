/*
 * Shows one game record, fetched by the "hid" string extra: its image, name, formatted time, catch
 * result, record number and an optional replay button. onCreate requests the record, and initData
 * fills the views from the response. initData also wires the apply and play buttons to that same
 * bean, so both buttons act on the loaded record. The play button stays hidden until the response
 * shows whether a video exists.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.GameRecordDetailBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.utils.vod.PlayVodActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GameDetailActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.take_type)
    TextView mTakeType;
    @BindView(R.id.game_number)
    TextView mGameNumber;
    @BindView(R.id.apply)
    Button mApply;
    @BindView(R.id.play_video)
    ImageView mPlayVideo;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // The caller supplies hid; GameRecordActivity takes it from the tapped list item. It is
        // passed to the request unchanged, even if the extra is absent.
        final String hid = getIntent().getStringExtra("hid");
        // Hidden while loading so it can't be tapped before a video URL is known. initData later
        // switches it to VISIBLE or GONE.
        mPlayVideo.setVisibility(View.INVISIBLE);
        MineNetWorkHttp.get().getgamerecorddetail(hid, new HttpProtocol.Callback<GameRecordDetailBean>() {
            @Override
            public void onSuccess(GameRecordDetailBean bean) {
                initData(bean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure only a toast appears, the views keep their layout defaults, and the
                // apply and play buttons get no listeners.
                showToast(e.getMessage());
            }
        });
    }

    private void initData(final GameRecordDetailBean bean) {
        GlideUtil.loadImg(this, bean.data.img, mImg);
        mName.setText(bean.data.name);
        //时间戳转换
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // ctime is a string of seconds since the epoch, and multiplying by 1000 gives the
        // milliseconds Date expects. For example, "1500000000" becomes 1500000000000 ms. A
        // non-numeric ctime throws NumberFormatException, and formatting uses the device's default
        // time zone.
        String time = sdf.format(new Date(Long.parseLong(bean.data.ctime) * 1000));
        mTime.setText(time);
        // Only "0" counts as a failed catch; any other value shows success. The comparison is
        // called on success itself, so a null there throws.
        if (bean.data.success.equals("0")){
            mTakeType.setText(getResources().getString(R.string.catch_fail));
            mTakeType.setTextColor(getResources().getColor(R.color.catch_fail));
        }else {
            mTakeType.setText(getResources().getString(R.string.catch_success));
            mTakeType.setTextColor(getResources().getColor(R.color.catch_success));
        }
        mGameNumber.setText(bean.data.hid);
        // A null or empty video uses GONE, which frees the button's space, unlike the INVISIBLE
        // used while loading.
        if (!TextUtils.isEmpty(bean.data.video)){
            mPlayVideo.setVisibility(View.VISIBLE);
        }else {
            mPlayVideo.setVisibility(View.GONE);
        }
        //申请物流
        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameDetailActivity.this,ApplyActivity.class);
                // hid, img and video are forwarded to ApplyActivity as received, so video may be
                // empty here.
                intent.putExtra("hid",bean.data.hid);
                intent.putExtra("img",bean.data.img);
                intent.putExtra("video",bean.data.video);
                startActivity(intent);
            }
        });

        //播放视频
        mPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set even when the button is GONE, but it can only be clicked
                // once video is non-empty.
                startActivity(PlayVodActivity.newIntent(GameDetailActivity.this,bean.data.video));

            }
        });

    }
}
