/*
 * Runs the withdrawal screen. The stored gold and amount balances, the contact number and three
 * preset amounts are read from SharedUtil and shown. Exactly one of the three amount buttons is
 * selected at a time. onClick and settype keep that selection and tixianNum in step, starting with
 * the first preset. Submitting checks that the account and contact fields are not empty, then
 * calls withdrawal. withdrawal sends the user ID, the account and tixianNum, and shows the
 * server's reply as a toast.
 */
package com.velsarix.recordtime.view.sonview.my.task.withdrawal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawalActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The amount buttons. The listener loop in onCreate and settype both walk this array, but a
     * new button also needs its own case in onClick to set an amount.
     */
    private int[] rids = {R.id.textbt1, R.id.textbt2, R.id.textbt3};
    /**
     * The amount string that is sent on submit. It always holds the preset stored for the
     * currently selected button.
     */
    String tixianNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        Window window = this.getWindow();

        // From Lollipop on, content draws under a transparent status bar. Older versions fall back
        // to the translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the earlier flags, so LAYOUT_FULLSCREEN is
                // repeated next to the dark-icon flag to keep it.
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
        findViewById(R.id.withdrawalrecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithdrawalActivity.this,WithdrawalrecordActivity.class));
            }
        });
        TextView goldnumber = findViewById(R.id.goldnumber);
        goldnumber.setText(SharedUtil.getString("jingbi"));
        TextView amountnumber = findViewById(R.id.amountnumber);
        amountnumber.setText(SharedUtil.getString("amount"));
        final EditText accountnumber = findViewById(R.id.accountnumber);
        final EditText phonenumber = findViewById(R.id.phonenumber);
        phonenumber.setText(SharedUtil.getString("phonenumber"));
        ((TextView)findViewById(R.id.textbt1)).setText(SharedUtil.getString("Withdrawalamount1") + "元");
        ((TextView)findViewById(R.id.textbt2)).setText(SharedUtil.getString("Withdrawalamount2") + "元");
        ((TextView)findViewById(R.id.textbt3)).setText(SharedUtil.getString("Withdrawalamount3") + "元");
        // The activity itself handles clicks on every amount button, through onClick below.
        for (int id:rids) {
            findViewById(id).setOnClickListener(this);
        }
        // The first preset is the default. The selection and tixianNum must start on the same
        // preset, so these two lines change together.
        settype(R.id.textbt1);
        tixianNum = SharedUtil.getString("Withdrawalamount1");
        findViewById(R.id.withdrawaltext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountnumber.getText().toString();
                // The account is checked first, so with both fields empty only the account prompt
                // is shown.
                if (!TextUtils.isEmpty(account)){
                    if (!TextUtils.isEmpty(phonenumber.getText().toString())){
                        withdrawal(account,tixianNum);
                    }else {
                        Toast.makeText(WithdrawalActivity.this,"请输入联系号码",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(WithdrawalActivity.this,"请输入提现账号",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case selects its button and loads the matching stored preset. Any other id leaves
        // both the selection and the amount unchanged.
        switch (v.getId()){
            case R.id.textbt1:
                settype(R.id.textbt1);
                tixianNum = SharedUtil.getString("Withdrawalamount1");
                break;
            case R.id.textbt2:
                settype(R.id.textbt2);
                tixianNum = SharedUtil.getString("Withdrawalamount2");
                break;
            case R.id.textbt3:
                settype(R.id.textbt3);
                tixianNum = SharedUtil.getString("Withdrawalamount3");
                break;
        }
    }
    /**
     * Selects only the given button and deselects the rest. An id outside rids leaves all three
     * deselected.
     */
    public void settype(int id){
        for (int ids:rids) {
            findViewById(ids).setSelected(id == ids);
        }
    }

    /**
     * The user ID comes from shared preferences. onNext shows the server's message; a failed
     * request says so.
     */
    public void withdrawal(String account, String number) {
        // The request runs on an IO thread, and observeOn brings the callbacks back to the main
        // thread so they can show toasts.
        ApiRetrofit.getInstance().getApiService().withdrawal(SharedUtil.getString("userID"), account, number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(WithdrawalActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // The server's message is shown as it is; the code does not check whether
                        // the withdrawal succeeded.
                        Toast.makeText(WithdrawalActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
