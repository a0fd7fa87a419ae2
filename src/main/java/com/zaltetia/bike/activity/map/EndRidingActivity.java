/*
 * Shows the ride length after a ride ends and lets the rider send a tip against the order number
 * stored in preferences. onCreate reads the balance, minutes and order number and builds one
 * reward request. The fixed-amount buttons and the custom-amount dialog each set that request's
 * amount and hand it to the reward presenter. The presenter reports back through the loading,
 * error and result methods of the view interface, and a success code opens the result screen. The
 * fourth button opens the reason screen instead of paying.
 */
package com.zaltetia.bike.activity.map;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;
import cn.wwah.common.Validator;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.order.RewardRequestEntity;
import com.zaltetia.bike.iview.EndRidingIView;
import com.zaltetia.bike.presenter.RewardPresenter;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;
import com.zaltetia.bike.widget.LoadingDialog;

public class EndRidingActivity extends BaseActivity implements EndRidingIView {

    private int rideMinutes;
    /**
     * Read once in onCreate and not updated in this class. Every tip check here compares against
     * this value.
     */
    private Double balance;
    private Button cancelButton;
    private Button confirmButton;
    private EditText amountEdit;
    private TextView dialogTitleView;
    private String inputAmount;
    /**
     * Created once with the order number and an empty reason. Each tip sent from this screen
     * overwrites only its amount before sending.
     */
    private RewardRequestEntity rewardRequest;
    /**
     * Set only on a success result, then passed to the result screen as its flag.
     */
    private boolean rewarded = false;

    @Bind(R.id.txt_show_time)
    TextView txtShowTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        balance = Double.valueOf(UserPrefs.getBalance(this));
        rideMinutes = BikePrefs.getRideMinutes(this);
        // Concatenating with an empty string turns the int into text. Passing the bare int would
        // make setText treat it as a resource id.
        txtShowTime.setText(rideMinutes + "");
        rewardPresenter = new RewardPresenter(this, this);
        rewardRequest = new RewardRequestEntity();
        rewardRequest.setOrder_no(BikePrefs.getOrderNo(this));
        rewardRequest.setReason("");
    }

    private RewardPresenter rewardPresenter;

    @Override
    protected int getLayoutId() {
        // On KitKat and newer, the status bar is made translucent and the tint manager fills the
        // area behind it with the primary color.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_end_riding;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void backClick(View view) {
        finish();
    }

    public void payOneClick(View view) {

        // The dialog's views are stored in fields that are replaced each time the dialog opens, so
        // they refer to the latest dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_dialog_edittext, null);
        builder.setView(dialogView);
        dialogTitleView = (TextView) dialogView.findViewById(R.id.txt_title);
        amountEdit = (EditText) dialogView.findViewById(R.id.edt_number);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        confirmButton = (Button) dialogView.findViewById(R.id.btn_sure);

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // keeps at most one digit after the second decimal place from being entered
            @Override
            public void afterTextChanged(Editable s) {
                // For "0.55", i is 1 and two characters follow the point, so delete(3, 4) removes
                // the second decimal digit and leaves "0.5". The edit runs the watcher again,
                // which trims any further digits. A point at index 0 is not handled.
                String content = s.toString();
                int i = content.indexOf(".");
                if (i > 0) {
                    if (content.length() - i - 1 > 1) {
                        s.delete(i + 1 + 1, i + 1 + 2);
                    }
                }
            }
        });
        dialogTitleView.setText("打赏金额（元）");
        amountEdit.setHint("请输入打赏金额");
        // The field starts at 0.5, which passes the lower bound. Confirming it unchanged sends a
        // 0.5 tip when the balance is above that.
        amountEdit.setText("0.5");
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputAmount = amountEdit.getText().toString().trim();
                // A lone decimal point is no amount, as an empty field is.
                if (Validator.isNotEmpty(inputAmount) && !".".equals(inputAmount)) {
                    Double amount = Double.valueOf(inputAmount);
                    // The accepted range is 0.1 up to, but not including, the balance. With a
                    // balance of 2.0, an entry of 1.5 is sent, 0.05 gets the minimum message, and
                    // 2.0 itself gets the over-balance message.
                    if (amount >= 0.1 && amount < balance) {
                        // The dialog closes only for a valid amount, so an invalid entry keeps it
                        // open for correction.
                        dialog.dismiss();
                        rewardRequest.setReward(amount);
                        rewardPresenter.reward(rewardRequest);
                    } else if (amount < 0.1) {
                        Toast.makeText(context, "打赏金额不能小于0.1元哦！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "您的打赏金额大于账户余额 " + String.valueOf(balance) + " （元）！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EndRidingActivity.this, "打赏金额不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick({R.id.pay2, R.id.pay3, R.id.pay4})
    public void onViewClicked(View view) {
        // pay2 and pay3 send fixed tips of 1.0 and 0.5, each only when the balance is strictly
        // greater. pay4 sends nothing and opens the reason screen.
        switch (view.getId()) {
            case R.id.pay2:
                if (1.0 < balance) {
                    rewardRequest.setReward(1.0);
                    rewardPresenter.reward(rewardRequest);
                } else {
                    Toast.makeText(context, "您的账户余额不足！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pay3:
                if (0.5 < balance) {
                    rewardRequest.setReward(0.5);
                    rewardPresenter.reward(rewardRequest);
                } else {
                    Toast.makeText(context, "您的账户余额不足！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pay4:
                Intent intent = new Intent(this, ReasonSelectActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private LoadingDialog loadingDialog;

    @Override
    public void showLoading() {
        // Each call creates a new dialog, and the field keeps only the latest one for hideLoading
        // to dismiss.
        loadingDialog = LoadingDialog.create(this, 0);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers a hide that arrives before any show.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showError(Throwable error) {
        // Errors are only logged; this method shows the rider no message.
        Logger.logError("Reason select activity", "====================msg: " + error.getMessage());
    }

    // back key is ignored on this screen
    @Override
    public void onBackPressed() {
        Logger.logMessage("back key pressed...");
    }

    @Override
    public void showEndRidingResult(BaseResponseEntity endRidingResultEntity) {
        // A code of "0" counts as success. Any other code keeps the rider on this screen to try
        // again.
        if ("0".equals(endRidingResultEntity.getCode())) {
            rewarded = true;
            Intent intent = new Intent(EndRidingActivity.this, RewardResultActivity.class);
            intent.putExtra("isReward", rewarded);
            startActivity(intent);
        } else {
            Toast.makeText(context, "打赏失败！请重新打赏！", Toast.LENGTH_SHORT).show();
        }
    }
}
