package com.syrimex.mys.ui.UserPage;

import android.os.Bundle;
import android.support.annotation.DrawableRes;

import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity;
import com.syrimex.mys.ui.fragment.SetPhonePreFragment;

/**
 * Hosts the phone change steps in R.id.layoutParent: SetPhonePreFragment first, which moves on to
 * SetPhoneEndFragment; that one sets the result and closes this screen.
 */
public class SetPhoneActivity extends OtherActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phone);
    }

    @Override
    protected void resetLayout(@DrawableRes int color) {
        super.resetLayout(R.color.colorBackground);
    }

    @Override
    protected void initView() {
        // A restored activity keeps the step it was showing.
        if (getSupportFragmentManager().findFragmentById(R.id.layoutParent) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layoutParent, new SetPhonePreFragment())
                    .commit();
        }
    }
}
