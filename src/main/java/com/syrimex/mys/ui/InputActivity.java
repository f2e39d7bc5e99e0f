package com.syrimex.mys.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.lordazo.view.TitleBar;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;

/**
 * One text field under the "title" extra, with the "hint" extra as hint. The menu text returns the
 * text as RESULT_OK with the "content" extra.
 */
public class InputActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.contentView)
    AppCompatEditText mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(getIntent().getStringExtra("title"));
        mContentView.setHint(getIntent().getStringExtra("hint"));
    }

    @OnClick(R.id.actionBarMenuText)
    public void submit() {
        hideSoftKeyboard();
        setResult(RESULT_OK, new Intent().putExtra("content", mContentView.getText().toString()));
        finish();
    }
}
