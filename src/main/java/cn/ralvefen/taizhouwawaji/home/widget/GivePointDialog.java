/*
 * Dialog for choosing a points amount from a three-column grid and sending it with a comment to a
 * user. The caller fills in the user's avatar, name, id and sex through the load methods. The
 * amounts come from a string-array resource. InnerAdapter renders them and records the selection
 * in the outer mSelected field, which is reset to -1 each time the dialog is shown. Commit reads
 * the selected amount and shows a toast if there is none; otherwise it passes the dialog, the
 * amount and the comment to OnCommitListener without closing. The close button dismisses the
 * dialog.
 */
package cn.ralvefen.taizhouwawaji.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.SpacesItemDecoration;
import cn.ralvefen.taizhouwawaji.R;

import com.bumptech.glide.DrawableRequestBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;

public class GivePointDialog extends Dialog {


    @BindView(R.id.fragment)
    FrameLayout mFragment;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_id)
    TextView mTvId;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    private OnCommitListener mCommitListener;

    //所有onclick按钮的事件
    @OnClick({R.id.btn_commit, R.id.btn_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit: {
                //提交
                String points = mAdapter.getItem(mSelected);
                if (points == null) {
                    ToastUtil.showOne(getContext(), R.string.qingxuanzezengsongjifen);
                    return;
                }

                // The comment may be empty and is passed on unchanged.
                String comment = mEtComment.getText().toString();

                // The dialog stays open while the gift is sent; the listener closes it on success.
                if (mCommitListener != null) {
                    mCommitListener.onCommit(this, points, comment);
                }
            }
            break;
            case R.id.btn_close: {
                //关闭
                dismiss();
            }
            break;
        }
    }


    /**
     * Shared by the commit handler and the adapter's binding; -1 means nothing is selected.
     */
    private int mSelected = -1;
    InnerAdapter mAdapter;


    public GivePointDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_give_point);
        //调整对话框的大小
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);

        //RecycleView
        mAdapter = new InnerAdapter();
        // A tap selects that cell; setSelected refreshes both the new cell and the previous one,
        // so only one is marked at a time.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                mAdapter.setSelected(position);
            }
        });
        // Three columns; the spacing decoration gets the same span count of 3 so its gaps line up
        // with the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        int wSpace = context.getResources().getDimensionPixelSize(R.dimen.normal_48dp);
        int hSpace = context.getResources().getDimensionPixelSize(R.dimen.normal_40dp);
        SpacesItemDecoration itemDecoration = SpacesItemDecoration.newInstance(wSpace, hSpace, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        //设置数据
        String[] points = getContext().getResources().getStringArray(R.array.give_points);
        // The amounts are loaded once here and kept across later shows of the same dialog.
        mAdapter.setNewData(Arrays.asList(points));
    }

    @Override
    public void show() {
        // Clears the previous choice each time the dialog opens; with -1 only the previously
        // selected cell is redrawn.
        mAdapter.setSelected(-1);
        super.show();
    }

    public void show(OnCommitListener listener) {
        setCommitListener(listener);
        show();
    }

    //加载头像
    public void loadAvatar(final DrawableRequestBuilder<String> requestBuilder, final String url) {
        // The caller's request builder decides caching and transforms for the avatar.
        requestBuilder.load(url).into(mIvAvatar);
    }

    //加载名字
    public void loadName(String name) {
        mTvName.setText(name);
    }


    //加载q-id
    public void loadId(String id) {
        mTvId.setText(getContext().getString(R.string.q_id_q, id));
    }


    //加载性别
    public void loadSex(String sex) {
        // Only the exact string "1" picks the male icon; any other value, including null, shows
        // the female icon.
        if ("1".equals(sex)) {
            //男
            mIvSex.setImageResource(R.mipmap.ic_man);
        }
        else {
            //女
            mIvSex.setImageResource(R.mipmap.ic_lady);
        }
    }


    //监听确定的接口
    public interface OnCommitListener {
        void onCommit(GivePointDialog dialog, String points, String comment);
    }

    public void setCommitListener(OnCommitListener commitListener) {
        mCommitListener = commitListener;
    }

    //RecycleView的适配器
    private class InnerAdapter extends BaseRecyclerAdapter<String> {
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_give_point;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            //设置数据
            TextView tvPoint = holder.getText(R.id.tv_point);
            String item = getItem(position);

            // The selected cell is marked through the TextView's selected state and is redrawn by
            // setSelected.
            tvPoint.setSelected(mSelected == position);
            tvPoint.setText(item);
        }

        @Override
        public String getItem(int position) {
            String s = null;
            // Any exception from the base lookup becomes null, so callers check for null instead
            // of catching exceptions.
            try {
                s = super.getItem(position);
            } catch (Exception e) {
            }
            return s;
        }

        /**
         * Example: moving from cell 0 to cell 2 sets mSelected to 2, then refreshes 2 and 0.
         * Passing -1 refreshes only the old cell, and choosing the same cell again refreshes it
         * twice.
         */
        public void setSelected(int position) {
            int prev = mSelected;
            mSelected = position;
            if (mSelected >= 0) {
                notifyItemChanged(mSelected, "");
            }
            //更新原来
            if (prev >= 0) {
                notifyItemChanged(prev, "");
            }
        }
    }
}
