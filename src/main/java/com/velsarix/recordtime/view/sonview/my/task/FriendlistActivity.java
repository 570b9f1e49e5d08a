/*
 * Lists the users invited by the current user, requested once with the stored userID. A code of 1
 * either shows the list through SecondInvitationAdapter or, when the result is empty, the 暂无好友
 * placeholder. A network failure shows the refresh-failed placeholder. Any other code changes no
 * view, so only the spinner disappears when the request completes.
 */
package com.velsarix.recordtime.view.sonview.my.task;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.adapter.SecondInvitationAdapter;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Friendentity;
import com.velsarix.recordtime.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The users this user invited. An empty list or a failed load shows the placeholder icon and text
 * instead of the list.
 */
public class FriendlistActivity extends AppCompatActivity {
    private RecyclerView rl;
    private SecondInvitationAdapter adapter;
    /*空数据或加载失败提示*/
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    /*加载中*/
    private ProgressBar bufferid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendlist);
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
        adapter = new SecondInvitationAdapter(this);
        rl.setAdapter(adapter);
        // Called only after the adapter is attached, because onNext passes the result straight to
        // it.
        getfriend();
    }

    //-----------------获取好友列表-------------------------------------
    public void getfriend() {
        ApiRetrofit.getInstance().getApiService().getFriendList(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Friendentity>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so the spinner hides once the list or placeholder is
                        // in place. onError hides it itself, because onCompleted is not called
                        // after an error.
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Friendentity friendentity) {
                        // The whole response is logged under the print tag before any branch is
                        // taken.
                        Log.d("print", getClass().getSimpleName() + ">>>>-----好友列表-------->" + friendentity);
                        if (friendentity.getCode() == 1) {
                            // The list is read from getInfo().getResult(). For example, zero
                            // invited users gives the 暂无好友 placeholder, while one or more makes
                            // the list visible and hands it to the adapter.
                            if (friendentity.getInfo().getResult().size() != 0) {
                                rl.setVisibility(View.VISIBLE);
                                adapter.setDatas(friendentity.getInfo().getResult());
                            } else {
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无好友");
                                tv_no_date.setVisibility(View.VISIBLE);
                                rl.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
