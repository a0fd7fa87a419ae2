/*
 * Connects the map screen's layout views to fields of the activity, sends their clicks to its
 * handler methods, and later clears those fields. bind looks up each view by resource id through
 * the Butter Knife Finder, casts it to the field's type and stores it in the target. For the eight
 * clickable views it also attaches a debouncing listener that calls the matching activity method.
 * unbind nulls the same fields, so it only makes sense after bind, and the activity cannot use
 * these views once it has run.
 */
package com.zaltetia.bike.activity.map;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltetia.bike.R;

// Generated code from Butter Knife. Do not modify!
public class MapActivity$$ViewBinder<T extends com.zaltetia.bike.activity.map.MapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, and finder decides how to search it. The single view
   * variable is reused, so each setOnClickListener below applies to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports this description in its error when the id is missing from the
    // layout, so binding fails rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.ib_loc, "field 'ibLoc' and method 'requestLoc'");
    target.ibLoc = finder.castView(view, R.id.ib_loc, "field 'ibLoc'");
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap calls requestLoc once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.requestLoc();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_center_marker, "field 'mIvCenterMarker'");
    target.mIvCenterMarker = finder.castView(view, R.id.iv_center_marker, "field 'mIvCenterMarker'");
    // rlBikeDetail and mRlBikeRiding both send their clicks to onViewClicked. The clicked view p0
    // is passed on, so the handler can tell the two apart by id.
    view = finder.findRequiredView(source, R.id.rl_bike_detail, "field 'rlBikeDetail' and method 'onViewClicked'");
    target.rlBikeDetail = finder.castView(view, R.id.rl_bike_detail, "field 'rlBikeDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_scan, "field 'ibScan' and method 'scanCode'");
    target.ibScan = finder.castView(view, R.id.ib_scan, "field 'ibScan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.scanCode();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_distance_num, "field 'tvDistanceNum'");
    target.tvDistanceNum = finder.castView(view, R.id.tv_distance_num, "field 'tvDistanceNum'");
    view = finder.findRequiredView(source, R.id.tv_time_num, "field 'tvTimeNum'");
    target.tvTimeNum = finder.castView(view, R.id.tv_time_num, "field 'tvTimeNum'");
    view = finder.findRequiredView(source, R.id.tv_detail_address, "field 'tvDetailAddress'");
    target.tvDetailAddress = finder.castView(view, R.id.tv_detail_address, "field 'tvDetailAddress'");
    view = finder.findRequiredView(source, R.id.rl_bike_riding, "field 'mRlBikeRiding' and method 'onViewClicked'");
    target.mRlBikeRiding = finder.castView(view, R.id.rl_bike_riding, "field 'mRlBikeRiding'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_assistant, "field 'mIbAssistant' and method 'goToAssistant'");
    target.mIbAssistant = finder.castView(view, R.id.ib_assistant, "field 'mIbAssistant'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToAssistant();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_finish_trip, "field 'ibFinishTrip' and method 'popupFinishTip'");
    target.ibFinishTrip = finder.castView(view, R.id.ib_finish_trip, "field 'ibFinishTrip'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.popupFinishTip();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'mImgRefresh' and method 'refreshBike'");
    target.mImgRefresh = finder.castView(view, R.id.iv_refresh, "field 'mImgRefresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.refreshBike();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_instructions, "field 'mBtnInstruction' and method 'goToInstruction'");
    target.mBtnInstruction = finder.castView(view, R.id.btn_instructions, "field 'mBtnInstruction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToInstruction();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_refresh_bike_data, "field 'mLlRefreshBikeData'");
    target.mLlRefreshBikeData = finder.castView(view, R.id.ll_refresh_bike_data, "field 'mLlRefreshBikeData'");
    view = finder.findRequiredView(source, R.id.tv_riding_distance_total, "field 'mTvDistance'");
    target.mTvDistance = finder.castView(view, R.id.tv_riding_distance_total, "field 'mTvDistance'");
    view = finder.findRequiredView(source, R.id.tv_riding_time_cost, "field 'mTvRidingTime'");
    target.mTvRidingTime = finder.castView(view, R.id.tv_riding_time_cost, "field 'mTvRidingTime'");
    view = finder.findRequiredView(source, R.id.tv_bike_serial_num, "field 'mTvBikeSn'");
    target.mTvBikeSn = finder.castView(view, R.id.tv_bike_serial_num, "field 'mTvBikeSn'");
  }

  /**
   * Nulls every field that bind filled, 18 in all, and leaves the click listeners on the views;
   * any use of these fields after this throws.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.ibLoc = null;
    target.toolbar = null;
    target.mIvCenterMarker = null;
    target.rlBikeDetail = null;
    target.ibScan = null;
    target.tvDistanceNum = null;
    target.tvTimeNum = null;
    target.tvDetailAddress = null;
    target.mRlBikeRiding = null;
    target.mIbAssistant = null;
    target.ibFinishTrip = null;
    target.mImgRefresh = null;
    target.mBtnInstruction = null;
    target.mLlRefreshBikeData = null;
    target.mTvDistance = null;
    target.mTvRidingTime = null;
    target.mTvBikeSn = null;
  }
}
