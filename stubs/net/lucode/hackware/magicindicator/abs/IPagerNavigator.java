/*
 * Stand-in for MagicIndicator's navigator type (net.lucode.hackware.magicindicator), a library that
 * no registry serves. Written from the app's callers: MagicIndicator.setNavigator takes a
 * CommonNavigator (MyCollectionActivity, GameActivity) or the app's ScaleCircleNavigator
 * (GiftPanelView, which calls notifyDataSetChanged on it). A navigator is a View shown inside the
 * MagicIndicator that follows the pages of the bound ViewPager.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** The page at position is shown, with positionOffset (0..1) of the next page scrolled in. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** position became the current page. */
    void onPageSelected(int position);

    /** ViewPager scroll state: idle, dragging or settling. */
    void onPageScrollStateChanged(int state);

    /** Set on a MagicIndicator (MagicIndicator.setNavigator): the navigator builds its views. */
    void onAttachToMagicIndicator();

    /** Replaced by another navigator on its MagicIndicator. */
    void onDetachFromMagicIndicator();

    /** The page count or the titles changed: the navigator rebuilds itself. */
    void notifyDataSetChanged();
}
