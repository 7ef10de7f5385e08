/*
 * Shows a map centred on a coordinate passed in the intent, with a fixed marker there at zoom 18.
 * Each time the camera stops, the new centre becomes currentLocation and an asynchronous
 * reverse-geocode request is sent for it. The activity also acts as the map's LocationSource.
 * activate starts a one-shot location client, whose successful fix is forwarded to the map
 * listener and reverse-geocoded, and deactivate tears the client down. The activity lifecycle
 * callbacks are forwarded to the MapView.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class ShowLocActivity extends BaseTitleActivity implements
        LocationSource,
        AMapLocationListener, AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener {

    public static final String KEY_SENDTStu = "stu";
    public static final String KEY_SENDTEACHER = "tach";

    /**
     * Obtained from mMapView in onCreate, so it is only usable after mMapView.onCreate has run.
     */
    private AMap aMap;
    private MapView mMapView;
    private EditText mFeedBackEt;


    private GeocodeSearch geocoderSearch;

    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
     * non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily by activate; the null check there keeps a second activate from building
     * another client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private View rootViewLy;

    /**
     * LatLng is Parcelable, so it travels as an extra under the key "LatLng". onCreate reads it
     * back without a null check and uses it for both the camera and the marker.
     */
    public static void startActivity(final Activity activity, LatLng latLng) {
        Intent it = new Intent(activity,ShowLocActivity.class);
        it.putExtra("LatLng", latLng);
        activity.startActivity(it);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooesloc);
        initToolBar("地图");
        // The key must match the one written in startActivity.
        LatLng loc = getIntent().getParcelableExtra("LatLng");
        mMapView = (MapView)findViewById(R.id.map);
        rootViewLy =  findViewById(R.id.rootViewLy);
        // The MapView is given the saved state before getMap is called; onResume, onPause,
        // onSaveInstanceState and onDestroy below forward the remaining lifecycle steps.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
        // The accuracy circle is made invisible by giving its stroke and fill transparent colours.
        MyLocationStyle myLocationStyle  = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.back_trans));

        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(1);
        aMap.setMyLocationStyle(myLocationStyle);
        // The geocoder is created before the camera listener is registered, because
        // onCameraChangeFinish sends queries through geocoderSearch.
        setChangeChinese();
        aMap.setOnCameraChangeListener(this);
        // The zoom is applied instantly first, so the following animation only pans to loc at zoom
        // 18.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.animateCamera(CameraUpdateFactory.newLatLng(loc));
        // The marker stays at loc while the camera target, and with it currentLocation, moves
        // freely.
        MarkerOptions chengduMarkerOp = new MarkerOptions().position(loc)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_pic));
        aMap.addMarker(chengduMarkerOp);

    }


    private void setChangeChinese(){
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }


    /**
     * Reset to an empty string before every reverse-geocode request.
     */
    public String currentAddressName = null;



    /**
     * Builds the query point from the fix, records the same point in currentLocation, then sends
     * an asynchronous query. Its result is delivered to onRegeocodeSearched.
     */
    private void getcChinese(AMapLocation amapLocation) {
        currentAddressName = "";
        LatLonPoint point = new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude());
        currentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        // Uses a 200 metre search radius and the "autonavi" coordinate system that AMap
        // coordinates use.
        RegeocodeQuery query = new RegeocodeQuery(point, 200f,"autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }


    /**
     * Last writer wins: a camera stop and a location fix both overwrite it.
     */
    private LatLng currentLocation;

    @Override
    public String getHeadRightText() {
        return "";
    }

    @Override
    public void onHeadRightTextClick() {

    }

    @Override
    public void onHeadBackDo() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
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
    public void onCameraChange(CameraPosition cameraPosition) {
        System.out.println("用户开始onCameraChange"+cameraPosition.toString());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        System.out.println("用户结束onCameraChange"+cameraPosition.toString());
        currentLocation = cameraPosition.target;
        // currentLocation is already set here, so the LatLng overload below does not set it again.
        getcChinese(cameraPosition.target);
    }

    private void getcChinese(LatLng target) {
        currentAddressName = "";
        LatLonPoint point = new LatLonPoint(target.latitude,target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(point, 200f,"autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        System.out.println("onLocationChanged被调用");
        // The inner null test repeats the outer one. An error code of 0 means success, while any
        // other code is logged together with its error info.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                getcChinese(amapLocation);
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    /**
     * With setOnceLocation(true) the client delivers one fix and then stops, in Battery_Saving
     * mode. Calling activate again only swaps the listener while a client exists.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        System.out.println("activate激活定位");
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }


    @Override
    public void deactivate() {
        System.out.println("deactivate停止定位");
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
