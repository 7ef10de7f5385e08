/*
 * Shows a 2D AMap map, takes one location fix, then loads posts lying inside the visible screen
 * area and draws one avatar marker per post. onCreateBaseView runs setUpMap, which registers the
 * fragment as the map's location source; the map then calls activate, which starts a
 * battery-saving location client. The first successful fix in onLocationChanged calls
 * getDataAfterLocChange, which projects two screen corners to coordinates for updateNetData, and
 * then stops locating; later fetches come from camera moves, onResume after the first one, and
 * onShowedAaginDo. Results pass through notAdded and addMarkersToMap, and the shared hasAddedList
 * keeps the newest data per pid for marker clicks. setHideHeader must be called before the view is
 * created.
 */
package app.sydalia.com.lessionadd.frg;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.LogintActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.MyBriefActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.SbSearchActivity;
import app.sydalia.com.lessionadd.SearchResultActivity;
import app.sydalia.com.lessionadd.SendStuActivity;
import app.sydalia.com.lessionadd.StuMapPopActivity;
import app.sydalia.com.lessionadd.TeacherTieActivity;
import app.sydalia.com.lessionadd.bean.TieInfo;
import app.sydalia.com.lessionadd.location.ToastUtil;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.net.RootNetBean;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.DeviceUtil;
import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment passes itself to each map setter, so it serves as location source and as the
 * camera, marker, info window and load listener; the dialog click and drag callbacks only log.
 */
public class FragmentMap extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LocationSource, AMap.OnCameraChangeListener, AMapLocationListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, DialogInterface.OnClickListener, AMap.InfoWindowAdapter {


    private LatLng latlng = new LatLng(36.061, 103.834);


    /**
     * Lets onResume skip the fetch on the first resume, because the first location fix triggers
     * one; it is only cleared when hideHeader is false.
     */
    private boolean isFirst = true;

    private ArrayList<TieInfo> tieInfoArrayList;

    private ArrayList<TieInfo> myInfoArrayList;

    private ImageView teacherIb;
    private ImageView stuIb;
    private RadioGroup radioOption;
    /**
     * When true the fragment runs in search-result mode: the title header is hidden, updateNetData
     * reuses SearchResultActivity.paramsTemp, and onResume never refetches.
     */
    private boolean hideHeader = false;


    @Override
    public View onCreateBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        inflate = inflater.inflate(R.layout.frg_gaodemap, container, false);
        mMapView = inflate.findViewById(R.id.map);
        if (hideHeader) {
            inflate.findViewById(R.id.titleHeadLy).setVisibility(View.GONE);
        }
        inflate.findViewById(R.id.rightBtn).setOnClickListener(this);
        teacherIb = inflate.findViewById(R.id.teacherIb);
        stuIb = inflate.findViewById(R.id.stuIb);
        TextView changeTextTv = inflate.findViewById(R.id.changeTextTv);
        changeTextTv.setOnClickListener(this);

