/*
 * Exercises ServicePickView with a fixed list of service hours. It reads the year, month, day and
 * hour wheels through their adapters and moves them with synthetic touch events. One test runs on
 * the real clock and derives the expected first day and hours itself. The other pins Robolectric's
 * clock at the end of a year and checks the wheels across the change of year. Both tests share the
 * items and drag helpers.
 */
package com.lordazo.view.pickview;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordazo.view.pickview.adapter.WheelAdapter;
import com.lordazo.view.pickview.lib.WheelView;
import com.syrimex.mys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServicePickViewTest {

    /**
     * The service hours 9 through 19, passed to each picker together with the 1.
     */
    private static final Integer[] HOURS = {9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};

    /**
     * Runs on the real clock: between 10:00 and 19:59 the first day is cut, later it moves to
     * tomorrow with every hour.
     */
    @Test
    public void firstDayOffersOnlyTheHoursAheadAndADayDraggedToOffersAll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServicePickView picker;
        int hourNow;
        // The hour is read before and after building the picker, and the loop retries if the two
        // differ, so hourNow is the hour the picker itself saw even when the build straddles a
        // change of hour.
        do {
            hourNow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            picker = new ServicePickView(activity, 1, HOURS);
        } while (hourNow != Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        List<String> all = new ArrayList<>();
        List<String> ahead = new ArrayList<>();
        for (int hour : HOURS) {
            all.add(String.format("%02d", hour));
            // An hour equal to the current one is kept; for example, at 14:30 the ahead list runs
            // 14 to 19.
            if (hour >= hourNow) {
                ahead.add(String.format("%02d", hour));
            }
        }
        Calendar firstDay = Calendar.getInstance();
        // After 19:00 no hour remains, so the expected first day becomes the next day and every
        // hour is on offer.
        if (ahead.isEmpty()) {
            ahead = all;
            firstDay.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Day items are two-digit strings, so the expected day of month is formatted the same way.
        assertEquals(String.format("%02d", firstDay.get(Calendar.DAY_OF_MONTH)), items(picker, R.id.day).get(0));
        assertEquals(ahead, items(picker, R.id.hour));

        // Drag the day wheel up to its last day; when the first day ends its month (or year), the
        // month (or year) wheel instead. The hours shown become that day's, which are all.
        WheelView wheel = (WheelView) picker.findViewById(R.id.day);
        // A wheel with one item cannot move, so the test falls back to the month wheel and then
        // the year wheel to find one that reaches a later day.
        if (wheel.getAdapter().getItemsCount() < 2) {
            wheel = (WheelView) picker.findViewById(R.id.month);
        }
        if (wheel.getAdapter().getItemsCount() < 2) {
            wheel = (WheelView) picker.findViewById(R.id.year);
        }
        // A negative dy moves the finger up. At 10000 pixels it overshoots any list, so the wheel
        // stops on its last item.
        drag(wheel, -10000);
        assertEquals(wheel.getAdapter().getItemsCount() - 1, wheel.getCurrentItem());
        assertEquals(all, items(picker, R.id.hour));

        final Date[] picked = new Date[1];
        picker.setOnTimeSelectListener(new ServicePickView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                picked[0] = date;
            }
        });
        // The hour wheel was never moved and now holds the full list, so the submitted time is its
        // first hour, 9, with minute 0.
        picker.findViewById(R.id.btnSubmit).performClick();
        Calendar time = Calendar.getInstance();
        time.setTime(picked[0]);
        assertEquals(9, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, time.get(Calendar.MINUTE));
    }

    /**
     * Instrumented, the picker reads System.currentTimeMillis from Robolectric's clock, set here to
     * 31 December at 10:00; made as BuyActivity makes it, its range runs over New Year to 1 January.
     */
    @Test
    @Config(instrumentedPackages = "com.lordazo.view.pickview")
    public void rangeOverNewYearGivesDecemberAndJanuaryTheirDays() {
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2030, Calendar.DECEMBER, 31, 10, 0).getTimeInMillis());
        ServicePickView picker = new ServicePickView(Robolectric.buildActivity(Activity.class).setup().get(), 1, HOURS);
        // The one-day range starts on the year's last day, so that year offers only December and
        // only its last day.
        assertEquals(Arrays.asList("31"), items(picker, R.id.day));

        // Moving the year wheel to the new year must rebuild the month and day wheels to January
        // and its first day.
        drag((WheelView) picker.findViewById(R.id.year), -10000);
        assertEquals(Arrays.asList("01"), items(picker, R.id.month));
        assertEquals(Arrays.asList("01"), items(picker, R.id.day));
    }

    /**
     * Collects each adapter item as a string, in wheel order, so it can be compared against the
     * expected lists.
     */
    private static List<String> items(ServicePickView picker, int wheelId) {
        WheelAdapter adapter = ((WheelView) picker.findViewById(wheelId)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            texts.add(String.valueOf(adapter.getItem(i)));
        }
        return texts;
    }

    /**
     * Sends down, move and up events at the same x, 10 ms apart; the up event lands at the moved
     * y, so the drag ends where it moved.
     */
    private static void drag(WheelView wheel, float dy) {
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }
}
