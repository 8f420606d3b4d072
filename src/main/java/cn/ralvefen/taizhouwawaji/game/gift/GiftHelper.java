/*
 * Keeps one process-wide cache of the server gift list and a fixed list of built-in gifts.
 * fetchGiftList hands the cached list to the listener at once when it has items. It then always
 * asks GameProto for a fresh list, so a listener can be called twice per fetch. The listener
 * always receives the cache list object itself, so a later refresh or clear changes the list it
 * holds.
 */
package cn.ralvefen.taizhouwawaji.game.gift;

import android.support.annotation.NonNull;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.game.GameProto;
import cn.ralvefen.taizhouwawaji.game.bean.GiftListBean;
import cn.ralvefen.taizhouwawaji.game.gift.model.GiftItem;
import cn.ralvefen.taizhouwawaji.game.gift.model.LocalGift;

import java.util.ArrayList;
import java.util.List;

public class GiftHelper {
    /**
     * Built once when the class loads. getLoacalGifts returns this list itself, so every caller
     * shares the same GiftItem objects.
     */
    private static final ArrayList<GiftItem> LOCAL_GIFT = new ArrayList<>();

    static {
        LOCAL_GIFT.add(new LocalGift("95", 100, R.mipmap.gift_drink, "汽水"));
        LOCAL_GIFT.add(new LocalGift("95", 200, R.mipmap.gift_coffe, "咖啡"));
        LOCAL_GIFT.add(new LocalGift("95", 300, R.mipmap.gift_candy, "糖果"));
        LOCAL_GIFT.add(new LocalGift("95", 400, R.mipmap.gift_cake, "蛋糕"));
        LOCAL_GIFT.add(new LocalGift("95", 500, R.mipmap.gift_icecream, "冰激凌"));
        LOCAL_GIFT.add(new LocalGift("95", 600, R.mipmap.gift_apple, "苹果"));
        LOCAL_GIFT.add(new LocalGift("95", 700, R.mipmap.gift_coct, "红酒"));
        LOCAL_GIFT.add(new LocalGift("95", 1000, R.mipmap.gift_rocket, "火箭"));
    }

    public static List<GiftItem> getLoacalGifts(){
        return LOCAL_GIFT;
    }

    /**
     * The holder class creates the instance on the first get(), and JVM class initialisation makes
     * that creation happen once.
     */
    private static class InstanceHolder {
        private static GiftHelper sInstance = new GiftHelper();
    }

    public static GiftHelper get() {
        return InstanceHolder.sInstance;
    }

    private final ArrayList<GiftItem> mGifts = new ArrayList<>();

    private GiftHelper() {

    }

    /**
     * After clearing, the next fetchGiftList has nothing to deliver at once and reports only when
     * the request finishes.
     */
    public void clear() {
        mGifts.clear();
    }

    public void fetchGiftList(@NonNull final OnFetchGiftListener listener) {
        if (mGifts.size() > 0) {
            listener.onFetchGift(mGifts);
        }
        GameProto.get().getGiftList(new HttpProtocol.Callback<GiftListBean>() {
            @Override
            public void onSuccess(GiftListBean giftListBean) {
                // When data is null the old cache is kept and is still delivered, so the listener
                // may get stale or empty gifts.
                if (giftListBean.data != null) {
                    mGifts.clear();
                    mGifts.addAll(giftListBean.data);
                }
                listener.onFetchGift(mGifts);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // With nothing cached the listener is still told, with the empty list, so it
                // stops waiting.
                if (mGifts.isEmpty()) {
                    listener.onFetchGift(mGifts);
                }
            }
        });
    }


    public interface OnFetchGiftListener {
        void onFetchGift(List<GiftItem> gifts);
    }
}
