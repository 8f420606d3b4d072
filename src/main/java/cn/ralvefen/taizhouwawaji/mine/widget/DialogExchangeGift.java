/*
 * Gift exchange dialog that shows a gift's points, stock and image, and lets the user pick how
 * many to exchange within the stock. Reduce and add step mCurrentSelected between 0 and the stock,
 * and after each step the total is shown as count times the per-item points. The address row and
 * the exchange button only forward to an OnClickChildListener, and the caller reads the picked
 * count through getCurrentSelected. setAddress fills in the address later.
 */
package cn.ralvefen.taizhouwawaji.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.GiftDetailsNewBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DialogExchangeGift extends Dialog {

    TextView mTvMyPoints;
    ImageView mImgGoods;
    TextView mTvGoodsName;
    TextView mTvGoodsPoints;
    TextView mTvGoodsStock;
    TextView mTvAddress;
    TextView mTvUserName;
    TextView mTvReduce;
    TextView mTvSelectedCount;
    TextView mTvAdd;
    TextView mTvAllPoints;
    Button mBtnExchange;
    LinearLayout mLlAddress;

    private OnClickChildListener mOnClickChildListener;
    private Context context;
    /**
     * Picked quantity. It only changes through the reduce and add taps and stays between 0 and the
     * parsed stock.
     */
    private int mCurrentSelected;
    /**
     * Stock as a string and the upper bound for the picked count; it stays "0" when no gift is
     * given.
     */
    private String max = "0";
    /**
     * Points per item as a string; it is used to compute the total shown after each step.
     */
    private String mPreScore = "0";

    public DialogExchangeGift(@NonNull Context context) {
        // Theme 0 and no gift: the gift rows stay empty and, because the stock is "0", add never
        // raises the count.
        this(context, 0, null);
    }

    public DialogExchangeGift(@NonNull Context context, @StyleRes int themeResId, GiftDetailsNewBean.DataBean mGiftDetailsNewBean) {
        super(context, themeResId);
        this.context = context;
        // The content is set in the constructor, not in onCreate, so the findViewById calls below
        // find their views at once.
        setContentView(R.layout.dialog_exchange_gift);
        DialogUtil.adjustDialogLayout(this, false, false);
        DialogUtil.setGravity(this, Gravity.CENTER);

        mTvMyPoints = (TextView) findViewById(R.id.tv_my_points);
        mImgGoods = (ImageView) findViewById(R.id.img_goods);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsPoints = (TextView) findViewById(R.id.tv_goods_points);
        mTvGoodsStock = (TextView) findViewById(R.id.tv_goods_stock);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvReduce = (TextView) findViewById(R.id.tv_reduce);
        mTvSelectedCount = (TextView) findViewById(R.id.tv_select_count);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvAllPoints = (TextView) findViewById(R.id.tv_all_points);
        mBtnExchange = (Button) findViewById(R.id.btn_exchange);
        mLlAddress = (LinearLayout) findViewById(R.id.ll_address);

        // The stock and per-item points stay as strings and are parsed again on every tap.
        // Without a gift (the one-argument constructor) both stay "0" and the gift's rows stay empty.
        if (mGiftDetailsNewBean != null) {
            max = mGiftDetailsNewBean.quantity;
            mCurrentSelected = 0;
            mPreScore = mGiftDetailsNewBean.exchange;

            // The score, points and stock fields must be integer strings, because each one is
            // parsed here for display.
            mTvMyPoints.setText(Html.fromHtml(context.getString(R.string.wodejifen_, Integer.parseInt(mGiftDetailsNewBean.score))));

            Glide.with(context)
                    .load(mGiftDetailsNewBean.img)
                    .placeholder(R.drawable.default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImgGoods);

            mTvGoodsName.setText(mGiftDetailsNewBean.name);
            mTvGoodsPoints.setText(Html.fromHtml(context.getString(R.string.xuyao_, Integer.parseInt(mGiftDetailsNewBean.exchange))));
            mTvGoodsStock.setText(Html.fromHtml(context.getString(R.string.kucun_, Integer.parseInt(mGiftDetailsNewBean.quantity))));
        }

        // Before setAddress is called, the address shows a fixed prompt and the receiver name is
        // empty.
        mTvAddress.setText(Html.fromHtml(context.getString(R.string.shouhuodizhi_, "请选择地址")));
        mTvUserName.setText(Html.fromHtml(context.getString(R.string.shouhuoren_, "")));
        mTvSelectedCount.setText("0");

        mTvAllPoints.setText("0");
        mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 0, so the count never goes below zero.
                if (mCurrentSelected != 0) {
                    mCurrentSelected--;
                    mTvAllPoints.setText(String.valueOf(mCurrentSelected * Integer.parseInt(mPreScore)));
                    mTvSelectedCount.setText(String.valueOf(mCurrentSelected));
                }
            }
        });

        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the stock. With stock "3" and points "50", three taps show a count of 3
                // and a total of 150, and a fourth tap changes nothing.
                if (mCurrentSelected < Integer.parseInt(max)) {
                    mCurrentSelected++;
                    mTvAllPoints.setText(String.valueOf(mCurrentSelected * Integer.parseInt(mPreScore)));
                    mTvSelectedCount.setText(String.valueOf(mCurrentSelected));
                }
            }
        });

        mBtnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, and the dialog stays open because it
                // does not dismiss itself.
                if (mOnClickChildListener != null) {
                    mOnClickChildListener.onClickExchange();
                }
            }
        });

        mLlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickChildListener != null) {
                    mOnClickChildListener.onClickAddress();
                }
            }
        });
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        mOnClickChildListener = onClickChildListener;
    }

    /**
     * Both values are put into HTML format strings, so any markup in them is rendered and not
     * shown as text.
     */
    public void setAddress(String address, String userName) {
        mTvAddress.setText(Html.fromHtml(context.getString(R.string.shouhuodizhi_, address)));
        mTvUserName.setText(Html.fromHtml(context.getString(R.string.shouhuoren_, userName)));
    }


    /**
     * Returns the count picked with the reduce and add buttons, from 0 up to the stock.
     */
    public int getCurrentSelected() {
        return mCurrentSelected;
    }


    public interface OnClickChildListener {
        void onClickAddress();

        void onClickExchange();
    }
}
