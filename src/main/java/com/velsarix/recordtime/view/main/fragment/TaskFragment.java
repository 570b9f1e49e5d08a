/*
 * Builds a task screen where six tappable views open an offer-wall SDK and a six-slot prize wheel
 * grants coin rewards. onCreateView fills the wheel from three stored labels and three fixed
 * amounts. A wheel tap is gated by login, a spin count capped at 15 stored under "lucknumber", and
 * a "haveluck" flag; without the flag a rewarded-video activity opens instead. After a spin
 * starts, a 4-second delayed task picks the stop slot and coin amount from the current count,
 * calls reward, then increments the count and refreshes the counter label. The offer-wall path
 * runs startmogu, then getOaid, then gotoMoku, with the OAID passed through a callback.
 */
package com.velsarix.recordtime.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.fendasz.moku.planet.interf.functions.Consumer;
import com.fendasz.moku.planet.utils.PhoneInfoUtils;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.TTAdManagerHolder;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.util.Showdiog;
import com.velsarix.recordtime.view.main.guanggao.RewardVideoActivity;
import com.velsarix.recordtime.view.sonview.my.login.LoginActivity;
import com.velsarix.recordtime.weight.luckpan.LuckBean;
import com.velsarix.recordtime.weight.luckpan.NewLuckView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own beyond the counter label; the spin count, the spin flag and the user
 * ids all live in SharedUtil, so they survive the fragment being recreated.
 */
