/*
 * Collects a feedback text and submits it with the stored userID. The send button rejects blank
 * input locally, and the page closes only when the server accepts the submission with code 1.
 */
package com.velsarix.recordtime.view.sonview.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈: sends the typed text with addSuggestions (no picture, so resourceUrl1 is empty) and
 * closes once the server has taken it.
 */
public class FeedbackActivity extends AppCompatActivity {
    private EditText feedbackedit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackedit = findViewById(R.id.feedbackedit);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes whitespace-only input count as empty. For example, three spaces
                // produce the 请输入反馈内容 toast and no request.
                String content = feedbackedit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                    addSuggestions(content);
                }
            }
        });
    }

    private void addSuggestions(String content) {
        ApiRetrofit.getInstance().getApiService().addSuggestions(SharedUtil.getString("userID"), content, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // The typed text stays in the field after a network failure, so the user
                        // can press send again.
                        Toast.makeText(FeedbackActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        Log.d("print", getClass().getSimpleName() + ">>>>-----意见反馈-------->" + codeentity.getMsg());
                        // The server's msg is shown for every answer. With a code other than 1 the
                        // page stays open and keeps the text for another attempt.
                        Toast.makeText(FeedbackActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        if (codeentity.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }
}
