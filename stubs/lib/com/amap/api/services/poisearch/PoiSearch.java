// Stand-in for AMap's POI search (com.amap.api.services), whose server can't be had: searches the
// small data file pois.tsv beside this class (keyword, district, latitude, longitude, name) for the
// query's keyword within the bound's radius of its centre, nearest first, and answers 1000 on the
// main thread as the SDK does on success.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Unlike the SDK, which asks AMap's server, this stub reads only the bundled file; the context is
 * ignored, and so are the query's type and city, which the SDK uses to narrow results by category
 * and city.
 */
public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Metres between two points on a sphere of the earth's radius. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> found = new ArrayList<>();
                int code = 1000;
                try (BufferedReader in = new BufferedReader(new InputStreamReader(
                        PoiSearch.class.getResourceAsStream("pois.tsv"), Charset.forName("UTF-8")))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        String[] f = line.split("\t");
                        // The keyword must equal the first field exactly and in full, where the
                        // SDK's keyword search also finds places that match only in part.
                        if (f.length < 5 || !f[0].equals(query.keyword)) {
                            continue;
                        }
                        PoiItem item = new PoiItem(f[4], f[1], new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])));
                        if (bound == null || distance(bound.center, item.getLatLonPoint()) <= bound.radius) {
                            found.add(item);
                        }
                    }
                } catch (Exception e) {
                    code = 1900;
                }
                if (bound != null) {
                    Collections.sort(found, new Comparator<PoiItem>() {
                        @Override
                        public int compare(PoiItem a, PoiItem b) {
                            return Double.compare(distance(bound.center, a.getLatLonPoint()), distance(bound.center, b.getLatLonPoint()));
                        }
                    });
                }
                // Only the first pageSize results come back; the SDK's paging through later pages
                // of results has no counterpart here.
                final ArrayList<PoiItem> page = new ArrayList<>(found.subList(0, Math.min(found.size(), query.pageSize)));
                final int result = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPoiSearched(new PoiResult(page), result);
                    }
                });
            }
        }).start();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
