/*
 * Shows one job posting passed in through the intent and lets the user sign up for it. When the
 * intent marks the posting as already signed up, the user must first confirm a cancellation in a
 * dialog. onCreate makes the status bar transparent, binds the posting's fields and up to four
 * tags, and keeps the job id and sign-up state in fields that the button handler reads. Both
 * button paths end in baoMing, which posts the user id, join type and job id and updates the
 * button and the state on a success code.
 */
package com.velsarix.recordtime.view.sonview.job;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.entity.Jobentity;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.util.Showdiog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobdetailsActivity extends AppCompatActivity {
    /**
     * Taken from the posting in onCreate. It is assigned after the click listener is set, but no
     * click can arrive before onCreate returns.
     */
    private String id; //工作id
    /**
     * Starts from the "isshoucan" extra and decides whether the button opens the cancellation
     * dialog; a successful request sets it to true.
     */
    private boolean isshoucan;//是否已收藏已报名
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobdetails);
        /**
         * 设置状态栏
         */
        Window window = getWindow();
        // API 21 and up get a transparent status bar with the layout drawn beneath it. API 19 and
        // 20 only get the translucent flag, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //让布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        /**
         * 点击关闭
         */
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         *报名
         */
        final TextView signuptext = findViewById(R.id.signuptext);
        signuptext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already signed up: the request only goes out if the user picks the dialog's
                // cancel option, and determine does nothing.
                if (isshoucan) {
                    Showdiog showdiog = new Showdiog();
                    showdiog.showcancelsignup(JobdetailsActivity.this, new Showdiog.OnClickListeners() {
                        @Override
                        public void onCancel() {
                            baoMing(id);
                        }
                        @Override
                        public void determine() {

                        }
                    });
                } else {
                    baoMing(id);
                }
            }
        });
        /**
         * 数据绑定
         */
        Intent intent = getIntent();
        // The posting must be stored under the "date" key; the id and every field below are read
        // from it.
        Jobentity.DataBean bean = (Jobentity.DataBean) intent.getSerializableExtra("date");
        isshoucan = intent.getBooleanExtra("isshoucan", false);
        if (isshoucan) {
            signuptext.setText("取消报名");
        }
        id = bean.getId();
        ((TextView) findViewById(R.id.nemetext)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.texttype)).setText(bean.getTexing());
        ((TextView) findViewById(R.id.addresstext)).setText(bean.getAddr());
        ((TextView) findViewById(R.id.numbertext)).setText(bean.getRenshu_xia() + "-" + bean.getRenshu_shang() + "人");
        ((TextView) findViewById(R.id.companytext)).setText(bean.getCompany_name());
        ((TextView) findViewById(R.id.wagestext)).setText(bean.getXinzi_xia() + "-" + bean.getXinzi_shang() + "元/月");
        TextView typetext1 = findViewById(R.id.typetext1);
        TextView typetext2 = findViewById(R.id.typetext2);
        TextView typetext3 = findViewById(R.id.typetext3);
        TextView typetext4 = findViewById(R.id.typetext4);
        // Fills up to four tag views in order. A list of two makes only typetext1 and typetext2
        // visible, entries past the fourth are ignored, and an empty list leaves all four as the
        // layout sets them.
        for (int i = 0; i < bean.getYoushi().size(); i++) {
            if (i == 0) {
                typetext1.setVisibility(View.VISIBLE);
                typetext1.setText(bean.getYoushi().get(0));
            }
            if (i == 1) {
                typetext2.setVisibility(View.VISIBLE);
                typetext2.setText(bean.getYoushi().get(1));
            }
            if (i == 2) {
                typetext3.setVisibility(View.VISIBLE);
                typetext3.setText(bean.getYoushi().get(2));
            }
            if (i == 3) {
                typetext4.setVisibility(View.VISIBLE);
                typetext4.setText(bean.getYoushi().get(3));
            }
        }
        ((TextView) findViewById(R.id.detailstext)).setText(bean.getDescription());

    }

    /**
     * 报名
     */
    public void baoMing(String jobid) {
        // The user id comes from shared storage and the join type from a string resource; the same
        // call is made for signing up and for the cancel path.
        ApiRetrofit.getInstance().getApiService().baoMing(SharedUtil.getString("userID"), getString(R.string.joinType), jobid)
                .subscribeOn(Schedulers.io())// 请求数据在io线程
                .observeOn(AndroidSchedulers.mainThread())// 后台线程取出来的数据在主线程处理
                .subscribe(new Subscriber<Codeentity>() {//订阅
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Any failure only toasts, and the button and isshoucan keep their current
                        // state.
                        Toast.makeText(JobdetailsActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity s) {
                        System.out.println(s.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-------获取个人简历------>" + s);
                        // Code 1 counts as success; any other code shows the server's message and
                        // leaves the state unchanged.
                        if (s.getCode() == 1) {
                            // Signed up: the button now offers the cancellation.
                            isshoucan = true;
                            ((TextView) findViewById(R.id.signuptext)).setText("取消报名");
                            // The success dialog opens after the state change, so the button
                            // already reads as a cancellation when the dialog is dismissed.
                            Showdiog showdiog = new Showdiog();
                            showdiog.showsuccesssignup(JobdetailsActivity.this);
                        } else {
                            Toast.makeText(JobdetailsActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
