/*
 * Shows a paged list of charge records. onCreate connects a vertical RecyclerView to ChargeAdapter
 * over the charges list, shows the loading dialog and asks ChargePresenter for page 0. Each
 * non-empty page delivered to showChargeList is appended and advances page, and each pull-up calls
 * loadCharges with the current page. hideLoading ends both the dialog and the load-more spinner.
 * The empty layout takes the list's place whenever no records have arrived.
 */
package com.zaltetia.bike.activity.personal;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.adapter.ChargeAdapter;
import com.zaltetia.bike.entity.charge.ChargeListResponseEntity;
import com.zaltetia.bike.iview.ChargeListIView;
import com.zaltetia.bike.presenter.ChargePresenter;
import com.zaltetia.bike.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends BaseActivity implements OnLoadMoreListener, ChargeListIView{

    @Bind(R.id.ll_null)
    LinearLayout mLlNull;
    @Bind(R.id.swipe_target)
    RecyclerView mSwipeTarget;
    @Bind(R.id.swipeToLoad)
    SwipeToLoadLayout mSwipeToLoad;

    /**
     * Records from every loaded page in arrival order. The adapter was built from this list, and
     * notifyDataSetChanged is called after each append.
     */
    private List<ChargeListResponseEntity.Charge> charges;
    private ChargePresenter presenter;
    private ChargeAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Next page to request. It starts at 0 and grows only when a page returns records, so an empty
     * or failed page is requested again on the next pull.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        charges = new ArrayList<>();
        presenter = new ChargePresenter(this, this);
        adapter = new ChargeAdapter(charges);

        loadingDialog = LoadingDialog.create(this, 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSwipeTarget.setLayoutManager(layoutManager);
        mSwipeTarget.setAdapter(adapter);

        mSwipeToLoad.setOnLoadMoreListener(this);

        loadingDialog.show();
        presenter.loadCharges(page);
    }

    @Override
    protected int getLayoutId() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            window.setAttributes(attributes);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_details;
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void showError(Throwable e) {
        super.showError(e);
    }

    @Override
    public void showChargeList(ChargeListResponseEntity entity) {
        if(entity != null){
            // This local list shadows the field; this.charges is the accumulated one.
            List<ChargeListResponseEntity.Charge> charges = entity.getCharge();
            if(charges != null && !charges.isEmpty()){
                page++;
                this.charges.addAll(charges);
                adapter.notifyDataSetChanged();
            }
        }

        // This runs even for a null entity, so a first response that is empty or null switches to
        // the empty layout. For example, page 0 with no records shows ll_null.
        if(!this.charges.isEmpty()){
            mLlNull.setVisibility(View.GONE);
            mSwipeToLoad.setVisibility(View.VISIBLE);
        }else{
            mSwipeToLoad.setVisibility(View.GONE);
            mLlNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // Also stops the load-more footer, so the spinner started by a pull ends whenever the
        // presenter ends loading.
        mSwipeToLoad.setLoadingMore(false);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void onLoadMore() {
        Logger.log("DetailActivity", "==============load  more.");
        presenter.loadCharges(page);
    }
}
