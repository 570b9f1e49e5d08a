/*
 * Opens a full-screen page that requests draw-feed express ads from the ad SDK as soon as it is
 * created. Every returned ad view goes into one container, and a close button just finishes the
 * page.
 */
package com.velsarix.recordtime.view.main.guanggao;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.TTAdManagerHolder;

import java.util.List;

/**
 * Draw-feed video ads: loads express draw ads and shows each rendered ad view full screen.
 */
public class DrawNativeExpressVideoActivity extends AppCompatActivity {
    //Draw信息流广告位id
    private static final String CODE_ID = "YOUR_DRAW_VIDEO_CODE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_native_express_video);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final FrameLayout container = findViewById(R.id.container);
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CODE_ID)
                .build();
        // Only the slot id is set on the request. The listener receives either an error code with
        // its message or the list of loaded ads.
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("print", "Callback --> onError: " + code + ", " + message);
                // The SDK's message is shown as is, and the page stays open with an empty
                // container.
                Toast.makeText(DrawNativeExpressVideoActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Each ad is rendered and its view appended. FrameLayout draws later children on
                // top, so with several ads the last one is uppermost; an empty list adds nothing.
                for (TTNativeExpressAd ad : ads) {
                    ad.render();
                    container.addView(ad.getExpressAdView());
                }
            }
        });
    }
}
