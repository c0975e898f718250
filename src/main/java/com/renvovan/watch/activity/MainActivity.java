/*
 * Home screen: it lists the account's watches in a gallery, shows the selected watch's avatar and
 * battery, and marks its last known location on a map. The list always ends with a "Baby_Add"
 * placeholder entry, and most actions check currentWatch against that id before acting. A location
 * is shown either from a cached label or from a reverse-geocode result, and both paths end in
 * showAddress, which draws the time and address into the marker icon. Actions on a watch store it
 * through WatchApp.setBaby before opening the next screen, and results from those screens update
 * the list in onActivityResult. The map view gets every lifecycle call this activity receives, and
 * the map is resized to a square once the layout has a size.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.adapter.BabyAdapter;
import com.renvovan.watch.api.HttpUtil;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseFragmentActivity;
import com.renvovan.watch.media.DateUtil;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.model.Account;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.LocationPoint;

import java.util.ArrayList;
import java.util.Timer;

public class MainActivity extends BaseFragmentActivity {
    ImageView babyImage;
    private ImageView batteryImage;
    private RelativeLayout containerLayout;
    /**
     * Raw list of FamilyMember entries whose last element is the "Baby_Add" placeholder, and it is
     * shared with babyAdapter through setBabies.
     */
    ArrayList watches;
    BabyAdapter babyAdapter;
    FamilyMember currentWatch;

    private MapView mapView;
    private AMap aMap;
    private Marker locationMarker;
    private GeocodeSearch geocodeSearch;
    private Gallery babyGallery;

    // 中间悬浮层可视区域统计
    private int containerWidth;
    private int containerHeight;
    /**
     * Set once the map and overlay have been given their square size, so the resize runs only
     * once.
     */
    private boolean layoutReady;

    /**
     * Elapsed-realtime time of the last Back press that did not exit, used for the two-second
     * double press.
     */
    private long lastBackPressTime;
    // 周期性任务的计时器
    Timer refreshTimer;

    /**
     * Marks the entry at position as selected in the adapter and updates the top avatar and
     * battery icon. For the placeholder it shows the default image and hides the battery.
     */
    void selectWatch(int position, boolean autoRefreshLoc) {
        babyAdapter.setSelectedIndex(position);
        currentWatch = (FamilyMember) watches.get(position);
        if ("Baby_Add".equals(currentWatch.getId())) {
            babyImage.setImageResource(R.drawable.ic_baby_top);
            batteryImage.setVisibility(View.GONE);
        } else {
            if (currentWatch.getAvatarBitmap() != null) {
                babyImage.setImageBitmap(currentWatch.getAvatarBitmap());
            } else {
                babyImage.setImageResource(R.drawable.ic_baby_top);
            }

            int battery = currentWatch.getBattery();
            int img;
            // Battery bands: above 80 is level 5, 61–80 is level 4, 41–60 is level 3, 21–40 is
            // level 2 and 1–20 is level 1. A value of 0 or below falls through to the level-3
            // image, so 85 shows level 5 and 0 shows level 3.
            if (battery > 80) {
                img = R.drawable.ic_battery_5;
            } else if (battery > 60) {
                img = R.drawable.ic_battery_4;
            } else if (battery > 40) {
                img = R.drawable.ic_battery_3;
            } else if (battery > 20) {
                img = R.drawable.ic_battery_2;
            } else if (battery > 0) {
                img = R.drawable.ic_battery_1;
            } else {
                img = R.drawable.ic_battery_3;
            }
            batteryImage.setImageResource(img);
            batteryImage.setVisibility(View.VISIBLE);
        }
        // Callers pass false when they only need the header updated and do not want the location
        // shown again.
        if (autoRefreshLoc) {
            showLocation();
        }
    }

    /**
     * 移动地图
     */
    void moveCamera(CameraUpdate update) {
        // Animates over 800 ms with no completion callback.
        aMap.animateCamera(update, 800, null);
    }

    /**
     * 逆坐标查询
     */
    void queryAddress(LocationPoint loc) {
        // The address arrives later through MainRegeocodeListener, which was registered in
        // onCreate, so this method has no return value.
        LatLonPoint latLong = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
        // Search radius of 200 metres around the point.
        RegeocodeQuery query = new RegeocodeQuery(latLong, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Either argument may be null: a null loc leaves the marker where it was, and a null address
     * leaves its icon unchanged.
     */
    void showAddress(LocationPoint loc, String address) {
        // The marker and its click listener are created on first use and reused afterwards, so
        // each screen has at most one location marker.
        if (locationMarker == null) {
            locationMarker = aMap.addMarker(new MarkerOptions());
            aMap.setOnMarkerClickListener(new MarkerClickListener(this));
        }

        String time = null;
        if (loc != null) {
            time = loc.getTime();
            locationMarker.setPosition(new LatLng(loc.getLatitude(), loc.getLongitude()));
        }
        if (address != null) {
            locationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getBitmap(time, address)));
        }
    }

    private Bitmap getBitmap(String mtime, String address) {
        int PADDING = 10;
        String time = DateUtil.formatTimeAgo(mtime, "");
        Bitmap bm_ow = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_map_text_bg);
        Bitmap bm = bm_ow.copy(Bitmap.Config.ARGB_8888, true);
        int w_content = bm.getWidth() - 2 * PADDING;
        Canvas cvas = new Canvas(bm);
        TextPaint paint = new TextPaint();
        paint.setTextSize(getResources().getDimension(R.dimen.font_middle));
        paint.setColor(getResources().getColor(R.color.white));
        // Uses the width of one wide CJK glyph as the character width, so col is the number of
        // such characters that fit in one line.
        int w_char = (int) paint.measureText("锦");
        Paint.FontMetrics fm = paint.getFontMetrics();
        int h_char = (int) Math.ceil(fm.descent - fm.ascent) + 2;
        int col = w_content / w_char;
        // Rounds up. For example, with w_content 200 and w_char 20, col is 10, and a 25-character
        // address gives 2 full rows plus 1 partial row, so row is 3.
        int row = (address.length() / col) + ((address.length() % col > 0) ? 1 : 0);

        int index = 0;
        cvas.drawText(time, PADDING, h_char, paint);
        for (int r = 0; r < row; r++) {
            // 为防止地址文字过长，只显示两行，超出部分用...表示.
            if (r >= 2) {
                // On the third row index is 20, and stepping back one col to 10 re-measures the
                // second line (characters 10–20 of the example), so "..." is placed just after it
                // on the same baseline, h_char*3.
                index -= col;
                String text = address.substring(index, Math.min(col * 2, address.length()));
                int x = PADDING + (int) paint.measureText(text) + 1;
                cvas.drawText("...", x, h_char * 3, paint);
                break;
            } else {
                // Row r is drawn at baseline h_char*(r+2), below the time line, which sits at
                // baseline h_char.
                cvas.drawText(address.substring(index, Math.min(col * (r + 1), address.length())),
                        PADDING, h_char * (r + 2), paint);
                index += col;
            }
        }
        return bm;
    }

    void startRefreshTimer() {
        refreshTimer = new Timer();
        // First run after 5 s, then every 10 s on the Timer's own thread. The timer is cancelled
        // only through stopRefreshTimer.
        refreshTimer.schedule(new LocationPollTask(this), 5000, 10000);
    }

    void refreshLocation() {
        // Always asks the server, even when a location is cached, unlike showLocation.
        WatchRequests.getLastLocation(currentWatch.getWatchDeviceId(), new LocationUpdateListener(this));
    }

    /**
     * Three cases: for the placeholder the marker shows "no data", with no location yet the last
     * location is fetched from the server, and with a cached location the camera moves there if it
     * has a label or a reverse lookup starts if not.
     */
    private void showLocation() {
        if ("Baby_Add".equals(currentWatch.getId())) {
            showAddress(null, getString(R.string.no_data));
            return;
        }

        if (currentWatch.getLocation() == null) {
            WatchRequests.getLastLocation(currentWatch.getWatchDeviceId(), new LocationResultListener(this));
        } else {
            if (currentWatch.getLocation().getLabel() != null) {
                LatLng curLoc = new LatLng(
                        currentWatch.getLocation().getLatitude(),
                        currentWatch.getLocation().getLongitude());
                // Zoom level 15 centred on the watch.
                moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(curLoc, 15, 0, 30)));
                showAddress(currentWatch.getLocation(), currentWatch.getLocation().getLabel());
            } else {
                queryAddress(currentWatch.getLocation());
            }
        }
    }

    final void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public final void onFirstResume() {
        // watches stays null when there is no account or no babies, and is then replaced with an
        // empty list. The placeholder is appended in either case.
        Account account = WatchApp.getInstance().getAccount();
        if (account != null) {
            watches = account.getBabies();
        }
        if (watches == null) {
            watches = new ArrayList();
        }


        watches.add(new FamilyMember("Baby_Add", getString(R.string.add_watch)));
        babyAdapter.setBabies(watches);
        // Position 0 is the first real watch, or the placeholder when the account has none.
        selectWatch(0, true);
        for (FamilyMember baby : ((ArrayList<FamilyMember>) watches)) {
            // Avatars are fetched asynchronously, one request per watch with a non-blank avatar
            // URL, and the placeholder is skipped.
            if (!"Baby_Add".equals(baby.getId())
                    && !StringUtils.isBlank(baby.getAvatar())) {
                HttpUtil.downloadBitmapAsync(baby.getAvatar(),
                        new AvatarResultListener(this, baby));
            }
        }
    }

    @Override
    protected final void onLeftDrawerClosed() {
        showLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The added watch is inserted before the trailing placeholder. With [Add] (count 1) it
        // goes to index 0; with [A, Add] (count 2) it goes to index 1, giving [A, baby, Add].
        if (resultCode == RESULT_OK && requestCode == 1) {
            FamilyMember baby = WatchApp.getInstance().getAddedBaby();
            if (baby != null) {
                int count = watches.size();
                if (count == 1) {
                    watches.add(0, baby);
                }
                if (count > 1) {
                    watches.add(count - 1, baby);
                }
                selectWatch(babyGallery.getSelectedItemPosition(), false);
                babyAdapter.refresh();
            }
        }
        // Request code 2 comes from the info and about screens. A delete result removes the stored
        // watch and selects again at the gallery's current position; otherwise only the list and
        // the avatar are redrawn.
        if (requestCode == 2) {
            if (data != null && data.getBooleanExtra("isDelete", false)) {
                watches.remove(WatchApp.getInstance().getBaby());
                selectWatch(babyGallery.getSelectedItemPosition(), false);
                babyAdapter.refresh();
                return;
            }
            babyAdapter.refresh();
            // Only the header image is refreshed here because the avatar may have changed; the
            // battery and location are left alone.
            if (!"Baby_Add".equals(currentWatch.getId())
                    && currentWatch.getAvatarBitmap() != null) {
                babyImage.setImageBitmap(currentWatch.getAvatarBitmap());
            } else {
                babyImage.setImageResource(R.drawable.ic_baby_top);
            }
        }
        if (requestCode == 3) {
            showLocation();
        }
    }

    // 双击退出应用
    @Override
    public void onBackPressed() {
        long currentTime = SystemClock.elapsedRealtime();
        // A second press within 2000 ms of the last recorded press exits. Otherwise the press time
        // is recorded and a hint is shown.
        if (currentTime - lastBackPressTime < 2000) {
            this.finish();
        } else {
            lastBackPressTime = currentTime;
            showToast(getString(R.string.prompt_back));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_baby:
                toggleLeftDrawer();
                break;
            case R.id.iv_menu:
                toggleRightDrawer();
                break;
            case R.id.iv_location:
                if ("Baby_Add".equals(currentWatch.getId())) {
                    showToast(getString(R.string.no_watch));
                    break;
                }
                // Asks the watch to report its position, and the result is handled by
                // SendLocateListener.
                showProgress(getString(R.string.waiting));
                WatchRequests.requestWatchCr(currentWatch.getWatchDeviceId(),
                        new SendLocateListener(this));
                break;
            case R.id.layout_sport:
                if ("Baby_Add".equals(currentWatch.getId())) {
                    showToast(getString(R.string.no_watch));
                    break;
                }
                // The selected watch is handed over through WatchApp before the next screen
                // starts, because no intent extra carries it.
                WatchApp.getInstance().setBaby(currentWatch);
                startActivity(new Intent(this, SportActivity.class));
                break;
            case R.id.layout_call: {
                if ("Baby_Add".equals(currentWatch.getId())) {
                    showToast(getString(R.string.no_watch));
                    break;
                }
                String strShortNumber = currentWatch.getShortNumber();
                // The short number is preferred, and the watch's full phone number is used when
                // the short number is blank.
                if (StringUtils.isBlank(strShortNumber)) {
                    strShortNumber = currentWatch.getPhoneNumber();
                }
                if (StringUtils.isBlank(strShortNumber)) {
                    showToast(getString(R.string.no_phone));
                    break;
                } else {
                    // ACTION_CALL dials at once, with no dialer confirmation step.
                    startActivity(new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + strShortNumber)));
                }
                break;
            }
            case R.id.layout_chat:
                if ("Baby_Add".equals(currentWatch.getId())) {
                    showToast(getString(R.string.no_watch));
                    break;
                }
                WatchApp.getInstance().setBaby(currentWatch);
                WatchApp.getInstance().setBaby(currentWatch);
                startActivity(new Intent(this, ChatActivity.class));
                break;
            case R.id.layout_babyinfo:
                if (currentWatch.getId() == "Baby_Add") {
                    showToast(getString(R.string.no_watch));
                    break;
                }
                WatchApp.getInstance().setBaby(currentWatch);
                startActivityForResult(new Intent(this,
                        BabyInfoActivity.class), 2);
                break;
            case R.id.layout_contact:
                if (currentWatch.getId() == "Baby_Add") {
                    showToast(getString(R.string.no_watch));
                    break;
                }
                WatchApp.getInstance().setBaby(currentWatch);
                startActivity(new Intent(this, WatchContactActivity.class));
                break;
            case R.id.layout_watchabout:
                if (currentWatch.getId() == "Baby_Add") {
                    showToast(getString(R.string.no_watch));
                    break;
                }
                WatchApp.getInstance().setBaby(currentWatch);
                startActivityForResult(new Intent(this, AboutWatchActivity.class), 2);
                break;
            case R.id.layout_watchsetting:
                if (currentWatch.getId() == "Baby_Add") {
                    showToast(getString(R.string.no_watch));
                    break;
                }
                WatchApp.getInstance().setBaby(currentWatch);
                startActivity(new Intent(this, WatchSettingActivity.class));
                break;
            case R.id.layout_authmanage:
                if (currentWatch.getId() == "Baby_Add") {
                    showToast(getString(R.string.no_watch));
                    break;
                }
                // Only an admin of the watch may open authorisation management; other users get a
                // toast.
                if (currentWatch.isAdmin()) {
                    WatchApp.getInstance().setBaby(currentWatch);
                    startActivity(new Intent(this, AuthManageActivity.class));
                } else {
                    showToast(getString(R.string.no_auth));
                }
                break;
            case R.id.layout_msg:
                startActivity(new Intent(this, MsgActivity.class));
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.layout_help:
                Intent help = new Intent(this, WebActivity.class);
                help.putExtra("title", getString(R.string.help));
                help.putExtra("url", "file:///android_asset/help.html");
                startActivity(help);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initDrawer();
        babyGallery = (Gallery) findViewById(R.id.grid_baby);
        babyGallery.setAdapter(babyAdapter = new BabyAdapter(this));
        babyGallery
                .setOnItemSelectedListener(new SpinnerSelectionListener(this));
        babyGallery.setOnItemClickListener(new BabyItemClickListener(this));

        // Gallery items are sized from the left drawer width. For example, a 360 px drawer gives
        // 80 px squares with 20 px spacing.
        int px = (int) (getLeftMenuWidth() / 4.5);
        babyAdapter.setSize(px, px);
        // 图标间的间距
        babyGallery.setSpacing(px/4);

        drawerLayout.setAnchorView(findViewById(R.id.sc_btn));
        babyImage = (ImageView) findViewById(R.id.iv_baby);
        batteryImage = (ImageView) findViewById(R.id.iv_battery);

        containerLayout = (RelativeLayout) findViewById(R.id.layout_container);

        findViewById(R.id.iv_baby).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.layout_sport).setOnClickListener(this);
        findViewById(R.id.layout_call).setOnClickListener(this);
        findViewById(R.id.layout_chat).setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get the saved state in onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);


        // aMap is always null here on a fresh activity, so the map is fetched and set up once.
        if (aMap == null) {
            aMap = mapView.getMap();

            // 不使地图可缩放,移动
            aMap.getUiSettings().setAllGesturesEnabled(false);
            // 不显示路况
            aMap.setTrafficEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        // One GeocodeSearch with one listener serves every reverse lookup made by queryAddress.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new MainRegeocodeListener(this));

    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before teardown so no poll task runs against a destroyed activity
        // or map.
        stopRefreshTimer();
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 适配不同分辨率的地图可视区域，保持悬浮层覆盖在地图上。
     * activity初始化时还无法获得控件大小。
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths are 0 until the first layout pass, so sizing waits until a focus change finds
        // positive sizes. For a 720×900 container both the map and the overlay become 720×720.
        if (!layoutReady) {
            containerWidth = containerLayout.getWidth();
            containerHeight = containerLayout.getHeight();
            if (containerWidth > 0 && containerHeight > 0) {
                int sideLength = Math.min(containerWidth, containerHeight);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        mapView.getLayoutParams();
                layoutParams.width = sideLength;
                layoutParams.height = sideLength;
                mapView.setLayoutParams(layoutParams);
                mapView.invalidate();

                ImageView tvOverlap = (ImageView) findViewById(R.id.tv_overlap);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                        tvOverlap.getLayoutParams();
                lp.width = sideLength;
                lp.height = sideLength;
                tvOverlap.setLayoutParams(lp);
                tvOverlap.setBackgroundResource(R.drawable.ic_main_map);
                layoutReady = true;
            }
            // The map becomes visible only after it has its square size.
            if (layoutReady) {
                mapView.setVisibility(View.VISIBLE);
            }
        }
    }
}
