/*
 * Builds the account page of the main screen: a profile header, a seven-column sign-in grid with
 * coin and balance figures, and rows that open feedback, contact, settings, sharing, a reward
 * video, withdrawal and account deletion. Profile state lives in SharedUtil keys. onCreateView
 * paints the header from those keys, then onResume calls getUserInfo, which rewrites the keys and
 * views from the server and, when the showadnew flag is set, goes on to getUserinfoMeta for
 * sign-in data. Pull-to-refresh and an EventBus FirstEvent carrying the message MyFragment trigger
 * the same refresh. Sign-out and account deletion share the signoutid click handler, which clears
 * the session keys and resets the header in place.
 */
package com.velsarix.recordtime.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.TTAdManagerHolder;
import com.velsarix.recordtime.adapter.SigninAdapter;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.entity.FirstEvent;
import com.velsarix.recordtime.entity.UserInfoentity;
import com.velsarix.recordtime.entity.UserinfoMetaentity;
import com.velsarix.recordtime.util.OnMultiClickListener;
import com.velsarix.recordtime.util.ShareArticle;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.util.Showbuffer;
import com.velsarix.recordtime.view.main.activity.WebviewActivity;
import com.velsarix.recordtime.view.main.guanggao.DrawNativeExpressVideoActivity;
import com.velsarix.recordtime.view.main.guanggao.RewardVideoActivity;
import com.velsarix.recordtime.view.sonview.my.ContactmeActivity;
import com.velsarix.recordtime.view.sonview.my.FeedbackActivity;
import com.velsarix.recordtime.view.sonview.my.SetcentreActivity;
import com.velsarix.recordtime.view.sonview.my.login.LoginActivity;
import com.velsarix.recordtime.view.sonview.my.login.OneKeyLoginActivity;
import com.velsarix.recordtime.view.sonview.my.task.FriendlistActivity;
import com.velsarix.recordtime.view.sonview.my.task.GoldlistActivity;
import com.velsarix.recordtime.view.sonview.my.task.withdrawal.WithdrawalActivity;
import com.velsarix.recordtime.wxapi.WXEntryActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The logged-in state on screen is carried by the visibility of nologin: VISIBLE means logged out.
 * The avatar and header taps branch on that visibility rather than on SharedUtil, so onResume,
 * sign-out and getUserInfo must keep it in step with the userID key.
 */
public class MyFragment extends Fragment {

