package com.syrimex.mys.util;

import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Scales design sizes (px on AutoLayout's design, 1080 wide) to the screen, as AutoUtils does. It
 * needs no Context, so it works in field and static initialisers; the screen size is the one that
 * BaseApplication gives AutoLayoutConifg.
 */
public class DensityUtil {

    private static final DensityUtil instance = new DensityUtil();

    private DensityUtil() {
    }

    public static DensityUtil getInstance() {
        return instance;
    }

    public int getScreenWidth() {
        return AutoLayoutConifg.getInstance().getScreenWidth();
    }

    public int getScreenHeight() {
        return AutoLayoutConifg.getInstance().getScreenHeight();
    }

    public static int getPercentWidthSize(int val) {
        return AutoUtils.getPercentWidthSize(val);
    }

    public static int getPercentHeightSize(int val) {
        return AutoUtils.getPercentHeightSize(val);
    }

    // 页面边距
    public static int getParentMargin() {
        return getPercentWidthSize(40);
    }

    // 内部间距
    public static int getParentSpace() {
        return getPercentWidthSize(20);
    }
}
