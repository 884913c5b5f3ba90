// Stand-in for MagicIndicator's tab bounds (see net.lucode.hackware.magicindicator.MagicIndicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Tab bounds; e.g. 10 to 25 centres at 17.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