    /**
     * Header and sign-in text views. Each is first filled from cached SharedUtil values and later
     * overwritten by getUserInfo. amountnumber shows the coin total converted to yuan by
     * getUserinfoMeta.
     */
    private TextView mynumber,//编号
                    mynametext,//昵称
                    myphone,//手机
                    signoutid, //退出｜立即登录
                    nologin, //未登录
                    goldnumber,//金币
                    amountnumber;
    /**
     * goldlistly and withdrawally are hidden on sign-out, on a logged-out resume, and by
     * getUserInfo whenever showadnew is true.
     */
    private LinearLayout goldlistly,//金币账户
                        withdrawally,//余额账户
                        myphonely,//登录后信息区域
                        signinly;//签到区域
    private ImageView imagemyheard;//头像
    /**
     * Created again on every wxLogin call.
     */
    private IWXAPI api;
    /**
     * Loading dialog opened after wxLogin sends its auth request; onResume closes it once a userID
     * has been stored.
     */
    private Showbuffer showbuffer;
    /**
     * Sign-in grid adapter. It starts with 14 placeholder strings and is later given the signed-in
     * day count as an int.
     */
    private SigninAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Held as a field so the deletion dialog's own cancel and confirm buttons can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Profile and sign-in requests in flight, cancelled when the view goes.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. Every click handler below reads SharedUtil
        // at click time, so a login completed elsewhere takes effect without rebuilding the view.
        View view= inflater.inflate(R.layout.fragment_my, container, false);
        view.findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null userID is the login test for these rows. Without one, the tap opens
                // OneKeyLoginActivity and shows a please-log-in toast instead.
                if (SharedUtil.getString("userID")!=null){
                    ShareArticle shareArticle=new ShareArticle();
                    // The share link appends userIDS, which getUserInfo copies from the profile's
                    // id, rather than the userID login key.
                    shareArticle.showdiogshare(getActivity(),"http://share.sample-host.example/MicroRabbit/share/registerjgs.html?uid="+SharedUtil.getString("userIDS"));
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 反馈意见
                if (SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 联系我们
                Intent intent=new Intent(getActivity(), ContactmeActivity.class);
                // ContactmeActivity receives a title extra and a type extra of 1.
                intent.putExtra("title","联系我们");
                intent.putExtra("type",1);
                startActivity(intent);

            }
        });
        view.findViewById(R.id.rl4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户注销
                if (SharedUtil.getString("userID")!=null){
                    // Deletion asks for confirmation first; showcancellation calls cancelAccount
                    // only when the confirm button is pressed.
                    showcancellation();
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }

            }
        });
        view.findViewById(R.id.hot1ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.hot2ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DrawNativeExpressVideoActivity.class));
            }
        });
        view.findViewById(R.id.hot3ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.hot4ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title","扭蛋兑奖");
                intent.putExtra("url", "httpxxxxxs://engine.jkhjghj.com/index/activity?appKey=YOUR_APP_KEY&adslotId=404871"+"&uk_a1=__IMEI__&uk_a2=__IMEI2__&uk_a3=__MUID__&uk_b1=__IDFA__&uk_b2=__IDFA2__&uk_c1=__OAID__");
                startActivity(intent);
            }
        });
        imagemyheard = view.findViewById(R.id.imagemyheard);
        imagemyheard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 头像
                if(nologin.getVisibility()==View.VISIBLE){
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }else {
                    if (SharedUtil.getString("username")!=null){
                        if (SharedUtil.getString("username").contains("绑定微信")){
                            wxLogin();
                        }
                    }
                }
            }
        });
        view.findViewById(R.id.rl5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置中心
                startActivity(new Intent(getActivity(), SetcentreActivity.class));
            }
        });
        // The header starts from values cached by the last getUserInfo; onResume then refreshes
        // them from the server. Keys that are null leave the layout's default content in place.
        if (SharedUtil.getString("headimgurl")!=null){
            Glide.with(getContext()).load(SharedUtil.getString("headimgurl")).into(imagemyheard);
        }
        mynumber = view.findViewById(R.id.mynumber);
        if (SharedUtil.getString("artifact")!=null){
            mynumber.setText("账号："+SharedUtil.getString("artifact"));
        }
        mynametext = view.findViewById(R.id.mynametext);
        if (SharedUtil.getString("username")!=null){
            // The placeholder is shown on its own, without the nickname prefix used for real
            // names.
            if (SharedUtil.getString("username").contains("绑定微信")){
                mynametext.setText("绑定微信");
            }else {
                mynametext.setText("昵称："+SharedUtil.getString("username"));
            }
        }
        myphone = view.findViewById(R.id.myphone);
        if (SharedUtil.getString("phonenumber")!=null){
            myphone.setText(SharedUtil.getString("phonenumber"));
        }
        nologin = view.findViewById(R.id.nologin);
        myphonely = view.findViewById(R.id.myphonely);

        // Applies the same branch as the avatar tap, but through OnMultiClickListener.
        view.findViewById(R.id.userheard).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(nologin.getVisibility()==View.VISIBLE){
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }else {
                    if (SharedUtil.getString("username")!=null){
                        if (SharedUtil.getString("username").contains("绑定微信")){
                            wxLogin();
                        }
                    }
                }
            }
        });

        //下拉刷新
        swipeRefreshLayout=view.findViewById(R.id.srl);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // Places the spinner between 50 and 150 px from the top, without scaling it.
        swipeRefreshLayout.setProgressViewOffset(false, 50, 150);
        //设置指示器的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorapptheme));
        //监听事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getUserInfo stops this spinner in both onCompleted and onError, so a failed
                // request still ends the refresh.
                getUserInfo();
            }
        });

        //退出登录
        signoutid = view.findViewById(R.id.signoutid);
        signoutid.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Sign-out clears the session keys and turns the header back to its logged-out
                // state in place, without reloading. cancelAccount also runs this path
                // through performClick, so anything added here applies to account deletion too.
                if (SharedUtil.getString("userID")!=null){
                    SharedUtil.putString("userID",null);
                    SharedUtil.putString("userIDS",null);
                    SharedUtil.putString("headimgurl",null);
                    SharedUtil.putString("username",null);
                    SharedUtil.putString("phonenumber",null);
                    SharedUtil.putString("Recordentity",null);
                    SharedUtil.putString("Recordentity1",null);
                    // With showadnew reset to false, later getUserInfo calls skip getUserinfoMeta
                    // and leave the gold and balance rows alone until the flag is set true again.
                    SharedUtil.putBoolean("showadnew",false);
                    Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
                    myphonely.setVisibility(View.GONE);

                    // These visibility and label changes mirror the logged-out branch of onResume,
                    // so both paths leave the header in the same state.
                    nologin.setVisibility(View.VISIBLE);
                    goldlistly.setVisibility(View.GONE);
                    withdrawally.setVisibility(View.GONE);
                    signoutid.setText("立即登录");
                    LoginActivity.logout();
                }else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }
            }
        });
        //金币账户
        goldlistly = view.findViewById(R.id.goldlistly);
        //好友列表
        view.findViewById(R.id.friendlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FriendlistActivity.class));
            }
        });
        //金币列表
        view.findViewById(R.id.goldlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GoldlistActivity.class));
            }
        });

        //余额账户
        withdrawally = view.findViewById(R.id.withdrawally);
        //提现
        view.findViewById(R.id.withdrawalbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WithdrawalActivity.class));
            }
        });
        //签到区域
        signinly = view.findViewById(R.id.signinly);
        //签到事件
        signinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RewardVideoActivity.class);
                // RewardVideoActivity gets the slot id held in TTAdManagerHolder.rewardvid, with
                // is_express false.
                intent.putExtra("vertical_rit", TTAdManagerHolder.rewardvid);
                intent.putExtra("is_express", false);
                intent.putExtra("title","签到看视频");
                startActivity(intent);
            }
        });
        //签到金币数
        goldnumber = view.findViewById(R.id.goldnumber);
        //签到余额
        amountnumber = view.findViewById(R.id.amountnumber);
        //签到日历列表
        // 通过这个属性可以控制行数或者列数
        RecyclerView rllist = view.findViewById(R.id.rllist);
        // Seven columns, so the 14 placeholder entries below fill exactly two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
        rllist.setLayoutManager(gridLayoutManager);
        adapter = new SigninAdapter(getContext());
        rllist.setAdapter(adapter);
        //数据重置
        List<String> list=new ArrayList<>();
        list.add("xx");
        list.add("xx");
        list.add("xx");
        list.add("xx");
        list.add("xx");
        list.add("xx");
        list.add("xdx");
        list.add("xdx");
        list.add("xdx");
        list.add("xdx");
        list.add("xdx");
        list.add("xdx");
        list.add("xdx");
        list.add("xdx");
        // These 14 entries fill two rows of the 7-column grid. getUserinfoMeta later passes the
        // signed-in day count to the adapter's int overload.
        adapter.setDatas(list);
        return view;
    }
    public void wxLogin() {
        // Uses the app id held in WXEntryActivity.WX_APP_ID. The login result does not come back
        // to this method; onResume later notices a stored userID.
        api = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);// 将该 app 注册到微信
        // When WeChat is not installed, only a toast appears and no loading dialog opens.
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for profile access. The state string is echoed back with the
            // response, so it must match what the response handler expects.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            api.sendReq(req);
            // The dialog stays up until onResume finds a userID and closes it.
            showbuffer = new Showbuffer().showdialog(getContext());
        } else {
            Toast.makeText(getContext(), "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        //初始化页面
        if (SharedUtil.getString("userID")!=null){
            if (showbuffer!=null){
                showbuffer.closedialog();
            }
            getUserInfo();
        }else {
            Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
            myphonely.setVisibility(View.GONE);
            nologin.setVisibility(View.VISIBLE);
            goldlistly.setVisibility(View.GONE);
            withdrawally.setVisibility(View.GONE);
            signoutid.setText("立即登录");
        }
        // Registration here pairs with unregister in onPause, so FirstEvent refreshes arrive only
        // while the page is resumed. Registering twice without unregistering would make EventBus
        // throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear cancels in-flight requests but leaves the CompositeSubscription open, so later
        // getUserInfo calls can still add to it. unsubscribe would make every later add cancel at
        // once.
        subscriptions.clear();
    }
    /**
     * 订阅 消息接收
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Any other message is ignored. getMsg must not return null here.
        if (event.getMsg().equals("MyFragment")) {
            //消息的处理，UI更新
            getUserInfo();
        }
    }
    public void getUserInfo(){
        // Sends the stored userID and the joinType string resource, then delivers the result on
        // the main thread so the callbacks can touch views directly.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"),getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(UserInfoentity infoentity) {
                        System.out.println(infoentity.toString());
                        Log.d("printw", getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + SharedUtil.getString("userID"));
                        Log.d("printw", getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + infoentity.toString());
                        // Code 1 refreshes every cached key and header view. Code -2 drops the
                        // session. Any other code changes nothing apart from stopping the spinner
                        // in onCompleted.
                        if (infoentity.getCode() == 1) {
                            myphonely.setVisibility(View.VISIBLE);
                            // When showadnew is true, the gold and balance rows are hidden and the
                            // sign-in data is loaded next. When it is false, neither happens.
                            if (SharedUtil.getBoolean("showadnew")) {
                                goldlistly.setVisibility(View.GONE);
                                withdrawally.setVisibility(View.GONE);
                                getUserinfoMeta();
                            }
                            nologin.setVisibility(View.GONE);
                            signoutid.setText("退出登录");
                            // A nickname containing the ordinary-user marker is replaced by the
                            // bind-WeChat placeholder, which makes the header taps start wxLogin.
                            // An empty nickname leaves the cached name untouched.
                            if (!TextUtils.isEmpty(infoentity.getInfo().getNickname())) {
                                if (!infoentity.getInfo().getNickname().contains("普通用户")) {
                                    SharedUtil.putString("username", infoentity.getInfo().getNickname());
                                    mynametext.setText("昵称：" + infoentity.getInfo().getNickname());
                                } else {
                                    SharedUtil.putString("username","绑定微信");
                                    mynametext.setText("绑定微信");
                                }
                            }
                            // The URL is cached even when it equals "x", but only other values are
                            // loaded into the avatar.
                            if (!TextUtils.isEmpty(infoentity.getInfo().getHeadTmg())) {
                                SharedUtil.putString("headimgurl", infoentity.getInfo().getHeadTmg());
                                if (!infoentity.getInfo().getHeadTmg().equals("x")) {
                                    Glide.with(getContext()).load(infoentity.getInfo().getHeadTmg()).into(imagemyheard);
                                }
                            }
                            if (!TextUtils.isEmpty(infoentity.getInfo().getId())) {
                                // userIDS is the id later appended to the share link in the rl1
                                // handler.
                                SharedUtil.putString("userIDS", infoentity.getInfo().getId());
                            }
                            if (!TextUtils.isEmpty(infoentity.getInfo().getInvitationUrl())) {
                                SharedUtil.putString("InvitationUrl", infoentity.getInfo().getInvitationUrl());
                            }
                            if (!TextUtils.isEmpty(infoentity.getInfo().getAccount())) {
                                SharedUtil.putString("artifact", infoentity.getInfo().getAccount());
                                mynumber.setText("账号：" + infoentity.getInfo().getAccount());
                            }
                            if (!TextUtils.isEmpty(infoentity.getInfo().getPhone())) {
                                // The server sends the phone number Base64-encoded; it is decoded
                                // with the platform default charset before being cached and shown.
                                String phoneNumber = new String(Base64.decode(infoentity.getInfo().getPhone().getBytes(), Base64.DEFAULT));//传电话号码的进行base64解码
                                SharedUtil.putString("phonenumber", phoneNumber);
                                myphone.setText(phoneNumber);
                            }
                            //首次注册时间
                            if (!TextUtils.isEmpty(infoentity.getInfo().getRegTime())) {
                                SharedUtil.putString("registertime", infoentity.getInfo().getRegTime());//记录注册时间
                                try {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = simpleDateFormat.parse(SharedUtil.getString("registertime"));
                                    // 86400000 ms is one day. For a registration 10 hours ago,
                                    // 86400000 - 36000000 = 50400000 > 0, so Discount is true; for
                                    // one 30 hours ago, the result is negative and Discount is
                                    // false. A string not in yyyy-MM-dd HH:mm:ss format is logged
                                    // and leaves Discount as it was.
                                    long now = date.getTime() + 86400000 - new Date().getTime();
                                    if ((now) > 0) {
                                        SharedUtil.putBoolean("Discount", true);
                                    } else {
                                        SharedUtil.putBoolean("Discount", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            //会员状态
                            if (infoentity.getInfo().getAccountstatus().equals("1")) {
                                // Both branches store the status string as received. It is read
                                // with equals, so getAccountstatus must not return null.
                                SharedUtil.putString("membershipstatus", infoentity.getInfo().getAccountstatus());
                            } else {
                                SharedUtil.putString("membershipstatus", infoentity.getInfo().getAccountstatus());
                            }
                            // vtype is cached as an int under memberstate, separately from the
                            // status string.
                            SharedUtil.putInt("memberstate", infoentity.getInfo().getVtype());//会员状态
                            if (!TextUtils.isEmpty(infoentity.getInfo().getDueTime())) {
                                SharedUtil.putString("membershipduetime", infoentity.getInfo().getDueTime());//记录会员到期时间
                                try {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = simpleDateFormat.parse(SharedUtil.getString("membershipduetime"));
                                    // ismember is true only while the due time lies in the future.
                                    // For a due time 2 hours ahead, the difference is 7200000 > 0.
                                    // A due time equal to now gives 0, which counts as not a
                                    // member.
                                    long now = (date.getTime() - new Date().getTime());
                                    if ((now) > 0) {
                                        SharedUtil.putBoolean("ismember", true);
                                    } else {
                                        SharedUtil.putBoolean("ismember", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (infoentity.getCode() == -2) {//返回登录页重新登录
                            // Only these four keys are cleared before the login screen opens.
                            // userIDS, artifact and the membership keys keep their old values, and
                            // the header views are not reset here.
                            SharedUtil.putString("userID", null);
                            SharedUtil.putString("headimgurl", null);
                            SharedUtil.putString("username", null);
                            SharedUtil.putString("phonenumber", null);
                            startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                        }
                    }
                }));
    }
    //-----------------获取用户签到信息-------------------------------------
    public void getUserinfoMeta(){
        // Fetches the sign-in data for the stored userID. Errors are swallowed, so the coin,
        // balance and grid views keep whatever they showed before.
        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .getUserinfoMeta(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserinfoMetaentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserinfoMetaentity metaentity) {
                        Log.d("print", getClass().getSimpleName() + ">>>>-----签到数据-------->" + metaentity.toString());
                        if (metaentity.getCode()==1){
                            //签到信息
                            //1-7天签到我的金币数
                            SharedUtil.putString("jingbi",metaentity.getInfo().getJingbi());
                            // The coin count is cached under jingbi and shown unchanged; it must
                            // be a plain decimal string, or the BigDecimal below throws.
                            goldnumber.setText(metaentity.getInfo().getJingbi());
                            BigDecimal bigDecimal = new BigDecimal(metaentity.getInfo().getJingbi());
                            //10000金币兑换1元
                            BigDecimal divide = bigDecimal.divide(new BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP);
                            //签到列表的余额展示(保留精度，四舍五入)
                            amountnumber.setText(divide.toString()+"元");
                            //存储余额记录
                            SharedUtil.putString("amount",divide.toString());
                            //设置签到天数
                            adapter.setDatas(Integer.parseInt(metaentity.getInfo().getQiandaoData()));

                            // The friend count is only cached here, not shown.
                            SharedUtil.putString("friendnumber",metaentity.getInfo().getFriendNum());
                        }
                    }
                }));
    }
    /**
     * 注销
     */
    private void showcancellation(){
        //设置布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancellation, null);
        // Cancel just dismisses. Confirm dismisses first and then sends the deletion request.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                cancelAccount();
            }
        });
        alertDialog = new AlertDialog.Builder(getContext(),R.style.TransparentDialog)
                .setView(view).create();
        // Not cancelable, so back and outside taps are ignored; only the two buttons close the
        // dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    public void cancelAccount() {
        // Sends the deletion request for the current userID. A network error shows a toast and
        // leaves the session as it was.
        ApiRetrofit.getInstance().getApiService().Cancellation(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Only code 1 runs the sign-out path and shows the success toast; any other
                        // code shows the server's message and keeps the user signed in.
                        if (codeentity.getCode() == 1) {
                            signoutid.performClick();
                            Toast.makeText(getContext(), "注销成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
