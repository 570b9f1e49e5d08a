/*
 * Displays the installed versionName with a V prefix. Each press of the check button asks the
 * server for the current version for this joinType. A code of 1 gives either a 已是最新版本 toast or a
 * dialog with the server's version number and update notes. Other codes show nothing, and a
 * network failure shows a toast.
 */
package com.velsarix.recordtime.view.sonview.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Versionentity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置中心: shows the app's version; "检查更新" asks getversion for the newest one and shows its
 * update notes when it is not the installed version.
 */
public class SetcentreActivity extends AppCompatActivity {
    /**
     * Set in onCreate and compared with the server's versionNumber. It is empty when the package
     * lookup fails, and the label then reads just V.
     */
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setcentre);
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        ((TextView) findViewById(R.id.versiontext)).setText("V" + version);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.checkversion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press makes a fresh request; no result is kept between presses.
                getversion();
            }
        });
    }

    private void getversion() {
        ApiRetrofit.getInstance().getApiService().getversion(getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Versionentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(SetcentreActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Versionentity versionentity) {
                        if (versionentity.getCode() == 1) {
                            // The server holds the newest version, so any other number is newer.
                            if (versionentity.getInfo().getVersionNumber().equals(version)) {
                                Toast.makeText(SetcentreActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                            } else {
                                // The only button has a null listener, so pressing it simply
                                // dismisses the dialog.
                                new AlertDialog.Builder(SetcentreActivity.this)
                                        .setTitle("发现新版本V" + versionentity.getInfo().getVersionNumber())
                                        .setMessage(versionentity.getInfo().getUpdateContent())
                                        .setPositiveButton("知道了", null)
                                        .show();
                            }
                        }
                    }
                });
    }
}
