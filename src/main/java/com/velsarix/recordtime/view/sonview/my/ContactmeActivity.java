/*
 * Shows a contact page whose title comes from the launching intent and whose WeChat id is fetched
 * once on creation. The copy button puts whatever id is currently shown on the clipboard and
 * confirms with a toast.
 */
package com.velsarix.recordtime.view.sonview.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Contactentity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系我们: the title comes from the "title" extra; the service WeChat id comes from getCode and
 * the copy button puts it on the clipboard.
 */
public class ContactmeActivity extends AppCompatActivity {
    private TextView wxcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        wxcode = findViewById(R.id.wxcode);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to copy until the id has arrived.
                if (!TextUtils.isEmpty(wxcode.getText())) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // wxcode is only the clip's label; the copied text is the TextView's current
                    // content.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("wxcode", wxcode.getText()));
                    Toast.makeText(ContactmeActivity.this, "微信号已复制", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Until this request answers with code 1, the id view stays empty and the copy button does
        // nothing.
        getCode();
    }

    private void getCode() {
        ApiRetrofit.getInstance().getApiService().getCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Contactentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // On failure only a toast appears; the id stays empty, so copying stays
                        // inert until the page is opened again.
                        Toast.makeText(ContactmeActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Contactentity contactentity) {
                        // Any code other than 1 is ignored without a message, leaving the id
                        // empty.
                        if (contactentity.getCode() == 1) {
                            wxcode.setText(contactentity.getData());
                        }
                    }
                });
    }
}
