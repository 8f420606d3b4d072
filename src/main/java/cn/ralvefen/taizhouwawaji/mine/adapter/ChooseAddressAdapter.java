/*
 * Shows saved addresses, each row with a checkbox, and allows one checked address at a time.
 * prePosion holds the index of that address, and each item's isCheck flag drives its checkbox. A
 * row tap calls selectItem, which moves the flag and redraws every row, while the delete button
 * and edit icon report the row position to an OnClickListener. delectItem shifts prePosion so it
 * still points at the same address, and getSelectItem reads through it, so the index and the flags
 * have to change together.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.AddListBean;

public class ChooseAddressAdapter extends BaseRecyclerAdapter<AddListBean.DataBean> {

    /**
     * Index in mData of the checked address, or -1 when none is checked.
     */
    private int prePosion = -1;

    private OnClickListener onClickListener;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_choose_address;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {


        AddListBean.DataBean item = getItem(position);

        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        RelativeLayout mRl = (RelativeLayout) holder.getView(R.id.budding_ly);
        Button delect = (Button) holder.getView(R.id.delect_btn);
        ImageView modify = (ImageView) holder.getView(R.id.img_modify);


        holder.setText(R.id.item_address, item.addr + item.addr_info);
        holder.setText(R.id.item_name, item.username + " " + item.mobile);

        // The checkbox is set in both branches, so a reused row never keeps another address's
        // check state.
        if (item.isCheck) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when this row was last bound.
                selectItem(position);

            }
        });

        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onClickListener != null) {
                    onClickListener.onDelectClick(position);

                }
            }
        });

        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onModify(position);

                }
            }
        });
    }


    /**
     * 选择
     */
    public void selectItem(int position) {

        // An earlier selection is cleared before the new one is set. Example: prePosion 2 and a
        // tap on row 4 clear item 2, check item 4 and store 4. Tapping the checked row again
        // clears and re-sets the same item, so it stays checked.
        if (prePosion != -1) {
            mData.get(prePosion).isCheck = false;
            mData.get(position).isCheck = true;
            prePosion = position;
        } else {

            //把当前位置的改成选择颜色

            mData.get(position).isCheck = true;
            prePosion = position;

        }


        LogPlus.e("选择条目 == " + position);

        // Redraws all rows so that both the old and the new checkbox update.
        notifyDataSetChanged();
    }


    /**
     * 删除条目
     */
    public void delectItem(int position) {

        mData.remove(position);
        // prePosion follows the checked item: gone with it, or one up when a row above it goes.
        if (position == prePosion) {
            prePosion = -1;
        } else if (position < prePosion) {
            prePosion--;
        }
        notifyDataSetChanged();

    }


    /**
     * 得到选择的条目，未选择时返回 null
     */
    public AddListBean.DataBean getSelectItem() {


        // With nothing selected the caller gets null and must handle it.
        if (prePosion == -1) {

            return null;
        }

        // delectItem keeps this index on the same address: with 3 selected, deleting row 1 moves
        // prePosion to 2, which now holds that address.
        return mData.get(prePosion);
    }


    public void setOnClickListener(OnClickListener onAddClickListener) {
        this.onClickListener = onAddClickListener;
    }


    /**
     * 设置当前选中的位置，-1 表示未选中
     */
    public void setPrePosion(int flage) {
        // Only the index changes; no isCheck flag is touched, so the next selectItem clears the
        // flag at this index rather than at the row that was checked before.
        this.prePosion = flage;

    }


    /**
     * 删除修改监听
     */
    public interface OnClickListener {
        /**
         * 删除
         */
        void onDelectClick(int position);

        /**
         * 修改
         */
        void onModify(int position);

    }


}
