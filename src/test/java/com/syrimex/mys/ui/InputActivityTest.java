package com.syrimex.mys.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.syrimex.mys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    @Test
    public void emptyFieldReturnsNothingAndTextReturnsContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class)
                .putExtra("title", "修改昵称")
                .putExtra("hint", "请输入新的昵称");
        InputActivity activity = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
        View ok = activity.findViewById(R.id.actionBarMenuText);

        ok.performClick();
        assertFalse(activity.isFinishing());

        // The click listener takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.contentView)).setText("小花");
        ok.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("小花", shadow.getResultIntent().getStringExtra("content"));
    }
}
