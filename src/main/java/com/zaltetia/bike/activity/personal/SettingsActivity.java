/*
 * Settings screen for account and app options, wired to its layout through public click handlers
 * that take a View. A MapPresenter created in onCreate does the version check, and answers come
 * back through the MapIView callbacks that this activity implements. Only showUpgrade does
 * anything here: it compares the server version with the installed one and either offers a
 * download or shows a toast. Logging out clears the stored user keys, marks the user logged out
 * and opens MapActivity. Three document buttons open WebActivity and differ only in the code they
 * pass.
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
import android.widget.Toast;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;
import cn.wwah.common.PrefsHelper;
import cn.wwah.common.service.DownloadService;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.activity.webView.WebActivity;
import com.zaltetia.bike.entity.BikeAroundResponseEntity;
import com.zaltetia.bike.entity.UpgradeResponseEntity;
import com.zaltetia.bike.entity.order.OrderStatusResponseEntity;
import com.zaltetia.bike.iview.MapIView;
import com.zaltetia.bike.presenter.MapPresenter;
import com.zaltetia.bike.util.UserPrefs;
import com.zaltetia.bike.widget.LoadingDialog;

import java.util.List;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity implements MapIView{
    /**
     * Set in onCreate, so every click handler that reaches it must run after onCreate; updateClick
     * is the only user here.
     */
    private MapPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed twice, once as a context and once as the MapIView that receives
        // the results, so showUpgrade gets called back on this instance.
        presenter = new MapPresenter(this, this);
    }

    /**
     * Besides returning the layout id, this has a side effect: on API 19 (KitKat) and later it
     * makes the status bar translucent and tints it with colorPrimary. Older devices get only the
     * layout id.
     */
    @Override
    protected int getLayoutId() {
        // //获取windows窗口，设置FLAG_TRANSLUCENT_STATUS为true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // OR-ing the flag keeps every window flag that is already set and only adds the
            // translucent status one.
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);

            //        使用第三方状态栏设置
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        // Returned on every API level; only the window styling above depends on the version.
        return R.layout.activity_settings;
    }

    public void updateClick(View view){
        // The answer arrives asynchronously in showUpgrade, so there is no return value to check
        // here.
        presenter.checkNewVersion();
    }

    public void aboutUsClick(View view){
        Intent bidAct = new Intent(this, AboutUsActivity.class);
        startActivity(bidAct);
    }

    public void userProtocolClick(View view){
        Intent intent = new Intent(this, WebActivity.class);
        // The three WebActivity buttons build the same intent and differ only in this
        // INTENT_BIZ_CODE value (90009, 90007, 90008).
        intent.putExtra("INTENT_BIZ_CODE", 90009);
        startActivity(intent);
    }

    public void payDeclareClick(View view){
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90007);
        startActivity(intent);
    }

    public void rechargeProtocolClick(View view){
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90008);
        startActivity(intent);
    }

    /**
     * 顶部返回按钮
     * @param view
     */
    public void setBackClick(View view){
        // Finishing pops this screen and returns to whatever activity opened it.
        finish();
    }

    /**
     * 退出登录
     * @param view
     */
    public void exitClick(View view){
        // Nothing is cleared until the user confirms, so a stray tap on the exit button changes no
        // stored state.
        new AlertDialog.Builder(SettingsActivity.this,R.style.Dialog_MyAlertDialog)
                .setMessage("确认退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the cached profile fields one key at a time, ten keys in all, so
                        // later screens find no account data. A key that was never stored is just
                        // absent.
                        PrefsHelper.getInstance(SettingsActivity.this).remove("account_no");
                        PrefsHelper.getInstance(SettingsActivity.this).remove("account_id");
                        PrefsHelper.getInstance(SettingsActivity.this).remove("name");
                        PrefsHelper.getInstance(SettingsActivity.this).remove("alias");
                        PrefsHelper.getInstance(SettingsActivity.this).remove("identification");
                        PrefsHelper.getInstance(SettingsActivity.this).remove("netHead_url");
                        PrefsHelper.getInstance(SettingsActivity.this).remove("status");
                        PrefsHelper.getInstance(SettingsActivity.this).remove("balance");
                        PrefsHelper.getInstance(SettingsActivity.this).remove("localHead_url");
                        PrefsHelper.getInstance(SettingsActivity.this).remove("Adfile_url");
                        // The login flag is stored separately through UserPrefs and is cleared
                        // only after the profile keys are gone.
                        UserPrefs.setLoggedIn(SettingsActivity.this, false);

                        // After logging out the user is sent to the map screen.
                        Intent intent = new Intent(SettingsActivity.this,MapActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Empty on purpose: AlertDialog closes itself after any button click, so
                    // cancelling only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void showBikes(List<BikeAroundResponseEntity.Bike> bikes) {

    }

    @Override
    public void showUpgrade(final UpgradeResponseEntity entity) {
        // A null entity or an empty file_url counts as "no update data". It is only logged, and
        // the user sees nothing.
        if(entity!=null && !TextUtils.isEmpty(entity.getFile_url())){
            // 比较版本号
            if(entity.getVersion_no()>MyApp.getInstance().getVersionCode()){
                showUpgradeDialog(entity);
            }else{
                Toast.makeText(this,"已是最新版本！",Toast.LENGTH_SHORT).show();
            }
        }else{
            Logger.log("=================版本更新无数据");
        }
    }

    @Override
    public void showOrderStatus(OrderStatusResponseEntity entity) {

    }

    private void showUpgradeDialog(final UpgradeResponseEntity entity) {
        // setCancelable(false) below stops the back key and outside taps from closing this dialog,
        // so the user has to pick update or ignore.
        new AlertDialog.Builder(this,R.style.Dialog_MyAlertDialog)
                .setMessage("发现新版本，是否需要更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //版本更新
                        Logger.log("版本更新。。。强制更新时，显示loading界面无法进行其他操作。");
                        // Only a forced update (forced == 1) puts a loading dialog over the
                        // screen. Any other value starts the same download with no overlay.
                        if (entity.getForced() == 1) {
                            LoadingDialog.create(SettingsActivity.this, 0).withMessage("新版本下载中...").show();
                        }
                        Intent downloadService = new Intent(SettingsActivity.this, DownloadService.class);
                        // DownloadService receives the package address under the "fileurl" extra,
                        // taken straight from the server response.
                        downloadService.putExtra("fileurl", entity.getFile_url());
                        startService(downloadService);
                    }
                })
                .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create().show();
    }
}
