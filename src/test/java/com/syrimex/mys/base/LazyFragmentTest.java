/*
 * Verifies that LazyFragment calls initView exactly once, at the first moment its view exists and
 * the page is visible, whichever of the two comes last. CountingFragment counts those calls and
 * records isNotOk at the moment of loading. The add helper hosts the fragment in a fresh
 * FragmentActivity with a synchronous commit, so the view exists when add returns.
 */
package com.syrimex.mys.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {

    public static class CountingFragment extends LazyFragment {
        int loads;
        /**
         * Recorded inside initView, so a true value proves the view was ready when loading ran.
         */
        boolean okWhenLoaded;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }

        @Override
        protected void initView() {
            loads++;
            okWhenLoaded = !isNotOk();
        }
    }

    private static void add(CountingFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the assertions after add see the created
        // view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void aPageNotShownYetLoadsWhenFirstShownAndNotAgain() {
        CountingFragment fragment = new CountingFragment();
        // The fragment is marked hidden before it is added, so creating its view alone must not
        // load it.
        fragment.setUserVisibleHint(false);
        add(fragment);
        assertEquals(0, fragment.loads);

        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
        assertTrue(fragment.okWhenLoaded);

        // Hiding and showing the page again must not trigger a second load.
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
    }

    @Test
    public void aShownPageLoadsOnceItsViewIsReady() {
        CountingFragment fragment = new CountingFragment();
        add(fragment);
        assertEquals(1, fragment.loads);
        assertTrue(fragment.okWhenLoaded);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
    }

    @Test
    public void aPageWithoutItsViewIsNotOk() {
        CountingFragment fragment = new CountingFragment();
        // Before it is attached, the fragment has no view, so isNotOk is true; removing the
        // fragment later makes it true again.
        assertTrue(fragment.isNotOk());
        add(fragment);
        assertFalse(fragment.isNotOk());
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(fragment.isNotOk());
    }
}
