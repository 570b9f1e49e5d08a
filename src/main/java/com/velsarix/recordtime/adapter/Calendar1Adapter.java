/*
 * Fills a 42-cell month grid for a GridView: leading cells from the previous month, then the
 * target month, then the next month, each tagged with its Gregorian date. The constructor turns a
 * month offset into a year and month. getCalendar then works out the month's length and
 * first-weekday offset, and getweek builds the cells plus a date-keyed map of records read from
 * shared storage under Recordentity1. getView splits each cell string to show the day number and
 * any overtime hours for that date, greys days outside the month and highlights today. Callers map
 * a tapped position back to its cell string or record through getDateByClickItem and getDate.
 */
package com.velsarix.recordtime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.entity.Recordentity;
import com.velsarix.recordtime.util.LunarCalendar;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.util.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历gridview中的每一个item显示的textview 这里是个适配器实体类
 */
public class Calendar1Adapter extends BaseAdapter {
    private boolean isLeapyear = false; // 是否为闰年
    private int daysOfMonth = 0; // 某月的天数
    private int dayOfWeek = 0; // 具体某一天是星期几
    private int lastDaysOfMonth = 0; // 上一个月的总天数
    private Context context;
    /**
     * Each entry reads day.lunar.yyyy-MM-dd; getView and getDate split it on dots, using part 0 as
     * the label and part 2 as the map key.
     */
    private String[] dayNumber = new String[42]; // 一个gridview中的日期存入此数组中
    private SpecialCalendar sc = null;
    private LunarCalendar lc = null;
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
    /**
     * Stays -1 unless getweek finds today's date among the month's own cells, and only then does
     * getView highlight a cell; nothing here clears it once set.
     */
    private int currentFlag = -1; // 用于标记当天
    private String showYear = ""; // 用于在头部显示的年份
    private String showMonth = ""; // 用于在头部显示的月份
    /**
     * Keyed by each record's working date, so a later record with the same date replaces an
     * earlier one.
     */
    public Map<String,Recordentity.DataBean> mSelectMap = new HashMap<>();




