package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bravaza.mobilehub.launcher.R;

/**
 * 生意圈地址选择：在地图上点选位置（逆地理编码填入地址，可再修改），确定后以结果码 100 返回
 * "SelectAddress"、"Longitude"、"Latitude"。
 */
public class BusinessSetMapActivity extends TzbBaseActivity {

    /**
     * The caller must compare the result code with 100, not RESULT_OK. Back or cancel gives no
     * data.
     */
    public static final int RESULT_ADDRESS = 100;
    /**
     * Request code the caller sees in onActivityResult when started through startActForResult.
     */
    private static final int REQUEST_ADDRESS = 1003;

    private MapView mMapView;
    private Marker marker;
    private EditText etAddress;
    private LatLng selected;

    public static void startActForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, BusinessSetMapActivity.class), REQUEST_ADDRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_set_map);
        setTitleStyleWhiteNoTheme("选择地址", R.id.title_bar, null);
        etAddress = (EditText) findViewById(R.id.et_business_address);
        mMapView = (MapView) findViewById(R.id.map_business_set);
        // The MapView needs every lifecycle call forwarded: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mMapView.onCreate(savedInstanceState);

        final GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // Only code 1000 with an address replaces the text. Any other result leaves what
                // is already in the field.
                if (code == 1000 && result != null && result.getRegeocodeAddress() != null) {
                    etAddress.setText(result.getRegeocodeAddress().getFormatAddress());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        AMap aMap = mMapView.getMap();
        // If no map is available, taps are never registered and confirming always asks for a
        // location.
        if (aMap != null) {
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // The point is kept before the lookup starts, so confirming uses the tapped
                    // point even if the lookup fails. The address field may still show the earlier
                    // text until the callback arrives.
                    selected = latLng;
                    // Only one marker is shown: the previous one is removed first.
                    if (marker != null) {
                        marker.remove();
                    }
                    marker = mMapView.getMap().addMarker(new MarkerOptions().position(latLng));
                    // Looks up addresses within 200 m of the point, in AMap's own coordinates,
                    // which is what the map click supplies.
                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                            new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP));
                }
            });
        }

        findViewById(R.id.btn_business_address_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user may edit or replace the looked-up address. Surrounding spaces are
                // trimmed before the empty check.
                String address = etAddress.getText().toString().trim();
                if (selected == null) {
                    showToast("请在地图上选择位置");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入详细地址");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("SelectAddress", address);
                // Coordinates travel as strings, for example 39.9 becomes "39.9".
                data.putExtra("Longitude", String.valueOf(selected.longitude));
                data.putExtra("Latitude", String.valueOf(selected.latitude));
                setResult(RESULT_ADDRESS, data);
                finish();
            }
        });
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
}
