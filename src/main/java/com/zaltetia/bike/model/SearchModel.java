/*
 * Keeps a history of chosen map search results in DistrictSearchModel and reads it back as
 * PoiItems for display. Saving converts a PoiItem to a SearchE on a new background thread. Loading
 * and clearing wrap the store call in an Observable handed to BaseModel's subscribe. All three
 * methods share the store, so a clear affects what the next load returns.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.zaltetia.bike.entity.SearchE;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class SearchModel extends BaseModel {

    /**
     * Created with the model and used by every method here.
     */
    private DistrictSearchModel historyStore = new DistrictSearchModel();

    public SearchModel(Context context) {
        super(context);
    }

    /**
     * 保存查询到的地址
     */
    public void saveSearchRecord(final PoiItem poiItem) {
        // Runs on a plain new thread, not through subscribe, so the caller gets no result or error
        // for the save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SearchE searchE = new SearchE();
                searchE.setStrId(poiItem.getPoiId());
                searchE.setDistrict(poiItem.getAdName());
                searchE.setKey(poiItem.getTitle());
                searchE.setLat(poiItem.getLatLonPoint().getLatitude());
                searchE.setLng(poiItem.getLatLonPoint().getLongitude());
                historyStore.saveDistrictSearch(searchE);
            }
        }).start();
    }

    public void loadSearchHistory(Observer<List<PoiItem>> subscriber) {
        Observable<List<PoiItem>> observable = Observable.create(new Observable.OnSubscribe<List<PoiItem>>() {
            @Override
            public void call(Subscriber<? super List<PoiItem>> subscriber) {
                loadHistory(subscriber);
            }

            public void loadHistory(Subscriber<? super List<PoiItem>> subscriber) {
                List<SearchE> searchEs = historyStore.getRecentDistrictSearches();
                List<PoiItem> poiItems = new ArrayList<>();
                for (SearchE searchE : searchEs) {
                    // Rebuilds a PoiItem from the stored id, coordinates and title; the snippet is
                    // always the literal "Snippet", since no snippet is stored.
                    PoiItem poiItem = new PoiItem(searchE.getStrId(), new LatLonPoint(searchE.getLat(), searchE.getLng()), searchE.getKey(), "Snippet");
                    poiItem.setAdName(searchE.getDistrict());
                    poiItems.add(poiItem);
                }
                // Emits one list, which may be empty, and does not call onCompleted.
                subscriber.onNext(poiItems);
            }
        });

        subscribe(observable, subscriber);
    }

    /**
     * 清除搜索历史
     */
    public void clearSearchHistory(Observer<Boolean> subscriber) {
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                clearHistory(subscriber);
            }

            public void clearHistory(Subscriber<? super Boolean> subscriber) {
                historyStore.clearDistrictSearches();
                // Emits true after the store call returns; nothing here emits false.
                subscriber.onNext(true);
            }
        });
        subscribe(observable, subscriber);
    }
}