        // The MapView lifecycle calls are forwarded from this fragment's lifecycle; onCreate has
        // to run before initMapView, because setUpMap reads the map from this view.
        mMapView.onCreate(savedInstanceState);// 此方法必须调用
        initMapView();
        // Exactly one of the two action buttons is visible, chosen by the user's role; the other
        // stays GONE.
        if (!UserInfo.getInstantce().isStu()) {
            // 老师端--打开按钮
            teacherIb.setVisibility(View.VISIBLE);
            stuIb.setVisibility(View.GONE);
        } else {
            teacherIb.setVisibility(View.GONE);
            stuIb.setVisibility(View.VISIBLE);
        }
        teacherIb.setOnClickListener(this);
        stuIb.setOnClickListener(this);
        View bottomSheet = inflate.findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        return inflate;
    }

    private void initMapView() {
        setUpMap();
    }

    @Override
    public void onCreateViewDo() {
        initView();
    }

    private void initView() {

    }

    public static boolean ISNEEDREFLUSH = false;

    /**
     * 如果有搜索 则只更新位置 保留原来的参数
     *
     * @param left
     * @param right
     */
    private void updateNetData(LatLng left, LatLng right) {
        // Both corners come from getDataAfterLocChange, and the request asks for posts inside that
        // box.
        RequestParams params = new RequestParams();
        String sinter = "npost/location";
        if (hideHeader) {
            System.out.println("如果是搜索结构则只更新位置保留原来的参数");
            // In search mode the same static params object is reused, so the search filters are
            // sent again and only geo_bounding_box changes on it.
            params = SearchResultActivity.paramsTemp;
        }


        JSONObject geo_bounding_box = null;
        try {
            // The bounding box is sent as a JSON string shaped like
            // {"top_left":{"lon":103.8,"lat":36.1},"bottom_right":{"lon":103.9,"lat":36.0}}.
            geo_bounding_box = new JSONObject();
            JSONObject top_left = new JSONObject();
            top_left.put("lon", left.longitude);
            top_left.put("lat", left.latitude);

            JSONObject bottom_right = new JSONObject();
            bottom_right.put("lon", right.longitude);
            bottom_right.put("lat", right.latitude);

            geo_bounding_box.put("top_left", top_left);
            geo_bounding_box.put("bottom_right", bottom_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The object is created before any put runs, so this check only skips the parameter if
        // creating it failed.
        if (geo_bounding_box != null) {
            params.put("geo_bounding_box", geo_bounding_box.toString());
        }
        // The callback reads the "list" array of the response as TieInfo items and hands them to
        // onSuccessN.
        NetOpHelp.post(getActivity(), sinter,
                params, new BaseNetJsonInListOper<TieInfo>(getActivity()) {

                    @Override
                    public String getArrayString() {
                        return "list";
                    }


                    @Override
                    public void onFailure(String rawJsonResponse, RootNetBean response) {
                        super.onFailure(rawJsonResponse, response);
                    }

                    @Override
                    public void onSuccessN(String rawJsonResponse, List<TieInfo> list) {
                        // An empty or missing list leaves the map as it is, so markers from
                        // earlier fetches stay on screen.
                        if (list != null && !GlobalUtil.isListEmpty(list)) {
                            System.out.println("地图身边返回列表:" + list.get(0).toString());
                            System.out.println("地图身边列表数据长度" + list.size());
                            updateViewByList(list);
                        } else {
                            System.out.println("当前位置周围没有身边数据");
                        }
                    }


                    @Override
                    protected String replaceEmpty(String json) {
                        // Each empty array field is removed together with its leading comma before
                        // parsing, e.g. {"code":0,"list":[]} becomes {"code":0}; a field written
                        // with a space after the comma does not match and stays in the text.
                        String replace = json.replace(",\"list\":[]", "").replace(",\"images\":[]", "")
                                .replace(",\"tags\":[]", "").replace(",\"area\":[]", "")
                                .replace(",\"comments\":[]", "").replace(",\"grades\":[]", "")
                                .replace(",\"courses\":[]", "");
                        System.out.println("替换后:" + replace);
                        return replace;
                    }

                    @Override
                    public Class<TieInfo> getTListClass() {
                        return TieInfo.class;
                    }
                }, true);

    }

    private void updateViewByList(List<TieInfo> list) {

        //update View
        for (int i = 0; i < list.size(); i++) {
            // A post whose pid is already on the map gets its stored data refreshed by notAdded
            // and gets no second marker.
            TieInfo o = list.get(i);
            //首先检查上次是否添加过此帖子 如果没有添加过此帖子，则挨个添加 反之则不添加
            if (notAdded(o)) {
                addMarkersToMap(o);
            }
        }
    }

    private BottomSheetBehavior<View> mBottomSheetBehavior;

    /**
     * 上次添加过的Marker总集
     */
    private List<TieInfo> hasAddedList = new ArrayList<>();

    /**
     * 上次检查要添加的单条帖子marker是否已经添加过了
     *
     * @param o
     * @return true is notAdded
     */
    private boolean notAdded(TieInfo o) {
        // Scans by pid; on a match it swaps the stored entry for o (moving it to the end) and
        // returns false, so the call both tests and refreshes. It runs twice for each new post:
        // once before the avatar loads and again in addMarkAfterImageReadly.
        boolean isMainxin = true;

        for (int i = 0; i < hasAddedList.size(); i++) {
            TieInfo l = hasAddedList.get(i);
            if (o.pid.equals(l.pid)) {
                System.out.println("帖子已经添加过了 就不添加到地图了,但需要更新数据");
                isMainxin = false;
                // Removing and adding during the loop is fine only because the loop breaks right
                // after.
                hasAddedList.remove(i);
                hasAddedList.add(o);
                break;
            }
        }
        return isMainxin;
    }

    /**
     * 获取marker的对应的最新的数据
     *
     * @param o
     * @return
     */
    private TieInfo getNewData(TieInfo o) {
        // The TieInfo attached to a marker is the copy from when the marker was made; later
        // fetches only update hasAddedList, so a click looks up the pid here and falls back to the
        // marker's own copy if it is not found.
        TieInfo ol = null;
        for (int i = 0; i < hasAddedList.size(); i++) {
            ol = hasAddedList.get(i);
            if (o.pid.equals(ol.pid)) {
                System.out.println("获取更新后的数据:" + ol.toString());
                return ol;
            }
        }
        System.out.println("实用元数据" + o.toString());
        return o;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private BaseActivity activity;
    View inflate;


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        isStop = false;

        // The camera listener is attached again here because onStop removes it, so camera moves
        // only trigger fetches while the fragment is started.
        aMap.setOnCameraChangeListener(this);

        if (!hideHeader) {
            // Example: first show, isFirst is true, so no fetch and the location fix does it; on
            // coming back from another screen, the visible area is fetched again.
            if (!isFirst) {
                getDataAfterLocChange();
            }
            isFirst = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // onLocationChanged checks this flag and ignores fixes that arrive while the fragment is
        // stopped.
        isStop = true;
        System.out.println("身边地图到后台了，不在响应地图变化");
        aMap.setOnCameraChangeListener(null);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // The cast assumes the host is IndexActivity; another host would throw ClassCastException
        // on this tap.
        if (v.getId() == R.id.changeTextTv) {
            System.out.println("切换到列表");
            ((IndexActivity) activity).changeToList();
        } else if (v.getId() == R.id.teacherIb) {
            // The posting screens open only when hasLoginIfToLogin returns true.
            if (LogintActivity.hasLoginIfToLogin(getActivity())) {
                System.out.println("招学生");
                MyBriefActivity.startActivity(activity, true);
            }
        } else if (v.getId() == R.id.rightBtn) {
            //搜索
            System.out.println("搜索");
            SbSearchActivity.startActivity(activity, false);
        } else if (v.getId() == R.id.stuIb) {
            if (LogintActivity.hasLoginIfToLogin(getActivity())) {
                //学生 寻找老师
                System.out.println("找老师");
                SendStuActivity.startActivity(getActivity());
            }
        }
    }

    /**
     * Taken from mMapView once in setUpMap; every method that uses it needs onCreateBaseView to
     * have run.
     */
    private AMap aMap;
    private MapView mapView;
    private Marker currentMarker;
    private Button markerButton;
    private MarkerOptions chengduMarkerOp;
    private MarkerOptions markerOption;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and frees the location client before the map view is destroyed.
        deactivate();
        mMapView.onDestroy();
    }

    MapView mMapView = null;

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Set by activate and cleared by deactivate; onLocationChanged only acts while it is non-null,
     * so a fix that arrives after stopping is dropped.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (isStop) {
            return;
        }
        if (mListener != null && amapLocation != null) {
            // An AMap error code of 0 means the fix succeeded; any other code is only logged and
            // location keeps running.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                System.out.println("定位成功onLocationChanged:" + amapLocation.toString());
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // The fix is stored on the application object so other screens can read the last
                // known position.
                MyApplication._ins.currentLoc = amapLocation;

                getDataAfterLocChange();
                // Locating is one-shot: after the first good fix the client is stopped, and later
                // updates come from camera moves.
                deactivate();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    private void getDataAfterLocChange() {
        // Screen pixels are turned into map coordinates: (0,0) gives the top-left corner and
        // (right,bottom) of DeviceUtil.getScreenRect gives the bottom-right, e.g. (1080,1920) on
        // such a screen.
        Projection pro = aMap.getProjection();
        Point left = new Point(0, 0);
        Rect screenRect = DeviceUtil.getScreenRect(getActivity());

        Point right = new Point(screenRect.right, screenRect.bottom);
        System.out.println("屏幕右下角位置" + screenRect.right + "," + "," + screenRect.bottom);

        //左上角
        LatLng fromScreenLocation = pro.fromScreenLocation(left);
        //右下角
        LatLng fromScreenLocation2 = pro.fromScreenLocation(right);
        updateNetData(fromScreenLocation, fromScreenLocation2);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        System.out.println("激活定位activate");
        mListener = listener;
        // A client is only built when none exists, so a repeated activate call only swaps the
        // listener and keeps the running client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            // Battery_Saving mode does not use GPS, which fits a single coarse fix used to centre
            // the map.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

            mlocationClient.setLocationOption(mLocationOption);

            System.out.println("开始定位activate");
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        System.out.println("停止定位deactivate");
        mListener = null;
        // Null checks let deactivate be called more than once, as happens after a fix and again in
        // onDestroy.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void setUpMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }


        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //改变定位图标为人像
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_pic));

        myLocationStyle.strokeColor(android.graphics.Color.TRANSPARENT);//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(android.graphics.Color.TRANSPARENT);//设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);//设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // The location source has to be set before setMyLocationEnabled(true), because enabling
        // the layer is what makes the map call activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Zoom 18 keeps the fetched screen box small, around a few streets.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    private Marker marker2;

    private void addMarkersToMap(final TieInfo o) {
        // Each post gets its own inflated view, because BitmapDescriptorFactory.fromView captures
        // that view as a bitmap when the marker is built.
        final View touXiangNew = LayoutInflater.from(getActivity()).inflate(R.layout.item_map_touxiang, null, false);
        final CircleImageView iv = touXiangNew.findViewById(R.id.touxiangIv);
        iv.setBorderColor(o.getShowColor());
        if (TextUtils.isEmpty(o.avatar_url)) {
            addDefaultIconMarket(o, touXiangNew, iv);
        } else {
            // The marker is built only in the callbacks, after the avatar is in the view, because
            // the bitmap is captured at that moment; a cancelled load adds no marker for the post.
            activity.mImageFetcher.loadImage(o.avatar_url, iv, R.drawable.defalut_teacher, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    System.out.println("onLoadingFaile图片下载失败则默认头像显示:" + o.pid);
                    // A failed download still gets a marker, with the role's default picture
                    // instead of the avatar.
                    addDefaultIconMarket(o, touXiangNew, iv);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    addMarkAfterImageReadly(o, touXiangNew);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    /**
     * 添加默认头像
     *
     * @param o
     * @param touXiangNew
     * @param iv
     */
    private void addDefaultIconMarket(TieInfo o, View touXiangNew, CircleImageView iv) {

        // The default picture depends on the post's role, student or teacher.
        if (o.isStu()) {
            iv.setImageResource(R.drawable.defalut_stu);
        } else {
            iv.setImageResource(R.drawable.defalut_teacher);
        }
        addMarkAfterImageReadly(o, touXiangNew);
    }

    private void addMarkAfterImageReadly(TieInfo o, View touXiangNew) {
        // Anchor 0.5,0.5 puts the centre of the avatar on the post's coordinates.
        MarkerOptions chengduMarkerOp = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(o.getLatLng())
                .title(o.address)
                .draggable(false)
                .period(5);
        TextView tv = touXiangNew.findViewById(R.id.contentTv);

        String s = "教师";
        if (o.isStu()) {
            s = "学生";
        }

        // The label reads role, user name, then course and grade, e.g. "学生 " + name + ":" + course
        // + " " + grade.
        tv.setText(s + " " + o.display_username + ":" + (o.getShowCourse() + " " + o.getShowGrade()));
        tv.setBackgroundResource(o.getShowDr());

        chengduMarkerOp.icon(BitmapDescriptorFactory.fromView(touXiangNew));
        // Checked again because the avatar loads asynchronously: if two quick fetches return the
        // same pid, both pass the first check, and this second check keeps the later one from
        // adding a duplicate marker.
        if (!notAdded(o)) {
            return;
        }
        hasAddedList.add(o);
        Marker source = aMap.addMarker(chengduMarkerOp);
        // The attached TieInfo is how onMarkerClick finds the post and its pid.
        source.setObject(o);
        System.out.println("换上新的marker:");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(marker2)) {
            if (aMap != null) {
            }
        }

        //附加参数
        if (marker.getObject() != null) {
            TieInfo d = (TieInfo) marker.getObject();
            //取最新的数据
            d = getNewData(d);

            // Students' posts open StuMapPopActivity and teachers' posts open TeacherTieActivity,
            // both with the freshest stored copy.
            if (d.isStu()) {
                StuMapPopActivity.startActivity(getActivity(), d);
            } else {
                TeacherTieActivity.startActivity(getActivity(), d, false);
            }
        }
        System.out.println("你点击的是" + marker.getObject());


        // Returning true consumes the click, so the map neither opens the default info window nor
        // moves the camera to the marker.
        return true;
    }

    @Override
    public void onShowedAaginDo() {
        super.onShowedAaginDo();
        System.out.println("再次显示");
        // Fetches the visible area each time the fragment is shown again, whatever mode it is in.
        getDataAfterLocChange();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        ToastUtil.show(activity, "你点击了infoWindow窗口" +
                marker.getTitle());
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n"
                + "(" + marker.getPosition().latitude + ","
                + marker.getPosition().longitude + ")";
        System.out.println("拖动" + curDes);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        System.out.println(marker.getTitle() + "停止拖动");
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        System.out.println(marker.getTitle() + "开始拖动");
    }

    @Override
    public void onMapLoaded() {
        System.out.println("地图onMapLoaded");
    }


    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    private boolean isStop = false;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        System.out.println("用户开始onCameraChange" + cameraPosition.toString());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each finished pan or zoom fetches the newly visible box; markers already added stay, and
        // new pids are added.
        System.out.println("用户结束onCameraChange" + cameraPosition.toString());
        //更新身边数据
        getDataAfterLocChange();
    }

    /**
     * Must be called before onCreateBaseView for the header to be hidden; updateNetData and
     * onResume read the flag later as well.
     */
    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }
}
