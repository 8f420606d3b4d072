/*
 * Stand-in for MagicIndicator's indicator type (net.lucode.hackware.magicindicator), a library that
 * no registry serves. Written from the app's callers: CommonNavigatorAdapter.getIndicator returns
 * a LinePagerIndicator or null (no indicator). CommonNavigator tells it where the titles are and
 * which page shows.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    /** The titles' bounds, one per page in order, in the indicator's coordinates. */
    void onTitleBoundsChanged(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
