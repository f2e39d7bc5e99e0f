// Replacement for the Baidu geocoding web service (GeoCoder): looks addresses and points up in places.txt beside it.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    /**
     * Places within this many metres of a point are listed for it.
     */
    private static final double NEAR_METRES = 3000;
    /**
     * A point farther than this from every place lies in no known city.
     */
    private static final double CITY_METRES = 50000;
    private static final int MAX_PLACES = 10;

    private static List<Place> places;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * Address text to a point: a place of the city whose name is the text, holds it or is held in
     * it. A text that starts with a known city's name searches that city instead.
     */
    public boolean geocode(GeoCodeOption option) {
        // The text is matched against places.txt, not sent to Baidu's geocoding service, so an
        // address outside that list gives RESULT_NOT_FOUND.
        Place place = find(option.city, option.address);
        final GeoCodeResult result = new GeoCodeResult(place == null ? null : new LatLng(place.lat, place.lng));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
        // True for every call; the result reaches the listener only after a post to the main
        // looper, never during this call.
        return true;
    }

    /**
     * A point to its city (that of the nearest place) and the places near it, nearest first.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = describe(option.location);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private static Place find(String city, String address) {
        String text = address == null ? "" : address.trim();
        for (Place p : places()) {
            String shortName = p.city.endsWith("市") ? p.city.substring(0, p.city.length() - 1) : p.city;
            String prefix = text.startsWith(p.city) ? p.city : text.startsWith(shortName) ? shortName : null;
            if (prefix != null) {
                city = p.city;
                text = text.substring(prefix.length()).trim();
                if (text.isEmpty()) {
                    // The city's first place in the list is its centre.
                    return p;
                }
                break;
            }
        }
        if (text.isEmpty()) {
            return null;
        }
        Place best = null;
        for (Place p : places()) {
            if (city != null && !city.isEmpty() && !city.equals(p.city)) {
                continue;
            }
            if (p.name.equals(text)) {
                return p;
            }
            if (best == null && (p.name.contains(text) || text.contains(p.name))) {
                best = p;
            }
        }
        return best;
    }

    private static ReverseGeoCodeResult describe(final LatLng point) {
        if (point == null) {
            return new ReverseGeoCodeResult(null, null);
        }
        final List<Place> sorted = new ArrayList<>(places());
        Collections.sort(sorted, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distanceTo(point), b.distanceTo(point));
            }
        });
        // A point more than 50 km from every listed place gets no city and RESULT_NOT_FOUND, so
        // only points near listed places resolve in this stub.
        if (sorted.isEmpty() || sorted.get(0).distanceTo(point) > CITY_METRES) {
            return new ReverseGeoCodeResult(null, null);
        }
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.city = sorted.get(0).city;
        List<PoiInfo> list = new ArrayList<>();
        for (Place p : sorted) {
            // With 12 places within 3 km, only the nearest 10 are listed; with none, poiList is
            // null rather than empty.
            if (list.size() == MAX_PLACES || p.distanceTo(point) > NEAR_METRES) {
                break;
            }
            PoiInfo info = new PoiInfo();
            info.name = p.name;
            info.city = p.city;
            info.location = new LatLng(p.lat, p.lng);
            list.add(info);
        }
        return new ReverseGeoCodeResult(address, list.isEmpty() ? null : list);
    }

    /**
     * Loads places.txt once: one place a line, "city TAB name TAB latitude TAB longitude".
     */
    private static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            InputStream in = GeoCoder.class.getResourceAsStream("places.txt");
            // Without places.txt the list stays empty, so every lookup in this stub finds nothing.
            if (in != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] parts = line.split("\t");
                        if (parts.length == 4 && !line.startsWith("#")) {
                            list.add(new Place(parts[0].trim(), parts[1].trim(),
                                    Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim())));
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    throw new IllegalStateException("places.txt", e);
                }
            }
            places = list;
        }
        return places;
    }

    private static class Place {
        final String city;
        final String name;
        final double lat;
        final double lng;

        Place(String city, String name, double lat, double lng) {
            this.city = city;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }

        /**
         * Great-circle distance in metres.
         */
        double distanceTo(LatLng point) {
            double dLat = Math.toRadians(point.latitude - lat);
            double dLng = Math.toRadians(point.longitude - lng);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(point.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        }
    }
}
