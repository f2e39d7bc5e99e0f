/*
 * Builds a year, month, day and hour tree that starts at the current time and runs dayCount days
 * ahead, then hands it to ServiceTime to fill the picker wheels. On submit, the selected wheel
 * text is parsed into a Date for the listener. initData walks one Calendar through each level in
 * turn and rewinds it to the start before each level. Only the first day's hours are cut down to
 * those not yet passed. Both buttons dismiss the dialog.
 */
package com.lordazo.view.pickview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lordazo.view.pickview.bean.TimeBean;
import com.lordazo.view.pickview.view.BasePickerView;
import com.lordazo.view.pickview.view.ServiceTime;
import com.lordazo.view.pickview.view.WheelTime;
import com.syrimex.mys.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器, 根据给出的 日期和时间数据, 插值出得到一个时间选择器
 */
public class ServicePickView extends BasePickerView {

    private View btnSubmit, btnCancel;

    /**
     * Created after the click listeners are attached; submit only reads it on click, by which time
     * it is set.
     */
    private ServiceTime serviceTime;

    /**
     * 用于回调 {@link #onTimeSelect(Date)} 方法, 获取想要的时间类型
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }


    /**
     * While null, submit just closes the dialog.
     */
    private OnTimeSelectListener timeSelectListener;

    public ServicePickView(Context context, int dayCount, Integer[] hourArray) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);

        // 绑定控件id
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 时间选择
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (timeSelectListener != null) {
                    try {
                        // Dismissal has already happened; if WheelTime.dateFormat cannot parse the
                        // text from getTime, the trace is printed and no callback fires.
                        Date date = WheelTime.dateFormat.parse(serviceTime.getTime());
                        timeSelectListener.onTimeSelect(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        serviceTime = new ServiceTime(findViewById(R.id.timepicker));
        serviceTime.setPicker(initData(dayCount, hourArray));
    }

    /**
     * Replaces the generated tree; ServiceTime opens its first year, month and day at once, so
     * each of them must hold at least one child.
     */
    public void setPicker(ArrayList<TimeBean> yearList) {
        serviceTime.setPicker(yearList);
    }


    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Both ends of the range are included, so dayCount 7 yields 8 day beans. Every day lists all
     * non-null hourArray entries except the first day, which gets startHours instead.
     */
    private ArrayList<TimeBean> initData(int dayCount, Integer[] hourArray) {
        ArrayList<TimeBean> yearList = new ArrayList<>();
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        long tmpTime = System.currentTimeMillis();
        startCal.setTimeInMillis(tmpTime);
        endCal.setTimeInMillis(tmpTime);
        endCal.add(Calendar.DAY_OF_MONTH, dayCount);


        int curHour = startCal.get(Calendar.HOUR_OF_DAY);

        Integer[] startHours;
        // hourArray[0] is unboxed here, so it must be non-null. With {9, 12, 15, 18} at hour 13,
        // findIndex is 2 and the first day offers {15, 18}. Only the hour is compared, so 15 is
        // still offered at 15:40.
        if (hourArray[0] < curHour) {
            int findIndex = -1;
            for (int i = 0; i < hourArray.length; i++) {
                if (hourArray[i] == null) {
                    continue;
                }
                if (hourArray[i] >= curHour) {
                    findIndex = i;
                    break;
                }
            }

            // No hour is left today: start tomorrow and move the end one day as well, which keeps
            // dayCount + 1 days. The first day then offers every hour.
            if (findIndex == -1) {
                startCal.setTimeInMillis(tmpTime);
                startCal.add(Calendar.DAY_OF_MONTH, 1);
                endCal.setTimeInMillis(tmpTime);
                endCal.add(Calendar.DAY_OF_MONTH, dayCount + 1);
                startHours = hourArray;
            } else {
                startHours = Arrays.copyOfRange(hourArray, findIndex, hourArray.length);
            }
        } else {
            startHours = hourArray;
        }


        tmpTime = startCal.getTimeInMillis();

        int i = 0;
        int yearLength;
        int startYear = startCal.get(Calendar.YEAR);
        int endYear = endCal.get(Calendar.YEAR);

        // 数据初始化
        // year
        for (i = startYear, yearLength = endYear - startYear + 1; yearList.size() < yearLength; i++) {
            TimeBean yearBean = new TimeBean(i);
            yearList.add(yearBean);
            yearBean.setParentIndex(-1);
        }

        // month
        startCal.setTimeInMillis(tmpTime);
        int endMonth = endCal.get(Calendar.MONTH);
        for (i = 0, yearLength = yearList.size(); i < yearLength; i++) {
            TimeBean yearBean = yearList.get(i);
            // Earlier years take all their remaining months; the last or only year stops at
            // endMonth. Months are stored 1-based, so a range from month 12 into month 1 gives two
            // years holding 12 and 1.
            while ((startCal.get(Calendar.YEAR) == yearBean.getTime()) && ((yearLength != 1 && i != yearLength - 1) || startCal.get(Calendar.MONTH) <= endMonth)) {
                TimeBean monthBean = new TimeBean(startCal.get(Calendar.MONTH) + 1);
                monthBean.setParentIndex(i);

                yearBean.addChildren(monthBean);
                startCal.add(Calendar.MONTH, 1);
            }
        }

        // day
        startCal.setTimeInMillis(tmpTime);
        // endDay is a day-of-year and is used only to cut the final month of the final year.
        int endDay = endCal.get(Calendar.DAY_OF_YEAR);
        for (i = 0, yearLength = yearList.size(); i < yearLength; i++) {
            TimeBean yearBean = yearList.get(i); //年
            int monthLength = yearBean.childrenSize();
            int j;
            for (j = 0; j < monthLength; j++) {
                if ((yearLength == 1 || i == yearLength - 1) && startCal.get(Calendar.MONTH) > endMonth) {
                    break;
                }

                TimeBean monthBean = yearBean.getChildren().get(j);  //月
                // Only the last year's last month is cut off at endDay, compared as day of year.
                // Other months run to their own end.
                while (startCal.get(Calendar.MONTH) + 1 == monthBean.getTime() && ((monthLength != 1 && j != monthLength - 1) || i != yearLength - 1 || startCal.get(Calendar.DAY_OF_YEAR) <= endDay)) {
                    TimeBean dayBean = new TimeBean(startCal.get(Calendar.DAY_OF_MONTH));
                    dayBean.setParentIndex(j);
                    // ADD 填充
                    ArrayList<TimeBean> hoursBean = new ArrayList<>();
                    // Each day gets its own TimeBean objects.
                    for (Integer hour : hourArray) {
                        if (hour != null) {
                            hoursBean.add(new TimeBean(hour));
                        }
                    }

                    dayBean.addChildren(hoursBean);

                    monthBean.addChildren(dayBean);
                    // Stepping by day crosses month and year ends; the month test in the while
                    // then ends this month's run.
                    startCal.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
            // 遍历完本年所有月份后才推进一个月; days that already ran into the next year need no step.
            if (j == monthLength && startCal.get(Calendar.YEAR) == yearBean.getTime()) {
                startCal.add(Calendar.MONTH, 1);
            }
        }
        startCal.setTimeInMillis(tmpTime);
        ArrayList<TimeBean> startHoursBean = new ArrayList<>();
        for (Integer hour : startHours) {
            if (hour == null) continue;
            startHoursBean.add(new TimeBean(hour));
        }

        // setChildren replaces the list, so past hours disappear from the first day only.
        yearList.get(0)
                .getChildren().get(0)
                .getChildren().get(0)
                .setChildren(startHoursBean);
        return yearList;
    }

}
