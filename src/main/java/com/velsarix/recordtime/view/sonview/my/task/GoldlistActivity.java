/*
 * Shows the signed-in user's gold log. onCreate wires the close button, the placeholder views, the
 * spinner and an AwardAdapter on the RecyclerView, then calls getgold. getgold asks the API for
 * the log of the stored "userID" on an IO thread and handles the answer on the main thread. A
 * non-empty list goes to the adapter. An empty list shows the no-record icon and text, and a
 * failed request shows the refresh-failed icon with a network message; in both of these cases the
 * list is hidden.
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
import com.velsarix.recordtime.adapter.AwardAdapter;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.JingbiLogentity;
import com.velsarix.recordtime.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's gold log. An empty list or a failed load shows the placeholder icon and text
 * instead of the list.
 */
public class GoldlistActivity extends AppCompatActivity {
    private RecyclerView rl;
    /**
     * Created once in onCreate and filled only by onNext, so a list arrives in the same adapter
     * that the RecyclerView already shows.
     */
    private AwardAdapter adapter;
    /*空数据或加载失败提示*/
    private ImageView icon_novisitor;
    /**
     * The same icon and text serve two cases: the empty-list case and the failed-load case each
     * set their own drawable and message before making them visible.
     */
    private TextView tv_no_date;
    /*加载中*/
    private ProgressBar bufferid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goldlist);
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
        adapter = new AwardAdapter(this);
        // The adapter is attached before getgold runs, so setDatas in onNext lands in a list that
        // is already on screen.
        rl.setAdapter(adapter);
        getgold();
    }

    //-----------------获取金币记录-------------------------------------
    public void getgold() {
        ApiRetrofit.getInstance().getApiService().getJingbiLog(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JingbiLogentity>() {
                    @Override
                    public void onCompleted() {
                        // On success onCompleted follows onNext, so the spinner disappears only
                        // after the list or the empty placeholder has been chosen.
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // A failure swaps in the refresh-failed drawable, because the same
                        // ImageView also carries the empty-list drawable.
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        // The spinner is hidden here as well, because onCompleted is not called
                        // after onError.
                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(JingbiLogentity jingbiLogentity) {
                        Log.d("print", getClass().getSimpleName() + ">>>>-----金币记录-------->" + jingbiLogentity);
                        // An answer whose code is not 1 changes no view. Only onCompleted then
                        // acts, and it hides the spinner.
                        if (jingbiLogentity.getCode() == 1) {
                            // A size of 0 takes the empty branch; a non-empty info list is made
                            // visible and handed to the adapter.
                            if (jingbiLogentity.getInfo().size() != 0) {
                                rl.setVisibility(View.VISIBLE);
                                adapter.setDatas(jingbiLogentity.getInfo());
                            } else {
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无金币记录");
                                tv_no_date.setVisibility(View.VISIBLE);
                                rl.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
