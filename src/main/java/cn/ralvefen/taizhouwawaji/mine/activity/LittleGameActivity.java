/*
 * Runs a one-pick card game: the user taps one of four cards, the server decides the points won,
 * and the screen reveals them on the chosen card and updates the user's total. onCreate wires the
 * title bar, shows the stored score, resets the cards and asks for the rules text. A card tap
 * records which card in mCardType, then startGame disables all cards and sends the scoring
 * request. The reply either ends the round through endGame, leaving only the play-again button
 * active, or calls resetGame on failure. resetGame also serves the play-again button.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.GameDetailsBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ScoreGameBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

public class LittleGameActivity extends BaseActivity {

    /**
     * These keys only link a tap to the reply; they are compared in the callback's switch and need
     * only to be distinct.
     */
    private static final String CARD_ONE = "card_one";
    private static final String CARD_TWO = "card_two";
    private static final String CARD_THREE = "card_three";
    private static final String CARD_FOUR = "card_four";

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_card_one)
    TextView mTvCardOne;
    @BindView(R.id.tv_card_two)
    TextView mTvCardTwo;
    @BindView(R.id.tv_card_three)
    TextView mTvCardThree;
    @BindView(R.id.tv_card_four)
    TextView mTvCardFour;
    @BindView(R.id.tv_my_points)
    TextView mTvMyPoints;
    @BindView(R.id.btn_play_again)
    Button mBtnPlayAgain;
    @BindView(R.id.tv_details)
    TextView mTvDetails;

    /**
     * Set on each card tap and read only inside the response callback. The cards are disabled
     * until the reply, so it names the one card tapped this round.
     */
    private String mCardType;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_little_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.leftExit(this);
        // The title bar's right text is the only way from this screen to the web page screen,
        // opened in its GAME mode.
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(LittleGameActivity.this, WebViewActivity.class);
                mIntent.putExtra(WebViewActivity.WEB_FLAG, WebViewActivity.GAME);
                startActivity(mIntent);
            }
        });

        // A null or empty stored score is shown as "0"; the server's user_score replaces this text
        // after each round.
        if (TextUtils.isEmpty(UserHelper.get().getScore())) {
            mTvMyPoints.setText(getString(R.string.wodejifen_333, "0"));
        } else {
            mTvMyPoints.setText(getString(R.string.wodejifen_333, UserHelper.get().getScore()));
        }

        resetGame();
        getDetails();
    }

    /**
     * A failed request is ignored, leaving the details view as the layout set it.
     */
    private void getDetails() {
        MineNetWorkHttp.get().getGameDetails(new HttpProtocol.Callback<GameDetailsBean>() {
            @Override
            public void onSuccess(GameDetailsBean gameDetailsBean) {
                mTvDetails.setText(gameDetailsBean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });
    }

    /**
     * Returns every card to its unpicked state: enabled, not selected, no text. Hiding the
     * play-again button means the next step must be a card tap.
     */
    private void resetGame() {
        mTvCardOne.setEnabled(true);
        mTvCardOne.setSelected(false);
        mTvCardOne.setText("");

        mTvCardTwo.setEnabled(true);
        mTvCardTwo.setSelected(false);
        mTvCardTwo.setText("");

        mTvCardThree.setEnabled(true);
        mTvCardThree.setSelected(false);
        mTvCardThree.setText("");

        mTvCardFour.setEnabled(true);
        mTvCardFour.setSelected(false);
        mTvCardFour.setText("");

        mBtnPlayAgain.setVisibility(View.GONE);
    }

    /**
     * The total shown comes from the server's user_score, not from adding the round's score
     * locally. The cards were already disabled by startGame and stay that way until play again
     * calls resetGame.
     */
    private void endGame(String msg, String user_score) {
        showOneToast(msg);
        mTvMyPoints.setText(getString(R.string.wodejifen_333, user_score));
        mTvCardOne.setEnabled(false);
        mTvCardTwo.setEnabled(false);
        mTvCardThree.setEnabled(false);
        mTvCardFour.setEnabled(false);
        mBtnPlayAgain.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_card_one, R.id.tv_card_two, R.id.tv_card_three, R.id.tv_card_four, R.id.btn_play_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_card_one:
                mCardType = CARD_ONE;
                startGame();
                break;
            case R.id.tv_card_two:
                mCardType = CARD_TWO;
                startGame();
                break;
            case R.id.tv_card_three:
                mCardType = CARD_THREE;
                startGame();
                break;
            case R.id.tv_card_four:
                mCardType = CARD_FOUR;
                startGame();
                break;
            case R.id.btn_play_again:
                resetGame();
                break;
            default:
                break;
        }
    }

    private void startGame() {
        // The cards are disabled while the answer is pending, so a round sends one request.
        mTvCardOne.setEnabled(false);
        mTvCardTwo.setEnabled(false);
        mTvCardThree.setEnabled(false);
        mTvCardFour.setEnabled(false);
        MineNetWorkHttp.get().scoreGame(new HttpProtocol.Callback<ScoreGameBean>() {
            @Override
            public void onSuccess(ScoreGameBean scoreGameBean) {
                // An empty score still reveals the card and ends the round; the message is only
                // shown first as a toast.
                if (TextUtils.isEmpty(scoreGameBean.data.score)) {
                    showOneToast(scoreGameBean.msg);
                }
                // Example: after a tap on the third card with score "10" and user_score "120", the
                // third card shows the jifenjia_ text formatted with "10" and turns selected. The
                // total text is then formatted with "120".
                switch (mCardType) {
                    case CARD_ONE:
                        mTvCardOne.setText(getString(R.string.jifenjia_, scoreGameBean.data.score));
                        mTvCardOne.setSelected(true);
                        endGame(scoreGameBean.msg, scoreGameBean.data.user_score);
                        break;
                    case CARD_TWO:
                        mTvCardTwo.setText(getString(R.string.jifenjia_, scoreGameBean.data.score));
                        mTvCardTwo.setSelected(true);
                        endGame(scoreGameBean.msg, scoreGameBean.data.user_score);
                        break;
                    case CARD_THREE:
                        mTvCardThree.setText(getString(R.string.jifenjia_, scoreGameBean.data.score));
                        mTvCardThree.setSelected(true);
                        endGame(scoreGameBean.msg, scoreGameBean.data.user_score);
                        break;
                    case CARD_FOUR:
                        mTvCardFour.setText(getString(R.string.jifenjia_, scoreGameBean.data.score));
                        mTvCardFour.setSelected(true);
                        endGame(scoreGameBean.msg, scoreGameBean.data.user_score);
                        break;
                    default:
                        break;
                }
            }

            // On failure the cards are ready for a pick again, so another tap sends a new request.
            @Override
            public void onFailed(int code, ErrorMsgException e) {
                resetGame();
            }
        });
    }
}
