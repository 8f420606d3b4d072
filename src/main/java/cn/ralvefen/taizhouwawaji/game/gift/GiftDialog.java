/*
 * Shows a gift picker as a bottom-anchored dialog. It shows a waiting layout until a gift list
 * arrives, then the gift panel. The constructor starts the fetch through the GiftHelper singleton,
 * which calls onFetchGift, sometimes twice: first with a cached list, then with the server result.
 * Send clicks in the panel are passed to the GiftActionListener with the chosen gift and amount.
 * Dismissing resets the panel's selection and amount but keeps the loaded gifts.
 */
package cn.ralvefen.taizhouwawaji.game.gift;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.game.gift.model.GiftItem;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class GiftDialog extends Dialog implements GiftHelper.OnFetchGiftListener {
    private final ViewGroup mLayoutWaiting;
    private GiftPanelView mGiftPanelView;
    private GiftActionListener mGiftActionListener;

    public GiftDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.view_gift_dialog);
        DialogUtil.adjustDialogLayout(this, true, false);
        DialogUtil.setGravity(this, Gravity.BOTTOM);

        mGiftPanelView = (GiftPanelView) findViewById(R.id.gift_panel);
        // The panel's item view is dropped here; the listener only gets the dialog, the gift (null
        // when nothing is selected) and the amount. Without a listener the click does nothing.
        mGiftPanelView.setOnSendGiftListener(new GiftPanelView.OnSendGiftListener() {
            @Override
            public void onSendGift(GiftItem gift, GiftItemView giftItemView, int amount) {
                if (mGiftActionListener != null) {
                    mGiftActionListener.onSendGift(GiftDialog.this, gift, amount);
                }
            }
        });

        RequestManager requestManager = GlideUtil.getRequestManager(context);
        // One builder is shared by every gift page: images are loaded as bitmaps, cropped to
        // circles, fully disk-cached and shown without a fade.
        BitmapRequestBuilder<String, Bitmap> requestBuilder = requestManager.fromString()
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .transform(new CircleTransform(context));
        mGiftPanelView.setImageLoader(requestBuilder);


        // This has to be found before fetchGifts runs, because switchLayouts and a synchronous
        // cached callback both touch it.
        mLayoutWaiting = (ViewGroup) findViewById(R.id.layout_waiting);

        fetchGifts();
    }

    public void setGiftActionListener(GiftActionListener giftActionListener) {
        mGiftActionListener = giftActionListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the selection and sets the amount back to MIN_AMOUNT after the dialog hides, so
        // the next show starts fresh while the pages stay loaded.
        mGiftPanelView.reset();
    }

    @Override
    public void show() {
        super.show();
    }

    private void fetchGifts() {
        // The waiting layout appears only while the panel has never received a non-empty list; an
        // already filled panel stays visible during the refresh.
        switchLayouts(!mGiftPanelView.isInitialized());
        try {
            GiftHelper.get().fetchGiftList(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchLayouts(boolean isFetching) {
        mLayoutWaiting.setVisibility(isFetching ? View.VISIBLE : View.GONE);
        mGiftPanelView.setVisibility(isFetching == false ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchGift(List<GiftItem> gifts) {
        try {
            mGiftPanelView.setGifts(gifts);
            // An empty list still hides the waiting layout, so a failed first fetch ends on an
            // empty panel rather than an endless spinner.
            switchLayouts(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface GiftActionListener {
        void onSendGift(GiftDialog dialog, GiftItem gift, int amount);
    }

}
