/*
 * Manages the place-search history for the search screen: selectPoi stores a chosen PoiItem,
 * loadPoiList reads the stored history and shows it, and checkAvailable calls the model's
 * clearSearchHistory and hides the results when it reports true. The model answers both reads
 * through rx Observers whose completion and error callbacks do nothing.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

import com.amap.api.services.core.PoiItem;
import com.zaltetia.bike.iview.SearchIVIew;
import com.zaltetia.bike.model.SearchModel;

import rx.Observer;

import java.util.List;

public class SearchPresenter extends BasePresenter {

    /**
     * Package-private, unlike the private fields of the other presenters, so classes in this
     * package can reach them.
     */
    SearchIVIew view;
    SearchModel model;
    public SearchPresenter(Context context, SearchIVIew view) {
        super(context);
        this.view = view;
        this.model = new SearchModel(context);
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }


    public void selectPoi(PoiItem poi) {
        // No callback is passed, so the view learns nothing about the save.
        model.saveSearchRecord(poi);
    }

    public void loadPoiList() {
        model.loadSearchHistory(new Observer<List<PoiItem>>() {
            @Override
            public void onCompleted() {
            }

            // An error leaves the view's current list as it is.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<PoiItem> response) {
                handleResponse(response);
            }

            public void handleResponse(List<PoiItem> response) {
                view.showSearchResults(response);
            }
        });
    }

    public void checkAvailable() {
        model.clearSearchHistory(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean response) {
                handleResponse(response);
            }

            public void handleResponse(Boolean response) {
                // The Boolean is unboxed here; only true hides the results, and false leaves them
                // showing.
                if (response) {
                    view.hideResults();
                }
            }
        });

    }
}
