/*
 * Shows the jobs the user has signed up for, loaded once in onCreate with the stored userID and
 * the app's joinType. A successful, non-empty response fills SignupAdapter. Otherwise the list is
 * hidden and the placeholder views explain why, with one icon and text for a server answer and
 * another for a network failure. The progress bar is hidden from both terminal callbacks, so it
 * disappears however the request ends.
 */
package com.velsarix.recordtime.view.sonview.job;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.adapter.SignupAdapter;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Signupentity;
import com.velsarix.recordtime.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的报名: the jobs the user signed up for. An empty list or a failed load shows the placeholder
 * icon and text instead of the list.
 */
public class SignupActivity extends AppCompatActivity {
    private RecyclerView rl;
    private SignupAdapter adapter;
    /*空数据或加载失败提示*/
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    /*加载中*/
    private ProgressBar bufferid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        /**
         * 设置状态栏
         */
        Window window = getWindow();
        // From Lollipop the status bar becomes transparent and content is laid out behind it. On
        // KitKat only the translucent flag is available, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        bufferid = findViewById(R.id.bufferid);
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SignupAdapter(this);
        rl.setAdapter(adapter);
        // Started only after the adapter is attached, because onNext hands the data straight to
        // it.
        getBaomingZhiwei();
    }

    /**
     * 获取我的报名
     */
    public void getBaomingZhiwei() {
        ApiRetrofit.getInstance().getApiService().getBaomingZhiwei(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Signupentity>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the spinner stays until the data or the
                        // placeholder has been set. After an error onCompleted is not called,
                        // which is why onError hides the spinner too.
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // The refresh-failed icon marks a network failure, distinct from the
                        // empty-list icon used in onNext.
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Signupentity entity) {
                        Log.d("print", getClass().getSimpleName() + ">>>>-------我的报名------>" + entity);
                        // Both conditions must hold for the list to be filled. For example, code 1
                        // with zero items shows 暂无报名, while any code other than 1 shows the
                        // server's msg text.
                        if (entity.getCode() == 1 && entity.getData().size() != 0) {
                            adapter.setDatas(entity.getData());
                        } else {
                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText(entity.getCode() == 1 ? "暂无报名" : entity.getMsg());
                            tv_no_date.setVisibility(View.VISIBLE);
                            rl.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
