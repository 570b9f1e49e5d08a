/*
 * Lists the current user's withdrawal records in a pull-to-refresh list. getTixianList fetches the
 * records for the stored user ID on an IO thread and handles the reply on the main thread. The
 * subscription is kept in a CompositeSubscription, which onDestroy unsubscribes so callbacks no
 * longer reach views after the screen closes. Each reply leaves one of three states showing: the
 * list, the empty-record image with its text, or the failure image with its text. A pull first
 * shows the progress bar, hides the empty-state views and then reloads.
 */
package com.velsarix.recordtime.view.sonview.my.task.withdrawal;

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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.adapter.WithdrawallistAdapter;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Withdrawallist;
import com.velsarix.recordtime.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawalrecordActivity extends AppCompatActivity {
    /**
     * Hidden whenever the empty or failure state is showing, and shown again only when a non-empty
     * reply arrives.
     */
    private RecyclerView rl;
    private WithdrawallistAdapter adapter;
    private RefreshLayout refreshLayout;
    /*空数据或加载失败提示*/
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    /*加载中*/
    private ProgressBar bufferid;
    /*进行中的请求，页面销毁时取消*/
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawalrecord);
        Window window = this.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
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
        adapter = new WithdrawallistAdapter(this);
        rl.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The header and footer can be dragged to at most 1.5 times their own height.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                adapter.refresh();
                // The progress bar shows and the old empty or failure message is hidden until the
                // new reply decides which state to show.
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getTixianList();
            }
        });
        // The first load when the screen opens. Later loads come only from pull-to-refresh.
        getTixianList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the composite also unsubscribes any request added to it later, so a late
        // getTixianList call delivers nothing.
        subscriptions.unsubscribe();
    }

    public void getTixianList() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getTixianList(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Withdrawallist>() {
                    @Override
                    public void onCompleted() {
                        // Only reached after a normal reply. A failure goes to onError instead,
                        // which does its own cleanup.
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Ends both the refresh and load-more animations as failed, then swaps the
                        // list for the failure image and message.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Withdrawallist withdrawallist) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + withdrawallist);
                        // A code other than 1 changes none of the views here. onCompleted still
                        // hides the progress bar.
                        if (withdrawallist.getCode() == 1) {
                            // A non-empty record list replaces any empty or failure message and is
                            // handed to the adapter.
                            if (withdrawallist.getInfo().size() != 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                adapter.setDatas(withdrawallist.getInfo());
                                refreshLayout.finishLoadMore();
                            } else {
                                // An empty list reuses the same image view with the no-record
                                // drawable and the no-record text.
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无提现记录");
                                tv_no_date.setVisibility(View.VISIBLE);
                                rl.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }
}
