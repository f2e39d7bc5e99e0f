/*
 * Binds five WheelViews inside a given view to a year, month, day and hour TimeBean tree plus a
 * fixed minute list, and reads their current items back as one string. setPicker must run before
 * getTime, because it is what looks up the wheels. Selecting a year, month or day rebuilds every
 * wheel below it from that node's first child and resets those wheels to index 0, so the lower
 * wheels follow the chosen branch. Minutes do not depend on the tree.
 */
package com.lordazo.view.pickview.view;

import android.content.Context;
import android.view.View;

import com.lordazo.view.pickview.adapter.ArrayWheelAdapter;
import com.lordazo.view.pickview.bean.TimeBean;
import com.lordazo.view.pickview.lib.WheelView;
import com.syrimex.mys.R;
import com.syrimex.mys.util.DensityUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ServiceTime {

    public static final String TAG = "ServiceTime";

    public static final int DEFULT_START_YEAR = 1990;
    public static final int DEFULT_END_YEAR = 2100;

    /**
     * Its pattern matches the shape getTime produces: a four-digit year and two-digit month, day,
     * hour and minute.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private View view;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;


    public ServiceTime(View view) {
        super();
        this.view = view;
    }


    public void setPicker(ArrayList<TimeBean> years) {
        ArrayList<TimeBean> mins = new ArrayList<>();

        // Minutes come in steps of five (0, 5, ..., 55), twelve entries, whatever the tree holds.
        for (int i = 0; i < 12; i++) {
            mins.add(new TimeBean(i * 5));
        }

        Context context = view.getContext();
        wv_year = view.findViewById(R.id.year);
        wv_month = view.findViewById(R.id.month);
        wv_day = view.findViewById(R.id.day);
        wv_hours = view.findViewById(R.id.hour);
        wv_mins = view.findViewById(R.id.min);

        //数据初始化
        wv_year.setAdapter(new ArrayWheelAdapter<>(years, years.size()));
        wv_month.setAdapter(new ArrayWheelAdapter<>(years.get(0).getChildren(), years.get(0).getChildren().size()));
        wv_day.setAdapter(new ArrayWheelAdapter<>(years.get(0).getChildren().get(0).getChildren(), years.get(0).getChildren().get(0).getChildren().size()));
        wv_hours.setAdapter(new ArrayWheelAdapter<>(years.get(0).getChildren().get(0).getChildren().get(0).getChildren(), years.get(0).getChildren().get(0).getChildren().get(0).getChildren().size()));
        wv_mins.setAdapter(new ArrayWheelAdapter<>(mins, mins.size()));

        // 添加文字
        wv_year.setLabel(context.getString(R.string.pickerview_year));
        wv_month.setLabel(context.getString(R.string.pickerview_month));
        wv_day.setLabel(context.getString(R.string.pickerview_day));
        wv_hours.setLabel(context.getString(R.string.pickerview_hours));
        wv_mins.setLabel(context.getString(R.string.pickerview_minutes));

        // Start every wheel at its first entry, matching the adapters built from index 0 above.
        wv_year.setCurrentItem(0);
        wv_month.setCurrentItem(0);
        wv_day.setCurrentItem(0);
        wv_hours.setCurrentItem(0);
        wv_mins.setCurrentItem(0);

        // 添加 联动监听
        wv_year.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                TimeBean yearBean = (TimeBean) wv_year.getAdapter().getItem(index);

                wv_month.setAdapter(new ArrayWheelAdapter<>(yearBean.getChildren(), yearBean.getChildren().size()));
                wv_day.setAdapter(new ArrayWheelAdapter<>(yearBean.getChildren().get(0).getChildren(), yearBean.getChildren().get(0).getChildren().size()));
                wv_hours.setAdapter(new ArrayWheelAdapter<>(yearBean.getChildren().get(0).getChildren().get(0).getChildren(), yearBean.getChildren().get(0).getChildren().get(0).getChildren().size()));

                wv_month.setCurrentItem(0);
                wv_day.setCurrentItem(0);
                wv_hours.setCurrentItem(0);
            }
        });

        // The same linkage one level down: the days of the chosen month, and the hours of its
        // first day.
        wv_month.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                TimeBean monthBean = (TimeBean) wv_month.getAdapter().getItem(index);

                wv_day.setAdapter(new ArrayWheelAdapter<>(monthBean.getChildren(), monthBean.getChildren().size()));
                wv_hours.setAdapter(new ArrayWheelAdapter<>(monthBean.getChildren().get(0).getChildren(), monthBean.getChildren().get(0).getChildren().size()));

                wv_day.setCurrentItem(0);
                wv_hours.setCurrentItem(0);

            }
        });

        // Only the hour wheel depends on the day.
        wv_day.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                TimeBean dayBean = (TimeBean) wv_day.getAdapter().getItem(index);
                wv_hours.setAdapter(new ArrayWheelAdapter<>(dayBean.getChildren(), dayBean.getChildren().size()));
                wv_hours.setCurrentItem(0);
            }
        });

        wv_hours.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });

        // 设置字体大小

        int textSize = DensityUtil.getPercentHeightSize(40);
        wv_year.setTextSize(textSize);
        wv_month.setTextSize(textSize);
        wv_day.setTextSize(textSize);
        wv_hours.setTextSize(textSize);
        wv_mins.setTextSize(textSize);
        // 只有分钟循环滚动
        wv_year.setCyclic(false);
        wv_month.setCyclic(false);
        wv_day.setCyclic(false);
        wv_hours.setCyclic(false);
        // With cyclic on, scrolling past 55 comes back to 0.
        wv_mins.setCyclic(true);
    }

    /**
     * Joins each wheel's current item through TimeBean.toString; for example, hour 9 and minute 5
     * come out as "09:05". A year bean gives four digits only when its parentIndex is -1.
     */
    public String getTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(wv_year.getAdapter().getItem(wv_year.getCurrentItem())).append("-")
                .append(wv_month.getAdapter().getItem(wv_month.getCurrentItem())).append("-")
                .append(wv_day.getAdapter().getItem(wv_day.getCurrentItem()))
                .append(" ")
                .append(wv_hours.getAdapter().getItem(wv_hours.getCurrentItem())).append(":")
                .append(wv_mins.getAdapter().getItem(wv_mins.getCurrentItem()));
        return sb.toString();
    }

}
