/*
 * Shows the user points layout on the shared background color. initView is empty, so the screen
 * loads no data and wires no views beyond what the layout and OtherActivity provide.
 */
package com.syrimex.mys.ui.UserPage;

import android.os.Bundle;
import android.support.annotation.DrawableRes;

import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity;

public class UserPointsActivity extends OtherActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_points);
    }

    @Override
    protected void resetLayout(@DrawableRes int color) {
        super.resetLayout(R.color.colorBackground);
    }

    @Override
    protected void initView() {

    }


}
