/*
 * Shows a paged list of jobs with a search box, and marks the jobs the user has signed up for when
 * a userID is stored. Pull-to-refresh, load-more and the search field gaining focus all call
 * getBaomingZhiwei. With a userID, it fetches the user's sign-ups into dataBean and then calls
 * getZhiwei; without one, it calls getZhiwei directly. getZhiwei requests page number page, ten
 * items at a time, and advances page after each completed request. A search resets the list and
 * fills it with one unpaged request. All requests share one CompositeSubscription, which is
 * cleared when the view is destroyed.
 */
package com.velsarix.recordtime.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.adapter.JobAdapter;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Jobentity;
import com.velsarix.recordtime.entity.Signupentity;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.view.sonview.job.JobdetailsActivity;
import com.velsarix.recordtime.view.sonview.job.RewardActivity;
import com.velsarix.recordtime.view.sonview.job.SignupActivity;
import com.velsarix.recordtime.view.sonview.my.login.LoginActivity;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class JobFragment extends Fragment {

    /**
     * Receives each page through addDatas and the current sign-ups through setsignupDatas, and
     * reports item clicks back to this fragment.
     */
    private JobAdapter adapter;
    /**
     * Message text for the empty state and the failure state. It is shown with icon_novisitor
     * while the list is hidden.
     */
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private TextView lookall;
    /**
     * Progress bar made visible when a reload or search starts, and hidden in the request's
     * onCompleted or onError.
     */
    private ProgressBar bufferid;
    private RecyclerView rl;
    private RefreshLayout refreshLayout;
    /**
     * Next page to request from getZhiwei. It is set back to 1 on refresh, on search-field focus
     * and on search, and it is only incremented in onCompleted, so a failed request leaves it
     * unchanged and load-more asks for the same page again.
     */
    private int page = 1;
    private EditText souedit;
    /**
     * Last sign-up list that arrived with code 1. It stays null until then and is handed to the
     * adapter with every non-empty page or search result.
     */
    private List<Signupentity.DataBean> dataBean;
    // Requests in flight, cancelled when the view goes.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_job, container, false);


        // The stored userID is read at click time, so a login made after this view was created
        // takes effect on the next tap. With no userID the tap opens LoginActivity instead of
        // RewardActivity.
        view.findViewById(R.id.myresume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), RewardActivity.class));
                }
            }
        });
        // Same login check as above, leading to SignupActivity when a userID is stored.
        view.findViewById(R.id.mysignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), SignupActivity.class));
                }
            }
        });
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        lookall = view.findViewById(R.id.lookall);
        lookall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bufferid = view.findViewById(R.id.bufferid);
        rl = view.findViewById(R.id.rl);
        // A RecyclerView lays out no items without a layout manager; this one gives a vertical
        // list.
        rl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new JobAdapter(getContext());
        // Item taps go to the login screen when no userID is stored. Otherwise the tapped item and
        // its isshoucan flag are passed as the extras "date" and "isshoucan", so
        // Jobentity.DataBean must be Serializable or Parcelable for putExtra to accept it.
        adapter.setOnItemClickListener(new JobAdapter.OnItemClickListener() {
            @Override
            public void onClick(Jobentity.DataBean outputEntity, boolean isshoucan) {
                //点击事件
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), JobdetailsActivity.class);
                    intent.putExtra("date", outputEntity);
                    intent.putExtra("isshoucan", isshoucan);
                    startActivity(intent);
                }
            }
        });

        rl.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Lets the header and footer be pulled up to 1.5 times their own height.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        // Pull-to-refresh starts again from page 1 and hides any empty or failure message before
        // reloading, including the sign-ups when a userID is stored.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getBaomingZhiwei();
            }
        });
        // Load-more reuses the current page value, which the previous request's onCompleted has
        // already advanced. For example, after page 1 completes page is 2, so this call requests
        // page 2 and fetches the sign-ups again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getBaomingZhiwei();
            }
        });


        souedit = view.findViewById(R.id.souedit);
        // An empty search box only shows a toast; any non-empty text, even spaces alone, goes to
        // getsearch.
        view.findViewById(R.id.sousuobtton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edittext = souedit.getText().toString();
                if (!TextUtils.isEmpty(edittext)) {
                    getsearch(edittext);
                } else {
                    Toast.makeText(getContext(), "请输入搜索词", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only the keyboard's search action runs a search. Returning false leaves the event
        // unconsumed, so the text view's default handling still runs.
        souedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d("print", getClass().getSimpleName() + ">>>>-----回车--搜索------>" + actionId);
                    String edittext = souedit.getText().toString();
                    if (!TextUtils.isEmpty(edittext)) {
                        getsearch(edittext);
                    } else {
                        Toast.makeText(getContext(), "请输入搜索词", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        // Gaining focus reloads the full list from page 1. Because getsearch clears this field's
        // focus, tapping the field again after a search brings the full list back, while losing
        // focus only logs.
        souedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("print", getClass().getSimpleName() + ">>>>-----获得焦点-------->");
                    page = 1;
                    adapter.refresh();
                    // The full list pages again, after a search or its own last page.
                    refreshLayout.setNoMoreData(false);
                    bufferid.setVisibility(View.VISIBLE);
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    getBaomingZhiwei();
                } else {
                    Log.d("print", getClass().getSimpleName() + ">>>>-----失去焦点-------->");
                }
            }
        });
        // Focusing the field is the path that would run the listener above. No other code in this
        // fragment starts a load without a refresh or load-more gesture.
        souedit.requestFocus();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the pending requests so their callbacks no longer touch this view's
        // widgets, and unlike unsubscribe() it leaves the CompositeSubscription usable when the
        // view is created again.
        subscriptions.clear();
    }

    /**
     * Entry point for loading a page. Without a stored userID it skips the sign-up request, so
     * dataBean keeps whatever value it already had.
     */
    public void getBaomingZhiwei() {
        if (SharedUtil.getString("userID") == null) {
            getZhiwei();
        } else {
            // Logged in: the user's sign-ups are fetched first, and the job page is requested from
            // this request's onNext, or its onError.
            subscriptions.add(ApiRetrofit.getInstance().getApiService()
                    .getBaomingZhiwei(SharedUtil.getString("userID"), getString(R.string.joinType))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Signupentity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(e);
                            // The job page is still requested, with the sign-ups known so far; it
                            // ends the loading indicators either way.
                            getZhiwei();
                        }

                        @Override
                        public void onNext(Signupentity entity) {
                            System.out.println(entity.toString());
                            Log.d("print", getClass().getSimpleName() + ">>>>-------我的报名------>" + entity.toString());
                            // getZhiwei's result is delivered on the main thread, so it cannot
                            // arrive before this callback returns. dataBean is therefore assigned
                            // below before adapter.setsignupDatas reads it. When the code is not 1,
                            // dataBean keeps its previous value, which may be null.
                            getZhiwei();
                            if (entity.getCode() == 1) {
                                dataBean = entity.getData();
                            }
                        }
                    }));
        }
    }

    public void getZhiwei() {
        // The page number and a page size of "10" are sent as strings.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getZhiwei(getString(R.string.joinType), page + "", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Jobentity>() {
                    // In RxJava 1 onCompleted runs only after a successful onNext, so this
                    // advances page even when the answer had code other than 1 or an empty list.
                    @Override
                    public void onCompleted() {
                        page++;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    // Ends both the refresh and the load-more as failed and replaces the list with
                    // the failure image and message. The list stays hidden until a later non-empty
                    // page makes it visible again.
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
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
                    public void onNext(Jobentity entity) {
                        System.out.println(entity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-------1------>" + entity.toString());
                        // A non-empty page is appended rather than replacing earlier pages, which
                        // is why refresh and search call adapter.refresh() and reset page before
                        // the first request. Sign-ups are set before the items are added.
                        if (entity.getCode() == 1) {
                            if (entity.getData().size() != 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                adapter.setsignupDatas(dataBean);
                                adapter.addDatas(entity.getData());
                                refreshLayout.finishLoadMore();
                            } else {
                                // page has not been incremented yet here, so an empty first page
                                // shows the empty state. An empty later page, such as page 3 after
                                // two full pages, tells the footer there is no more data, which
                                // blocks further load-more.
                                if (page == 1) {
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rl.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // A code other than 1 ends the load-more as failed, and onCompleted
                            // still follows.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }));
    }

    /**
     * Hides the keyboard, resets the list and loads every match for keyWord in one request.
     * Clearing focus first means the focus listener reloads the full list when the user taps the
     * field again.
     */
    public void getsearch(String keyWord) {
        souedit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(souedit.getWindowToken(), 0); //强制隐藏键盘
        page = 1;
        adapter.refresh();
        // The search has no pages: its answer is all there is, so load-more has nothing to add.
        refreshLayout.setNoMoreData(true);
        bufferid.setVisibility(View.VISIBLE);
        tv_no_date.setVisibility(View.GONE);
        icon_novisitor.setVisibility(View.GONE);
        subscriptions.add(ApiRetrofit.getInstance().getApiService().search(getString(R.string.joinType), keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Jobentity>() {
                    // Matches getZhiwei's completion: it hides the progress bar, ends the refresh
                    // and advances page.
                    @Override
                    public void onCompleted() {
                        page++;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    // A failed search shows the same failure state as a failed page load.
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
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
                    public void onNext(Jobentity entity) {
                        System.out.println(entity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-------1------>" + entity.toString());
                        // Results are shown with the current sign-ups, the same as a page from
                        // getZhiwei. With page reset to 1 above, an empty result shows the
                        // empty-state view.
                        if (entity.getCode() == 1) {
                            if (entity.getData().size() != 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                adapter.setsignupDatas(dataBean);
                                adapter.addDatas(entity.getData());
                                refreshLayout.finishLoadMore();
                            } else {
                                if (page == 1) {
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rl.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    }
                }));
    }
}
