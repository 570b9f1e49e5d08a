/*
 * Edits the user's resume form: name, age, phone, preferred city, strong work and a sex choice. On
 * start it fetches any saved resume. If one exists, the form is filled, the sex is selected and
 * the resume id is kept, which switches the save button from creating a resume to modifying it.
 * The save handler checks each field for emptiness in a fixed order before sending. All three
 * requests are held in one CompositeSubscription, so onDestroy can cancel any that are still in
 * flight.
 */
package com.velsarix.recordtime.view.sonview.job;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.entity.Rewardentity;
import com.velsarix.recordtime.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RewardActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    private EditText ediname; //姓名
    private EditText ediage;//年龄
    private EditText ediphone;//电话
    private EditText editcity;//城市
    private EditText editwork;//工作
    private TextView addreward;
    /**
     * Holds the sex code sent with every save; onCheckedChanged keeps it in step with the radio
     * group.
     */
    private String type="1";// 性别 1男2女
    /**
     * Resume id from the server. Null means no saved resume, so saving creates one instead of
     * modifying it.
     */
    private String id;
    private RadioGroup radioGroup;
    /**
     * Because every request is added here, a reply that arrives after onDestroy finds its
     * subscriber already unsubscribed and touches no views.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();//进行中的请求，页面销毁时取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        /**
         * 设置状态栏
         */
        Window window = getWindow();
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
         * 获取控件
         */
        //单选按钮组
        radioGroup = findViewById(R.id.rg); //获取RadioGroup
        // The listener is set before the click below, so the default selection also runs
        // onCheckedChanged and sets type to "1".
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.getChildAt(0).performClick();//默认男性
        //名字
        ediname = findViewById(R.id.ediname);
        ediname.requestFocus();
        //年龄
        ediage = findViewById(R.id.ediage);
        //手机
        ediphone = findViewById(R.id.ediphone);
        //城市
        editcity = findViewById(R.id.editcity);
        //工作
        editwork = findViewById(R.id.editwork);
        //保存
        addreward = findViewById(R.id.addreward);
        addreward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order name, age, phone, city, work. The first empty
                // one shows its own toast and nothing is sent. Only emptiness is checked, so any
                // non-empty text passes.
                String name = ediname.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    String age = ediage.getText().toString();
                    if (!TextUtils.isEmpty(age)) {
                        String phone = ediphone.getText().toString();
                        if (!TextUtils.isEmpty(phone)) {
                            String city = editcity.getText().toString();
                            if (!TextUtils.isEmpty(city)) {
                                String work = editwork.getText().toString();
                                if (!TextUtils.isEmpty(work)) {

                                    if(id!=null){//如果有id 就不再是添加简历而是修改简历
                                        modifyreward(name,age,phone,city,work,id);
                                    }else {
                                        putreward(name, age, phone, city, work);


                                    }
                                } else {
                                    Toast.makeText(RewardActivity.this, "请输入您的擅长工作", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(RewardActivity.this, "请输入您的期望城市", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RewardActivity.this, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RewardActivity.this, "请输入您的年龄", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RewardActivity.this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The fetch runs last, after every view is found, because its reply fills these views.
        getreward();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not run on a finished screen.
        subscriptions.unsubscribe();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave type unchanged.
        switch (checkedId) {
            case R.id.gb1:// 男
                type="1";
                break;
            case R.id.gb2://女
                type="2";

                break;
        }
    }

    /**
     * 个人简历上传数据
     */
    public void putreward(String name, String age, String phone, String qiwang_city, String shanchang) {


        // Creates a resume with the current type; the form values are sent exactly as typed.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().putreward(SharedUtil.getString("userID"), getString(R.string.joinType), name, type, age, phone, qiwang_city, shanchang)
                .subscribeOn(Schedulers.io())// 请求数据在io线程
                .observeOn(AndroidSchedulers.mainThread())// 后台线程取出来的数据在主线程处理
                .subscribe(new Subscriber<Codeentity>() {//订阅
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(RewardActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity s) {
                        System.out.println(s.toString());
                        // Success closes the form; other codes show the server's message and keep
                        // the form open for another try.
                        if(s.getCode()==1){
                            Toast.makeText(RewardActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(RewardActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        Log.d("print", getClass().getSimpleName() + ">>>>-------2------>" + s);
                    }
                }));

    }

    /**
     * 获取个人简历
     */
    public void getreward() {
        // Looks up the saved resume for this user and join type. On failure it only toasts, and
        // the form stays empty and in create mode.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getreward(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())// 请求数据在io线程
                .observeOn(AndroidSchedulers.mainThread())// 后台线程取出来的数据在主线程处理
                .subscribe(new Subscriber<Rewardentity>() {//订阅
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(RewardActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Rewardentity s) {
                        System.out.println(s.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-------获取个人简历------>" + s);

                        // Other codes leave the form empty and id null, so the next save creates a
                        // resume.
                        if (s.getCode() == 1) {
                            ediname.setText(s.getData().getName());
                            ediage.setText(s.getData().getAge());
                            ediphone.setText(s.getData().getPhone());
                            editcity.setText(s.getData().getQiwang_city());
                            editwork.setText(s.getData().getShanchang());
                            // Any sex value containing "2" selects the second button. Otherwise
                            // the default first button stays selected and type stays "1".
                            if(s.getData().getSex().contains("2")){//2是女 1 是男
                                radioGroup.getChildAt(1).performClick();//选中女性
                            }

                            // Storing the id is what routes the next save to modifyreward.
                            id=s.getData().getId();
                            addreward.setText("修改个人简历");
                        }
                    }
                }));

    }

    /**
     * 修改个人简历
     */
    public void modifyreward(String name, String age, String phone, String qiwang_city, String shanchang,String rewardId) {
        // Sends the same fields as putreward plus the resume id, so the server updates that
        // resume.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().modifyreward(SharedUtil.getString("userID"), getString(R.string.joinType), name,type,age,phone,qiwang_city,shanchang,rewardId)
                .subscribeOn(Schedulers.io())// 请求数据在io线程
                .observeOn(AndroidSchedulers.mainThread())// 后台线程取出来的数据在主线程处理
                .subscribe(new Subscriber<Codeentity>() {//订阅
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(RewardActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity s) {
                        System.out.println(s.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-------获取个人简历------>" + s);
                        // Same outcome as creating: success closes the form, and other codes show
                        // the server's message.
                        if (s.getCode() == 1) {
                            Toast.makeText(RewardActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(RewardActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }));
    }
}
