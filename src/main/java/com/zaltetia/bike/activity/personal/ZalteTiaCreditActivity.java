/*
 * Shows the user's total credit score and a paged list of score entries. onCreate sets up a
 * vertical RecyclerView over CreditScoreAdapter and asks CreditScorePresenter for page 0, and each
 * pull-up asks for the current page. showCreditScore writes the total, appends non-empty pages and
 * advances the page counter. Tapping txt_show opens WebActivity with a fixed code.
 */
package com.zaltetia.bike.activity.personal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.webView.WebActivity;
import com.zaltetia.bike.adapter.CreditScoreAdapter;
import com.zaltetia.bike.entity.credit.CreditScoreResponseEntity;
import com.zaltetia.bike.iview.CreditScoreIView;
import com.zaltetia.bike.presenter.CreditScorePresenter;

import java.util.ArrayList;
import java.util.List;

public class ZalteTiaCreditActivity extends BaseActivity implements OnLoadMoreListener, CreditScoreIView {

    @Bind(R.id.swipe_target)
    RecyclerView mSwipeTarget;
    @Bind(R.id.swipeToLoad)
    SwipeToLoadLayout mSwipeToLoad;
    @Bind(R.id.txt_credit)
    TextView mTxtCredit;

    /**
     * Entries from all loaded pages. The adapter was built over this list and is refreshed after
     * each append.
     */
    private List<CreditScoreResponseEntity.Score> scores;
    private CreditScorePresenter presenter;
    private CreditScoreAdapter adapter;
    /**
     * Advances only after a page that has entries, so an empty page is requested again on the next
     * pull.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        scores = new ArrayList<>();
        presenter = new CreditScorePresenter(this, this);
        adapter = new CreditScoreAdapter(scores);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSwipeTarget.setLayoutManager(layoutManager);
        mSwipeTarget.setAdapter(adapter);

        mSwipeToLoad.setOnLoadMoreListener(this);

        // No loading dialog is shown here; the first page simply fills in when showCreditScore is
        // called.
        presenter.loadCreditScore(page);
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            window.setAttributes(attributes);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_hei_bai_credit;
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void onLoadMore() {
        Logger.log("DetailActivity", "==============load  more.");
        presenter.loadCreditScore(page);
    }

    @Override
    public void showCreditScore(CreditScoreResponseEntity entity) {
        // Stops the load-more footer first, even when the entity is null.
        mSwipeToLoad.setLoadingMore(false);
        if(entity != null){
            // The total is rewritten on every non-null response, so later pages refresh it too. %d
            // prints it as a plain decimal, so a total of 85 shows as 85.
            mTxtCredit.setText(String.format("%d", entity.getTotal_score()));
            List<CreditScoreResponseEntity.Score> scores = entity.getScores();
            if(scores != null && !scores.isEmpty()){
                page++;
                this.scores.addAll(scores);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.txt_show)
    public void onViewClicked() {
        Intent intent = new Intent(this, WebActivity.class);
        // Opens WebActivity with code 90004, the same way the help screen's entries open theirs.
        intent.putExtra("INTENT_BIZ_CODE", 90004);
        startActivity(intent);
    }
}
