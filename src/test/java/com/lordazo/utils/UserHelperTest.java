/*
 * Runs UserHelper on a Robolectric application. It checks that a user stored by insert comes back
 * as the online user after init runs again, that update changes what getOnLineUser returns, and
 * that setLoginOut leaves a user whose isNot() is true.
 */
package com.lordazo.utils;

import android.content.Context;

import com.lordazo.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    @Test
    public void keepsTheLoggedInUserAcrossStartsAndForgetsItOnLogout() {
        Context app = RuntimeEnvironment.getApplication();
        UserHelper.init(app);
        // Logging out first makes the test start with no online user, whatever an earlier run
        // stored.
        UserHelper.getInstance().setLoginOut();
        assertTrue(UserHelper.getInstance().getOnLineUser().isNot());

        User user = new User();
        user.setId(7L);
        user.setPhone("13800000007");
        user.setToken("token-7");
        user.setSex("female");
        user.setIsOnline(true);
        UserHelper.getInstance().setLoginOut();
        UserHelper.getInstance().insert(user);

        // A new start reads what the last one stored.
        UserHelper.init(app);
        // This read comes after a fresh init, so the values must come from what insert stored.
        User online = UserHelper.getInstance().getOnLineUser();
        assertFalse(online.isNot());
        assertEquals("token-7", online.getToken());
        assertTrue(online.isFemale());

        online.setPhone("13900000009");
        UserHelper.getInstance().update(online);
        // The next getOnLineUser call returns the phone that update stored.
        assertEquals("13900000009", UserHelper.getInstance().getOnLineUser().getPhone());

        UserHelper.getInstance().setLoginOut();
        assertTrue(UserHelper.getInstance().getOnLineUser().isNot());
    }
}
