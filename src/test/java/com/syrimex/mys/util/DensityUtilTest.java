package com.syrimex.mys.util;

import com.zhy.autolayout.config.AutoLayoutConifg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DensityUtilTest {

    @Test
    public void percentSizesScaleTheDesignWidthToTheScreen() {
        AutoLayoutConifg.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(360, DensityUtil.getIntance().getScreenWidth());
        assertEquals(360, DensityUtil.getPercentWidthSize(1080));
        assertEquals(180, DensityUtil.getPercentWidthSize(540));
        assertEquals(DensityUtil.getPercentWidthSize(40), DensityUtil.getParentMargin());
        assertEquals(13, DensityUtil.getParentMargin());
    }
}
