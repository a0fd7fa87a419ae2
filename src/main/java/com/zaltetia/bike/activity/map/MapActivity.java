/*
 * Runs the home map screen: it shows the user's position and nearby bikes on an AMap map, draws a
 * walking route to a tapped bike, and switches between an idle layout and a riding layout with
 * live distance and time. onCreate binds the views and builds the presenters and map listeners.
 * onStart requests permissions, turns on the location layer and registers a receiver for ride-end
 * broadcasts. onResume asks the presenters for order status and user info, which come back through
 * the show* callbacks. The riding flag, the camera centre and the marker-selection state are
 * shared by the map listeners; they decide whether camera moves reload bikes and whether the
 * camera follows the location dot.
 */
package com.zaltetia.bike.activity.map;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.AppManager;
import cn.wwah.common.Logger;
import cn.wwah.common.LocationUtils;
import cn.wwah.common.PrefsHelper;
import cn.wwah.common.net.NetUtils;
import cn.wwah.common.service.DownloadService;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.login.LoginActivity;
import com.zaltetia.bike.activity.login.VerifyNameActivity;
import com.zaltetia.bike.activity.personal.PersonnalActivity;
import com.zaltetia.bike.activity.personal.RechargeActivity;
import com.zaltetia.bike.activity.scan.ScanActivity;
import com.zaltetia.bike.activity.scan.UnlockActivity;
import com.zaltetia.bike.activity.webView.WebActivity;
import com.zaltetia.bike.entity.BikeAroundResponseEntity;
import com.zaltetia.bike.entity.UpgradeResponseEntity;
import com.zaltetia.bike.entity.order.OrderStatusResponseEntity;
import com.zaltetia.bike.entity.scan.ScanActivityResponseEntity;
import com.zaltetia.bike.entity.userentity.UserRegisterResponseEntity;
import com.zaltetia.bike.iview.CalculateDistanceIView;
import com.zaltetia.bike.iview.MapIView;
import com.zaltetia.bike.iview.ScanActivityIView;
import com.zaltetia.bike.iview.UserInfoIView;
import com.zaltetia.bike.presenter.CalculateDistancePresenter;
import com.zaltetia.bike.presenter.LoadUserInforPresenter;
import com.zaltetia.bike.presenter.MapPresenter;
import com.zaltetia.bike.presenter.ScanActivityPersenter;
import com.zaltetia.bike.service.BLEService;
import com.zaltetia.bike.service.MyLocationService;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;
import com.zaltetia.bike.widget.AutoToolbar;
import com.zaltetia.bike.widget.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, CalculateDistanceIView, MapIView, ScanActivityIView, UserInfoIView {

    @Bind(R.id.bmapView)
    MapView mMapView; // 地图主控件
    @Bind(R.id.ib_loc)
    Button ibLoc;
    @Bind(R.id.toolbar)
    AutoToolbar toolbar; // toolbar
    @Bind(R.id.iv_center_marker)
    ImageView mIvCenterMarker; // 中心bar标记
    @Bind(R.id.rl_bike_detail)
    RelativeLayout rlBikeDetail; // bike步行导航详情
    @Bind(R.id.ib_scan)
    Button ibScan; // 扫码，按钮
    @Bind(R.id.tv_distance_num)
    TextView tvDistanceNum; // 步行距离
    @Bind(R.id.tv_time_num)
    TextView tvTimeNum; // 步行时间
    @Bind(R.id.tv_detail_address)
    TextView tvDetailAddress; // 步行导航要到的目的地位置详情
    @Bind(R.id.rl_bike_riding)
    RelativeLayout mRlBikeRiding; // 骑行状态主界面
    @Bind(R.id.ib_assistant)
    Button mIbAssistant; // 骑行问题反馈
    @Bind(R.id.ib_finish_trip)
    Button ibFinishTrip; // 骑行结束并锁车
    @Bind(R.id.iv_refresh)
    ImageView mImgRefresh; // 刷新车辆信息
    @Bind(R.id.btn_instructions)
    Button mBtnInstruction; // 使用说明,如果没有登陆过，显示说明
    @Bind(R.id.ll_refresh_bike_data)
    LinearLayout mLlRefreshBikeData;
    @Bind(R.id.tv_riding_distance_total)
    TextView mTvDistance; //  骑行的骑行距离
    @Bind(R.id.tv_riding_time_cost)
    TextView mTvRidingTime; // 骑行时间长
    @Bind(R.id.tv_bike_serial_num)
    TextView mTvBikeSn; // 骑行车辆的编号

    /**
     * Time the continuous rotate location mode is kept after enableMyLocation before
     * restoreLocationStyleLater switches to single-shot LOCATE mode.
     */
    public static final int FIRST_LOCATE_DELAY_MS = 2000;
    /**
     * Compared with the result code of both the reverse-geocode and the walk-route callbacks; any
     * other code is treated as failure.
     */
    public static final int GEOCODE_SUCCESS_CODE = 1000;
    /**
     * Interval between fixes while the location style is in continuous mode.
     */
    public static final int LOCATION_INTERVAL_MS = 2000;
    /**
     * Both actions are registered in onStart with a sender permission; StopRidingReceiver acts
     * only on STOP_RIDING_ACTION.
     */
    public static final String STOP_RIDING_ACTION = "com.zaltetia.bike.ACTION_STOP_RIDING";
    public static final String BIKE_NOLOCKED_ACTION = "com.zaltetia.bike.ACTION_BIKE_NOLOCKED";
    /**
     * The what value of the repeating ride-update message; MapHandler sends it to itself every 30
     * seconds while a ride is flagged in the preferences.
     */
    private static final int MSG_UPDATE_RIDING = 12289;

    /**
     * checkScanPrerequisites compares the stored balance with this; for example, a balance of
     * "4.5" gives 4.5 < 5, so the recharge dialog opens instead of the scanner.
     */
    public static final int MIN_BALANCE_YUAN = 5;

    /**
     * Matched against the order state in showOrderStatus; a state other than these three leads to
     * the idle layout.
     */
    public static final int STATE_RIDING = 0; // 骑行中
    public static final int STATE_END_RIDING = 1; // 结束骑行
    public static final int STATE_END_RECHARGE = 2; // 结束充值

    /**
     * Colours of the accuracy circle around the location dot; the alpha values 120 and 10 out of
     * 255 keep both mostly transparent.
     */
    private static final int ACCURACY_STROKE_COLOR = Color.argb(120, 9, 99, 199);
    private static final int ACCURACY_FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * Preference key holding the file URL of a version the user chose to ignore; showUpgrade skips
     * the prompt while it matches.
     */
    public static final String NEW_VERSION_URL_KEY = "app_new_version_url";

    public static final int MAP_ZOOM_LEVEL = 16;

    /**
     * Taken once from mMapView in initMap; every later map call relies on it being set during
     * onCreate.
     */
    private AMap aMap;
    private LatLng myLatLng; // 个人的位置
    /**
     * Null until the first fix; only then is it passed to the search screen.
     */
    private Location currentLocation;
    private boolean firstLocate = true; // 首次进入，自动达到定位位置
    /**
     * Kept after removeFromMap, so requestLoc, refreshBike, onMapClick and onMarkerClick may call
     * removeFromMap again on an overlay that is already removed.
     */
    private WalkRouteOverlay routeOverlay = null; // 步行规划路劲绘制
    private RouteSearch routeSearch;
    private GeocodeSearch geocodeSearch;
    // Set before the location permission is answered, so the riding state and the locate button
    // can change its type; enableMyLocation replaces it once the permission is granted.
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private WalkRouteResult walkRouteResult;
    private MapPresenter mapPresenter;
    private boolean markerSelected = false; // 是否有车辆被选中标记
    private LatLng selectedMarkerPosition; // 被选中标记的位置
    /**
     * True while a bike reload is in progress; onMarkerClick ignores taps until showBikes clears
     * it.
     */
    private boolean refreshing;
    private Animation rotateAnimation; // 刷新数据动画
    private LoadingDialog loadingDialog;
    /**
     * Camera centre used as the start of walk routes and as the reload point for bikes. It is null
     * until the first fix or camera move, and it stays frozen while a marker is selected or a ride
     * is on.
     */
    private LatLng centerLatLng;
    /**
     * Centre of the last automatic bike reload; null makes the next finished camera move reload,
     * which onActivityResult relies on after a search.
     */
    private LatLng lastRequestLatLng;
    /**
     * True for two seconds after the first back press; a second press in that window exits the
     * app.
     */
    private boolean exitPending;
    private ScanActivityPersenter scanPresenter;
    private com.tbruyelle.rxpermissions.RxPermissions permissions;
    /**
     * Requested together in onStart; RxPermissions' request emits one Boolean that is true only
     * when every permission in this array is granted.
     */
    private String[] requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private LoadUserInforPresenter loadUserInfoPresenter;
    private CalculateDistancePresenter calculateDistancePresenter;
    /**
     * Drives the camera-follow, location-type and reload rules; it is set by showOrderStatus for
     * state 0 and by popupFinishTip.
     */
    private boolean riding = false;
    /**
     * Set only by showUserInfo. Until user info arrives, scanCode still runs the prerequisite
     * checks but never opens the scanner.
     */
    private boolean accountVerified = false;
    private StopRidingReceiver stopRidingReceiver;
    private MapHandler handler;
    private boolean fromSearch = false; // 是否从搜索页面返回
    private boolean locateRequested = false; // 是否请求定位到用户当前位置
    private boolean locationStyleApplying = false; // 正在修改定位样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MapView.onCreate runs before initMap reads the map from it, and handler exists before
        // onResume can send the ride message.
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        permissions = new com.tbruyelle.rxpermissions.RxPermissions(this);
        mapPresenter = new MapPresenter(this, this);
        scanPresenter = new ScanActivityPersenter(this, this);
        loadUserInfoPresenter = new LoadUserInforPresenter(this, this);
        calculateDistancePresenter = new CalculateDistancePresenter(this, this);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading_infinity);
        handler = new MapHandler(calculateDistancePresenter, this);
        loadingDialog = LoadingDialog.create(this, 0);
        mMapView.onCreate(savedInstanceState);
        initMap();

        // Users who are not logged in see the instructions button from the start; animateToTarget
        // shows it again for them after camera moves.
        if (!UserPrefs.isLoggedIn(this)) {
            mBtnInstruction.setVisibility(View.VISIBLE);
        }
        // The answer arrives in showUpgrade.
        mapPresenter.checkNewVersion(); // 检查版本更新
    }

    /**
     * 加载用户个人信息
     */
    private void loadUserInfoIfLoggedIn() {
        if (UserPrefs.isLoggedIn(this)) {
            // 获取用户个人信息
            loadUserInfoPresenter.loadUserInfo(UserPrefs.getAccountNo(this));
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // 设置缩放级别
        aMap.animateCamera(CameraUpdateFactory.zoomTo(MAP_ZOOM_LEVEL));
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false); // 禁止倾斜手势

        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        // 步行
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // 地址解析
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 开启定位蓝点并监听位置变化
     */
    private void enableMyLocation() {
        locationStyleApplying = true;
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        // myLocationIcon()可以自定义定位小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.gps_point));

        //设置定位蓝点精度圆形边框的颜色
        myLocationStyle.strokeColor(ACCURACY_STROKE_COLOR);
        //设置定位蓝点精度圆的边框宽度
        myLocationStyle.strokeWidth(2f);
        //设置定位蓝点精度圆形的填充颜色
        myLocationStyle.radiusFillColor(ACCURACY_FILL_COLOR);
        //连续定位的时候使用LOCATION_TYPE_LOCATION_ROTATE
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        //设置连续定位模式下的定位间隔
        myLocationStyle.interval(LOCATION_INTERVAL_MS);
        // 添加我的位置
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // 监听位置变化
        aMap.setOnMyLocationChangeListener(this);
        if (!riding) {
            restoreLocationStyleLater();
        }
    }

    /**
     * 搜索步行路径规划结果
     *
     * @param targetLatLng
     */
    private void searchWalkRoute(LatLng targetLatLng) {
        LatLonPoint start = new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude);
        LatLonPoint end = new LatLonPoint(targetLatLng.latitude, targetLatLng.longitude);
        if (start.equals(end)) {
            return;
        }
        loadingDialog.show();

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);

        // 显示车辆详情地址位置 地址解析
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(end, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 步行信息
     *
     * @param result
     */
    private void showWalkRouteSummary(WalkRouteResult result) {
        mBtnInstruction.setVisibility(View.GONE);
        rlBikeDetail.setVisibility(View.VISIBLE);
        WalkPath walkPath = result.getPaths().get(0);
        if (walkPath != null) {
            int distance = (int) walkPath.getDistance(); // 单位：米
            int duration = (int) (walkPath.getDuration() + 59) / 60; // 单位：分钟
            tvDistanceNum.setText(String.format("%d", distance));
            tvTimeNum.setText(String.format("%d", duration));
        }
    }

    /**
     * Besides returning the layout, on KitKat and later it makes the status bar translucent and
     * tints it with colorPrimary through SystemBarTintManager.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            com.readystatesoftware.systembartint.SystemBarTintManager tint = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tint.setStatusBarTintEnabled(true);
            tint.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_map;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_item, menu);
        return true;
    }

    /**
     * The home item opens the personal screen or the login screen. Search opens SearchActivity,
     * adding the last fix when there is one, and expects its answer in onActivityResult. Price
     * opens the web page for biz code 90002. Other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (UserPrefs.isLoggedIn(this)) {
                Intent personInfoIntent = new Intent(this, PersonnalActivity.class);
                startActivity(personInfoIntent);
            } else {
                goToLogin();
            }
        } else if (id == R.id.action_search) {
            Intent searchIntent = new Intent(this, SearchActivity.class);
            if (currentLocation != null) {
                searchIntent.putExtra(EXTRA_CURRENT_LOC, currentLocation);
            }
            startActivityForResult(searchIntent, REQUEST_SEARCH_PLACE);
        } else if (id == R.id.action_price) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("INTENT_BIZ_CODE", 90002);
            startActivity(intent);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * REQUEST_SEARCH_PLACE tags the search request, and RESULT_PLACE_SELECTED is the result code
     * that carries a chosen place.
     */
    public static final int REQUEST_SEARCH_PLACE = 0x1001;
    public static final int RESULT_PLACE_SELECTED = 0x2001;
    public static final String EXTRA_CURRENT_LOC = "CurrentLoc";

    /**
     * A selected place sets fromSearch, so the permission callback does not re-enable location and
     * pull the camera back. It clears all markers and nulls lastRequestLatLng so the coming camera
     * move reloads bikes, then zooms to the place 300 ms later. Other result codes for the search
     * request are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SEARCH_PLACE:
                if (resultCode == RESULT_PLACE_SELECTED) {
                    if (data != null) {
                        final LatLonPoint place = data.getParcelableExtra("SelectPlace");
                        if (place != null) {
                            fromSearch = true;
                            aMap.clear(true);
                            lastRequestLatLng = null;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animateToTarget(new LatLng(place.getLatitude(), place.getLongitude()), true, true);
                                }
                            }, 300);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 骑行中的界面ＵＩ
     *
     * @param entity
     */
    private void showRidingState(OrderStatusResponseEntity entity) {
        rlBikeDetail.setVisibility(View.GONE);
        mRlBikeRiding.setVisibility(View.VISIBLE);
        mLlRefreshBikeData.setVisibility(View.GONE);
        ibScan.setVisibility(View.GONE);
        ibFinishTrip.setVisibility(View.VISIBLE);
        mIvCenterMarker.setVisibility(View.GONE); // 去除刷新车辆小车标记
        mTvBikeSn.setText(entity.getBike_sn());
        aMap.clear(true); // 清除地图上集聚的车辆图标
        if (myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            aMap.setMyLocationStyle(myLocationStyle);
        }
    }

    /**
     * 空闲状态界面ＵＩ
     */
    private void showIdleState() {
        mRlBikeRiding.setVisibility(View.GONE);
        ibFinishTrip.setVisibility(View.GONE);
        mLlRefreshBikeData.setVisibility(View.VISIBLE);
        ibScan.setVisibility(View.VISIBLE);
    }

    /**
     * 骑行结束并锁车
     */
    @OnClick(R.id.ib_finish_trip)
    public void popupFinishTip() {
        riding = true;
        PrefsHelper.getInstance(this).putBoolean("is_riding_bike", true);
        startService(new Intent(this, MyLocationService.class));
        BikePrefs.setBleActive(this, true);
        startService(new Intent(this, BLEService.class));
        View popView = getLayoutInflater().inflate(R.layout.popup_finish_trip, null);
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for the outside touches enabled above to dismiss
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        ibFinishTrip.getLocationOnScreen(location);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // With BOTTOM gravity, y is measured up from the screen bottom. On a 1920 px screen with
        // the button top at 1700, y = 1920 - 1700 + 30 = 250, so the popup's bottom sits at 1670,
        // 30 px above the button.
        popupWindow.showAtLocation(ibFinishTrip, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, screenHeight - location[1] + 30);
        // The popup closes itself after 3 seconds unless the user already dismissed it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 3000);
    }


    /**
     * 故障反馈、客服
     */
    @OnClick(R.id.ib_assistant)
    public void goToAssistant() {
        if (UserPrefs.isLoggedIn(this)) {
            Intent intent = new Intent(this, ReportTroubleActivity.class);
            startActivity(intent);
        } else {
            goToLogin();
        }
    }

    private void goToLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

    @OnClick(R.id.btn_instructions)
    public void goToInstruction() {
        Logger.debug("使用说明H5页面。。。");
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90007);
        startActivity(intent);
    }

    /**
     * 刷新当前位置
     */
    @OnClick(R.id.ib_loc)
    public void requestLoc() {
        Logger.debug("Locate at current...");
        fromSearch = false;
        markerSelected = false;
        if (routeOverlay != null) {
            Logger.logAll("MapActivity", "====================移动中心点。");
            routeOverlay.removeFromMap();
            animateToTarget(myLatLng, false, true);
        }
        if (riding) {
            Logger.logAll("MapActivity", "====================正在骑行，LOCATION_TYPE_LOCATION_ROTATE");
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            aMap.setMyLocationStyle(myLocationStyle);
        } else {
            Logger.logAll("MapActivity", "====================LOCATION_TYPE_LOCATE");
            if (!locationStyleApplying) {
                locateRequested = true;
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        }
    }

    // 延迟后切换为单次定位模式
    private void restoreLocationStyleLater() {
        // Runs on handler, so onDestroy's removeCallbacksAndMessages cancels it; this is the only
        // place that clears locationStyleApplying.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationStyleApplying = false;
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        }, FIRST_LOCATE_DELAY_MS);
    }

    /**
     * 刷新车辆
     */
    @OnClick(R.id.iv_refresh)
    public void refreshBike() {
        Logger.debug("刷新车辆信息");
        if (!riding) {
            fromSearch = false;
            markerSelected = false;
            refreshing = true;
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
            }
            mImgRefresh.startAnimation(rotateAnimation);
            animateToTarget(centerLatLng, false, true);
            mapPresenter.loadBikesAround(centerLatLng);
        }
    }

    /**
     * 扫码,开启骑行
     */
    @OnClick(R.id.ib_scan)
    public void scanCode() {
        Logger.debug("扫码。。。");
        // 检查账户状态
        if (checkScanPrerequisites() && accountVerified) {
            goToScan(); // 扫一扫车辆
        }
    }

    /**
     * Stops at the first failing check, acts on it and returns false. Status 2 only logs. For
     * example, a logged-in user with status 1, balance "3.2" and GPS on gets the recharge dialog.
     * The balance string must parse as a float, or Float.valueOf throws NumberFormatException.
     */
    public boolean checkScanPrerequisites() {
        boolean ready = false;
        if (!NetUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络无法访问，请检查网络连接！", Toast.LENGTH_SHORT).show();
        } else if (!UserPrefs.isLoggedIn(this)) {
            goToLogin();
        } else if (UserPrefs.getStatus(this) == 0) {
            goToVerifyName();
        } else if (2 == (UserPrefs.getStatus(this))) {
            Logger.debugWithTag("MapActivity", "账户异常。");
        } else if (Float.valueOf(UserPrefs.getBalance(this)) < MIN_BALANCE_YUAN) {
            showRechargeDialog();
        } else if (!LocationUtils.isGpsEnabled(this)) {
            showGpsDialog();
        } else {
            ready = true;
        }
        return ready;
    }

    /**
     * Passes the stored account number to the name verification screen.
     */
    private void goToVerifyName() {
        Intent nameIntent = new Intent(this, VerifyNameActivity.class);
        nameIntent.putExtra("account_no", UserPrefs.getAccountNo(this));
        startActivity(nameIntent);
    }

    /**
     * 余额不足
     */
    private void showRechargeDialog() {
        new AlertDialog.Builder(this, R.style.Dialog_MyAlertDialog).setMessage("您的当前余额为" + UserPrefs.getBalance(this) + "元（已不足" + MIN_BALANCE_YUAN + "元），为保证您的骑行体验请先前往充值！")
                .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent rechargeIntent = new Intent(MapActivity.this, RechargeActivity.class);
                        startActivity(rechargeIntent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /* 跳转到扫码页面 */
    public void goToScan() {
        Intent scanIntent = new Intent(MapActivity.this, ScanActivity.class);
        startActivity(scanIntent);
    }

    /**
     * Called by showOrderStatus for state 1; goToEndRecharge below covers state 2.
     */
    public void goToEndRiding() {
        Intent intent = new Intent(MapActivity.this, EndRidingActivity.class);
        startActivity(intent);
    }

    public void goToEndRecharge() {
        Intent intent = new Intent(MapActivity.this, EndRidingRechargeActivity.class);
        startActivity(intent);
    }

    /**
     * 移动当前位置至地图中心
     *
     * @param latLng
     * @param zoomIn
     * @param animated
     */
    private void animateToTarget(LatLng latLng, boolean zoomIn, boolean animated) {
        Logger.logAll("MapActivity", "====================animateToTarget.");
        if (latLng != null) {
            CameraUpdate cu;
            if (zoomIn) {
                cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, MAP_ZOOM_LEVEL, 0, 0));
            } else {
                cu = CameraUpdateFactory.newLatLng(latLng);
            }
            if (animated) {
                aMap.animateCamera(cu);
            } else {
                aMap.moveCamera(cu);
            }
            rlBikeDetail.setVisibility(View.GONE);
            if (!riding) {
                mIvCenterMarker.setVisibility(View.VISIBLE);
            }
            if (!UserPrefs.isLoggedIn(this)) {
                mBtnInstruction.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state and must get every lifecycle call, here and in the overrides
        // below.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Drops the pending ride-update message and any posted runnables, including
        // restoreLocationStyleLater's.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        if (UserPrefs.isLoggedIn(this) && !TextUtils.isEmpty(UserPrefs.getAccountNo(this))) {
            mapPresenter.loadOrderStatus();
            loadUserInfoIfLoggedIn();
        }
        if (PrefsHelper.getInstance(this).getBoolean("is_riding_bike", false)) {
            handler.sendEmptyMessage(MSG_UPDATE_RIDING);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (PrefsHelper.getInstance(this).getBoolean("is_riding_bike", false)) {
            handler.removeMessages(MSG_UPDATE_RIDING);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        permissions.request(requiredPermissions)
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean value) {
                        handleLocationPermission(value);
                    }

                    public void handleLocationPermission(Boolean value) {
                        if (value) {
                            if (!fromSearch) {
                                enableMyLocation();
                            }
                            if (!LocationUtils.isGpsEnabled(MapActivity.this)) {
                                showGpsDialog();
                            }
                        } else {
                            showPermissionDialog();
                        }
                    }
                });
        stopRidingReceiver = new StopRidingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(STOP_RIDING_ACTION);
        intentFilter.addAction(BIKE_NOLOCKED_ACTION);
        registerReceiver(stopRidingReceiver, intentFilter, UnlockActivity.BROADCAST_PERMISSION, null);
    }

    /**
     * Not cancelable; the confirm button opens the system location settings.
     */
    private void showGpsDialog() {
        new AlertDialog.Builder(MapActivity.this, R.style.Dialog_MyAlertDialog).setMessage("GPS未开启，是否前往设置？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        }).setCancelable(false)
                .show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registerReceiver call in onStart.
        unregisterReceiver(stopRidingReceiver);
    }

    @Override
    public void showBikes(List<BikeAroundResponseEntity.Bike> bikes) {
        refreshing = false;
        mImgRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImgRefresh.clearAnimation();
            }
        }, 720);
        if (bikes != null && bikes.size() > 0) {
            BitmapDescriptor bikeIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_bike_position);
            ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
            MarkerOptions markerOption;
            LatLng latLng;
            for (BikeAroundResponseEntity.Bike bike : bikes) {
                String[] position = bike.getPosition().split(",");
                latLng = new LatLng(Double.valueOf(position[0]), Double.valueOf(position[1]));
                markerOption = new MarkerOptions().position(latLng)
                        .icon(bikeIcon)
                        .title("bike")
                        .snippet(bike.getBike_sn());
                markerOption.infoWindowEnable(false);
                markerOptions.add(markerOption);
            }
            aMap.clear(true);
            aMap.addMarkers(markerOptions, false);
        }
    }

    /**
     * 定位位置变化
     *
     * @param location
     */
    @Override
    public void onMyLocationChange(Location location) {
        Logger.debug("Location changed...lat: " + location.getLatitude() + ", lng: " + location.getLongitude());
        currentLocation = location;
        myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // 第一次直接进入高德地图，位置加载中。。。
        if (firstLocate) {
            firstLocate = false;
            centerLatLng = myLatLng;
            animateToTarget(myLatLng, true, true);
        }
        if (riding) {
            animateToTarget(myLatLng, false, true);
        }
        if (locateRequested) {
            locateRequested = false;
            animateToTarget(myLatLng, true, true);
        }
        MyApp.getInstance().setLocation(currentLocation);
    }

    /**
     * Left empty; reloads happen only when a move finishes.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 地图拖拽中心位置改变
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Logger.debug("Map status change..." + cameraPosition.target.toString());
        if (!riding && !markerSelected) {
            centerLatLng = cameraPosition.target;
            if (PrefsHelper.getInstance(this).getBoolean("is_riding_bike", false)) {
                return;
            }
            if (lastRequestLatLng == null || AMapUtils.calculateLineDistance(lastRequestLatLng, centerLatLng) > 1000) {
                lastRequestLatLng = centerLatLng;
                refreshing = true;
                mImgRefresh.startAnimation(rotateAnimation);
                mapPresenter.loadBikesAround(lastRequestLatLng); // 加载周边车辆
            }
        }
    }

    /**
     * 地址逆解析
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 解析result获取地址描述信息
        if (rCode == GEOCODE_SUCCESS_CODE) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                final String formatAddress = result.getRegeocodeAddress().getFormatAddress();
                String address = TextUtils.isEmpty(formatAddress) ? "未知地址" : formatAddress;
                tvDetailAddress.setText(address);
            } else {
                Toast.makeText(this, "地址解析失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "地址解析失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only reverse geocoding is requested, so this stays empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void showUpgrade(UpgradeResponseEntity upgrade) {
        if (upgrade == null || TextUtils.isEmpty(upgrade.getFile_url())) {
            Logger.debug("=================版本更新无数据");
            return;
        }
        // Prompts only when version_no is above the installed one and the file URL differs from one
        // the user chose to ignore.
        if (upgrade.getVersion_no() > MyApp.getInstance().getVersionCode() && !(upgrade.getFile_url()).equals(PrefsHelper.getInstance(this).getString(NEW_VERSION_URL_KEY, ""))) {
            showUpgradeDialog(upgrade); //显示更新提示框
        }
    }

    @Override
    public void showUserInfo(UserRegisterResponseEntity user) {
        UserPrefs.setAccountId(this, Long.valueOf(user.getAccountId()));
        UserPrefs.setAccountNo(this, user.getAccountNo());
        UserPrefs.setAlias(this, user.getAlias());
        UserPrefs.setIdentification(this, user.getIdentification());
        UserPrefs.setNetHeadUrl(this, user.getFileUrl());
        UserPrefs.setName(this, user.getName());
        UserPrefs.setBalance(this, user.getBalance());
        UserPrefs.setStatus(this, user.getStatus());
        UserPrefs.setScore(this, user.getScore());
        accountVerified = true;
    }

    @Override
    public void showOrderStatus(OrderStatusResponseEntity order) {
        if (order == null) {
            showIdleState();
            return;
        }
        if (TextUtils.isEmpty(order.getOrder_no())) {
            UserPrefs.setBalance(this, String.valueOf(order.getBalance()));
            showIdleState();
        } else {
            Integer state = order.getState();
            riding = false;
            BikePrefs.setOrderNo(this, order.getOrder_no());
            BikePrefs.setCreateTime(this, order.getCreate_time());
            BikePrefs.setOrderState(this, state.intValue());
            BikePrefs.setBikeSn(this, order.getBike_sn());
            if (state == STATE_RIDING) { // 骑行中
                riding = true;
                PrefsHelper.getInstance(this).putBoolean("is_riding_bike", true);
                showRidingState(order);
                scanPresenter.scanActivity(order.getBike_sn(), UserPrefs.getAccountNo(this));
            } else if (state == STATE_END_RIDING) { // 结束骑行
                BikePrefs.setMac(this, "");
                goToEndRiding();
            } else if (state == STATE_END_RECHARGE) { // 结束骑行充值
                BikePrefs.setMac(this, "");
                goToEndRecharge();
            } else {
                showIdleState();
            }
        }
    }

    /**
     * 更新新版本提示框
     *
     * @param upgrade
     */
    private void showUpgradeDialog(final UpgradeResponseEntity upgrade) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_MyAlertDialog)
                .setMessage("发现新版本，是否需要更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 启动下载服务更新apk
                        Logger.debug("版本更新。。。强制更新时，显示loading界面无法进行其他操作。");
                        if (upgrade.getForced() == 1) {
                            LoadingDialog.create(MapActivity.this, 0)
                                    .withMessage("新版本下载中...")
                                    .show();
                        }
                        Intent intent = new Intent(MapActivity.this, DownloadService.class);
                        intent.putExtra("fileurl", upgrade.getFile_url());
                        startService(intent);
                    }
                })
                .setCancelable(false);
        // A forced update gets no ignore button, so the update button is the only way out.
        if (!(upgrade.getForced() == 1)) { // 非强制更新
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrefsHelper.getInstance(MapActivity.this).putString(NEW_VERSION_URL_KEY, upgrade.getFile_url()); // 防止每次都提示，只本版本会提示一次
                    dialog.dismiss();
                }
            });
        }
        builder.create()
                .show();
    }

    /**
     * 再按一次退出应用
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * The first press sets exitPending and schedules a Timer that clears it after 2 seconds on the
     * Timer's own thread. A second press inside that window exits through AppManager.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, "再按一次退出应用!", Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            AppManager.getInstance().exitApp();
        }
    }

    /**
     * 地图点击
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (markerSelected) {
            markerSelected = false;
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
            }
            animateToTarget(centerLatLng, true, true);
        }
    }

    /**
     * 点击附着marker，同时查询步行路线
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Logger.debug("点击位置经纬度：" + marker.getPosition().latitude + ", " + marker.getPosition().longitude
                + "; id:" + marker.getId() + "; title:" + marker.getTitle());
        if (refreshing) { // 车辆数据更新中点击无效
            return true;
        }
        LatLng targetLatLng = marker.getPosition();
        if (!"bike".equals(marker.getTitle()) || targetLatLng.equals(centerLatLng)) {
            return true;
        }
        if (markerSelected && targetLatLng.equals(selectedMarkerPosition)) {
            return true;
        }
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        markerSelected = true;
        selectedMarkerPosition = targetLatLng;
        searchWalkRoute(targetLatLng);
        return false;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        Logger.debug("Walk route search result...");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (errorCode == GEOCODE_SUCCESS_CODE) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mIvCenterMarker.setVisibility(View.GONE);
                    walkRouteResult = result;
                    final WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    routeOverlay = walkRouteOverlay;
                    walkRouteOverlay.drawRoute();
                    walkRouteOverlay.zoomToRoute();
                    showWalkRouteSummary(result);
                } else {
                    Toast.makeText(this, "获取信息失败！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "获取信息失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "获取信息失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    // ===============骑行详情数据=====================
    @Override
    public void showDistance(float distance) {
        mTvDistance.setText(String.format("%d", (int) distance));
        int rideTime = (int) Math.ceil((System.currentTimeMillis() - Long.parseLong(BikePrefs.getCreateTime(this))) / 60000.0);
        mTvRidingTime.setText(String.format("%d", rideTime));
    }

    @OnClick({R.id.rl_bike_detail, R.id.rl_bike_riding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 扫码后查询骑行信息，藍牙连接
     *
     * @param response
     */
    @Override
    public void showScanActivity(ScanActivityResponseEntity response) {
        // 保存调锁信息，车辆位置没有验证
        if (response != null) {
            BikePrefs.setMac(this, response.getMac());
            BikePrefs.saveKey(this, response.getKey());
            BikePrefs.savePass(this, response.getPass());
            startService(new Intent(this, MyLocationService.class));
            BikePrefs.setBleActive(this, true);
            startService(new Intent(this, BLEService.class));
            calculateDistancePresenter.calculateDistanceByPath(BikePrefs.getOrderNo(this));
        }
    }

    /**
     * Being static, it holds no implicit reference to the activity, only the weak one below.
     */
    private static class MapHandler extends Handler {

        private final WeakReference<MapActivity> activityRef;
        private CalculateDistancePresenter calculatePresenter;

        MapHandler(CalculateDistancePresenter presenter, MapActivity activity) {
            calculatePresenter = presenter;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_RIDING:
                    if (PrefsHelper.getInstance(activityRef.get()).getBoolean("is_riding_bike", false)) {
                        calculatePresenter.calculateDistanceByPath(BikePrefs.getOrderNo(activityRef.get()));
                        sendEmptyMessageDelayed(MSG_UPDATE_RIDING, 30 * 1000);
                    } else {
                        removeMessages(MSG_UPDATE_RIDING);
                    }
                    Logger.logAll("MapActivity->MyHandler", "更新骑行时间和距离。");
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    }

    /**
     * Being an inner class, it uses the activity's presenters. On a stop action it reloads the
     * order status, if logged in, and the user info.
     */
    class StopRidingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.logAll("MapActivity", "==============停止骑行广播，action: " + action);
            switch (action) {
                case STOP_RIDING_ACTION:
                    Logger.logAll("MapActivity", "==============停止骑行,检查订单状态，更新用户信息。");
                    // 查询当前车辆的状态
                    if (UserPrefs.isLoggedIn(context) && !TextUtils.isEmpty(UserPrefs.getAccountNo(context))) {
                        mapPresenter.loadOrderStatus();
                    }
                    loadUserInfoPresenter.loadUserInfo(UserPrefs.getAccountNo(context));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Not cancelable. "去设置" opens this app's details page in the system settings.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(MapActivity.this, R.style.Dialog_MyAlertDialog).setMessage("需要打开权限才能正常使用，是否到设置中打开？")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // 应用详情页需要指定包名
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
