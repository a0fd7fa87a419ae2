/*
 * Personal center screen: shows the avatar, a display name and the credit score from UserPrefs,
 * and opens the profile, wallet, route, help, about and credit screens on click. onCreate loads
 * the network avatar and the name once. onResume swaps in the locally saved avatar and any changed
 * alias, picking up edits made in PersonInforActivity. onDestroy deletes the local avatar file and
 * clears its stored path.
 */
package com.zaltetia.bike.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.image.DisplayOptions;
import cn.wwah.common.image.ImageLoader;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.util.BitmapUtil;
import com.zaltetia.bike.util.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class PersonnalActivity extends BaseActivity{

    /**
     * Status bar tint used by getLayoutId, parsed once from the hex string.
     */
    private static final int STATUS_BAR_COLOR = Color.parseColor("#373c66");
    @Bind(R.id.person_img)
    CircleImageView mPersonImg;
    @Bind(R.id.person_phone_num)
    TextView mPersonPhoneNum;
    @Bind(R.id.txt_credit)
    TextView txtCredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (!TextUtils.isEmpty(UserPrefs.getNetHeadUrl(this))) {
            ImageLoader.getInstance().load(mPersonImg, UserPrefs.getNetHeadUrl(this), new DisplayOptions.Placeholder(0, R.mipmap.personal_center_head_portrait));
        }
        // The alias is preferred; when it is empty, the account number appears in the same label.
        if (!TextUtils.isEmpty(UserPrefs.getAlias(this))) {
            mPersonPhoneNum.setText(UserPrefs.getAlias(this));
        }else{
            mPersonPhoneNum.setText(UserPrefs.getAccountNo(this));
        }
        // The score is joined to an empty string before the check, and the label shows it after
        // the 信用积分 (credit score) prefix.
        if (!TextUtils.isEmpty(UserPrefs.getScore(this) + "")) {
            txtCredit.setText("信用积分  "+ UserPrefs.getScore(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty local path replaces the avatar; without one, the network image set in
        // onCreate stays.
        if (!TextUtils.isEmpty(UserPrefs.getLocalHeadUrl(PersonnalActivity.this))) {
            Bitmap bitmap = BitmapUtil.decodeFile(UserPrefs.getLocalHeadUrl(PersonnalActivity.this));
            mPersonImg.setImageBitmap(bitmap);
        }
        if (!TextUtils.isEmpty(UserPrefs.getAlias(this))) {
            mPersonPhoneNum.setText(UserPrefs.getAlias(this));
        }
    }

    @Override
    protected int getLayoutId() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(STATUS_BAR_COLOR);
        }
        return R.layout.activity_personnal_center;
    }

    /**
     * Opens the profile screen, where the avatar and nickname can be changed.
     */
    public void headclick(View view) {
        startActivity(new Intent(this, PersonInforActivity.class));
    }

    public void walletClick(View view) {
        startActivity(new Intent(this, WalletActivity.class));
    }

    public void routeClick(View view) {
        startActivity(new Intent(this, RouteActivity.class));
    }

    public void helpClick(View view) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    /**
     * Opens the same profile screen as headclick.
     */
    public void phoneNoClick(View view) {
        startActivity(new Intent(this, PersonInforActivity.class));
    }

    public void backClick(View view) {
        finish();
    }

    public void aboutUsClick(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    public void creditClick(View view) {
        startActivity(new Intent(this, ZalteTiaCreditActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the file only if it still exists, then blanks the stored path in either case.
        // After that, PersonInforActivity's onResume falls back to the network avatar.
        if (!TextUtils.isEmpty(UserPrefs.getLocalHeadUrl(PersonnalActivity.this))){
            File file = new File(UserPrefs.getLocalHeadUrl(PersonnalActivity.this));
            if (file.exists()) {
                file.delete();
            }
        }
        UserPrefs.setLocalHeadUrl(this, "");
    }

}
