/*
 * Part of the AMap search SDK stand-in (no class of the real SDK): the small place list that the
 * geocode and POI search stand-ins answer from, in place of the remote AMap search service.
 * It is read once from the class-path resource amap/places.csv (UTF-8; a header line, then one
 * place a line: name,district,address,city,lat,lng; no commas inside fields).
 */
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PlaceList {
    private static List<Place> places;

    public static final class Place {
        public final String id;
        public final String name;
        public final String district;
        public final String address;
        public final String city;
        public final LatLonPoint point;

        Place(String id, String[] fields) {
            this.id = id;
            this.name = fields[0].trim();
            this.district = fields[1].trim();
            this.address = fields[2].trim();
            this.city = fields[3].trim();
            this.point = new LatLonPoint(Double.parseDouble(fields[4].trim()), Double.parseDouble(fields[5].trim()));
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, point, name, address);
            item.setAdName(district);
            return item;
        }
    }

    private PlaceList() {
    }

    private static synchronized List<Place> all() {
        if (places == null) {
            List<Place> read = new ArrayList<>();
            InputStream in = PlaceList.class.getClassLoader().getResourceAsStream("amap/places.csv");
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    reader.readLine(); // header
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().isEmpty()) {
                            read.add(new Place("place" + (read.size() + 1), line.split(",")));
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read amap/places.csv", e);
                }
            }
            places = read;
        }
        return places;
    }

    /** The place nearest to the point, or null when the list is empty. */
    public static Place nearest(LatLonPoint point) {
        LatLng from = new LatLng(point.getLatitude(), point.getLongitude());
        Place nearest = null;
        float best = Float.MAX_VALUE;
        for (Place place : all()) {
            float distance = AMapUtils.calculateLineDistance(from, new LatLng(place.point.getLatitude(), place.point.getLongitude()));
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    /** The places whose name or address holds the keyword (ignoring case), in list order. */
    public static List<Place> matching(String keyword) {
        String key = keyword.toLowerCase(Locale.ROOT);
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (place.name.toLowerCase(Locale.ROOT).contains(key) || place.address.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(place);
            }
        }
        return found;
    }
}
