/*
 * Runs one game room screen. It reads the room data from the launching Intent, builds a
 * GamePresenter around it, and then hands that presenter the game fragment and two of the pager
 * fragments as its views. Lifecycle callbacks, call-state changes and back presses go to the
 * presenter, and the presenter drives this activity back through the ActivityView methods that
 * show the result, countdown, throw and leave dialogs. Screen capture is requested through
 * MediaProjection on API 21 and later, and the outcome reaches the callback stored by
 * requestRecord from onActivityResult. onCreate must read the Intent before creating the
 * presenter, and must create the presenter before attaching views to it.
 */
package cn.ralvefen.taizhouwawaji.game.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.CommonPagerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseShareActivity;
import cn.ralvefen.taizhouwawaji.game.GameContract;
import cn.ralvefen.taizhouwawaji.game.GamePresenter;
import cn.ralvefen.taizhouwawaji.game.bean.RoomInfoBean;
import cn.ralvefen.taizhouwawaji.game.dialog.CountDownDialog;
import cn.ralvefen.taizhouwawaji.game.fragment.GameFragment;
import cn.ralvefen.taizhouwawaji.game.fragment.RecentCatchFragment;
import cn.ralvefen.taizhouwawaji.game.fragment.WawaDetailFragment;
import cn.ralvefen.taizhouwawaji.game.fragment.WawaMasterFragment;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.home.bean.ServiceSwitchBean;
import cn.ralvefen.taizhouwawaji.home.widget.CatchFailureDialog;
import cn.ralvefen.taizhouwawaji.home.widget.CatchSuccessDialog;
import cn.ralvefen.taizhouwawaji.home.widget.ThrowTipDialog;
import cn.ralvefen.taizhouwawaji.record.callback.RequestRecordCallback;
import cn.ralvefen.taizhouwawaji.txim.manager.TXLoginMgr;
import cn.ralvefen.taizhouwawaji.utils.helper.GameVideoHelper;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import java.lang.ref.WeakReference;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GameActivity extends BaseShareActivity implements GameContract.ActivityView {
    /**
     * Request code for the screen-capture prompt; onActivityResult matches on it to tell that
     * result apart from any other.
     */
    public static final int REQUEST_RECORD = 233;

    /**
     * Extra keys that newIntent writes and parseIntent reads back, so both sides must use these
     * same constants.
     */
    private static final String ROOM_ID = "room_id";
    private static final String ROOM_INFO = "room_info";
    private static final String START_GAME = "start_game";

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.btn_service)
    ImageButton mBtnService;

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.container_game)
    FrameLayout mContainerGame;

    private GameFragment mGameFragment;
    private WawaDetailFragment mWawaDetailFragment;
    private RecentCatchFragment mRecentCatchFragment;
    private WawaMasterFragment mWawaMasterFragment;

    private GamePresenter mGamePresenter;
    private CountDownDialog mCountDownDialog;
    private CatchSuccessDialog mCatchSuccessDialog;
    private CatchFailureDialog mCatchFailureDialog;
    private AlertDialog mLeaveDialog;
    private ThrowTipDialog mThrowTipDialog;

    /**
     * Set only on API 21 and later; requestRecord and onActivityResult use it only behind that
     * same version check.
     */
    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Holds the capture session granted by the prompt until onDestroy stops it; null while none
     * has been granted.
     */
    private MediaProjection mMediaProjection;
    /**
     * Callback from the latest requestRecord call; onActivityResult answers it and then clears it.
     */
    private RequestRecordCallback mRecordCallback;

    private TelephonyManager mTelephonyManager;
    private TXPhoneStateListener mPhoneListener;

    private String mRoomId;
    private RoomInfoBean.Info mInfo;
    private boolean mStartGame;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        // parseIntent has to run first because the presenter is built from mInfo, which stays null
        // until the Intent is read.
        mGamePresenter = new GamePresenter(mInfo, this);
        TXLoginMgr.getInstance().checkAutoLogin();

        // initFragments and initPager register views on the presenter, so they can only run after
        // it exists.
        initFragments(savedInstanceState);
        initPager();
        initDialogs();
        initService();
        // The listener reaches the presenter through a weak reference, and onDestroy unregisters
        // it with LISTEN_NONE.
        mPhoneListener = new TXPhoneStateListener(mGamePresenter);
        mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // MediaProjection exists only from API 21. On older versions the manager stays null, and
        // requestRecord reports failure straight to its callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        mGamePresenter.joinGroup();

        if (mGamePresenter.isRequestRecordOnStart()) {
            // Posted instead of called directly, so the capture prompt starts after onCreate has
            // returned. With a null callback the outcome only lands in mMediaProjection.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestRecord(null);
                }
            });
        }
        // When the activity was launched with start set to true, play is attempted through the
        // presenter 1000 ms later.
        if(mStartGame){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGamePresenter.tryStartPlay();
                }
            },1000);
        }
    }

    private void initService() {
        // The service button's visibility follows the switch saved from this response. On failure
        // nothing changes, so the button keeps its layout visibility.
        CommonProto.get().get_service_switch(new HttpProtocol.Callback<ServiceSwitchBean>() {
            @Override
            public void onSuccess(ServiceSwitchBean bean) {
                UserHelper.get().saveSwitchService(bean.data);
                mBtnService.setVisibility(UserHelper.get().isServiceEnable() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });
    }

    @Override
    protected void beforeSetContentView() {
        // These flags go on before the content view is set, so the screen wakes and stays lit for
        // as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.beforeSetContentView();
    }

    private void initDialogs() {
        mCountDownDialog = new CountDownDialog(this);
        mCatchSuccessDialog = new CatchSuccessDialog(this);
        mCatchFailureDialog = new CatchFailureDialog(this);
        mThrowTipDialog = new ThrowTipDialog(this);
    }

    /**
     * Skips dialogs that are null (mLeaveDialog until it is first shown) or already hidden, so
     * onDestroy can pass all five dialogs without checking them.
     */
    private void dismissDialogs(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGamePresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGamePresenter.onResume();
        // An input dialog from the game fragment that was left open when the activity paused is
        // closed when the activity resumes.
        if (mGameFragment.getImeDialog() != null && mGameFragment.getImeDialog().isShowing()) {
            mGameFragment.getImeDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGamePresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGamePresenter.onStop();
    }

    @TargetApi(21)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGamePresenter.onDestroy();
        // Stops call-state updates, so the telephony service no longer calls into the listener
        // after the activity is gone.
        mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        // Dismisses each dialog that is still showing, so none outlives the activity's window.
        dismissDialogs(mCountDownDialog);
        dismissDialogs(mCatchSuccessDialog);
        dismissDialogs(mCatchFailureDialog);
        dismissDialogs(mLeaveDialog);
        dismissDialogs(mThrowTipDialog);
        // Ends any capture session that was granted in onActivityResult.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @TargetApi(21)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the screen-capture prompt is handled here; every other request code goes to super
        // alone.
        if (requestCode == REQUEST_RECORD) {
            // getMediaProjection yields null when the user declines the prompt, so
            // getMediaProjection() of this activity may return null, and the callback hears that
            // nothing is recorded.
            mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            if (mRecordCallback != null) {
                mRecordCallback.afterRequestRecord(mMediaProjection != null, mMediaProjection);
            }
            // Cleared after delivery, so a later result cannot reach a callback that belongs to an
            // earlier request.
            mRecordCallback = null;
        }
    }

    /**
     * Shorthand that opens the room without starting play automatically.
     */
    public static Intent newIntent(Context context, RoomInfoBean.Info info) {
        return newIntent(context, info, false);
    }

    /**
     * info must not be null because info.id is read. Example: newIntent(ctx, info, true) makes
     * onCreate call tryStartPlay 1000 ms after creation.
     */
    public static Intent newIntent(Context context, RoomInfoBean.Info info, boolean start) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(ROOM_ID, info.id);
        intent.putExtra(ROOM_INFO, info);
        intent.putExtra(START_GAME, start);
        return intent;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mRoomId = intent.getStringExtra(ROOM_ID);
        mInfo = (RoomInfoBean.Info) intent.getSerializableExtra(ROOM_INFO);
        // A missing START_GAME extra reads as false, so play starts automatically only when the
        // Intent explicitly asks for it.
        mStartGame = intent.getBooleanExtra(START_GAME,false);
    }

    private void initFragments(Bundle savedInstanceState) {
        GameVideoHelper.setGameLayoutHeight(mContainerGame, R.dimen.title_bar_height);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        {
            mGameFragment = null;
            // After the activity is recreated, the fragment manager has already restored the
            // fragment under its class-name tag. It is reused so that no second copy is added, and
            // in both branches the presenter is pointed at the instance that is actually attached.
            if (savedInstanceState != null) {
                mGameFragment = (GameFragment) fragmentManager.findFragmentByTag(GameFragment.class.getSimpleName());
            }
            if (mGameFragment == null) {
                mGameFragment = new GameFragment();
                mGamePresenter.setGameView(mGameFragment);
                transaction.add(R.id.container_game, mGameFragment, GameFragment.class.getSimpleName());
            } else {
                mGamePresenter.setGameView(mGameFragment);
                transaction.show(mGameFragment);
            }
        }


        transaction.commit();
    }

    private void initPager() {
        // These three fragments are created anew on every onCreate, and only the detail and
        // recent-catch fragments are registered with the presenter.
        mWawaDetailFragment = WawaDetailFragment.newInstance();
        mRecentCatchFragment = RecentCatchFragment.newInstance(mRoomId);
        mWawaMasterFragment = WawaMasterFragment.newInstance(mRoomId);

        mGamePresenter.setWawaDetailView(mWawaDetailFragment);
        mGamePresenter.setRecentCatchView(mRecentCatchFragment);

        // The adapter order fixes the page indexes: 0 is detail, 1 is recent catch and 2 is
        // master. Tab titles from R.array.GameTabs are matched to pages by index, so both lists
        // must keep the same order.
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mWawaDetailFragment, mRecentCatchFragment, mWawaMasterFragment);
        mViewPager.setAdapter(pagerAdapter);

        final int normalColor = ResourcesCompat.getColor(getResources(), R.color.color_999, null);
        final int selectedColor = ResourcesCompat.getColor(getResources(), R.color.start_pink, null);
        final float textSize = getResources().getDimension(R.dimen.normal_32dp);
        final String[] tabs = getResources().getStringArray(R.array.GameTabs);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles across the indicator's full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title fades between normalColor and selectedColor as the pager scrolls, and
                // tapping a title jumps to its page index.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setText(tabs[index]);
                // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size as given;
                // a scaled unit would convert it a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                simplePagerTitleView.setTypeface(null, Typeface.BOLD);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator shape is drawn under the titles.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding lets the titles follow swipes on the pager, not only taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        // The presenter decides first: when it returns true it has consumed the press, and only a
        // false result lets the activity go back.
        if (!mGamePresenter.onBackPress()) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Follows the same rule as onBackPressed, but calls finish() directly.
                if (!mGamePresenter.onBackPress()) {
                    finish();
                }
                break;
            case R.id.btn_service:
                Intent intent = new Intent(this, PersonServiceActivity.class);
                // The room id travels under the literal key "roomId", which
                // PersonServiceActivity.send reads back.
                intent.putExtra("roomId", mRoomId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showSuccessDialog(String result, String imgUrl, String myCode, int second, final CatchSuccessDialog.SuccessDialogListener listener) {
        // Each show method here forwards to a dialog that initDialogs created once and that is
        // reused for every call.
        mCatchSuccessDialog.showResult(result, imgUrl, myCode, second, listener);
    }

    @Override
    public void showFailedDialog(int second, CatchFailureDialog.FailureDialogListener listener) {
        mCatchFailureDialog.showFailure(second, listener);
    }

    @Override
    public void showThrowDialog(int need, ThrowTipDialog.ThrowTipDialogListener listener) {
        mThrowTipDialog.showTip(need, listener);
    }

    @Override
    public void showCountDownDialog(int second, CountDownDialog.CountDownListener listener) {
        mCountDownDialog.showCountDown(second, listener);
    }

    @Override
    public void showLeaveDialog(String message, @Nullable DialogInterface.OnClickListener positive, @Nullable DialogInterface.OnClickListener negative) {
        // Only one leave dialog exists at a time, so an earlier one is dismissed and replaced by
        // the new one.
        if (mLeaveDialog != null) {
            mLeaveDialog.dismiss();
            mLeaveDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(R.string.confirm, positive);
        }
        if (negative != null) {
            builder.setNegativeButton(R.string.cancel, negative);
        }
        // Only cancelable when there is no button to close it
        builder.setCancelable(positive == null && negative == null);
        mLeaveDialog = builder.create();
        mLeaveDialog.show();
    }

    @Override
    public void showLeaveDialog(@StringRes int stringResId, @Nullable DialogInterface.OnClickListener positive, @Nullable DialogInterface.OnClickListener negative) {
        showLeaveDialog(getStrings(stringResId), positive, negative);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Nullable
    @Override
    public MediaProjection getMediaProjection() {
        // Null until the user has granted capture and onActivityResult has stored the session.
        return mMediaProjection;
    }

    @Override
    public void requestRecord(@Nullable RequestRecordCallback callback) {
        // Stored before the prompt starts so that onActivityResult can answer this callback later.
        mRecordCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // If creating or launching the prompt throws, control falls through to the false
                // result below, the same as on a device older than API 21.
                Intent intent = mMediaProjectionManager.createScreenCaptureIntent();
                startActivityForResult(intent, REQUEST_RECORD);
                // Returning here means success or refusal is reported later from onActivityResult,
                // not immediately.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: on API 19 the callback immediately receives afterRequestRecord(false, null).
        if (callback != null) {
            callback.afterRequestRecord(false, null);
        }
    }

    /**
     * A static nested class that holds the presenter weakly, so the telephony service's reference
     * to the listener does not keep the presenter alive. Once the presenter is collected,
     * call-state events are dropped.
     */
    static class TXPhoneStateListener extends PhoneStateListener {

        WeakReference<GamePresenter> mPresenter;

        public TXPhoneStateListener(GamePresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            GamePresenter presenter = mPresenter.get();
            if (presenter != null) {
                presenter.onCallStateChanged(state);
            }
        }
    }
}
