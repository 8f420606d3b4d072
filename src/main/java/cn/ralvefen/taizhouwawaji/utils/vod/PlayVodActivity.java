/*
 * Plays one video from a URL passed in the launching intent, showing a loading spinner until the
 * player is ready. newIntent and onCreate share the extra key. An empty URL ends the screen with a
 * toast; otherwise a standard MediaController is attached and playback starts on its own once the
 * video is prepared. onPause pauses a running video, and onDestroy stops playback.
 */
package cn.ralvefen.taizhouwawaji.utils.vod;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;

/**
 * 播放一段录好的游戏视频
 */
public class PlayVodActivity extends BaseActivity {

    private static final String VIDEO_URL = "video_url";

    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;

    public static Intent newIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, PlayVodActivity.class);
        intent.putExtra(VIDEO_URL, videoUrl);
        return intent;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_play_vod;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoUrl = getIntent().getStringExtra(VIDEO_URL);
        if (TextUtils.isEmpty(videoUrl)) {
            showOneToast(R.string.text48);
            finish();
            // Returning here skips all player setup, so no listener or URI is set on the view.
            return;
        }

        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPbLoading.setVisibility(View.GONE);
                // The spinner hides and playback begins only once the stream is prepared.
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPbLoading.setVisibility(View.GONE);
                showOneToast(R.string.game_play_vod_failed);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the toast is the only message.
                return true;
            }
        });
        mVideoView.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        finish();
    }
}
