/*
 * Builds TitleBar, InputView and a SexLayout TypedArray from Robolectric attribute sets, and
 * checks that each value lands where the reading code looks for it, so that a reordered attrs.xml
 * fails here. The first two tests go through the views' constructors and inspect their children by
 * id or by position. The third reads the styleable directly at indices 3 and 4. Each test builds
 * its own attribute set, so the tests share no state.
 */
package com.lordazo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.syrimex.mys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The views read their styleables by raw index, so res/values/attrs.xml must declare each
 * attribute at the index its reader expects.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleableOrderTest {

    /**
     * The application context resolves the app's own R.attr and R.styleable values, which the
     * views read their attributes against.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void titleBarShowsWhatItsAttributesSet() {
        // Back is off and the menu is on as text, so the checks below expect no back view, no menu
        // icon, and only the title and the menu text.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tbShowBack, "false")
                .addAttribute(R.attr.tbShowMenu, "true")
                .addAttribute(R.attr.tbShowMenuText, "true")
                .addAttribute(R.attr.tbTitle, "订单")
                .addAttribute(R.attr.tbMenuText, "保存")
                .build();
        TitleBar bar = new TitleBar(context, attrs);

        // A null from findViewById means the view is not in the bar's hierarchy at all, not merely
        // hidden.
        assertNull(bar.findViewById(R.id.actionBarBack));
        assertNull(bar.findViewById(R.id.actionBarMenuIcon));
        assertEquals("订单", ((TextView) bar.findViewById(R.id.actionBarTitle)).getText().toString());
        assertEquals("保存", ((TextView) bar.findViewById(R.id.actionBarMenuText)).getText().toString());
    }

    @Test
    public void inputViewShowsFrameworkAndOwnAttributes() {
        // Framework attributes (text, hint and inputType) are mixed with InputView's own, so the
        // framework indices and the view's own indices must both line up.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "138")
                .addAttribute(android.R.attr.hint, "请输入手机号")
                .addAttribute(android.R.attr.inputType, "phone")
                .addAttribute(R.attr.ivShowIcon, "false")
                .addAttribute(R.attr.ivShowTitle, "true")
                .addAttribute(R.attr.ivTitle, "手机号")
                .build();
        InputView view = new InputView(context, attrs);

        // With the icon off and the title on, there are two children: the title TextView at 0 and
        // the EditText at 1.
        assertEquals(2, view.getChildCount());
        assertEquals("手机号", ((TextView) view.getChildAt(0)).getText().toString());
        EditText edit = (EditText) view.getChildAt(1);
        // The text is read through InputView rather than the EditText, which checks that the view
        // hands back its field's text.
        assertEquals("138", view.getText());
        assertEquals("请输入手机号", edit.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_PHONE, edit.getInputType());
    }

    @Test
    public void sexLayoutStyleableHasTitleAtThreeAndShowTitleAtFour() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.slTitle, "性别")
                .addAttribute(R.attr.slShowTitle, "false")
                .build();
        // The TypedArray is read straight from the styleable rather than through a view, so the
        // test pins the index positions themselves.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SexLayout);

        assertEquals("性别", a.getString(3));
        // The default is true, so false can only come from slShowTitle actually sitting at index
        // 4.
        assertFalse(a.getBoolean(4, true));
        a.recycle();
    }
}
