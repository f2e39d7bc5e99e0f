package com.syrimex.mys;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the job tests: the replacement server is up before the Application starts (so that
 * mys.service reaches BaseApplication), and each test begins on its seed, with no screen of an
 * earlier test still subscribed to events, and ButterKnife's clicks taken (a test that ended
 * right after a click leaves them off for the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Jobs {

    @BeforeClass
    public static void startServer() throws Exception {
        App.server();
    }

    @Before
    public void resetServer() throws Exception {
        App.server().reset();
        Field events = EventBus.class.getDeclaredField("defaultInstance");
        events.setAccessible(true);
        events.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }
}
