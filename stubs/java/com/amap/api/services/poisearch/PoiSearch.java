/*
 * Stand-in for the AMap search SDK's PoiSearch. The real one asks a remote service; this one
 * answers a keyword with the places of the stand-in's place list (amap/places.csv) whose name or
 * address holds it, a page at a time, posted to the main thread with the SDK's success code 1000.
 * The city is not a limit, as in the SDK when no city limit is set.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void searchPOIAsyn() {
        // The matching, including the first read of amap/places.csv, runs here on the calling
        // thread and only the listener call is posted, whereas the SDK runs the search off the
        // calling thread.
        List<PlaceList.Place> matches = PlaceList.matching(query.getQueryString());
        // Pages count from 1; a page number below 1 asks for the first page.
        int from = (Math.max(query.getPageNum(), 1) - 1) * query.getPageSize();
        final ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < matches.size() && i < from + query.getPageSize(); i++) {
            page.add(matches.get(i).toPoiItem());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(page), SUCCESS);
                }
            }
        });
    }

    public static class Query {
        private final String queryString;
        private int pageSize = 20;
        private int pageNum = 1;

        /** The category and the city limit nothing here (see above), so they are not kept. */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
        }

        public String getQueryString() {
            return queryString;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
