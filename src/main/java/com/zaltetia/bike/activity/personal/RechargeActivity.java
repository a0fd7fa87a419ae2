/*
 * Lets the user pick a top-up amount and a payment channel, then starts the payment. Three radio
 * groups of amounts share one kind of listener that keeps them mutually exclusive and writes the
 * chosen value into amount; the custom dialog can also set amount from typed text. Two clickable
 * rows set payWay and highlight one checkbox. The recharge button passes amount, the stored
 * account number and payWay to RechargePresenter, which answers through showWechatPayment or
 * showAlipayPayment. The WeChat path builds a PayReq from the returned order fields, while the
 * Alipay path runs PayTask on a worker thread and posts the result back through messageHandler for
 * a toast.
 */
package com.zaltetia.bike.activity.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.alipay.sdk.app.PayTask;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.pay.PayResult;
import com.zaltetia.bike.util.UserPrefs;
import com.zaltetia.bike.widget.LoadingDialog;
import com.zaltetia.bike.activity.webView.WebActivity;
import com.zaltetia.bike.entity.pay.AlipayResponseEntity;
import com.zaltetia.bike.entity.pay.WechatResponseEntity;
import com.zaltetia.bike.iview.RechargeIView;
import com.zaltetia.bike.presenter.RechargePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 账户充值页面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, RechargeIView {

    /**
     * Channel codes stored in payWay and sent to the presenter; payWay starts as PAY_TYPE_WECHAT,
     * so WeChat is used until the bottom row is tapped.
     */
    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int PAY_TYPE_WECHAT = 2;

    @Bind(R.id.btn_recharge)
    Button btnRecharge;
    @Bind(R.id.rg_one)
    RadioGroup rgOne;
    @Bind(R.id.rg_two)
    RadioGroup rgTwo;
    @Bind(R.id.rg_three)
    RadioGroup rgThree;
    @Bind(R.id.pay_10)
    RadioButton pay10;
    @Bind(R.id.pay_20)
    RadioButton pay20;
    @Bind(R.id.pay_50)
    RadioButton pay50;
    @Bind(R.id.pay_100)
    RadioButton pay100;
    @Bind(R.id.pay_custom)
    RadioButton payCustom;

    @Bind(R.id.img_wechat_select)
    CheckBox imgWechatSelect;
    @Bind(R.id.rl_recharge_way_top)
    AutoRelativeLayout rlRechargeWayTop;
    @Bind(R.id.img_wechat_select1)
    CheckBox imgWechatSelect1;
    @Bind(R.id.rl_recharge_way_buttom)
    AutoRelativeLayout rlRechargeWayButtom;

    /**
     * Null until an amount button is checked or the custom dialog is confirmed; rechargeClick
     * passes whatever value it holds at that moment.
     */
    private Double amount;  //缴纳金额
    private Integer payWay = PAY_TYPE_WECHAT;   //缴纳方式
    /**
     * Last number parsed from the custom dialog's text; it reaches amount only when the dialog's
     * confirm button is pressed.
     */
    private Double customAmount;

    private String customInput;

    private TextView txtTitle;
    private EditText edtNumber;
    private Button btnSure;
    private Button btnCancel;
    private LoadingDialog loadingDialog;
    private RechargePresenter presenter;

    /**
     * Holds both payment checkboxes so highlightWayBox can reset all of them before marking one.
     */
    private List<CheckBox> payWayBoxes = new ArrayList<>();

    //微信支付
    private IWXAPI wxApi;
    /**
     * Order fields from the last WeChat response; showWechatPayment fills them and copies them
     * into the PayReq.
     */
    private String channel;
    private String appId;
    private String nonceStr;
    private String packageValue;
    private String partnerId;
    private String prepayId;
    private String timeStamp;
    private String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife绑定控件.
        ButterKnife.bind(this);

        // Created once here; rechargeClick shows it, and it is dismissed when a payment response
        // arrives or when the presenter calls hideLoading.
        loadingDialog = LoadingDialog.create(this, 0);
        presenter = new RechargePresenter(this, this);

        rlRechargeWayTop.setOnClickListener(this);
        rlRechargeWayButtom.setOnClickListener(this);
        // Each group gets its own listener instance, but all of them write the same amount field
        // and clear the other groups, so a check in any group replaces the previous choice.
        rgOne.setOnCheckedChangeListener(new RechargeCheckedListener());
        rgTwo.setOnCheckedChangeListener(new RechargeCheckedListener());
        rgThree.setOnCheckedChangeListener(new RechargeCheckedListener());

        payWayBoxes.add(imgWechatSelect);
        payWayBoxes.add(imgWechatSelect1);
    }

    /**
     * 充值缴纳
     *
     * @param view
     */
    public void rechargeClick(View view) {
        loadingDialog.show();
        if (payWay == PAY_TYPE_WECHAT) {
            // Example: with the 20 button checked and the top row chosen, this sends amount 20.0
            // with payWay 2.
            presenter.payByWechat(amount, UserPrefs.getAccountNo(this), payWay);
        } else if (payWay == PAY_TYPE_ALIPAY) {
            loadingDialog.dismiss();
            //TODO 支付宝支付暂未开通
            Toast.makeText(context, "支付宝支付暂未开通！", Toast.LENGTH_SHORT).show();
            presenter.payByAlipay(amount, UserPrefs.getAccountNo(this), payWay);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two payment rows are given this listener in onCreate; any other ID falls to
        // default and changes nothing.
        switch (v.getId()) {
            case R.id.rl_recharge_way_top:
                payWay = PAY_TYPE_WECHAT;
                highlightWayBox(imgWechatSelect,
                        getResources().getDrawable(R.drawable.radiobtn_sel));
                break;
            case R.id.rl_recharge_way_buttom:
                payWay = PAY_TYPE_ALIPAY;
                highlightWayBox(imgWechatSelect1,
                        getResources().getDrawable(R.drawable.radiobtn_sel));
                break;
            default:
                break;
        }
    }

    /**
     * Resets every payment box to the plain radiobtn background and then sets the given drawable
     * on the one box passed in, so that box is the only one drawn as selected.
     */
    private void highlightWayBox(CheckBox box, Drawable drawable) {
        for (int i = 0; i < payWayBoxes.size(); i++) {
            payWayBoxes.get(i).setBackgroundResource(R.drawable.radiobtn);
        }
        box.setBackgroundDrawable(drawable);
    }

    public void rechargeProtocolClick(View view) {
        // 充值协议
        Intent intent = new Intent(RechargeActivity.this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90008);
        startActivity(intent);
    }

    /**
     * Each case acts only when its own button is actually checked. clearCheck on another group
     * also fires this callback, with id -1, which falls to default. pay10 and pay20 clear rgTwo
     * and rgThree, pay50 and pay100 clear rgOne and rgThree, and custom clears rgOne and rgTwo.
     * Example: checking pay50 sets amount to 50.0 and leaves only rgTwo with a checked button.
     */
    class RechargeCheckedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            switch (id) {
                case R.id.pay_10:
                    if (pay10.isChecked()) {
                        amount = 10.0;
                        rgTwo.clearCheck();
                        rgThree.clearCheck();
                    }
                    break;
                case R.id.pay_20:
                    if (pay20.isChecked()) {
                        amount = 20.0;
                        rgTwo.clearCheck();
                        rgThree.clearCheck();
                    }
                    break;
                case R.id.pay_50:
                    if (pay50.isChecked()) {
                        amount = 50.0;
                        rgOne.clearCheck();
                        rgThree.clearCheck();
                    }
                    break;
                case R.id.pay_100:
                    if (pay100.isChecked()) {
                        amount = 100.0;
                        rgOne.clearCheck();
                        rgThree.clearCheck();
                    }
                    break;
                case R.id.pay_custom:
                    // Checking custom does not set amount here; amount changes only when the
                    // custom dialog's confirm button is pressed, so the previous value stays until
                    // then.
                    if (payCustom.isChecked()) {
                        rgOne.clearCheck();
                        rgTwo.clearCheck();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 支付宝支付
     */
    String orderInfo = "";  // 订单信息

    /**
     * Stores the order string from the response and runs PayTask.payV2 on a new thread, because
     * that SDK call blocks until the user leaves the payment screen. The result map returns to the
     * main thread through messageHandler, tagged with SDK_PAY_FLAG.
     */
    @Override
    public void showAlipayPayment(AlipayResponseEntity aliPaymentDeposite) {
        loadingDialog.dismiss();
        orderInfo = aliPaymentDeposite.getOrder_info();

        //用于支付宝支付
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The second argument true asks the Alipay SDK to show its own loading indicator
                // while it works.
                Map<String, String> result = new PayTask(RechargeActivity.this).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Toasts have to be shown on the main thread, so the result is handed to the
                // handler instead of being used on this worker thread.
                messageHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A null response only dismisses the loading dialog. Otherwise getOrder_info must be non-null,
     * and each order field is copied into the activity's fields and then into a PayReq for WeChat.
     */
    @Override
    public void showWechatPayment(WechatResponseEntity wechatPaymentDeposite) {
        loadingDialog.dismiss();
        if (null != wechatPaymentDeposite) {
            // Resets the custom button's label, which the custom dialog may have changed to show a
            // typed amount.
            payCustom.setText("自定义");
            channel = wechatPaymentDeposite.getOrder_info().getChannelX();
            appId = wechatPaymentDeposite.getOrder_info().getApp_idX();
            nonceStr = wechatPaymentDeposite.getOrder_info().getNonce_strX();
            packageValue = wechatPaymentDeposite.getOrder_info().getPackageX();
            partnerId = wechatPaymentDeposite.getOrder_info().getPartner_idX();
            prepayId = wechatPaymentDeposite.getOrder_info().getPrepare_idX();
            timeStamp = wechatPaymentDeposite.getOrder_info().getTime_stampX();
            sign = wechatPaymentDeposite.getOrder_info().getSignX();

            Logger.print("appid====", appId);
            Logger.print("prepare_id====", prepayId);

            // The API object is created and registered with the appId returned in the response
            // before sendReq, because the WeChat SDK needs the app registered before it can open
            // payment.
            wxApi = WXAPIFactory.createWXAPI(RechargeActivity.this, appId, false);
            wxApi.registerApp(appId);

            //唤起微信支付
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;

            // sendReq only hands the request to WeChat; no payment result is handled in this
            // class.
            wxApi.sendReq(request);
        }
    }

    private static final int SDK_PAY_FLAG = 0;

    /**
     * Created without a Looper argument on the main thread, so handleMessage runs on the main
     * looper; only SDK_PAY_FLAG messages are acted on.
     */
    Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 is shown as success; any other status, or a missing one, shows
                    // the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * On API 19 (KitKat) and later, this adds FLAG_TRANSLUCENT_STATUS to the window and tints the
     * status bar with colorPrimary through SystemBarTintManager before returning the layout; older
     * versions only get the layout ID.
     */
    @Override
    protected int getLayoutId() {
        // 设置状态栏颜色.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The OR keeps any window flags that are already set and only adds the translucent
            // status bit.
            winParams.flags |= bits;
            window.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        return R.layout.activity_recharge;
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Builds and shows a dialog with a number field. Every edit parses the text into customAmount.
     * Confirm copies that value into amount and shows it on the custom button. Cancel closes the
     * dialog without changing amount.
     */
    public void rechargeCustom(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_edittext, null);
        builder.setView(inflate);

        txtTitle = (TextView) inflate.findViewById(R.id.txt_title);
        edtNumber = (EditText) inflate.findViewById(R.id.edt_number);
        btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
        btnSure = (Button) inflate.findViewById(R.id.btn_sure);

        txtTitle.setText("充值（元）");
        edtNumber.setHint("充值金额为5的倍数");

        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves customAmount at its previous value; text that Double.valueOf
                // cannot parse makes it throw NumberFormatException.
                customInput = edtNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(customInput)) {
                    customAmount = Double.valueOf(customInput);
                }
            }
        });

        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        // The back key still closes the dialog because it is cancelable, but touches outside the
        // dialog do not.
        dialog.setCanceledOnTouchOutside(false);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO 设置金额，只能为人民币5的倍数
                amount = customAmount;
                // Example: typing 15 gives customAmount 15.0, so the button shows "15.0 （元）",
                // because String.valueOf on a Double always prints the decimal part.
                payCustom.setText(String.valueOf(amount) + " （元）");
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding goes through the generated binder and nulls every bound view field after the
        // base class has finished its own teardown.
        ButterKnife.unbind(this);
    }
}
