/*
 * Stand-in for MagicIndicator's title type (net.lucode.hackware.magicindicator), a library that no
 * registry serves. Written from the app's callers: CommonNavigatorAdapter.getTitleView returns one
 * per page (a ColorTransitionPagerTitleView in the app); CommonNavigator tells it when its page
 * is selected or being scrolled to or from.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The title's page is scrolling in; enterPercent goes from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);

    /** The title's page is scrolling out; leavePercent goes from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);
}
