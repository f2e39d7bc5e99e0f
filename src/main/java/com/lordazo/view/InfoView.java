package com.lordazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Read-only row laid out in XML: a label, the value as the TextView android.R.id.text1, and maybe
 * an arrow.
 */
public class InfoView extends LinearLayout {

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView getContentView() {
        return findViewById(android.R.id.text1);
    }

    public InfoView setContent(String content) {
        getContentView().setText(content);
        return this;
    }

    /**
     * The shown value, "" when empty.
     */
    public String getContent() {
        return getContentView().getText().toString();
    }
}
