/*
 * Shows the user's trip records in a vertical list that grows page by page. onCreate requests page
 * 0 through TripListPresenter, and each load-more gesture requests the current page again.
 * showTripList appends any returned trips and advances page only when some arrived; it switches to
 * the empty layout when the response is null or reports a total of zero. The presenter also
 * controls the loading dialog through showLoading and hideLoading.
 */
package com.zaltetia.bike.activity.personal;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaltetia.bike.R;
import com.zaltetia.bike.adapter.TripsAdapter;
import com.zaltetia.bike.entity.riding.TripListResponseEntity;
import com.zaltetia.bike.iview.TripListIView;
import com.zaltetia.bike.presenter.TripListPresenter;
import com.zaltetia.bike.widget.LoadingDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行记录列表页面
 */

public class RouteActivity extends BaseActivity implements OnLoadMoreListener, TripListIView {

    @Bind(R.id.rl_null)
    RelativeLayout mRlNull;
    private RecyclerView recyclerView;
    private TripsAdapter adapter;

    private LoadingDialog loadingDialog;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TripListPresenter presenter;
    /**
     * Index of the next page to request. It starts at 0 and advances only after a non-empty page
     * is appended, so an empty or missing response makes the next load-more repeat the same page.
     */
    private int page = 0;
    /**
     * The adapter is given this same list, so new trips are added here and the adapter is then
     * notified rather than being given a new list.
     */
    private List<TripListResponseEntity.Trip> trips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife 绑定.
        ButterKnife.bind(this);

        swipeToLoadLayout =  (SwipeToLoadLayout) this.findViewById(R.id.swipeToLoad);
        recyclerView = (RecyclerView) this.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        presenter = new TripListPresenter(this, this);
        // 绑定recyclerView
        trips = new ArrayList<>();
        adapter = new TripsAdapter(trips);
        recyclerView.setAdapter(adapter);
        // swipeToLoadLayout监听.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        showLoading();
        //加载第一页
        presenter.loadTripList(String.valueOf(page));
    }

    @Override
    protected int getLayoutId() {
        // 设置状态栏颜色.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        return R.layout.activity_route;
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void onLoadMore() {
        Logger.log("RouteActivity", "======================On load more...");
        //加载更多.
        presenter.loadTripList(String.valueOf(page));
    }

    @Override
    public void showTripList(TripListResponseEntity tripListResponseEntity) {
        // Stops the load-more indicator first, so it ends on every response, including empty or
        // null ones.
        swipeToLoadLayout.setLoadingMore(false);

        // Example: a response with total 0 hides the list and shows the empty view, even if
        // earlier pages had already been shown.
        if(null != tripListResponseEntity && tripListResponseEntity.getTotal() > 0){
            mRlNull.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);

            List<TripListResponseEntity.Trip> currentTrips = tripListResponseEntity.getTrip();
            // getTrip must be non-null whenever total is positive; an empty page leaves both page
            // and the list unchanged.
            if(!currentTrips.isEmpty()) {
                // Example: after page 0 returns trips, page becomes 1 and the next load-more
                // requests "1".
                page ++;
                trips.addAll(currentTrips);
                adapter.notifyDataSetChanged();
            }
        } else {
            swipeToLoadLayout.setVisibility(View.GONE);
            mRlNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use, so showLoading works whichever of showLoading and
        // hideLoading is called first.
        if(null == loadingDialog){
            loadingDialog = LoadingDialog.create(this, 0);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if(null != loadingDialog && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
