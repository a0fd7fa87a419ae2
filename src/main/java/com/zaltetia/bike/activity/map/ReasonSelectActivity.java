/*
 * Collects why the rider chose not to tip and sends it as a zero-amount reward for the stored
 * order. Checked box labels and optional free text are joined into one comma-separated reason. An
 * empty result is refused with a prompt; otherwise the reward presenter sends it. The presenter
 * answers through the loading, error and result methods. On success the result screen opens with
 * the reward flag false and this screen closes.
 */
package com.zaltetia.bike.activity.map;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.order.RewardRequestEntity;
import com.zaltetia.bike.iview.EndRidingIView;
import com.zaltetia.bike.presenter.RewardPresenter;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ReasonSelectActivity extends BaseActivity implements EndRidingIView {


    @Bind(R.id.chk_reason_1)
    CheckBox mChkReason1;
    @Bind(R.id.chk_reason_2)
    CheckBox mChkReason2;
    @Bind(R.id.chk_reason_3)
    CheckBox mChkReason3;
    @Bind(R.id.chk_reason_4)
    CheckBox mChkReason4;
    @Bind(R.id.chk_reason_5)
    CheckBox mChkReason5;
    @Bind(R.id.chk_reason_6)
    CheckBox mChkReason6;
    @Bind(R.id.chk_reason_7)
    CheckBox mChkReason7;
    @Bind(R.id.chk_reason_8)
    CheckBox mChkReason8;
    @Bind(R.id.edt_add_other_reasons)
    EditText mEdtAddOtherReasons;
    /**
     * Filled in box-number order, which fixes the order of the labels in the joined reason.
     */
    private List<CheckBox> reasonBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mEdtAddOtherReasons.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        rewardPresenter = new RewardPresenter(this, this);
        // This must run after ButterKnife.bind; before binding the box fields are still null, and
        // the list would hold nulls.
        collectReasonBoxes();
    }

    private void collectReasonBoxes() {
        reasonBoxes.add(mChkReason1);
        reasonBoxes.add(mChkReason2);
        reasonBoxes.add(mChkReason3);
        reasonBoxes.add(mChkReason4);
        reasonBoxes.add(mChkReason5);
        reasonBoxes.add(mChkReason6);
        reasonBoxes.add(mChkReason7);
        reasonBoxes.add(mChkReason8);
    }

    private RewardPresenter rewardPresenter;

    @Override
    protected int getLayoutId() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_reason_select;
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        RewardRequestEntity requestEntity = new RewardRequestEntity();
        requestEntity.setOrder_no(BikePrefs.getOrderNo(this));
        // The amount is fixed at zero, so this screen checks no balance.
        requestEntity.setReward(0.0);
        StringBuilder reason = new StringBuilder();
        // Each checked label is followed by a comma. Boxes labelled A and C give "A,C," so far.
        for (CheckBox checkBox :
                reasonBoxes) {
            if (checkBox.isChecked()) {
                reason.append(checkBox.getText().toString()).append(",");
            }
        }
        String addedResonStr = mEdtAddOtherReasons.getText().toString().trim();
        // Free text is appended after the labels with no comma of its own. With extra text X the
        // reason becomes "A,C,X".
        if (!TextUtils.isEmpty(addedResonStr)) {
            reason.append(addedResonStr);
        }

        String reasonStr = reason.toString();
        if (TextUtils.isEmpty(reasonStr)) {
            Toast.makeText(this, "请选择或输入原因！", Toast.LENGTH_SHORT).show();
        } else {
            // Only the trailing comma left by the labels is removed, turning "A,C," into "A,C".
            if (reasonStr.endsWith(",")) {
                reasonStr = reasonStr.substring(0, reasonStr.length() - 1);
            }
            requestEntity.setReason(reasonStr);
            rewardPresenter.reward(requestEntity);
        }
    }

    private LoadingDialog loadingDialog;

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialog.create(this, 0);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showError(Throwable error) {
        Logger.logError("Reason select activity", "====================msg: " + error.getMessage());
    }

    /**
     * Never set to true in this class, so the result screen receives false from here.
     */
    private boolean rewarded = false;

    @Override
    public void showEndRidingResult(BaseResponseEntity endRidingResultEntity) {
        if ("0".equals(endRidingResultEntity.getCode())) {
            Intent intent = new Intent(this, RewardResultActivity.class);
            intent.putExtra("isReward", rewarded);
            startActivity(intent);
            // Finishing removes this screen, so going back from the result screen does not return
            // to the reason form.
            finish();
        } else {
            Toast.makeText(context, "上传打赏原因失败！请重新上传！", Toast.LENGTH_SHORT).show();
        }
    }

    public void backClick(View view) {
        finish();
    }
}
