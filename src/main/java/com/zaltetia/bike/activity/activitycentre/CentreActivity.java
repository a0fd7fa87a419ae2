/*
 * Shows a vertical list of twenty copies of one image resource in a RecyclerView wrapped by a
 * SwipeToLoadLayout. onCreate looks up both views, fills imageIds, hands that list to
 * ActivityCentreAdapter, and registers the activity as the swipe layout's refresh and load-more
 * listener. A scroll listener also switches load-more on when the list stops where it cannot
 * scroll further down, so reaching the bottom and pulling up both lead to the same indicator.
 */
package com.zaltetia.bike.activity.activitycentre;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.zaltetia.bike.R;
import com.zaltetia.bike.adapter.ActivityCentreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh and load-more listener through OnRefreshListener and OnLoadMoreListener. Both callbacks only switch
 * the swipe layout's indicators on.
 */
public class CentreActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Set only in onCreate, where it gives the RecyclerView a vertical linear layout.
     */
    private RecyclerView.LayoutManager layoutManager = null;
    private ActivityCentreAdapter adapter;

    private ImageView imageView;
    private LinearLayout container;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Filled by populateImages before the adapter is built, then passed to the adapter as its
     * data.
     */
    private List<Integer> imageIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        layoutManager = new LinearLayoutManager(CentreActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        // Must run before the adapter is created so the list already holds its twenty entries when
        // it is handed over.
        populateImages();

        adapter = new ActivityCentreAdapter(R.layout.centre_item,CentreActivity.this,imageIds);

        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Direction 1 asks whether the list can scroll further down; false means the last
                // row is in view, e.g. after a fling ends at the bottom.
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }
        });

    }

    private void populateImages() {

        // Adds the same mipmap id twenty times, so every row shows one image.
        for(int j =0;j<20;j++){
            imageIds.add(R.mipmap.personal_c_bg);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_centre_normal;
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        swipeLayout.setLoadingMore(true);
    }
}