public class TaskFragment extends Fragment {
    /**
     * Assigned near the end of onCreateView and read by onResume and by the delayed spin task,
     * both of which run only after onCreateView has returned.
     */
    private TextView numberluck;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_task,container,false);
        // All six views, three buttons and three texts, start the same flow, so changing startmogu
        // changes every one of them.
        v.findViewById(R.id.mogubutton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startmogu();
            }
        });

        v.findViewById(R.id.mogubutton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startmogu();
            }
        });

        v.findViewById(R.id.mogubutton3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startmogu();
            }
        });

        v.findViewById(R.id.mogutext1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startmogu();
            }
        });
        v.findViewById(R.id.mogutext2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startmogu();
            }
        });
        v.findViewById(R.id.mogutext3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startmogu();
            }
        });

        // The wheel index of each slot is the order it is added in. Index 0 shows the
        // "lucknumber1" label, 1 shows 10元, 2 shows "lucknumber2", 3 shows 50元, 4 shows
        // "lucknumber3", and 5 shows 100元.
        NewLuckView luckView = v.findViewById(R.id.luck_view);
        List<LuckBean.LuckItemInfo> luckItemInfos = new ArrayList<>();
        // Kept parallel to luckItemInfos: the bitmap at each position is drawn for the item at the
        // same position, gold for stored labels and the red-packet icon for fixed amounts.
        List<Bitmap> mBitmaps= new ArrayList<>();
        //6组数据
        for (int i = 1; i < 7; i++) {
            // 添加6个转盘格子
            switch ("" + i) {
                case "1":
                    // The label text comes from storage, while the coin amount actually paid is
                    // fixed in the spin task below, so the two can differ.
                    luckItemInfos.add(new LuckBean.LuckItemInfo(SharedUtil.getString("lucknumber1")));
                    mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_gold));
                    break;
                case "2":
                    luckItemInfos.add(new LuckBean.LuckItemInfo("10元"));
                    mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_rebgo));
                    break;
                case "3":
                    luckItemInfos.add(new LuckBean.LuckItemInfo(SharedUtil.getString("lucknumber2")));
                    mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_gold));
                    break;
                case "4":
                    luckItemInfos.add(new LuckBean.LuckItemInfo("50元"));
                    mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_rebgo));
                    break;
                case "5":
                    luckItemInfos.add(new LuckBean.LuckItemInfo(SharedUtil.getString("lucknumber3")));
                    mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_gold));
                    break;
                case "6":
                    luckItemInfos.add(new LuckBean.LuckItemInfo("100元"));
                    mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_rebgo));
                    break;
            }
        }
        LuckBean data = new LuckBean(luckItemInfos);
        //把数据和bitmap添加到转盘view
        luckView.loadData(data, mBitmaps);
        //设置转盘是否可以点击
        luckView.setEnable(true);
        // Both callbacks are empty; the result is handled by the delayed task in the click
        // listener, not by onStop.
        luckView.setLuckViewListener(new NewLuckView.LuckViewListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop(int index) {

            }
        });
        luckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null "userID" means not logged in. The tap then goes to LoginActivity and no
                // spin happens.
                if(SharedUtil.getString("userID") != null){
                    // With a count of 15 or more the tap only shows a toast. At 14, one more spin
                    // is allowed and leaves the count at 15.
                    if(SharedUtil.getInt("lucknumber") >= 15){
                        Toast.makeText(getActivity(), "每天只能玩15次", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(SharedUtil.getBoolean("haveluck")) {
                        // The flag is cleared as the spin starts, so a tap during the roll asks
                        // for a new video instead of scheduling a second stop and reward.
                        SharedUtil.putBoolean("haveluck",false);
                        luckView.startRolling();
                        // The 4000 ms delay lets the wheel roll before setStop is called. The
                        // count read here is the one stored before this spin's increment below.
                        luckView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("print", getClass().getSimpleName()+">>>>------------->"+SharedUtil.getInt("lucknumber"));
                                // Outcome by the count before increment: count 1 stops on index 0
                                // and pays 1000. Counts 2 and 14 stop on index 4 and pay 200.
                                // Every other count, for example a first spin at count 0, stops on
                                // index 2 and pays 100.
                                if (SharedUtil.getInt("lucknumber") == 1){
                                    luckView.setStop(0);
                                    reward("1000");
                                }
                                if (SharedUtil.getInt("lucknumber") == 2){
                                    luckView.setStop(4);
                                    reward("200");
                                }
                                if (SharedUtil.getInt("lucknumber") == 14){
                                    luckView.setStop(4);
                                    reward("200");
                                }
                                // Excludes exactly the three counts handled above, so exactly one
                                // setStop and one reward call runs per spin.
                                if(SharedUtil.getInt("lucknumber") != 1 && SharedUtil.getInt("lucknumber") != 14&& SharedUtil.getInt("lucknumber") != 2){
                                    luckView.setStop(2);
                                    reward("100");
                                }
                                // The increment happens after the reward call, so the next spin
                                // reads a count one higher and the label shows spins used out of
                                // 15.
                                SharedUtil.putInt("lucknumber",SharedUtil.getInt("lucknumber")+1);
                                numberluck.setText("幸运大转盘 "+SharedUtil.getInt("lucknumber")+"/15");
                            }
                        }, 4000);
                    }else {
                        // The video screen is told which ad slot to load and that this request
                        // comes from the wheel; this fragment does not set "haveluck" back to true
                        // itself.
                        Intent intent = new Intent(getActivity(), RewardVideoActivity.class);
                        intent.putExtra("vertical_rit", TTAdManagerHolder.rewardvid);
                        intent.putExtra("is_express", false);
                        intent.putExtra("title","大转盘");
                        startActivity(intent);
                    }
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Looked up after the listeners are attached, which is fine because nothing reads it until
        // onResume or the delayed task.
        numberluck = v.findViewById(R.id.numberluck);
        return v;
    }

    /**
     * Passes the coin amount as a string to RewardVideoActivity.doubleGold with the wheel's title.
     * Only when that helper calls onOk is the reward dialog shown with the same amount.
     */
    public void reward(String jinbi){
        RewardVideoActivity.doubleGold(getActivity(), "大转盘", jinbi, new RewardVideoActivity.OnClickListeners() {
            @Override
            public void onOk() {
                Showdiog showdiog = new Showdiog();
                showdiog.showreward(getContext(),jinbi);
            }
        });
    }

    /**
     * Login is checked with "userID", but the id handed to the offer wall is read from a separate
     * key, "userIDS".
     */
    public void startmogu(){
        if(SharedUtil.getString("userID") != null) {
            // Asks for the SDK's permissions and goes straight on to fetch the OAID; it does not
            // wait for the user's answer.
            MokuHelper.requestPermissions(getActivity());
            getOaid(new Consumer<String>() {
                @Override
                public void accept(String oaid) throws Exception {
                    // Runs when getOaid delivers its result, which may be null, and builds the SDK
                    // options with that value.
                    gotoMoku(SharedUtil.getString("userIDS"),oaid);
                }
            });
        }else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the counter each time the fragment resumes, for example on return from the
        // video or login screen, so it reflects spins recorded while away.
        numberluck.setText("幸运大转盘 "+SharedUtil.getInt("lucknumber")+"/15");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * 获取OAID标识符，结果通过consumer回调，获取不到时回调null
     */
    private void getOaid(Consumer<String> consumer) {
        // sdk版本低于28时直接回调null，否则通过MDID获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above the result arrives through the OnSupport callback rather than as
            // a return value, so callers must not expect the OAID synchronously.
            MdidSdkHelper.InitSdk(getContext(), true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // The decision rests on idSupplier alone; the isSupport argument is not
                    // consulted.
                    if (idSupplier == null || !idSupplier.isSupported()) {
                        // 不支持OAID时回调null
                        try {
                            consumer.accept(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An exception thrown by the consumer, including from gotoMoku's work, is
                        // caught and only printed, so it never reaches the MDID callback.
                        try {
                            consumer.accept(idSupplier.getOAID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            try {
                consumer.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Every option is a key-value pair read by MokuHelper. The colors are hex strings, cutInType
     * is an integer, and the IMEI is read from the device at call time.
     */
    private void gotoMoku(String userId,String oaid) {
        MokuOptions mokuOptions = new MokuOptions();
        //设置用户Id
        mokuOptions.putString("userId", userId);
        //设置appid
        mokuOptions.putString("appId", "YOUR_MOKU_APP_ID");
        //设置appsecret
        mokuOptions.putString("appSecret", "YOUR_MOKU_APP_SECRET");
        //设置oaid
        mokuOptions.putString("oaid", oaid);
        //设置imei
        mokuOptions.putString("imei", PhoneInfoUtils.getInstance().getPhoneImeiNum(getContext()));
        //设置cutInType
        mokuOptions.putInteger("cutInType", 0);
        //设置标题
        mokuOptions.putString("titleText", "蘑菇星球");
        //设置标题颜色
        mokuOptions.putString("titleColor", "#AEC7B1");
        //设置statusBar颜色
        mokuOptions.putString("statusBarColor", "#AEC7B1");
        //设置tabIndicator颜色
        mokuOptions.putString("tabIndicatorColor", "#AEC7B1");
        //设置标题栏返回键颜色
        mokuOptions.putString("titleBackColor", "#ffffff");
        //设置标题文字颜色
        mokuOptions.putString("titleTextColor", "#ffffff");
        //设置tab未选择颜色
        mokuOptions.putString("tabTextColor", "#D2E5CF");
        //设置tab选择颜色
        mokuOptions.putString("tabSelectedTextColor", "#AEC7B1");
        //设置tab底色
        mokuOptions.putString("tabBackgroundColor", "#ffffff");
        //设置微信APPID
        mokuOptions.putString("wxAppId", "YOUR_WX_APP_ID");
        try {
            // A MokuException is logged and swallowed, so a failed start leaves the user on this
            // screen with no message.
            MokuHelper.startSdk(getContext(), mokuOptions);
        } catch (MokuException e) {
            Log.d("print", getClass().getSimpleName()+">>>>------错误------->"+e);
            e.printStackTrace();
        }
    }
}
