/*
 * Lets the user appeal one game round. onCreate reads the round id, the video address and the
 * image from the launching Intent, shows them, and loads the appeal reasons into AppealAdapter.
 * The commit button sends the selected reason's id together with the round id, and the screen
 * closes only on a successful reply. The play button opens PlayVodActivity for the stored video.
 * mHid and mVideo are set once in onCreate and are read later by the click handlers.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.AppealAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.AppealListBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.utils.vod.PlayVodActivity;

/**
 * 游戏申诉：对 "hid" 这一局选择申诉原因（appeal_list）并提交（add_appeal）。
 * 显示这一局的图片（"img"），有录像（"video"）时可以先回看。
 */
public class ApplyActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.game_number)
    TextView mGameNumber;
    @BindView(R.id.play_video)
    ImageView mPlayVideo;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Round id from the "hid" extra. It is shown as the game number and sent with the appeal.
     */
    private String mHid;
    /**
     * Video address from the "video" extra, possibly null or empty. When it is empty the play
     * button stays hidden, so the play branch only runs when this holds a value.
     */
    private String mVideo;
    private AppealAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mHid = getIntent().getStringExtra("hid");
        mVideo = getIntent().getStringExtra("video");
        GlideUtil.loadImg(this, getIntent().getStringExtra("img"), mImg);
        mGameNumber.setText(mHid);
        // TextUtils.isEmpty treats null and "" alike, so a missing extra also hides the button.
        mPlayVideo.setVisibility(TextUtils.isEmpty(mVideo) ? View.GONE : View.VISIBLE);

        mAdapter = new AppealAdapter();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        MineNetWorkHttp.get().getAppealList(new HttpProtocol.Callback<AppealListBean>() {
            @Override
            public void onSuccess(AppealListBean appealListBean) {
                // The reply replaces whatever the adapter held. Until it arrives nothing can be
                // selected, so commit shows the choose-reason toast.
                mAdapter.setNewData(appealListBean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @OnClick({R.id.play_video, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_video:
                startActivity(PlayVodActivity.newIntent(this, mVideo));
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // getSelected returns null when no reason is picked. The check comes before the request,
        // so an appeal is never sent without a reason id.
        AppealListBean.DataBean reason = mAdapter.getSelected();
        if (reason == null) {
            showToast(getString(R.string.store_apply_choose));
            return;
        }
        MineNetWorkHttp.get().gamerecordapply(mHid, reason.id, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                showToast(baseBean.msg);
                // Because finish runs only on success, the screen stays open after a failure and
                // the user can retry with the same choice.
                finish();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