    public Calendar1Adapter(Context context, int jumpMonth, int mjumpYear, int mjumpMonth, int jumpDay){

        this.context=context;
        Log.d("print", this.getClass().getSimpleName()+">>>>---查看参数---------->"+jumpMonth+"      "+mjumpYear+"   "+mjumpMonth+"   "+jumpDay);


        sc = new SpecialCalendar();
        lc = new LunarCalendar();

        // 由偏移后的月数换算出要展示的年月
        int step = jumpMonth + mjumpMonth;
        // Worked numbers: jumpMonth 3 plus mjumpMonth 11 gives step 14, so the year is mjumpYear+1
        // and the month 2. Step 12 keeps mjumpYear with month 12. Step 0 gives December of
        // mjumpYear-1, and step -3 gives month 9 of mjumpYear-1, because Java's / and % truncate
        // toward zero.
        int stepYear;
        int stepMonth = 12;

        if(step>0){
            if(step%12==0){
               stepYear = mjumpYear +(step/ 12) -1;
            }else {
                stepYear = mjumpYear +(step/ 12);
                stepMonth = step % 12;
            }
        }else {
            stepYear = mjumpYear - 1 + (step/ 12);
            stepMonth = 12+(step % 12);
        }


        currentYear = String.valueOf(stepYear);

        currentMonth = String.valueOf(stepMonth); // 得到当前的月份

        // jumpDay is kept only as text for the log; it does not change which cells are built.
        currentDay = String.valueOf(jumpDay); // 得到当前日期是哪天

        Log.d("print", this.getClass().getSimpleName()+">>>>---计算当前滑动后展示的年月---------->"+currentYear +"   "+currentMonth+"   "+currentDay);
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));

    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item,null);
        }
        TextView textView = convertView.findViewById(R.id.tvtext);
        TextView textView2 = convertView.findViewById(R.id.timetext);
        // Only parts 0 and 2 drive the display; the lunar text in part 1 is split out but not
        // shown.
        String d = dayNumber[position].split("\\.")[0];
        String dv = dayNumber[position].split("\\.")[1];
        String mv = dayNumber[position].split("\\.")[2];

        textView.setText(d);

        // The lookup hits only when a record's working date string equals the cell's yyyy-MM-dd
        // text exactly; the label reads overtime plus the day's hours.
        if (mSelectMap.get(mv) != null) {
            textView2.setText("加班" + mSelectMap.get(mv).getDayDuration() + "h");
        }else {
            textView2.setText(" ");
        }

        // 设置日历日期
        // 当前月信息显示
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
            // Positions dayOfWeek through dayOfWeek+daysOfMonth-1 belong to the shown month; with
            // dayOfWeek 3 and 31 days, positions 3 to 33 are black and the rest grey.
            textView.setTextColor(Color.BLACK);
            textView2.setTextColor(Color.BLACK);
        } else { // 上一个月或下一月颜色设置
            textView.setTextColor(Color.parseColor("#8997A5"));
            textView2.setTextColor(Color.parseColor("#8997A5"));
        }

        // Runs after the month colouring, so today's white-on-green wins over black or grey. A
        // recycled cell of another day loses the green.
        if (currentFlag == position) {
            convertView.setBackgroundColor(Color.parseColor("#25C16A"));
            textView.setTextColor(Color.WHITE);
            textView2.setTextColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }


    /**
     * 功能描述：计算要查看的年月的天数信息并填充日期
     */
    public void getCalendar(int year, int month) {
        isLeapyear = sc.isLeapYear(year);                       // 是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);      // 某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month);          // 某月第一天为星期几
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数
        //------------------打印
        Log.d("print", "是否为闰年"+isLeapyear+"某月的总天数"+daysOfMonth+"该月第一天为星期几"+dayOfWeek+"上一个月的总天数"+lastDaysOfMonth);


        getweek(year,month);
    }
    private void  getweek(int year, int month){

        // Cleared before reloading so records from an earlier call do not linger. If parsing
        // yields null, the map stays empty and no cell shows hours.
        mSelectMap.clear();
        Recordentity data1 = new Gson().
                fromJson(SharedUtil.getString("Recordentity1"), Recordentity.class);
        if (data1 != null) {
            List<Recordentity.DataBean> datas = data1.getData();
            for (Recordentity.DataBean entity :
                    datas) {
                mSelectMap.put(entity.getWorkingDate(), entity);
            }
        }


        int j = 1;

        for (int i = 0; i < dayNumber.length; i++) { // 一个gridview中的日期存入此数组中
            if (i < dayOfWeek) { // 前一个月
                // temp is the first previous-month day shown. With lastDaysOfMonth 30 and
                // dayOfWeek 3 it is 28, so cells 0 to 2 read 28, 29 and 30.
                int temp = lastDaysOfMonth - dayOfWeek + 1;
                String dateByClickItem ="";
                String date = lc.getLunarDate(year, month - 1, temp + i,false);
                Calendar instance = Calendar.getInstance();
                // Calendar months are zero-based, so month-1-1 is the previous month; the default
                // lenient Calendar turns -1 into December of the prior year.
                instance.set(year, month - 1-1,  temp + i);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                dateByClickItem = sf.format(instance.getTime());

                dayNumber[i] = (temp + i) + "."+date+"."+dateByClickItem;
            } else if (i < daysOfMonth + dayOfWeek) {
                String date = lc.getLunarDate(year, month, i -dayOfWeek + 1,false);
                Calendar instance = Calendar.getInstance();
                // month-1 converts the one-based month to Calendar's zero-based month field.
                instance.set(year, month-1 ,  i - dayOfWeek + 1);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                String dateByClickItem = sf.format(instance.getTime());

                dayNumber[i] = i - dayOfWeek + 1+"."+date+"."+dateByClickItem;

                SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
                String  currentTime= sf1.format(new Date());
                // Today is only looked for among the month's own cells, so a today that falls in a
                // leading or trailing cell gets no highlight.
                if (currentTime.equals(dateByClickItem)) {
                    currentFlag = i;
                    dayNumber[i] = i - dayOfWeek + 1+"."+date+"."+dateByClickItem;
                }

                // Set on every in-month cell with the same values, so after the loop the header
                // year and month are those of the shown month.
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
            } else { // 下一个月
                String date = lc.getLunarDate(year, month + 1, j,false);
                Calendar instance = Calendar.getInstance();
                // Passing the one-based month as Calendar's zero-based field lands on the next
                // month, and month 12 rolls over to January of year+1; j counts next-month days
                // from 1.
                instance.set(year, month,  j);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                String dateByClickItem = sf.format(instance.getTime());
                dayNumber[i] = j + "."+date+"."+dateByClickItem;
                j++;
            }
        }
    }

    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }
    /**
     * Returns the record for the cell's date, or null when none was loaded for it; position must
     * lie within 0 to 41.
     */
    public Recordentity.DataBean getDate(int position) {
        String mv = dayNumber[position].split("\\.")[2];
        return mSelectMap.get(mv);
    }

    // 当月第一天的位置（含一行星期标题）
    public int getStartPositon() {
        // With dayOfWeek 3 this is 10.
        return dayOfWeek + 7;
    }

    /**
     * The last in-month position in the titled grid: dayOfWeek 3 with a 31-day month gives
     * 3+31+7-1 = 40.
     */
    public int getEndPosition() {
        //当前星期几+当前月总天数+7-1
        return (dayOfWeek + daysOfMonth + 7  - 1);
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }







    /**
     * Console check of the same cell-building loop for a fixed year and month. It prints all 42
     * strings and the index of today, and it leaves the adapter's fields untouched.
     */
    public static void main(String[] args) {
        //要查看的年份
        SpecialCalendar sc = new SpecialCalendar();
        LunarCalendar lc = new LunarCalendar();
        int  currentYear = 2021;
        //要查看的月份
       int   currentMonth = 10;

        boolean isLeapyear = sc.isLeapYear(currentYear);            // 是否为闰年
        int daysOfMonth = sc.getDaysOfMonth(isLeapyear, currentMonth);  // 某月的总天数
        int dayOfWeek = sc.getWeekdayOfMonth(currentYear, currentMonth);      // 某月第一天为星期几
        int lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, currentMonth - 1); // 上一个月的总天数
        System.out.println("某月的总天数" + daysOfMonth + "该月第一天为星期几" + dayOfWeek + "上一个月的总天数" + lastDaysOfMonth);
        String dayNumber[] = new String[42]; // 一个gridview中的日期存入此数组中

        int count = 1;
        for (int i = 0; i < dayNumber.length; i++) {// 一个gridview中的日期存入此数组中
            if (i < dayOfWeek) { // 前一个月
                int temp = lastDaysOfMonth - dayOfWeek + 1;
                String dateByClickItem ="";
                String date = lc.getLunarDate(currentYear, currentMonth - 1, temp + i,false);
                Calendar instance = Calendar.getInstance();
                instance.set(currentYear, currentMonth - 1-1,  temp + i);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                dateByClickItem = sf.format(instance.getTime());

                dayNumber[i] = (temp + i) + "."+date+"."+dateByClickItem;
            } else if (i < daysOfMonth + dayOfWeek) {
                String date = lc.getLunarDate(currentYear, currentMonth, i -dayOfWeek + 1,false);
                Calendar instance = Calendar.getInstance();
                instance.set(currentYear, currentMonth-1 ,  i - dayOfWeek + 1);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                String dateByClickItem = sf.format(instance.getTime());

                dayNumber[i] = i - dayOfWeek + 1+"."+date+"."+dateByClickItem;

                SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
                String  currentTime= sf1.format(new Date());

                if (currentTime.equals(dateByClickItem)) {
                    dayNumber[i] = i - dayOfWeek + 1+"."+date+"."+dateByClickItem;
                    System.out.println("今天"+i);
                }


            } else { // 下一个月
                String date = lc.getLunarDate(currentYear, currentMonth + 1, count,false);
                Calendar instance = Calendar.getInstance();
                instance.set(currentYear, currentMonth,  count);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                String dateByClickItem = sf.format(instance.getTime());
                dayNumber[i] = count + "."+date+"."+dateByClickItem;
                count++;
            }
        }
        for (int i = 0; i < 42; i++) {
            System.out.println(dayNumber[i]);
        }
    }
}
