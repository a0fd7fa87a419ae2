/*
 * Shows one finished ride. onCreate reads a path id from the intent and asks RidingPathPresenter
 * to load it. showRidingPath gets the result, parses the trip's "lat,lng" strings and fills the
 * cost, time and pay-way labels. drawTrace places start and end markers, fits the camera, sends
 * the points to LBSTraceClient for correction and asks CalculateDistancePresenter for a distance.
 * Two callbacks write the same distance label: showDistance gives the presenter's figure and
 * onFinished gives the corrected trace's distance, so whichever arrives last is what the label
 * shows.
 */
package com.zaltetia.bike.activity.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.zaltetia.bike.R;
import com.zaltetia.bike.entity.RidingPathResponseEntity;
import com.zaltetia.bike.iview.CalculateDistanceIView;
import com.zaltetia.bike.iview.RidingPathIView;
import com.zaltetia.bike.presenter.CalculateDistancePresenter;
import com.zaltetia.bike.presenter.RidingPathPresenter;
import com.zaltetia.bike.widget.AutoToolbar;
import com.zaltetia.bike.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RidingPathActivity extends BaseActivity implements TraceListener, CalculateDistanceIView, RidingPathIView {

    public static final int REQUEST_CODE = 8;
    @Bind(R.id.tb_riding_path)
    AutoToolbar mToolbar;
    @Bind(R.id.map_riding_path)
    MapView mMapView;
    @Bind(R.id.tv_cost)
    TextView mTvCost;
    @Bind(R.id.tv_riding_time)
    TextView mTvRidingTime;
    @Bind(R.id.tv_riding_distance)
    TextView mTvRidingDistance;
    @Bind(R.id.pay_way)
    TextView payWay;
    private LoadingDialog loadingDialog;

    private AMap aMap;
    private TraceOverlay traceOverlay;
    /**
     * Passed as the line id of the trace query. The trace callbacks get it back as lineID but do
     * not check it.
     */
    private int requestTag = 1000;
    private LBSTraceClient traceClient;
    /**
     * drawTrace sets these before addMarkers reads them.
     */
    private LatLng startPoint, endPoint;
    private String pathId;
    private CalculateDistancePresenter distancePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_riding_path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // MapView needs each lifecycle call forwarded. onResume, onPause, onSaveInstanceState and
        // onDestroy below pass on the rest.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // 设置缩放按钮不显示
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        // The overlay is built here, after the map exists, because the trace callbacks draw into
        // it.
        traceOverlay = new TraceOverlay(aMap);

        distancePresenter = new CalculateDistancePresenter(this, this);
        RidingPathPresenter presenter = new RidingPathPresenter(this, this);
        pathId = getIntent().getStringExtra("intent_riding_path_id");
        // With no path id, nothing is loaded and the loading dialog is never shown.
        if (!TextUtils.isEmpty(pathId)) {
            showLoading();
            presenter.loadRidingPath(pathId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Empty or null input returns before any marker, trace query or distance request. Otherwise
     * the order is: take the endpoints, add the markers, fit the camera to every point, then start
     * the trace query and the distance request.
     */
    public void drawTrace(List<LatLng> record) {
        if (record == null || record.isEmpty()) {
            return;
        }

        startPoint = record.get(0);
        endPoint = record.get(record.size() - 1);

        addMarkers();
        Logger.log("RidingPath", "Point size: " + record.size() + "; Start: " + startPoint.latitude + ", " + startPoint.longitude + "; End: " + endPoint.latitude + ", " + endPoint.longitude);
        traceOverlay.setProperCamera(record);

        traceClient = LBSTraceClient.getInstance(this);
        // Results come back on this activity through onTraceProcessing, onFinished or
        // onRequestFailed.
        traceClient.queryProcessedTrace(requestTag, toTraceLocations(record), 1, this);
        distancePresenter.calculateDistance(record);
    }

    /**
     * Only latitude and longitude are set on each TraceLocation. Its other fields keep their
     * defaults.
     */
    private List<TraceLocation> toTraceLocations(List<LatLng> points) {
        List<TraceLocation> locations = new ArrayList<>();
        for (LatLng point : points) {
            TraceLocation location = new TraceLocation();
            location.setLatitude(point.latitude);
            location.setLongitude(point.longitude);
            locations.add(location);
        }

        return locations;
    }

    private void addMarkers() {
        MarkerOptions startOptions = new MarkerOptions().position(startPoint)
                .icon(getStartIcon());
        aMap.addMarker(startOptions);

        MarkerOptions endOptions = new MarkerOptions().position(endPoint)
                .icon(getEndIcon());
        aMap.addMarker(endOptions);
    }

    private BitmapDescriptor getStartIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.amap_start);

    }

    protected BitmapDescriptor getEndIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.amap_end);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each entry must be "latitude,longitude": "30.5,104.0" gives LatLng(30.5, 104.0). An entry
     * with any other number of commas is skipped, and a part that is not a number makes
     * Double.valueOf throw NumberFormatException. A null or empty record returns null, which
     * drawTrace treats as nothing to draw.
     */
    private List<LatLng> parsePoints(List<String> record) {
        if (record == null || record.isEmpty()) {
            return null;
        }

        List<LatLng> points = new ArrayList<>(record.size());
        for (String s : record) {
            String[] xy = s.split(",");
            if (xy.length == 2) {
                points.add(new LatLng(Double.valueOf(xy[0]), Double.valueOf(xy[1])));
            }
        }

        Logger.log("RidingPath", "读取记录点，总共：" + points.size());
        return points;
    }

    @Override
    public void showRidingPath(RidingPathResponseEntity result) {
        // A null result leaves every label as it was.
        if (result != null) {
            List<String> record = result.getTrip();
            if (record != null) {
                List<LatLng> points = parsePoints(record);
                drawTrace(points);
            }

            if (!TextUtils.isEmpty(result.getDesc())) {
                payWay.setText(result.getDesc());
            } else {
                payWay.setText("行程消费  ");
            }

            // Formats to two decimals, e.g. 12.5 becomes "¥ 12.50", using the default locale's
            // decimal separator.
            mTvCost.setText(String.format("¥ %.2f", result.getCharge()));
            // The duration is shown as the raw integer with no unit conversion.
            mTvRidingTime.setText(String.format("%d", result.getDuration()));
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, 0);
        }

        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(Throwable error) {
        Logger.d("Riding path activity", "====================msg: " + error.getMessage());
    }

    @Override
    public void showDistance(final float distance) {
        // The cast truncates, so 1234.9 shows as "1234".
        mTvRidingDistance.setText(String.format("%d", (int) distance));
    }

    /**
     * 轨迹纠错失败回调
     *
     * @param lineID  请求ID
     * @param errInfo 失败信息
     */
    @Override
    public void onRequestFailed(int lineID, final String errInfo) {
        Logger.log("RidingPathActivity", "onRequestFailed, errorInfo: " + errInfo);
        // Only the overlay status changes. The distance label keeps whatever value it already
        // shows.
        traceOverlay.setTraceStatus(TraceOverlay.TRACE_STATUS_FAILURE);
    }

    /**
     * 轨迹纠错过程回调
     *
     * @param lineID     请求ID
     * @param index      当前处理的索引
     * @param linepoints 纠偏后的轨迹坐标点
     */
    @Override
    public void onTraceProcessing(int lineID, int index, final List<LatLng> linepoints) {
        Logger.log("RidingPathActivity", "onTraceProcessing index: " + index);
        if (traceOverlay != null) {
            traceOverlay.setTraceStatus(TraceOverlay.TRACE_STATUS_PROCESSING);
            // Each batch of corrected points is added to the overlay as it arrives, so the line
            // grows while processing runs.
            traceOverlay.add(linepoints);
        }
    }

    /**
     * 轨迹纠错完成回调
     *
     * @param lineID          请求ID
     * @param linepoints      纠偏完成的轨迹点集合
     * @param distance        总距离
     * @param waitingTime     等待时间
     */
    @Override
    public void onFinished(int lineID, final List<LatLng> linepoints, final int distance, final int waitingTime) {
        Logger.log("RidingPathActivity", "onFinished");
        traceOverlay.setTraceStatus(TraceOverlay.TRACE_STATUS_FINISH);
        traceOverlay.setDistance(distance);
        traceOverlay.setWaitTime(waitingTime);
        // Overwrites the presenter's distance with the corrected trace distance if this callback
        // arrives later.
        mTvRidingDistance.setText(String.format("%d", distance));
    }
}
