/*
 * About screen that shows a version label and offers an update check. The update button asks a
 * MapPresenter, which is created with this activity as its MapIView, to check for a new version.
 * showUpgrade either reports that the app is current or opens an update dialog. Accepting the
 * dialog starts DownloadService with the file URL, and a forced update also shows a loading
 * dialog.
 */
package com.zaltetia.bike.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;
import cn.wwah.common.service.DownloadService;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.R;
import com.zaltetia.bike.entity.BikeAroundResponseEntity;
import com.zaltetia.bike.entity.UpgradeResponseEntity;
import com.zaltetia.bike.entity.order.OrderStatusResponseEntity;
import com.zaltetia.bike.iview.MapIView;
import com.zaltetia.bike.presenter.MapPresenter;
import com.zaltetia.bike.widget.LoadingDialog;

import java.util.List;

public class AboutUsActivity extends BaseActivity implements MapIView {

    @Bind(R.id.tv_version_name)
    TextView mTvVersionName;
    private MapPresenter mapPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mapPresenter = new MapPresenter(this,this);
        mTvVersionName.setText("1.0.0");
    }

    /**
     * 加载 布局文件
     * @return 布局文件
     */
    @Override
    protected int getLayoutId() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices keep the
        // default status bar. The tint manager then paints colorPrimary behind the translucent
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_about_us;
    }

    public void callcustomer(View view){
    }

    public void wechatClick(View view){
    }

    public void sendEmail(View v){
    }

    public void backClick(View view){
        finish();
    }

    public void UpdateClick(View view){
        mapPresenter.checkNewVersion();
    }

    @Override
    public void showBikes(List<BikeAroundResponseEntity.Bike> bikes) {

    }

    @Override
    public void showUpgrade(UpgradeResponseEntity result) {
        if (result != null && !TextUtils.isEmpty(result.getFile_url())) {
            // An upgrade is offered only when the server version number is above the installed
            // one. A null result or empty file URL is reported as already up to date.
            if (result.getVersion_no() > MyApp.getInstance().getVersionCode()) {
                // For example, a server version_no of 5 against an installed code of 4 opens the
                // dialog, while 4 against 4 shows the up-to-date toast.
                showUpdateDialog(result);
            } else {
                Toast.makeText(AboutUsActivity.this, "已是最新版本！", Toast.LENGTH_SHORT).show();
            }
        }else{
            Logger.log("=================版本更新无数据");
            Toast.makeText(AboutUsActivity.this, "已是最新版本！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showOrderStatus(OrderStatusResponseEntity result) {

    }

    private void showUpdateDialog(final UpgradeResponseEntity result){
        // The dialog is not cancelable (see setCancelable below), so the user must pick one of the
        // two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_MyAlertDialog);
        builder.setMessage("发现新版本，是否需要更新？");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Logger.log("版本更新。。。强制更新时，显示loading界面无法进行其他操作。");
                // Only forced == 1 shows the loading dialog; any other value downloads without
                // blocking the screen. The service is started in both cases.
                if(result.getForced() == 1){ // 强制更新
                    LoadingDialog.create(AboutUsActivity.this,0).withMessage("新版本下载中...").show();
                }
                Intent intent = new Intent(AboutUsActivity.this, DownloadService.class);
                // The service receives only the URL; the version number and the forced flag are
                // not passed to it.
                intent.putExtra("fileurl", result.getFile_url());
                startService(intent);
            }
        });
        builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Ignoring only closes the dialog, and the next tap on the update button runs the
                // check again.
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
