/*
 * Binds waybills into item_waybill rows: the waybill number, express company and tracking number,
 * receiver, address, time and a status label. Status "1" shows a confirm-receipt button, whose
 * clicks go to SureGetGiftLinstener with the item and position; every other status hides it. Each
 * row holds a nested RecyclerView listing the shipped goods, and it gets a new GiftListAdapter on
 * every bind.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.AllWayBillBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.SureGetGiftLinstener;

import java.text.SimpleDateFormat;

/**
 * 我的快递列表：运单号、状态、快递公司和单号、收货人、地址、时间和所寄物品（GiftListAdapter），
 * 已发货（status "1"）的运单可以确认收货，交给 SureGetGiftLinstener。
 */
public class AllWaybillAdapter extends BaseRecyclerAdapter<AllWayBillBean.DataBean> {

    /**
     * 运单状态：已发货、已收货（其余为待发货）
     */
    public static final String STATUS_SENT = "1";
    public static final String STATUS_RECEIVED = "2";

    private final Context mContext;
    private final SimpleDateFormat mFormat;
    private SureGetGiftLinstener mListener;

    public AllWaybillAdapter(Context context) {
        mContext = context;
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_waybill;
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        super.setChildViewListener(holder, viewType);
        // The nested list's layout manager is set once per holder, while its adapter is replaced
        // on each bind.
        RecyclerView goods = (RecyclerView) holder.getView(R.id.rv_goods);
        goods.setLayoutManager(new LinearLayoutManager(mContext));
        // The button listener is attached once per holder and reads the adapter position at click
        // time; clicks with no listener or no position are dropped.
        holder.getView(R.id.btn_sure_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.sureGet(getItem(position), position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        AllWayBillBean.DataBean item = getItem(position);
        holder.setText(R.id.tv_waybillno, mContext.getString(R.string.store_waybill_no, item.waybillno));
        // A null or empty company or tracking number becomes "", so the formatted text never shows
        // the word null there.
        holder.setText(R.id.tv_express, mContext.getString(R.string.store_waybill_express,
                TextUtils.isEmpty(item.kdname) ? "" : item.kdname, TextUtils.isEmpty(item.kdno) ? "" : item.kdno));
        holder.setText(R.id.tv_receiver, item.uname + " " + item.phone);
        holder.setText(R.id.tv_address, item.addr + item.addr_info);
        // ctime 为秒级时间戳
        holder.setText(R.id.tv_time, TextUtils.isEmpty(item.ctime) ? "" : mFormat.format(Long.parseLong(item.ctime) * 1000L));

        View sureGet = holder.getView(R.id.btn_sure_get);
        // Every branch sets both the label and the button visibility, so a recycled row never
        // keeps the previous waybill's button; any status other than "1" or "2", e.g. "0", reads
        // as waiting.
        if (STATUS_SENT.equals(item.status)) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.store_waybill_sent));
            sureGet.setVisibility(View.VISIBLE);
        } else if (STATUS_RECEIVED.equals(item.status)) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.store_waybill_received));
            sureGet.setVisibility(View.GONE);
        } else {
            holder.setText(R.id.tv_status, mContext.getString(R.string.store_waybill_wait));
            sureGet.setVisibility(View.GONE);
        }

        // A new child adapter on each bind makes the goods list show only this waybill's goods.
        GiftListAdapter giftListAdapter = new GiftListAdapter();
        ((RecyclerView) holder.getView(R.id.rv_goods)).setAdapter(giftListAdapter);
        giftListAdapter.setNewData(item.goods);
    }

    public void setSureGetGiftLinstener(SureGetGiftLinstener listener) {
        mListener = listener;
    }
}
