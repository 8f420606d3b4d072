/*
 * Shows the recent catches for one room as a list, using a room id taken from the fragment
 * arguments. Once the view exists, it sets up the list and fetches the history through GameProto.
 * A successful response replaces every row, and a failure is ignored. updateList lets a caller ask
 * for a delayed refetch. Tapping an item's play action opens the video player for that item's URL,
 * or shows a toast when there is no URL.
 */
package cn.ralvefen.taizhouwawaji.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.fragment.BaseFragment;
import cn.ralvefen.taizhouwawaji.game.GameContract;
import cn.ralvefen.taizhouwawaji.game.GameProto;
import cn.ralvefen.taizhouwawaji.game.adapter.RecentCatchAdapter;
import cn.ralvefen.taizhouwawaji.game.bean.RoomHistoryBean;
import cn.ralvefen.taizhouwawaji.utils.vod.PlayVodActivity;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RecentCatchFragment extends BaseFragment implements GameContract.RecentCatchView {
    @BindView(R.id.rv_caught)
    RecyclerView mRvCaught;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    private RecentCatchAdapter<RoomHistoryBean.DataBean> mAdapter;
    private String mRoomId;

    /**
     * The key "room_id" must match the one read in onCreate.
     */
    public static Bundle makeArguments(String roomId) {
        Bundle arguments = new Bundle();
        arguments.putString("room_id", roomId);
        return arguments;
    }

    public static RecentCatchFragment newInstance(String roomId) {
        RecentCatchFragment fragment = new RecentCatchFragment();
        fragment.setArguments(makeArguments(roomId));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_catch;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by makeArguments or newInstance; with none, getArguments()
        // returns null and this line throws.
        mRoomId = getArguments().getString("room_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        loadHistory();
    }

    private void initRecyclerView() {
        // Lets the list take part in nested scrolling with an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(mRvCaught, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new RecentCatchAdapter<>(this);
        mAdapter.setOnClickItemShareListener(new RecentCatchAdapter.OnClickItemShareListener<RoomHistoryBean.DataBean>() {
            @Override
            public void onClickItemPlay(RoomHistoryBean.DataBean item, int position) {
                // An item with a null or empty video URL shows a toast instead of starting the
                // player.
                if (TextUtils.isEmpty(item.getVideoUrl()))
                    showOneToast(getString(R.string.text48));
                else
                    startActivity(PlayVodActivity.newIntent(getActivity(),item.getVideoUrl()));
            }
        });
        mRvCaught.setLayoutManager(layoutManager);
        mRvCaught.setAdapter(mAdapter);
        EmptyRecyclerView.bind(mRvCaught, mEmptyView);

    }

    /**
     * The presenter is ignored; this view fetches its own data through GameProto.
     */
    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {

    }

    /**
     * Fetches on the io scheduler, delivers on the main thread, and is disposed when the view is
     * destroyed, so no callback reaches the adapter after that. Success replaces all rows; failure
     * leaves the current rows in place.
     */
    private void loadHistory() {
        GameProto.get().rxRoomHistory(mRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RoomHistoryBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        mAdapter.setNewData(roomHistoryBean.data);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {

                    }
                });
    }

    /**
     * Schedules a refetch after delay milliseconds; for example, 3000 waits three seconds.
     * Observable.timer emits on RxJava's computation scheduler, so the request is subscribed there
     * rather than on io.
     */
    @Override
    public void updateList(long delay) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<RoomHistoryBean>>() {
                    @Override
                    public ObservableSource<RoomHistoryBean> apply(@NonNull Long aLong) throws Exception {
                        return GameProto.get().rxRoomHistory(mRoomId);
                    }
                }).
                observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RoomHistoryBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        mAdapter.setNewData(roomHistoryBean.data);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {

                    }
                });
        // Also fetches at once, so one call makes two requests and up to two list replacements,
        // and whichever response finishes last decides the rows.
        loadHistory();
    }

}
