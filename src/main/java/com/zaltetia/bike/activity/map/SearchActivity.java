/*
 * Place search screen. On each start it reverse-geocodes the caller's location to pick the city
 * used by queries, and it asks SearchPresenter for the saved history until a list has loaded. Each
 * non-empty edit posts a POI query 600 ms later. Results replace the contents of poiItems, the one
 * list shared with SearchAdapter. cityCode is written by the geocode callback and read by the
 * delayed query, so a search sent before geocoding finishes uses the default city. Pressing the
 * keyboard action returns the first item's point and closes the screen.
 */
package com.zaltetia.bike.activity.map;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.adapter.SearchAdapter;
import com.zaltetia.bike.iview.SearchIVIew;
import com.zaltetia.bike.presenter.SearchPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search screen. It shows saved history first, then POI results for the typed text. It
 * returns the chosen point to the caller with result code MapActivity.RESULT_PLACE_SELECTED.
 */
public class SearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener , SearchIVIew {
    @Bind(R.id.toolbar_search)
    Toolbar toolbar;
    @Bind(R.id.edt_search)
    EditText etSearchPlace;
    @Bind(R.id.rv_address_list)
    RecyclerView rvAddressList;
    @Bind(R.id.tv_clear)
    TextView mTvClear;
    @Bind(R.id.rl_search_history_control)
    RelativeLayout mRlSearchHistoryControl;
    @Bind(R.id.img_delete)
    ImageView mImgDelete;
    @Bind(R.id.ll_search_no_result)
    LinearLayout mLlSearchNoResult;

    /**
     * Key of the LatLonPoint in the result intent. It is left out when the list is empty.
     */
    public static final String EXTRA_SELECT_PLACE = "SelectPlace";

    private PoiSearch poiSearch;
    /**
     * Null when poiSearch is built. Each delayed search replaces it before calling searchPOIAsyn.
     */
    private PoiSearch.Query query;

    private List<PoiItem> poiItems;
    private SearchAdapter adapter;
    private SearchPresenter presenter;
    /**
     * Set by the first showSearchResults. It stops onStart from reloading history and lets an
     * empty list show the no-result panel.
     */
    private boolean hasLoaded = false;
    private Location currentLocation;
    private GeocodeSearch geocodeSearch;
    /**
     * Holds the default until a reverse geocode succeeds, then the returned city string. It is the
     * city argument of every POI query.
     */
    private String cityCode = "028";

    @Override
    protected int getLayoutId() {
        // On API 19 and up the status bar is made translucent and tinted with the primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        presenter = new SearchPresenter(this, this);

        // The adapter keeps this same list instance, so results are copied into it and announced
        // with notifyDataSetChanged. Assigning a new list would leave the adapter showing the old
        // one.
        poiItems = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAddressList.setLayoutManager(manager);
        adapter = new SearchAdapter(poiItems, this, presenter);
        rvAddressList.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Callers pass a Location under "CurrentLoc" once they have a fix; onStart reads its
            // coordinates.
            currentLocation = bundle.getParcelable("CurrentLoc");
        }

        // query is still null here. A real query is set before each searchPOIAsyn.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Only a successful result with an address updates the city. Otherwise the previous
                // value stays.
                if (rCode == MapActivity.GEOCODE_SUCCESS_CODE && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    String city = regeocodeResult.getRegeocodeAddress().getCity();
                    // An empty city falls back to the default rather than leaving the query
                    // without a city.
                    cityCode = TextUtils.isEmpty(city) ? "028" : city;
                }
            }
        });
        etSearchPlace.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // An empty box posts nothing, so clearing the text leaves the current list on
                // screen.
                if (!TextUtils.isEmpty(s)) {
                    // Each edit posts its own runnable, so fast typing sends several searches.
                    // Each one reads s when it runs, not when the key was pressed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query = new PoiSearch.Query(s.toString(), "", cityCode);
                            // Asks for the first page of 10 results.
                            query.setPageSize(10);
                            query.setPageNum(0);
                            poiSearch.setQuery(query);
                            poiSearch.searchPOIAsyn();
                        }
                    }, 600);
                }

            }
        });

        etSearchPlace.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With non-empty text, any editor action ends the screen with the result code,
                // even when no item is attached.
                if (!TextUtils.isEmpty(etSearchPlace.getText().toString())) {
                    Intent intent = new Intent();
                    if (poiItems != null && poiItems.size() > 0) {
                        // The first item may be a history entry if no search has returned yet.
                        intent.putExtra(EXTRA_SELECT_PLACE, poiItems.get(0).getLatLonPoint());
                    }
                    setResult(MapActivity.RESULT_PLACE_SELECTED, intent);
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (currentLocation != null) {
            // Looks up the address within 200 metres of the passed location. This runs on every
            // start, so the city is refreshed after returning to the screen.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()), 200, GeocodeSearch.AMAP);

            geocodeSearch.getFromLocationAsyn(query);
        }

        // The adapter is put in history mode before the presenter loads the list.
        if (!hasLoaded) {
            adapter.setHistoryMode(true);
            presenter.loadPoiList();
        }
    }

    @Override
    public void showSearchResults(List<PoiItem> items) {
        hasLoaded = true;

        showResults(items);
    }

    @Override
    public void hideResults() {
        // Empties the list but leaves the history and no-result panels as they are.
        poiItems.clear();
        adapter.notifyDataSetChanged();
    }

    private void showResults(List<PoiItem> items) {
        poiItems.clear();
        poiItems.addAll(items);
        adapter.notifyDataSetChanged();

        // Before anything has loaded, an empty list changes no panel except hiding the no-result
        // view.
        if (hasLoaded && items.isEmpty()) {
            mRlSearchHistoryControl.setVisibility(View.GONE);
            mLlSearchNoResult.setVisibility(View.VISIBLE);
        } else {
            mLlSearchNoResult.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.img_delete)
    public void deleteSearchKey() {
        etSearchPlace.setText("");
    }

    @OnClick(R.id.tv_clear)
    public void clickToClearHistory() {
        // The history controls are hidden and the no-result panel is shown at once, without
        // waiting on the presenter.
        presenter.checkAvailable();
        mRlSearchHistoryControl.setVisibility(View.GONE);
        mLlSearchNoResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPoiSearched(PoiResult result, int errCode) {
        // A failed search (no result, or a code other than success) counts as an empty page.
        ArrayList<PoiItem> list = result != null && errCode == MapActivity.GEOCODE_SUCCESS_CODE ? result.getPois() : new ArrayList<PoiItem>();
        // Every empty response shows a toast. Earlier results stay visible, and the no-result
        // panel appears only if the list was already empty.
        if (list.isEmpty()) {
            Toast.makeText(this, "没有搜索结果", Toast.LENGTH_LONG).show();
            if (poiItems.isEmpty()) {
                mLlSearchNoResult.setVisibility(View.VISIBLE);
            }
        } else {
            mRlSearchHistoryControl.setVisibility(View.GONE);
            mLlSearchNoResult.setVisibility(View.GONE);
            // Leaves history mode before the results are copied in, so the adapter shows them as
            // search results.
            adapter.setHistoryMode(false);
            showResults(list);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
