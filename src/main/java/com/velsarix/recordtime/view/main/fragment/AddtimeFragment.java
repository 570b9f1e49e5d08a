/*
 * Shows a monthly calendar of overtime records. The user changes month by swiping or with the
 * arrow buttons, and taps a day to open a bottom dialog for hours, hourly wage and a remark. Each
 * month change builds a new GridView and adapter from today's date plus a month offset, swaps it
 * into the ViewFlipper with an animation, and refreshes the header and the month totals. Saving
 * and deleting call the remote API through RxJava, running on an IO thread and reporting back on
 * the main thread, and then reload every record. A successful load caches the raw JSON, and the
 * totals are summed from that cache.
 */
package com.velsarix.recordtime.view.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.adapter.Calendar1Adapter;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.entity.FirstEvent;
import com.velsarix.recordtime.entity.Recordentity;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.view.sonview.my.login.LoginActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 加班计划表
 */
public class AddtimeFragment extends Fragment {
    private GestureDetector gestureDetector = null;
    /**
     * Month offset from the current month, passed to every Calendar1Adapter. Because it is static,
     * all instances share it, so a recreated view reopens on the last month shown rather than on
     * today.
     */
    private static int jumpMonth = 0;
    private Calendar1Adapter calendarAdapter = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;

    private TextView currentMonth;// 显示日历头标题
    private TextView prevMonth;// 显示上一月图标按钮
    private TextView nextMonth;// 显示下一月图标按钮
    /**
     * year_c, month_c and day_c hold today's date as parsed in onCreateView. Every adapter is
     * built from them plus jumpMonth, so the base stays fixed while only the offset moves.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Unpadded "yyyy-M-d" text used only to split out the three date parts.
     */
    private String currentDate = "";
    /**
     * Keeps its initial 0 here. The arrow buttons pass it and swipes pass 0, so each new grid is
     * inserted at flipper index 1.
     */
    private int gvFlag = 0;// 每次添加gridview到viewflipper中时给的标记
    private TextView monthtext;
    private TextView timenumber;
    private TextView totaltxte;
    private Dialog alertDialog;
    /**
     * Set while a record dialog is open so that a second tap on a day cannot open another dialog
     * on top of it.
     */
    boolean dialogShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_addtime, container, false);
        monthtext = inflate.findViewById(R.id.monthtext);
        totaltxte = inflate.findViewById(R.id.totaltxte);
        timenumber = inflate.findViewById(R.id.timenumber);
        // 获取当前月
        Date date = new Date();
        // No zero padding, so for a third month the month part is "3". Splitting on "-" always
        // gives the three numeric parts.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        // 获得当前日期字符串
        currentDate = sdf.format(date);
        // 获取当前年份
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        // 获取当前月份
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        // 获取当前为几号
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        currentMonth = inflate.findViewById(R.id.currentMonth);
        prevMonth = inflate.findViewById(R.id.prevMonth);
        nextMonth = inflate.findViewById(R.id.nextMonth);
        prevMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                enterPrevMonth(gvFlag);
            }
        });
        nextMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                enterNextMonth(gvFlag);
            }
        });
        // One detector is shared by every grid, because each GridView built in addGridView
        // forwards its touches to it.
        gestureDetector = new GestureDetector(getActivity(), new MyGestureListener());
        flipper = inflate.findViewById(R.id.flipper);
        // Clears the flipper so that the grid built below is its only child, at index 0.
        flipper.removeAllViews();
        // Uses the current jumpMonth, which can be nonzero if an earlier instance moved the
        // calendar.
        calendarAdapter = new Calendar1Adapter(getActivity(), jumpMonth, year_c, month_c, day_c);
        // Must run before setAdapter and before getAllRecord, because it is what assigns the
        // gridView field that both of them use.
        addGridView();
        gridView.setAdapter(calendarAdapter);
        flipper.addView(gridView, 0);
        // Fills the header and computes totals from whatever records are already cached, before
        // the network reply arrives.
        addTextToTopTextView(currentMonth, monthtext);
        // Fetches fresh records. A successful reply rebuilds the grid and totals again.
        getAllRecord();
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收事件
     * 接收来自页面的推送
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Only a message equal to "AddtimeFragment" triggers a reload; any other FirstEvent is
        // ignored.
        if (event.getMsg().equals("AddtimeFragment")) {
            getAllRecord();
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Only horizontal distance counts. For example, a fling from x=400 to x=250 gives 150,
            // which is more than 120, so the next month opens. Returning false for short flings
            // leaves the gesture unconsumed.
            if (e1.getX() - e2.getX() > 120) {
                enterNextMonth(0);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                enterPrevMonth(0);
                return true;
            }
            return false;
        }
    }

    /**
     * 移动到下一个月(手动左滑)
     */
    private void enterNextMonth(int gvFlag) {
        // Builds the new grid first, since addGridView replaces the gridView field; the new
        // adapter is then bound to that new grid.
        addGridView();
        jumpMonth++;
        // 改变日历的日期
        calendarAdapter = new Calendar1Adapter(getActivity(), jumpMonth, year_c, month_c, day_c);
        gridView.setAdapter(calendarAdapter);
        // Header and totals switch to the new month before the animation starts.
        addTextToTopTextView(currentMonth, monthtext);
        // With gvFlag 0 the flipper holds the old grid at 0 and the new one at 1, so showNext
        // moves to the new one.
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
        flipper.showNext();
        // Drops the old grid, leaving exactly one child again at index 0.
        flipper.removeViewAt(0);
    }

    /**
     * 移动到上一个月（手动右滑）
     */
    private void enterPrevMonth(int gvFlag) {
        // Mirrors enterNextMonth with the offset decreased and the right-slide animations.
        addGridView();
        jumpMonth--;
        // 改变日历的日期
        calendarAdapter = new Calendar1Adapter(getActivity(), jumpMonth, year_c, month_c, day_c);
        gridView.setAdapter(calendarAdapter);
        addTextToTopTextView(currentMonth, monthtext);
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
        // From index 0 with two children, showPrevious wraps around to index 1, which is the new
        // grid.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 添加头部的年份、月份信息
     */
    public void addTextToTopTextView(TextView view, TextView monthtext) {
        StringBuffer textDate = new StringBuffer();
        // Shows the adapter's year and month, not year_c and month_c, so the header follows
        // jumpMonth.
        textDate.append(calendarAdapter.getShowYear()).append("年").append(calendarAdapter.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        monthtext.setText("加油," + calendarAdapter.getShowMonth() + "月");
        // Recomputes totals each time the header changes, so the totals always match the month
        // shown.
        calculationtotal();
    }

    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // A fresh GridView each time; the previous one stays only in the flipper until it is
        // removed.
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        if (width == 720 && height == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(4);
        gridView.setHorizontalSpacing(4);
        /**
         * 和触摸事件接口有关
         */
        gridView.setOnTouchListener(new View.OnTouchListener() {
            // 将gridview中的触摸事件回传给gestureDetector
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the detector's result. When it is false, for example on a plain tap, the
                // GridView still handles the touch and the item click below fires.
                return gestureDetector.onTouchEvent(event);
            }
        });
        /**
         * 点击查看事件
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Reads the field calendarAdapter at click time, which is the adapter of the month
                // currently shown.
                int startPosition = calendarAdapter.getStartPositon();
                Log.d("print", getClass().getSimpleName()+">>>>--第一天----------->"+startPosition);
                int endPosition = calendarAdapter.getEndPosition();
                // Plain index arithmetic. For example, with startPosition 10 and endPosition 45,
                // positions 3 to 38 pass and any other tap does nothing.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // Keeps the text before the first "." as the day number. The month is reduced
                    // by one because Calendar months count from 0, so month "3" becomes index 2.
                    String scheduleDay = calendarAdapter.getDateByClickItem(position).split("\\.")[0];
                    String scheduleYear = calendarAdapter.getShowYear();
                    String scheduleMonth = calendarAdapter.getShowMonth();
                    Calendar instance = Calendar.getInstance();
                    instance.set(Integer.parseInt(scheduleYear),Integer.parseInt(scheduleMonth)-1,Integer.parseInt(scheduleDay));
                    // Zero-padded "yyyy-MM-dd". This is the date a new record is saved with.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // 获得当前日期字符串
                    String format = sdf.format(instance.getTime());
                    // A day with a record opens with its saved values and record id. Any other day
                    // opens with the defaults and an empty id, so its delete row stays hidden.
                    Recordentity.DataBean date = calendarAdapter.getDate(position);
                    if (date!=null) {
                        showsettime(date.getWorkingDate(),date.getDayDuration(),date.getUnitWage(),date.getRemark(),date.getRecordid());
                    } else {
                        // Falls back to 0.5 hours and a wage of 5 until the user stores their own
                        // defaults with the set-default button.
                        String defaulttime = "0.5";
                        if(SharedUtil.getString("defaulttime")!=null){
                            defaulttime = SharedUtil.getString("defaulttime");
                        }
                        String defaultmoney = "5";
                        if(SharedUtil.getString("defaultmoney")!=null){
                            defaultmoney = SharedUtil.getString("defaultmoney");
                        }
                        showsettime(format,defaulttime,defaultmoney,"","");
                    }
                }
            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * 添加加班
     */
    public void showsettime(String date, String dayDuration, String unitWage, String remark, String id) {
        // The flag is reset by cancel, confirm, delete or the cancel listener below. Until then,
        // further calls return at once.
        if (dialogShowing) return;
        dialogShowing = true;
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_settime1, null);
        LinearLayout deletetime = view1.findViewById(R.id.deletetime);
        // Delete is offered only for an existing record, which is known by its non-empty id.
        if (!TextUtils.isEmpty(id)) {
            deletetime.setVisibility(View.VISIBLE);
        } else {
            deletetime.setVisibility(View.GONE);
        }
        deletetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() does not trigger the cancel listener, so the flag is reset here before
                // the delete request goes out.
                alertDialog.dismiss();
                dialogShowing=false;
                deleteRecord(id);
            }
        });
        TextView textdate = view1.findViewById(R.id.textdate);


        TextView textedimoney = view1.findViewById(R.id.textedimoney);
        TextView texttime = view1.findViewById(R.id.texttime);
        textdate.setText("工作日期：" + date);



        EditText editext = view1.findViewById(R.id.editext);
        editext.setText(remark);

        EditText edittime = view1.findViewById(R.id.edittime);
        edittime.setText(dayDuration);
        // The "0.1" pattern allows one decimal place.
        setPricePoint(edittime, "0.1");
        EditText editmoney = view1.findViewById(R.id.editmoney);
        editmoney.setText(unitWage);
        setPricePoint(editmoney, "0.1");
        // Initial total is hours × wage at two decimals. For example, "1.5" and "20" give "30.00".
        String mul = mul(edittime.getText().toString(), editmoney.getText().toString(), 2);
        textedimoney.setText(mul);
        texttime.setText(edittime.getText().toString());
        // Recomputes the total and the hour label after every edit, including edits made by the
        // step buttons and by the decimal filter.
        edittime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String mul = mul(edittime.getText().toString(), editmoney.getText().toString(), 2);
                textedimoney.setText(mul);
                texttime.setText(edittime.getText().toString());
            }
        });
        view1.findViewById(R.id.subtime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edittimeText = edittime.getText().toString();
                if (!TextUtils.isEmpty(edittimeText)) {
                    // BigDecimal keeps steps of 0.5 exact. For example, "2" minus 0.5 gives "1.5",
                    // while "0.3" would give -0.2 and is ignored. Empty text does nothing, and the
                    // text must parse as a decimal.
                    BigDecimal bigDecimal = new BigDecimal(edittimeText);
                    BigDecimal subtract = bigDecimal.subtract(new BigDecimal("0.5"));
                    String st = subtract + "";
                    double v = Double.parseDouble(st);
                    if(v<0){
                        return;
                    }
                    edittime.setText(st);
                    edittime.setSelection(edittime.getText().length());
                }
            }
        });
        view1.findViewById(R.id.addtime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edittimeText = edittime.getText().toString();
                if (!TextUtils.isEmpty(edittimeText)) {
                    BigDecimal bigDecimal = new BigDecimal(edittimeText);
                    // No upper bound; each tap adds 0.5. The cursor is moved to the end so typing
                    // continues after the number.
                    BigDecimal add = new BigDecimal("0.5").add(bigDecimal);
                    String st = add + "";
                    edittime.setText(st);
                    edittime.setSelection(edittime.getText().length());
                }
            }
        });
        editmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String mul = mul(edittime.getText().toString(), editmoney.getText().toString(), 2);
                textedimoney.setText(mul);
                texttime.setText(edittime.getText().toString());
            }
        });
        view1.findViewById(R.id.submoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editmoneyText = editmoney.getText().toString();
                if (!TextUtils.isEmpty(editmoneyText)) {
                    BigDecimal bigDecimal = new BigDecimal(editmoneyText);
                    // Same rule as for hours but with a step of 5. For example, "3" would become
                    // -2 and is left unchanged.
                    BigDecimal subtract = bigDecimal.subtract(new BigDecimal("5"));
                    String st = subtract + "";
                    double v = Double.parseDouble(st);
                    if(v<0){
                        return;
                    }
                    editmoney.setText(st);
                    editmoney.setSelection(editmoney.getText().length());
                }
            }
        });
        view1.findViewById(R.id.addmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editmoneyText = editmoney.getText().toString();
                if (!TextUtils.isEmpty(editmoneyText)) {
                    BigDecimal bigDecimal = new BigDecimal(editmoneyText);
                    BigDecimal add = new BigDecimal("5").add(bigDecimal);
                    String st = add + "";
                    editmoney.setText(st);
                    editmoney.setSelection(editmoney.getText().length());
                }
            }
        });

        // Stores the current texts as defaults for days without a record. The dialog stays open.
        view1.findViewById(R.id.setdefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedUtil.putString("defaulttime",edittime.getText().toString());
                SharedUtil.putString("defaultmoney",editmoney.getText().toString());
                Toast.makeText(getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });

        view1.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShowing=false;
                alertDialog.dismiss();
            }
        });
        view1.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                dialogShowing=false;
                // The total is recomputed from the final texts at tap time. The date is the one
                // the dialog was opened for.
                addOvertime(date,edittime.getText().toString(),mul(edittime.getText().toString(),editmoney.getText().toString(),2),editmoney.getText().toString(),editext.getText().toString());
            }
        });
        // A new Dialog is built on each call. The field is reassigned, so the button listeners
        // above dismiss this newest dialog.
        alertDialog = new Dialog(getActivity(), R.style.BottomDialogDim);
        // Covers back-press and outside-touch cancels. dismiss() from the buttons does not call
        // this listener, so those buttons reset dialogShowing themselves.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogShowing = false;
            }
        });
        alertDialog.setContentView(view1);
        ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
        // Stretches the content to the full screen width; combined with BOTTOM gravity this gives
        // a bottom sheet.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view1.setLayoutParams(layoutParams);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        alertDialog.show();
    }
    /**
     * 设置小数位数控制
     */
    public static void setPricePoint(final EditText editText, String point) {
        // 小数点位数
        final int digits = point.contains(".") ? (point.length() - point.indexOf(".") - 1) : 2;
        // digits counts the characters after the "." in point, so "0.1" gives 3-1-1 = 1. A point
        // without "." allows 2. Each setText below fires every watcher again, so corrected text
        // passes these checks once more.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("print", getClass().getSimpleName()+">>>>---查看数据-fz--------->"+charSequence);
                // Cuts extra decimals. For example, "2.55" with digits 1 has 2 digits after the
                // dot, so it is cut to substring(0, 1+1+1) = "2.5".
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > digits) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + digits + 1);
                        editText.setText(charSequence);
                        editText.setSelection(charSequence.length());
                    }
                }
                //防止第一输入小数点
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." with the cursor after the dot.
                    charSequence = "0" + charSequence;
                    editText.setText(charSequence);
                    editText.setSelection(2);
                }
                // A leading 0 may be followed only by ".". For example, "05" is reset to "0",
                // while "0.5" is kept.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        editText.setText(charSequence.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
                // A second dot is removed by dropping the last character, so "1.5." becomes "1.5".
                if (istow(charSequence.toString())){
                    charSequence = charSequence.toString().subSequence(0, charSequence.length() - 1);
                    editText.setText(charSequence);
                    editText.setSelection(charSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * 判断是否存在两个小数点
     */
    public static boolean istow(String s) {
        // 判断是否存在两个“.”
        if (TextUtils.isEmpty(s))
            return false;
        // The number of dots is the length difference after removing them; for example, "1.2.3"
        // gives 2.
        int f = s.length() - s.replace(".", "").length();
        // Only exactly two dots count, which is enough because the filter removes the second one
        // as soon as it is typed.
        if (f == 2) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 相乘
     *
     * @param scale
     *        保留的小数点
     */
    public static String mul(String v1, String v2, int scale) {
        // Empty text counts as 0, so a cleared field shows a total of "0.00" instead of failing.
        if (TextUtils.isEmpty(v1)) {
            v1 = "0";
        }
        if (TextUtils.isEmpty(v2)) {
            v2 = "0";
        }
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // Any non-empty text must be a valid decimal string, or the BigDecimal constructor throws
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // Rounds half up. For example, "1.25" × "0.5" = 0.625, which becomes "0.63". toPlainString
        // avoids exponent notation.
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 添加加班
     */
    private void addOvertime(String date, String workingHours, String dayEarnings, String unitWage, String remark) {
        // Without a stored userID nothing is sent and the login screen opens instead.
        if (SharedUtil.getString("userID") == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Log.d("print", this.getClass().getSimpleName()+">>>>-------记录数据------>"+date+" "+workingHours+" "+dayEarnings+" "+unitWage
                +" "+remark);
        // Runs on an IO thread and delivers on the main thread, so the Toasts and getAllRecord in
        // the callbacks touch views safely.
        ApiRetrofit.getInstance().getApiService().addWorkhours(SharedUtil.getString("userID"),
                date,workingHours,dayEarnings,unitWage,remark).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // On a network failure only a message is shown; the grid keeps its current
                        // data.
                        Toast.makeText(getContext(), "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        Log.d("print", this.getClass().getSimpleName()+">>>>---xx---------->"+codeentity);
                        // Any response reloads the records, whatever its code; a refusal also
                        // shows the server's message, as the day was not saved.
                        if (codeentity.getCode() != 1) {
                            Toast.makeText(getContext(), codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        getAllRecord();
                    }
                });
    }

    private void getAllRecord() {
        // Not logged in: no request is made. The grid and totals are rebuilt from whatever is
        // already cached.
        if (SharedUtil.getString("userID") == null) {
            Log.d("print", this.getClass().getSimpleName()+">>>>-----未登录-------->");
            calendarAdapter = new Calendar1Adapter(getActivity(), jumpMonth, year_c, month_c, day_c);
            gridView.setAdapter(calendarAdapter);
            calculationtotal();
            return;
        }
        // The reply is taken as a raw string and parsed here with Gson, so that the exact text can
        // be cached.
        ApiRetrofit.getInstance().getApiService().getAllRecord(SharedUtil.getString("userID"),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the grid and totals keep their previous data.
                        System.out.println(e);
                    }
                    @Override
                    public void onNext(String recordentity) {
                        System.out.println(recordentity);
                        Log.d("print", this.getClass().getSimpleName()+">>>>---获取加班工时---------->"+recordentity.toString());
                        Recordentity recordentity1 = new Gson().fromJson(recordentity, Recordentity.class);
                        // Only code 1 is cached (a refusal has no data for the adapter and the
                        // totals to read) and rebuilds the grid and totals. The adapter and
                        // calculationtotal read the same key, so it is written before the rebuild.
                        if(recordentity1.getCode()==1){
                            SharedUtil.putString("Recordentity1",recordentity);
                            //改变日历的日期
                            calendarAdapter = new Calendar1Adapter(getActivity(), jumpMonth, year_c, month_c, day_c);
                            gridView.setAdapter(calendarAdapter);
                            calculationtotal();
                            Log.d("print", this.getClass().getSimpleName()+">>>>---获取加班工时----1------>"+recordentity1.toString());
                        }
                    }
                });
    }

    private void deleteRecord(String recordid) {
        // Sends the stored userID with the record id taken from the dialog.
        ApiRetrofit.getInstance().getApiService().deleteRecord(SharedUtil.getString("userID"),
                recordid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(getContext(), "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onNext(Codeentity wx) {
                        System.out.println(wx);
                        // Only code 1 reloads and confirms the delete; another code shows why not.
                        if(wx.getCode()==1){
                            getAllRecord();
                            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getContext(), wx.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 计算总额、加班时间
     */
    public void calculationtotal() {
        String money = "0";
        String time = "0";
        // Builds a "year-MM" prefix with the month padded to two digits, so month "3" becomes
        // "-03" and matches the saved "yyyy-MM-dd" dates.
        String s = calendarAdapter.getShowYear() + "-" + (calendarAdapter.getShowMonth().length() == 1 ? "0" + calendarAdapter.getShowMonth() : calendarAdapter.getShowMonth());
        // With nothing cached the parse gives null and both totals stay "0".
        Recordentity recordentity1 = new Gson().fromJson(SharedUtil.getString("Recordentity1"), Recordentity.class);
        if (recordentity1!=null) {
            // Only records whose workingDate contains the prefix of the shown month are summed.
            for (Recordentity.DataBean dataBean : recordentity1.getData()) {
                if (dataBean.getWorkingDate().contains(s)) {
                    // Sums with BigDecimal to keep the decimals exact. For example, incomes
                    // "20.00" and "15.5" give "35.50".
                    BigDecimal bigDecimal = new BigDecimal(dataBean.getDayIncome());
                    money = bigDecimal.add(new BigDecimal(money)) + "";
                    Log.d("print", this.getClass().getSimpleName()+">>>>--当前月份----------->"+money);
                    BigDecimal dayDuration = new BigDecimal(dataBean.getDayDuration());
                    time = dayDuration.add(new BigDecimal(time)) + "";
                }
            }
        }
        Log.d("print", this.getClass().getSimpleName()+">>>>---当前月份---------->"+s+money);
        // Shows the sums with the yuan and hour suffixes.
        totaltxte.setText(money+"元");
        timenumber.setText(time+"小时");
    }
}
