/*
 * Lets the user pick a spot on a map, then publishes a post at that spot and shows it as a marker.
 * Enabling the map's location layer calls activate, which starts a one-shot location fix. The fix
 * and each finished camera move update currentLocation and start an async reverse geocode, whose
 * reply fills currentAddressName and the hint text. The confirm button copies the coordinates and
 * address into the caller's params and posts them to the teacher or student create endpoint,
 * chosen by a marker key. On success it shares a screenshot of the layout and fetches the post
 * detail to draw an avatar marker; a later confirm just closes the screen.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.TieDetail;
import app.sydalia.com.lessionadd.bean.TieInfo;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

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
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 选择定位的地址
 */
public class ChooesLocActivity extends BaseTitleActivity implements
        LocationSource,
        AMapLocationListener,
        AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {

    /**
     * The params object travels as a Serializable extra and should hold KEY_SENDTEACHER or
     * KEY_SENDTStu so that confirm knows which endpoint to post to. The result reaches the
     * caller's onActivityResult under reqcode.
     */
    public static void startActivity(Activity activity, String title,
                                     int reqcode, RequestParams params) {
        Intent intent = new Intent(activity, ChooesLocActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, reqcode);
    }

    /**
     * Marker keys in the caller's params that pick the endpoint; the matching key is removed
     * before posting so it is not sent with the request.
     */
    public static final String KEY_SENDTEACHER = "tach";
    public static final String KEY_SENDTStu = "stu";

    private EditText mFeedBackEt;
    private RequestParams params;

    private MapView mMapView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private GeocodeSearch geocoderSearch;
    private View rootViewLy;
    private TextView hintTextTv;
    /**
     * Becomes true once a create post succeeds; from then on confirm no longer posts but closes
     * with result code 1612.
     */
    public boolean isSuccess = false;
    private View centerLine;
    /**
     * Reset to the empty string each time a reverse geocode starts and filled only when a
     * successful reply arrives, so confirming before the reply sends an empty address.
     */
    public String currentAddressName = null;
    /**
     * Follows the chosen point: set by the first location fix and again by every finished camera
     * move.
     */
    private LatLng currentLocation;//用户选择的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooesloc);
        String titles = this.getIntent().getStringExtra("title");
        params = (RequestParams) this.getIntent().getSerializableExtra(
                "params");
        if (TextUtils.isEmpty(titles)) {
            initToolBar("选择位置");
        } else {
            initToolBar(titles);
        }

        mMapView = (MapView) findViewById(R.id.map);
        rootViewLy = findViewById(R.id.rootViewLy);
        hintTextTv = (TextView) findViewById(R.id.hintTextTv);
        centerLine = findViewById(R.id.centerLine);
        // MapView needs every lifecycle call forwarded, starting with onCreate here and continuing
        // in onResume, onPause, onSaveInstanceState and onDestroy below.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mMapView.getMap();
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Enabling the location layer makes the map call activate on this LocationSource, which
        // starts the fix.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 自定义定位蓝点图标
        // 自定义精度范围的圆形边框颜色
        // 自定义精度范围的圆形边框宽度
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The accuracy circle's stroke and fill are transparent, and the location icon comes from
        // a drawable resource.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.back_trans));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        // With this listener registered, every pan by the user reaches onCameraChangeFinish and
        // updates the chosen position.
        aMap.setOnCameraChangeListener(this);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // The geocoder must exist before any location or camera callback, because both getcChinese
        // overloads call it.
        setChangeChinese();
    }

    private void setChangeChinese() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Used for the location fix; it sets currentLocation itself, unlike the LatLng overload, whose
     * caller sets it.
     */
    private void getcChinese(AMapLocation amapLocation) {
        currentAddressName = "";
        LatLonPoint point = new LatLonPoint(amapLocation.getLatitude(),
                amapLocation.getLongitude());
        currentLocation = new LatLng(amapLocation.getLatitude(),
                amapLocation.getLongitude());
        // Radius 200 with the AMAP coordinate type; the reply arrives later in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public String getHeadRightText() {
        return "确定";
    }

    @Override
    public void onHeadRightTextClick() {
        // After a successful post, confirm closes the screen with result code 1612 and no data
        // instead of posting again.
        if (isSuccess) {
            setResult(1612, null);
            finish();
        } else {
            setReslutBack();
        }

    }

    //返回用户选择定位地址
    private void setReslutBack() {
        // The result holds the LatLng and the address text. It is set as RESULT_OK before the
        // network call, so backing out while the post runs still hands this data to the caller.
        Intent data = new Intent();
        data.putExtra("LatLng", currentLocation);
        data.putExtra("currentAddressName", currentAddressName);
        // Relies on currentLocation having been set by a location fix or a camera move; before
        // either it is null.
        System.out.println("返回用户选择坐标：" + currentLocation.toString());
        System.out.println("返回用户选择坐标中文描述：" + currentAddressName.toString());

        setResult(Activity.RESULT_OK, data);

        // The coordinates go into the caller's params as doubles; for example, a centre at 30.66,
        // 104.06 is posted as lat 30.66 and lon 104.06.
        params.put("lon", Double.valueOf(currentLocation.longitude));
        params.put("lat", Double.valueOf(currentLocation.latitude));
        params.put("address", currentAddressName.toString());

        // The teacher key is checked first, so if both keys are present the teacher endpoint is
        // used.
        if (params.has(KEY_SENDTEACHER)) {
            params.remove(KEY_SENDTEACHER);
            sendT();
        } else if (params.has(KEY_SENDTStu)) {
            params.remove(KEY_SENDTStu);
            sendStu();
        } else {
            // With neither key nothing is posted and isSuccess stays false, so every later confirm
            // takes this path again.
            System.out.println("未定义类型");
        }
    }

    /**
     * Shares a bitmap of the whole layout through the share panel, offering three platforms.
     */
    public void showShare() {

            SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ
            };
            UMShareListener umShareListener = new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    System.out.println(platform + "分享成功啦");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    System.out.println(platform + "分享失败" + t.toString());
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    System.out.println(platform + "分享取消了");
                }

            };
            Log.LOG = true;
            // The drawing cache renders rootViewLy's current contents into the bitmap that becomes
            // the share image.
            rootViewLy.setDrawingCacheEnabled(true);
            rootViewLy.buildDrawingCache();
            Bitmap bm = rootViewLy.getDrawingCache();
            UMImage image = new UMImage(
                    this, bm);

            // The same listener is registered twice, and its callbacks only log.
            new ShareAction(this).setDisplayList( displaylist )
                    .withTitle("课加加")
                    .withTargetUrl("http://www.baidu.com")
                    .withMedia( image )
                    .setListenerList(umShareListener, umShareListener)
                    .open();
    }

    private void sendStu() {
        NetOpHelp.post(ChooesLocActivity.this, "npost/student/create", params,
                new BaseNetJsonOper<CommonResult>(this) {

                    @Override
                    public void onSuccess(String rawJsonResponse,
                                          CommonResult response) {
                        // Success is marked before the share and marker steps, so a later confirm
                        // closes the screen even if those steps fail.
                        isSuccess = true;
                        hintTextTv.setText("您已成功发布生源到:\n"+currentAddressName+"\n请耐心等待老师申请！");
                        showShare();
                        // The create reply carries the new post's pid, which is used to fetch the
                        // full post for the marker.
                        addMark(response.pid);
                    }

                    @Override
                    public Class<CommonResult> getTClass() {
                        return CommonResult.class;
                    }

                }, true);
    }

    /**
     * Uses a fresh local params object for the detail request, leaving the field params untouched.
     */
    private void addMark(String pid) {
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        NetOpHelp.post(this, "npost/detail", params,
                new BaseNetJsonOper<TieDetail>(this) {

                    @Override
                    public void onSuccess(String rawJsonResponse, TieDetail response) {
                        addMarkersToMap(response.npost);  //往地图上添加marker
                        // The centre line is hidden once the marker has been placed.
                        centerLine.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public Class<TieDetail> getTClass() {
                        return TieDetail.class;
                    }

                }, true);
    }

    /**
     * Teacher counterpart of sendStu, with the same success steps but a different endpoint and
     * hint text.
     */
    public void sendT() {
        NetOpHelp.post(ChooesLocActivity.this, "npost/teacher/create", params,
                new BaseNetJsonOper<CommonResult>(this) {

                    @Override
                    public void onSuccess(String rawJsonResponse,
                                          CommonResult response) {
                        isSuccess = true;
                        hintTextTv.setText("您已成功在\n:" + currentAddressName
                                + "\n   发布招生需求，请耐心等待附近学生联系！");
                        showShare();
                        addMark(response.pid);
                    }

                    @Override
                    public Class<CommonResult> getTClass() {
                        return CommonResult.class;
                    }

                }, true);
    }

    /**
     * The back arrow only finishes; it leaves untouched any result already set by setReslutBack.
     */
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

    /**
     * Fires repeatedly during a pan and only logs; the chosen position is taken when the move
     * ends.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        System.out.println("用户开始onCameraChange" + cameraPosition.toString());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        System.out
                .println("用户结束onCameraChange" + cameraPosition.toString());
        // The camera target is the map centre, so the chosen spot is whatever lies under the
        // centre of the view.
        currentLocation = cameraPosition.target;
        getcChinese(cameraPosition.target);
    }

    private void getcChinese(LatLng target) {
        currentAddressName = "";
        LatLonPoint point = new LatLonPoint(target.latitude, target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 1000 is treated as success; other codes and empty replies leave
        // currentAddressName as the empty string set when the query started.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The suffix is appended to the formatted address; for example, an address X
                // becomes "X附近".
                currentAddressName = result.getRegeocodeAddress()
                        .getFormatAddress() + "附近";
                System.out.println("获取中文描述成功" + currentAddressName);
                hintTextTv.setText(currentAddressName);
            } else {
                System.out.println("获取中文描述没有返回结果");
            }
        } else {
            System.out.println("获取中文描述错误");
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        System.out.println("onLocationChanged被调用");
        // Fixes that arrive after deactivate, when mListener is null, are ignored.
        if (mListener != null && amapLocation != null) {
            // Error code 0 is success: the fix is handed to the map's listener for the location
            // layer, and the geocode fills in the first address.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // 显示系统小蓝点
                mListener.onLocationChanged(amapLocation);
                // 获取中文地址描述
                getcChinese(amapLocation);
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                android.util.Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        System.out.println("activate激活定位");
        // The listener is replaced on each activation, but a client is built only when none
        // exists, so repeated activation never starts a second client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为低功耗定位模式
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置只定位一次
            mLocationOption.setOnceLocation(true);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        System.out.println("deactivate停止定位");
        // Clearing the listener and nulling the client lets a later activate build a fresh client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    //往地图上添加气泡
    private void addMarkersToMap(final TieInfo info) {
        // A null post detail adds no marker.
        if (info != null) {

            final View touXiangNew = LayoutInflater.from(this).inflate(
                    R.layout.item_map_touxiang, null, false);
            final CircleImageView iv = (CircleImageView) touXiangNew
                    .findViewById(R.id.touxiangIv);

            // The border colour is set before loading, so it applies whichever path adds the
            // marker.
            iv.setBorderColor(info.getShowColor());
            if (TextUtils.isEmpty(info.avatar_url)) {
                addDefaultIconMarket(info, touXiangNew, iv);
            } else {
                // With an avatar URL, the marker is added only after the image load completes or
                // fails, because the marker icon is a snapshot of this view; a cancelled load adds
                // no marker.
                mImageFetcher.loadImage(info.avatar_url, iv, R.drawable.defalut_teacher, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        System.out.println("onLoadingFaile图片下载失败则默认头像显示:" + info.pid);
                        addDefaultIconMarket(info, touXiangNew,
                                iv);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        addMarkAfterImageReadly(info, touXiangNew);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    //添加默认头像
    private void addDefaultIconMarket(TieInfo info, View touXiangNew, CircleImageView iv) {
        // The default image depends on whether the post comes from a student or a teacher.
        if (info.isStu())
            iv.setImageResource(R.drawable.defalut_stu);
        else {
            iv.setImageResource(R.drawable.defalut_teacher);
        }
        addMarkAfterImageReadly(info, touXiangNew);
    }

    private void addMarkAfterImageReadly(TieInfo info,
                                         View touXiangNew) {
        // The 0.5, 0.5 anchor centres the icon on the post position; the title is the post
        // address, and period 5 is passed through as given.
        MarkerOptions chengduMarkerOp = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(info.getLatLng())
                .title(info.address).draggable(false).period(5);
        TextView tv = (TextView) touXiangNew.findViewById(R.id.contentTv);
        // The label reads name, colon, course, space, grade; for example, name A, course X and
        // grade Y give "A:X Y".
        tv.setText(info.display_username + ":" + info.getShowCourse() + " "
                + info.getShowGrade());
        tv.setBackgroundResource(info.getShowDr());
        // fromView renders the inflated view to a bitmap at this moment, so the text, background
        // and avatar must already be set.
        chengduMarkerOp.icon(BitmapDescriptorFactory
                .fromView(touXiangNew));
        Marker marker = aMap.addMarker(chengduMarkerOp);
        // Attaching the TieInfo lets code that holds the marker read the post back with getObject.
        marker.setObject(info);
        System.out.println("换上新的marker:" );
    }
}
