/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator), a
 * library that no registry serves. Written from the app's callers (GameActivity,
 * MyCollectionActivity): the page count, a title view per page, an indicator (or null), and a
 * title's share of the width in adjust mode.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** null shows no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** In adjust mode every title gets the same share unless an adapter says otherwise. */
    public float getTitleWeight(Context context, int index) {
        return 1f;
    }
}
