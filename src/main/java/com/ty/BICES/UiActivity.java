/*
 * Drives the main screen of an exhibition guide: six bottom tabs each highlight themselves and
 * switch a ViewFlipper page, covering news, an exhibitor directory, an about page, transport,
 * hotels and meetings. News is fetched by an HTTP POST, split into records, grouped by category
 * into the static parentData, childData and childUrl lists, and shown in an expandable list whose
 * child clicks open the stored URL. The exhibitor directory reads the local PointMessage table and
 * flattens it into list (headers plus names) and listTag (headers only), grouped by initial
 * letter, hall or product as ZSflag selects, and every search edit re-runs the current grouping. A
 * separate button downloads the exhibitor table on a background thread, replaces every row, and
 * posts a result to a Handler that rebuilds the list on the UI thread. Transport and hotel pages
 * show bundled HTML assets, with flag choosing between the two hotel lists, and the Back key asks
 * for confirmation before the screen finishes.
 */
package com.ty.BICES;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Everything is wired in onCreate; later behaviour comes from the listeners it installs and from
 * the fields they share (list, listTag, flag, ZSflag, queryString and the static news lists).
 */
public class UiActivity extends Activity {



    /**
     * Three groups of tab-like text views: name, product and hall sorting for exhibitors;
     * self-drive, bus, free shuttle and notice for transport; and the two hotel lists with their
     * remark. refresh, clientrefresh and daohang act as plain buttons.
     */
    private TextView refresh, title_name, title_chanpin, title_zhanguan,
            title_zijiache, title_bus, title_mianfeibanche, title_tebietishi,
            title_xieyihotel, title_cankaohotel,daohang,clientrefresh,title_hotelremark;
    /**
     * The one WebView behind the transport page; loadResource is the only place that changes what
     * it shows.
     */
    private WebView webView;
    /**
     * Six ad views, one per flipper page. findAllUi gives each the same settings and the same
     * remote page, so they only differ in where they sit in the layout.
     */
    private WebView guanggao;
    private WebView guanggao1;
    private WebView guanggao2;
    private WebView guanggao3;
    private WebView guanggao4;
    private WebView guanggao5;
    /**
     * Shows a bundled asset page; nothing else in this class reloads it after findAllUi.
     */
    private WebView webhuiyi;
    
    /**
     * Bottom tabs. Each click paints its own background with the bottomitem drawable, clears the
     * other five to transparent, and shows the flipper child at the tab's index, 0 through 5 in
     * this order.
     */
    private LinearLayout ll_zixun, ll_zhanshang, ll_about, ll_jiaotong,
            ll_jiudian, ll_huiyi;
    private ViewFlipper flipper;
    private ListView list_hotel;
    private EditText edt_search;

    private ProgressBar progress;
    private PointMessage pointMessage;

    /**
     * Hotel names shown when flag is 0. The row position picks a bundled page named "0" plus the
     * position, so row 0 opens 00.html and row 5 opens 05.html; order here must match those asset
     * files.
     */
    private String[] xieyihotel = {"速8酒店鸟巢店", "格林豪泰亚运村店",
            "如家快捷酒店亚运村小营店", "锦江之星奥运村大屯路店", "北京奥亚酒店", "金海湾大酒店"};
    /**
     * Hotel names shown when flag is 1. Rows map to three-digit asset names, 000.html upward, so
     * reordering or inserting a name shifts which page every later row opens. The list is shorter
     * than 100 entries, which keeps every name at three digits.
     */
    private String[] cankaohotel = {"奥特宾馆", "北京碧水宾馆", "北京高峰宾馆",
            "北京华康宾馆", "北京惠侨饭店", "北京旗盛宾馆", "北京腾元东升酒店", "北京樱花宾馆",
            "北京悦嘉酒店", "北京中欧宾馆", "北土城宾馆", "地质宾馆", "东三旗宾馆",
            "恩德民酒店", "福德源宾馆", "格林豪泰安贞鸟巢店", "汉庭快捷酒店北京国展店",
            "汉庭连锁酒店北京科技馆店", "好舒心宾馆", "金泰五环宾馆", "九华山庄", "煤科宾馆",
            "七天连锁酒店燕莎店", "七天连锁酒店燕莎中心店", "如家快捷北京惠新东桥店",
            "如家快捷酒店安贞店", "如家快捷酒店立水桥店", "如家快捷酒店农展店", "如家快捷酒店三元桥店",
            "如家快捷牡丹园店", "如家快捷燕莎二店", "三熙青旅商务酒店", "色彩连锁酒店",
            "神州商旅酒店芍药居店", "天通西苑宾馆", "天通苑西二宾馆", "五谷宾馆", "霄云宾馆",
            "星驰宾馆"};

    /**
     * Replaced with a new instance each time list and listTag are refilled; the new adapter is
     * then set on listView.
     */
    private GroupListAdapter adapter = null;
    private ExpandableListView elistview;

    /** 正常意向展商 */
    private ListView listView = null;
    /**
     * Flattened rows: each group header followed by the names in that group. listTag holds just
     * the headers. Example: exhibitors "Axle Co" (letter A) and "Bolt Ltd" (letter B) with no
     * filter give list [A, Axle Co, B, Bolt Ltd] and listTag [A, B].
     */
    private List<String> list = new ArrayList<String>();
    private List<String> listTag = new ArrayList<String>();

    /**
     * Current search text. setIndexZ1 and setIndexZ2 filter on this field rather than on their own
     * string parameters, so it has to hold the wanted text before setData1 or setData2 runs.
     */
    private String queryString = "";
    /**
     * Hotel list choice: 0 for the first array, 1 for the second. Set only by JiuDianListner and
     * read by the hotel tab, the hotel row click and the remark dialog, so all three stay on the
     * same list.
     */
    private int flag = 0;
    /**
     * Exhibitor grouping mode used by the search watcher: 0 by letter, 1 by hall, 2 by product.
     * Set by ZhanShangListner.
     */
    private int ZSflag = 0;
    /**
     * Created anew on each clientrefresh click from the UI thread, so its handleMessage runs on
     * the UI thread and may touch views.
     */
    private Handler handler;
    /**
     * Order matters here: pointMessage must exist before findAllUi, which fills the exhibitor list
     * through setData, and refresh must install the expandable adapter before the child listener
     * and expandGroup use it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        progress = (ProgressBar) findViewById(R.id.progress);

        // Helper for the local exhibitor database; every exhibitor query in this class opens its
        // database through this one instance.
        pointMessage = new PointMessage(this, "PointMessage.db", null, 1);

        findAllUi();

        setbottomlistener();

        setJiaoTongListner();
        setJiuDianListner();
        setZhanShangListner();

        // Runs the news request on the calling thread, so the screen waits here until the server
        // answers or the 10 second timeouts in postNews expire.
        refresh();
        elistview.setOnChildClickListener(new OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // childUrl is built in the same group and child order as childData, so the indexes
                // of the clicked row locate its URL. Example: the second item under the first
                // category reads childUrl[0][1].
                String url = childUrl.get(groupPosition).get(childPosition).get("childurl").toString();
                Log.d("url", "url:" + url);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(UiActivity.this, NewsWeb.class);
                startActivity(intent);
                return false;
            }
        });
        // refresh() may produce no group (no news came back); otherwise group 0 is the first news
        // category in sorted order.
        if (elistview.getExpandableListAdapter().getGroupCount() > 0)
            elistview.expandGroup(0);

        // Row clicks open a bundled page chosen from the row position; the naming scheme differs
        // between the two hotel lists.
        list_hotel.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // First list: two-digit names, so position 3 opens 03.html.
                if (flag == 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String address = "file:///android_asset/0"+position+".html";
                    bundle.putString("url", address);
                    intent.putExtras(bundle);
                    intent.setClass(UiActivity.this, WebActicity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String address ;
                    // Second list: positions below 10 get two leading zeros and the rest one,
                    // giving three digits either way. Position 7 opens 007.html and position 23
                    // opens 023.html.
                    if (position<10) { 
                    	address = "file:///android_asset/00"+position+".html";
					}
                    else {
                    	address= "file:///android_asset/0"+position+".html";
					}
                    bundle.putString("url", address);
                    intent.putExtras(bundle);
                    intent.setClass(UiActivity.this, WebActicity.class);
                    startActivity(intent);
				}
            }
        });
    }

    /**
     * Binds every view, starts the web views loading, installs the button and list listeners, and
     * fills the exhibitor list once in letter mode.
     */
    private void findAllUi() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_chanpin = (TextView) findViewById(R.id.title_chanpin);
        title_zhanguan = (TextView) findViewById(R.id.title_zhanguan);

        clientrefresh = (TextView) findViewById(R.id.clientrefresh);
        refresh = (TextView) findViewById(R.id.refresh);
        daohang = (TextView) findViewById(R.id.daohang);

        elistview = (ExpandableListView) findViewById(R.id.explistview);
        
        // Each ad view has JavaScript turned on and loads the same remote page; loading starts as
        // soon as the view is bound.
        guanggao = (WebView) findViewById(R.id.guanggao);
        guanggao.getSettings().setJavaScriptEnabled(true);
        guanggao.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        guanggao.loadUrl("http://ads.example/adv/index.html"); 
        
        guanggao1 = (WebView) findViewById(R.id.guanggao1);
        guanggao1.getSettings().setJavaScriptEnabled(true);
        guanggao1.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        guanggao1.loadUrl("http://ads.example/adv/index.html"); 
        
        guanggao2 = (WebView) findViewById(R.id.guanggao2);
        guanggao2.getSettings().setJavaScriptEnabled(true);
        guanggao2.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        guanggao2.loadUrl("http://ads.example/adv/index.html"); 
        
        guanggao3 = (WebView) findViewById(R.id.guanggao3);
        guanggao3.getSettings().setJavaScriptEnabled(true);
        guanggao3.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        guanggao3.loadUrl("http://ads.example/adv/index.html"); 
        
        guanggao4 = (WebView) findViewById(R.id.guanggao4);
        guanggao4.getSettings().setJavaScriptEnabled(true);
        guanggao4.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        guanggao4.loadUrl("http://ads.example/adv/index.html"); 
        
        guanggao5 = (WebView) findViewById(R.id.guanggao5);
        guanggao5.getSettings().setJavaScriptEnabled(true);
        guanggao5.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        guanggao5.loadUrl("http://ads.example/adv/index.html"); 
        
        
        ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
        ll_zhanshang = (LinearLayout) findViewById(R.id.ll_zhanshang);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_jiaotong = (LinearLayout) findViewById(R.id.ll_jiaotong);
        ll_jiudian = (LinearLayout) findViewById(R.id.ll_jiudian);
        ll_huiyi = (LinearLayout) findViewById(R.id.ll_huiyi);
        
        webhuiyi = (WebView) findViewById(R.id.webhuiyi);
        
         // The meeting page is a bundled asset, so it loads without network access.
         webhuiyi.loadUrl("file:///android_asset/bicesmeeting.html");

        
        
        

        // The flipper's children are addressed by index from setbottomlistener, so their order in
        // the layout must match the tab indexes 0 to 5.
        flipper = (ViewFlipper) findViewById(R.id.body);

        title_zijiache = (TextView) findViewById(R.id.title_zijiache);
        title_bus = (TextView) findViewById(R.id.title_bus);
        title_mianfeibanche = (TextView) findViewById(R.id.title_mianfeibanche);
        title_tebietishi = (TextView) findViewById(R.id.title_tebietishi);

        webView = (WebView) findViewById(R.id.webview1);
        title_xieyihotel = (TextView) findViewById(R.id.title_xieyihotel);
        title_cankaohotel = (TextView) findViewById(R.id.title_cankaohotel);
        
        title_hotelremark = (TextView) findViewById(R.id.title_hotelremark);

        list_hotel = (ListView) findViewById(R.id.list_hotel);

        edt_search = (EditText) findViewById(R.id.edt_search);
        
        listView = (ListView) findViewById(R.id.group_list);

        // Reloads the news on the UI thread, rebuilding the expandable list from scratch.
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新新闻
                refresh();

            }
        });

        // Reloads the exhibitor table in the background: the spinner is shown, a Handler is made
        // on this thread, and a worker thread does the download and posts the outcome back.
        clientrefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setVisibility(View.VISIBLE);

                // 从网络获取数据并且放入本地数据库
                handler = new Handler() {

                    //重写handleMessage方法，msg中arg1为1时表示数据已更新
                    @Override
                    public void handleMessage(Message msg) {

                        // When arg1 is 1 the table was rewritten, so the list is rebuilt, always
                        // in letter grouping with no filter, whatever ZSflag holds. A 0 leaves the
                        // old list showing.
                        if (msg.arg1 == 1) {


                            // 加载数据
                            setData("");

                            adapter = new GroupListAdapter(UiActivity.this, list,
                                    listTag);
                            listView.setAdapter(adapter);

                        }
                        progress.setVisibility(View.INVISIBLE);

                    }

                };
                // The worker waits one second before the download. If the sleep is interrupted, no
                // message is posted and the spinner stays visible.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1000);
                            Message msg = handler.obtainMessage();
                            // The reload's result is posted either way: 1 rebuilds the list, and
                            // any result hides the spinner.
                            msg.arg1 = clientrefresh();
                            handler.sendMessage(msg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });

        // Opens the map with focusflag 0 and no exhibitor point, unlike the list click below,
        // which passes focusflag 1 and a point.
        daohang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("focusflag", 0);
                intent.putExtras(bundle);
                intent.setClass(UiActivity.this, MapActivity.class);
                startActivity(intent);
            }
        });

        // 搜索框监听
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Every edit re-runs the query for the current grouping with the full box text; an
            // empty box shows every group. ZSflag 0 uses setData, 1 uses setData1, and any other
            // value setData2.
            @Override
            public void afterTextChanged(Editable s) {



                if (ZSflag == 0) {
                    queryString = edt_search.getText().toString();
                    setData(queryString);

                    adapter = new GroupListAdapter(UiActivity.this, list,
                            listTag);
                    listView.setAdapter(adapter);
                } else if (ZSflag == 1) {
                    // Assigning queryString first matters here: setData1 reads the field, not its
                    // argument.
                    queryString = edt_search.getText().toString();
                    setData1(queryString);

                    adapter = new GroupListAdapter(UiActivity.this, list,
                            listTag);
                    listView.setAdapter(adapter);
                } else {
                    queryString = edt_search.getText().toString();
                    setData2(queryString);
                    adapter = new GroupListAdapter(UiActivity.this, list,
                            listTag);
                    listView.setAdapter(adapter);
                }

            }

        });

        // First fill of the exhibitor list, in letter mode to match the starting ZSflag of 0.
        setData("");
        adapter = new GroupListAdapter(this, list, listTag);
        listView.setAdapter(adapter);

        // Header rows are disabled by GroupListAdapter.isEnabled, so clicks normally land on
        // exhibitor names; the name is looked up in the table and its location is handed to the
        // map screen.
        listView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Array layout passed to the map: [0] B_Pos, [1] B_Map_X, [2] B_Map_Y, [3] B_Name,
                // [4] B_ID, with the numeric columns turned into strings.
                String[] FucosPoint = new String[5];
                Log.d("展商名称", "展商名称：" + list.get(position));
                SQLiteDatabase db = pointMessage.getReadableDatabase();

                Cursor cursor = db.query("PointMessage", null,
                        "B_Name=?", new String[]{list.get(position)}, null, null,
                        null);
                Log.d("展商名称", "" + cursor.getCount());

                // Only the first matching row is read, so when two exhibitors share a name the
                // first one the query returns is used.
                cursor.moveToFirst();

                FucosPoint[0] = cursor.getString(cursor
                        .getColumnIndex("B_Pos"));
                FucosPoint[1] = String.valueOf(cursor.getInt(cursor
                        .getColumnIndex("B_Map_X")));
                FucosPoint[2] = String.valueOf(cursor.getInt(cursor
                        .getColumnIndex("B_Map_Y")));
                FucosPoint[3] = cursor.getString(cursor
                        .getColumnIndex("B_Name"));
                FucosPoint[4] = String.valueOf(cursor.getInt(cursor
                        .getColumnIndex("B_ID")));

                cursor.close();
                // The helper's database is closed after each lookup; the next getReadableDatabase
                // or getWritableDatabase call on the helper opens it again.
                db.close();

                Log.d("flag", "" + FucosPoint[0]);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("focusflag", 1);
                bundle.putStringArray("FucosPoint", FucosPoint);
                intent.putExtras(bundle);
                intent.setClass(UiActivity.this, MapActivity.class);
                startActivity(intent);

            }
        });

        // The remark text follows flag, so it always describes the hotel list currently chosen.
        title_hotelremark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    new AlertDialog.Builder(UiActivity.this)
                            .setTitle("酒店信息")
                            .setMessage(
                                    "注：\n 1、列表为BICES/IVEX主办方为方便展商与观众住宿所提供，为协议酒店，展商观众预订时请向联系人说明参加“中国（北京）国际工程机械、建材机械及矿山机械展览与技术交流会”或“BICES展会”后方可享受此协议价。\n   "
                                            + "2、主办方将为协议酒店提供免费往返班车。班车去程发车时间早上7:30,返程时间为下午17:45；"
                                            + "正常情况下单程时间约为35分钟（全程高速，不计酒店接送时间）。班车说明：a.因速8酒店鸟巢店步行至格林豪泰亚运村店仅"
                                            + "需2分钟，故只在格林豪泰亚运村店设一站；"
                                            + " b.如未能及时登上班车者，可前往附近地铁5号线大屯路东站乘坐地铁到达天通苑北站，然后在B出口转乘班车也可到达展场。")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {

                                        }
                                    }).show();
                } else {

                    new AlertDialog.Builder(UiActivity.this)
                            .setTitle("酒店信息")
                            .setMessage(
                                    "注：\n   1、列表为BICES/IVEX主办方为协助展商与观众在展会展场及班车点附近预定相关酒店所提供，非协议酒店，信息仅供参考，详情请咨询各店。此酒店列表将持续更新,敬请关注。\n  "
                                            + "2、交通高峰时段，班车发车间隔约5分钟。")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {

                                        }
                                    }).show();

                }
            }
        });
    }

    /**
     * Installs the six bottom-tab listeners; the index each passes to setDisplayedChild is the
     * page it shows.
     */
    private void setbottomlistener() {
        ll_zixun.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_zixun.setBackgroundResource(R.drawable.bottomitem);
                ll_zhanshang.setBackgroundColor(Color.TRANSPARENT);
                ll_about.setBackgroundColor(Color.TRANSPARENT);
                ll_jiaotong.setBackgroundColor(Color.TRANSPARENT);
                ll_jiudian.setBackgroundColor(Color.TRANSPARENT);
                ll_huiyi.setBackgroundColor(Color.TRANSPARENT);

                flipper.setDisplayedChild(0);

            }
        });
        ll_zhanshang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_zhanshang.setBackgroundResource(R.drawable.bottomitem);
                ll_zixun.setBackgroundColor(Color.TRANSPARENT);
                ll_about.setBackgroundColor(Color.TRANSPARENT);
                ll_jiaotong.setBackgroundColor(Color.TRANSPARENT);
                ll_jiudian.setBackgroundColor(Color.TRANSPARENT);
                ll_huiyi.setBackgroundColor(Color.TRANSPARENT);

                flipper.setDisplayedChild(1);

            }
        });
        ll_about.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_about.setBackgroundResource(R.drawable.bottomitem);

                ll_zhanshang.setBackgroundColor(Color.TRANSPARENT);
                ll_zixun.setBackgroundColor(Color.TRANSPARENT);
                ll_jiaotong.setBackgroundColor(Color.TRANSPARENT);
                ll_jiudian.setBackgroundColor(Color.TRANSPARENT);

                ll_huiyi.setBackgroundColor(Color.TRANSPARENT);
              
                flipper.setDisplayedChild(2);


            }
        });
        // Entering the transport tab always loads the self-drive page into the shared web view.
        ll_jiaotong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadResource("file:///android_asset/car.html");

                ll_jiaotong.setBackgroundResource(R.drawable.bottomitem);

                ll_zhanshang.setBackgroundColor(Color.TRANSPARENT);
                ll_zixun.setBackgroundColor(Color.TRANSPARENT);
                ll_about.setBackgroundColor(Color.TRANSPARENT);
                ll_jiudian.setBackgroundColor(Color.TRANSPARENT);
                ll_huiyi.setBackgroundColor(Color.TRANSPARENT);
                
                flipper.setDisplayedChild(3);

            }
        });
        // The hotel list is rebuilt from flag on each visit, so the list chosen last time is shown
        // again.
        ll_jiudian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (flag == 0) {// 协议酒店

                    ArrayAdapter<String> adapterXieYi = new ArrayAdapter<String>(
                            UiActivity.this, R.layout.listitem, xieyihotel);
                    adapterXieYi
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    list_hotel.setAdapter(adapterXieYi);
                } else {// 参考酒店
                    ArrayAdapter<String> adaptercankao = new ArrayAdapter<String>(
                            UiActivity.this, R.layout.listitem, cankaohotel);
                    adaptercankao
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    list_hotel.setAdapter(adaptercankao);
                }

                ll_jiudian.setBackgroundResource(R.drawable.bottomitem);

                ll_zhanshang.setBackgroundColor(Color.TRANSPARENT);
                ll_zixun.setBackgroundColor(Color.TRANSPARENT);
                ll_about.setBackgroundColor(Color.TRANSPARENT);
                ll_jiaotong.setBackgroundColor(Color.TRANSPARENT);
                ll_huiyi.setBackgroundColor(Color.TRANSPARENT);

                flipper.setDisplayedChild(4);

            }
        });
        // The meeting tab only switches pages; its content was loaded once in findAllUi.
        ll_huiyi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              
                ll_huiyi.setBackgroundResource(R.drawable.bottomitem);

              
                ll_jiudian.setBackgroundColor(Color.TRANSPARENT);

            
                ll_zhanshang.setBackgroundColor(Color.TRANSPARENT);
                ll_zixun.setBackgroundColor(Color.TRANSPARENT);
                ll_about.setBackgroundColor(Color.TRANSPARENT);
                ll_jiaotong.setBackgroundColor(Color.TRANSPARENT);

               

                flipper.setDisplayedChild(5);

            }
        });



    }

    // 绑定交通监听
    private void setJiaoTongListner() {
        // Each button gets its own listener instance; the listener tells them apart by view id.
        title_zijiache.setOnClickListener(new JiaoTongListner());
        title_bus.setOnClickListener(new JiaoTongListner());
        title_mianfeibanche.setOnClickListener(new JiaoTongListner());
        title_tebietishi.setOnClickListener(new JiaoTongListner());
    }

    /**
     * Shared click handler for the four transport buttons: all four are reset to their unpressed
     * drawables first, then the clicked one is marked pressed and its page is loaded, so exactly
     * one shows as pressed.
     */
    public class JiaoTongListner implements OnClickListener {

        @Override
        public void onClick(View view) {
            title_zijiache.setBackgroundResource(R.drawable.leftbuttonnopress);
            title_bus.setBackgroundResource(R.drawable.midbuttonnopress);
            title_mianfeibanche
                    .setBackgroundResource(R.drawable.midbuttonnopress);
            title_tebietishi
                    .setBackgroundResource(R.drawable.rightbuttonnopress);
            switch (view.getId()) {
                case R.id.title_zijiache:

                    // Left, middle and right drawables follow each button's place in the row, so
                    // the pressed and unpressed pairs must match the layout position.
                    loadResource("file:///android_asset/car.html");
                    title_zijiache
                            .setBackgroundResource(R.drawable.leftbuttonpress);
                    break;

                case R.id.title_bus:

                    loadResource("file:///android_asset/bus.html");
                    title_bus.setBackgroundResource(R.drawable.midbuttonpress);
                    break;

                case R.id.title_mianfeibanche:

                    loadResource("file:///android_asset/freebus.html");

                    title_mianfeibanche
                            .setBackgroundResource(R.drawable.midbuttonpress);
                    break;

                case R.id.title_tebietishi:

                    loadResource("file:///android_asset/infomation.html");
                    title_tebietishi
                            .setBackgroundResource(R.drawable.rightbuttonpress);
                    break;

                default:
                    break;
            }

        }

    }

    // 绑定展商监听
    private void setZhanShangListner() {
        title_name.setOnClickListener(new ZhanShangListner());
        title_zhanguan.setOnClickListener(new ZhanShangListner());
        title_chanpin.setOnClickListener(new ZhanShangListner());
    }

    /**
     * Click handler for the three exhibitor sort buttons: resets their backgrounds, marks the
     * clicked one, rebuilds the list in that grouping without filter, then records the mode and
     * empties the search box.
     */
    public class ZhanShangListner implements OnClickListener {

        @Override
        public void onClick(View v) {
            title_name.setBackgroundResource(R.drawable.leftbuttonnopress);
            title_zhanguan.setBackgroundResource(R.drawable.rightbuttonnopress);
            title_chanpin.setBackgroundResource(R.drawable.midbuttonnopress);

            switch (v.getId()) {
                case R.id.title_name:
                    title_name.setBackgroundResource(R.drawable.leftbuttonpress);

                    // queryString takes the box text before the rebuild, so setData1 and setData2
                    // filter by it; setData ignores the field and is called with an empty filter.
                    queryString = edt_search.getText().toString();
                    setData("");
                    adapter = new GroupListAdapter(UiActivity.this, list,
                            listTag);
                    listView.setAdapter(adapter);

                    // ZSflag must change before setText: clearing the box fires afterTextChanged,
                    // which then uses the new mode, sets queryString to empty and rebuilds the
                    // list a second time unfiltered.
                    ZSflag = 0;
                    edt_search.setText("");
                    break;

                case R.id.title_chanpin:
                    Log.d("按产品", "按产品");
                    title_chanpin
                            .setBackgroundResource(R.drawable.midbuttonpress);

                    queryString = edt_search.getText().toString();
                    setData2("");
                    adapter = new GroupListAdapter(UiActivity.this, list,
                            listTag);
                    listView.setAdapter(adapter);

                    ZSflag = 2;
                    edt_search.setText("");
                    break;

                case R.id.title_zhanguan:
                    Log.d("按展馆", "按展馆");
                    title_zhanguan
                            .setBackgroundResource(R.drawable.rightbuttonpress);

                    queryString = edt_search.getText().toString();
                    setData1("");
                    adapter = new GroupListAdapter(UiActivity.this, list,
                            listTag);
                    listView.setAdapter(adapter);

                    ZSflag = 1;
                    edt_search.setText("");
                    break;

                default:
                    break;
            }
        }

    }

    // 绑定住宿监听
    private void setJiuDianListner() {
        // Both hotel buttons share the same handler type, told apart by view id.
        title_xieyihotel.setOnClickListener(new JiuDianListner());
        title_cankaohotel.setOnClickListener(new JiuDianListner());
    }

    /**
     * Sets flag before rebuilding the list, so later row clicks and the remark dialog follow the
     * list now shown.
     */
    public class JiuDianListner implements OnClickListener {

        @Override
        public void onClick(View view) {
            title_cankaohotel
                    .setBackgroundResource(R.drawable.rightbuttonnopress);
            title_xieyihotel
                    .setBackgroundResource(R.drawable.leftbuttonnopress);
            switch (view.getId()) {
                case R.id.title_xieyihotel: {
                    flag = 0;
                    ArrayAdapter<String> adapterXieYi = new ArrayAdapter<String>(
                            UiActivity.this, R.layout.listitem, xieyihotel);

                    adapterXieYi
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    list_hotel.setAdapter(adapterXieYi);
                    title_xieyihotel
                            .setBackgroundResource(R.drawable.leftbuttonpress);

                    break;
                }
                case R.id.title_cankaohotel: {
                    flag = 1;
                    ArrayAdapter<String> adaptercankao = new ArrayAdapter<String>(
                            UiActivity.this, R.layout.listitem, cankaohotel);

                    adaptercankao
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    list_hotel.setAdapter(adaptercankao);
                    title_cankaohotel
                            .setBackgroundResource(R.drawable.rightbuttonpress);

                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Shows a page in the transport web view and gives it focus.
     */
    private void loadResource(String url) {

        webView.loadUrl(url);
        webView.requestFocus();
    }

    /**
     * 按首字母A-Z查询展商
     */
    public void setData(String queryString) {
        // Rebuilds the rows grouped by first letter: both lists are emptied, then setIndexZ adds a
        // header and names for each letter that has matches.
        list.clear();
        listTag.clear();

        // Codes 65 to 90 are 'A' to 'Z', so the groups come out in alphabetical order and letters
        // without matches add nothing.
        for (int i = 65; i <= 90; i++) {
            char ds = (char) i;
            try {
                setIndexZ(String.valueOf(ds), queryString);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }

    }

    /**
     * 按产品
     */
    public void setData2(String queryString) {
        // Rebuilds the rows grouped by product: each distinct B_Pro value becomes one header
        // followed by its exhibitors, in the order SQLite returns the values, since no ordering is
        // requested.
        list.clear();
        listTag.clear();


        try {
            String[] temp = {"B_Pro"};
            SQLiteDatabase db = pointMessage.getWritableDatabase();
            // The distinct flag with only the B_Pro column gives one row per product value, so no
            // product header appears twice.
            Cursor cursor = db.query(true, "PointMessage", temp, null, null,
                    null, null, null, null);
            Log.d("产品", "" + cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String temp1 = cursor.getString(cursor.getColumnIndex("B_Pro"));
                Log.d("产品", temp1);
                setIndexZ2(temp1, queryString, temp1);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * 按展馆
     */
    public void setData1(String queryString) {
        // Rebuilds the rows grouped by hall using five fixed labels, each tied to one B_Pos value.
        list.clear();
        Log.d("按展馆", "按展馆");
        listTag.clear();

        // j pairs each label with a B_Pos value: i=0 uses j=1, i=1 uses j=2, and so on up to i=4
        // with j=5.
        int j = 1;

        for (int i = 0; i <= 4; i++) {
            try {
                if (i == 0) {
                    setIndexZ1("展馆A", queryString, j);
                } else if (i == 1) {
                    setIndexZ1("展馆B", queryString, j);
                }
                 else if (i == 2) {
                    setIndexZ1("展馆C", queryString, j);
                }
                else if (i==3) {
                    setIndexZ1("室外", queryString, j);
                }
                else if (i==4) {
                    setIndexZ1("整体", queryString, j);
                }
                j++;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }

    }

    /**
     * 按展馆
     */
    private String setIndexZ1(String indexS, String queryString2, int j) {
        // Adds one hall group: selects rows whose B_Pos equals j, optionally narrowed by a name
        // match on the queryString field, and appends the label and names. It returns an empty
        // string in every case.
        Log.d("按展馆1", "按展馆1");
        String isb = "";
        System.out.println("queryStringqueryString:" + queryString);
        SQLiteDatabase db;
        try {

            db = pointMessage.getWritableDatabase();
            Cursor cursor;
            // An empty filter selects the whole hall; otherwise only names containing the text
            // match.
            if (queryString.equals("")) {
                // j is an int, so the clause reads like B_Pos=3; the search text in the other
                // branch is bound as a parameter rather than concatenated.
                cursor = db.query("PointMessage", null, "B_Pos=" + j,
                        null, null, null, null);
            } else {
                // The text is wrapped in percent signs, so a search for "ump" matches any name
                // containing it, such as "Pump Works".
                cursor = db.query("PointMessage", null, "B_Name like ? "
                                + "and B_Pos="+j, new String[]{"%" + queryString + "%"}, null,
                        null, null);
            }

            System.out.println("cursor:" + cursor.getCount());
            // The header is added only when the hall has rows, so empty halls and halls with no
            // match disappear from the list.
            if (cursor != null && cursor.getCount() != 0) {

                listTag.add(indexS);
                list.add(indexS);

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex("B_Name")));
                    cursor.moveToNext();
                }
            }
            // The database is closed after each group; the next group's getWritableDatabase
            // reopens it through the helper.
            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();

        }

        return isb;
    }

    /**
     * 按产品
     */
    private String setIndexZ2(String temp1, String queryString2, String temp) {
        // Adds one product group. temp is the B_Pro value matched in the query and temp1 the
        // header text; setData2 passes the same value for both.
        Log.d("按产品1", "按产品1");
        String isb = "";
        System.out.println("queryStringqueryString:" + queryString);
        SQLiteDatabase db;
        try {

            db = pointMessage.getWritableDatabase();
            Cursor cursor;
            // Like setIndexZ1, this reads the queryString field, not queryString2.
            if (queryString.equals("")) {
                cursor = db.query("PointMessage", null, "B_Pro=?",
                        new String[]{temp}, null, null, null);
            } else {
                cursor = db.query("PointMessage", null, "B_Name like ? "
                                + "and B_Pro=?", new String[]{"%" + queryString + "%", temp},
                        null, null, null);
            }

            Log.d("cursor:", "" + cursor.getCount());
            if (cursor != null && cursor.getCount() != 0) {
                Log.d("cursor:", "" + temp1);
                // Header first, then the names, so the header sits directly above its exhibitors
                // in list.
                listTag.add(temp1);
                list.add(temp1);
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex("B_Name")));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();

        }

        return isb;
    }

    /**
     * 查询X打头的展商
     */
    private String setIndexZ(String indexS, String queryString) {

        // Adds one letter group: selects rows whose B_Alphabet equals indexS, narrowed by the
        // queryString parameter when it is not empty, and appends the letter and names. Always
        // returns an empty string.
        String isb = "";
        System.out.println("queryStringqueryString:" + queryString);
        SQLiteDatabase db;
        try {

            db = pointMessage.getWritableDatabase();
            Cursor cursor;
            // Here the name filter comes from the method parameter, which shadows the field.
            if (queryString.equals("")) {
                cursor = db.query("PointMessage", null, "B_Alphabet=?",
                        new String[]{indexS}, null, null, null);
            } else {
                System.out.println("aaaaaaaaaaaaa");
                cursor = db.query("PointMessage", null, "B_Name like ? "
                                + "and B_Alphabet=?", new String[]{"%" + queryString + "%", indexS},
                        null, null, null);
            }

            System.out.println("cursor:" + cursor.getCount());
            if (cursor != null && cursor.getCount() != 0) {

                // B_Alphabet is written from the same field as B_Type in clientrefresh, so a row
                // only lands under a letter whose string equals that value exactly.
                listTag.add(indexS);
                list.add(indexS);

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex("B_Name")));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();

        }

        return isb;
    }

    /**
     * List adapter drawing two row kinds: header rows use the tag layout and cannot be clicked,
     * all others use the normal item layout.
     */
    private static class GroupListAdapter extends ArrayAdapter<String> {

        /**
         * The activity's listTag list is passed in as is, so the adapter sees whatever headers the
         * last setData call produced.
         */
        private List<String> listTag = null;

        public GroupListAdapter(Context context, List<String> objects,
                                List<String> tags) {
            // Resource id 0 is passed because getView inflates its own layouts and never uses the
            // default one.
            super(context, 0, objects);
            listTag = tags;
        }

        @Override
        public boolean isEnabled(int position) {

            // Headers are found by text, so any row whose text equals a header is treated as a
            // header and cannot be clicked.
            return listTag.contains(getItem(position)) ? false : super
                    .isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A new view is inflated for every row and convertView is not reused, so each row is
            // built from scratch with the layout its kind needs.
            if (listTag.contains(getItem(position))) {
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.group_list_item_tag, null);
            } else {
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.group_list_item, null);
            }
            // Both layouts must contain a TextView with the id group_list_item_text, since the
            // same lookup is used for either kind.
            TextView textView = (TextView) view
                    .findViewById(R.id.group_list_item_text);
            textView.setText(getItem(position));

            return view;
        }
    }

    // 服务器通讯**********************************************************************************

    private static ArrayList<Map<String, String>> parentData = new ArrayList<Map<String, String>>();
    /**
     * Static news data kept in step: parentData[i] is category i, childData[i] holds that
     * category's titles, and childUrl[i] holds their URLs in the same order. getData clears and
     * rebuilds all three together.
     */
    private static ArrayList<ArrayList<Map<String, String>>> childData = new ArrayList<ArrayList<Map<String, String>>>();
    private static ArrayList<ArrayList<Map<String, String>>> childUrl = new ArrayList<ArrayList<Map<String, String>>>();

    /**
     * Rebuilds the three news lists from one server reply: categories are collected and sorted
     * first, then every record is scanned once per category to collect its titles and URLs.
     */
    public void getData() {
        parentData.clear();
        childData.clear();
        childUrl.clear();
        // An empty result, from a failed request or a non-200 reply, leaves all three lists empty.
        String result = postNews();



        Log.d("result", result);

        // The TreeSet drops repeated categories and sorts the rest in natural string order, which
        // sets the group order on screen.
        TreeSet set = new TreeSet();

        String[] Temp = null;
        String[] data;
        if (!result.equals("")) {
            // Records are separated by "$" and fields by "|"; both are first replaced by literal
            // markers and then split. Example: "7|Sport|Title|x|page1$8|Sport|Next|y|page2" gives
            // two records with data[1] = Sport, data[2] = the title and data[4] = the URL.
            Temp = result.replace("$", "##").split("##");
            for (int i = 0; i < Temp.length; i++) {
                data = Temp[i].replace("|", "@@").split("@@");
                // Records with fewer than five fields are skipped, so they add no category and, in
                // the loop below, no child.
                if (data.length < 5) {
                    continue;
                }
                set.add(data[1]);
            }
        }

        Iterator it1 = set.iterator();
        while (it1.hasNext()) {
            Map<String, String> map = new HashMap<String, String>();
            String str = it1.next().toString();

            map.put("parentdata", str);
            parentData.add(map);
        }

        Iterator it = set.iterator();

        while (it.hasNext()) {
            ArrayList<Map<String, String>> child = new ArrayList<Map<String, String>>();
            ArrayList<Map<String, String>> childurl = new ArrayList<Map<String, String>>();
            String str = it.next().toString();
            // Temp is only read when the set has entries, which needs a non-empty result, so the
            // loop never reaches Temp while it is still null.
            for (int i = 0; i < Temp.length; i++) {
                data = Temp[i].replace("|", "##").split("##");
                // Same five-field rule as the first pass, so every category found there collects
                // at least one child here.
                if (data.length >= 5 && data[1].equals(str)) {
                    Map<String, String> dataArray = new HashMap<String, String>();
                    Map<String, String> dataurl = new HashMap<String, String>();
                    dataArray.put("child", data[2]);
                    dataurl.put("childurl", data[4]);
                    child.add(dataArray);
                    childurl.add(dataurl);
                }
            }
            childData.add(child);
            childUrl.add(childurl);

        }
    }

    /**
     * Sends a POST with an empty form to the news address and returns the reply body only when the
     * status is 200; any other status or any exception returns an empty string.
     */
    private String postNews() {
        String result = "";
        String httpurl = UrlMessage.getHttpUrl2();
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Both the connection and the read wait at most 10000 ms, 10 seconds, before failing into
        // the catch and returning an empty string.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        HttpPost httpRequest = new HttpPost(httpurl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        try {
            // 设置编码格式
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            // 请求参数
            httpRequest.setEntity(entity);
            // 获取HttpClient对象
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            // 发送请求
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获取返回值
                result = EntityUtils.toString(httpResponse.getEntity());
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }



    /**
     * Re-fetches the news and installs a new expandable adapter that reads "parentdata" from each
     * group map and "child" from each child map.
     */
    private void refresh() {

        getData();

        SimpleExpandableListAdapter selAdapter = new SimpleExpandableListAdapter(
                this, parentData, R.layout.qq_list_parent,
                new String[]{"parentdata"}, new int[]{R.id.parend}, childData,
                R.layout.qq_list_child, new String[]{"child"},
                new int[]{R.id.child});
        elistview.setAdapter(selAdapter);
    }

    //重新从服务端获取数据到本地数据库
    private int clientrefresh() {
        // Downloads the exhibitor table and returns 1 when a non-empty reply was stored, 0
        // otherwise; on 0 the local table is left untouched.
        String result = postrefresh();

        Log.d("result", "result:" + result);
        if (!result.equals("")) {
            // Same record and field separators as the news reply. Field order: 0 id, 1 map
            // priority, 2 X, 3 Y, 4 name, 5 hall position, 6 type (also stored as the alphabet
            // column), 7 product. Example: "12|p|300|200|Pump Works|2|P|Pumps" goes under hall 2,
            // letter P and product Pumps.
            String[] Temp = result.replace("$", "##").split("##");
            String[] data;
            new GB2Alpha();

            // This runs on the reload's own thread, so it writes through its own helper: the list
            // queries on the UI thread close the activity's database each time they finish.
            SQLiteDatabase dbw = new PointMessage(this, "PointMessage.db", null, 1).getWritableDatabase();
            // All old rows are removed before any new one is inserted, so the table holds only
            // what this reply contains.
            dbw.delete("PointMessage", null, null);
            for (int i = 0; i < Temp.length; i++) {

                Log.d("展商数", "展商数" + Temp.length);

                data = Temp[i].replace("|", "@@").split("@@");

                // A record with fewer than eight fields throws while the values are being read,
                // before insert, so it is skipped and the remaining records are still stored.
                try {
                    ContentValues values = new ContentValues();
                    Log.d("B_ID", "B_ID" + data[0]);
                    values.put("B_ID", data[0]);
                    Log.d("B_Map_Pri", "B_Map_Pri" + data[1]);
                    values.put("B_Map_Pri", data[1]);
                    Log.d("B_Map_X", "B_Map_X" + data[2]);
                    values.put("B_Map_X", data[2]);
                    Log.d("B_Map_Y", "B_Map_Y" + data[3]);
                    values.put("B_Map_Y", data[3]);
                    Log.d("B_Name", "B_Name" + data[4]);
                    values.put("B_Name", data[4]);
                    Log.d("B_Pos", "B_Pos" + data[5]);
                    values.put("B_Pos", data[5]);//区域
                    Log.d("B_Type", "B_Type" + data[6]);
                    values.put("B_Type", data[6]);
                    values.put("B_Alphabet", data[6]);

                    values.put("B_Pro", data[7]);//产品
                    
                    // "id" is passed as the null-column hack for insert.
                    dbw.insert("PointMessage", "id", values);


                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
            // Returns 1 even if every record was skipped, so the caller rebuilds the list from
            // whatever the table now holds.
            dbw.close();
            return 1;
        }

        return 0;
    }

    /**
     * Same request and error handling as postNews, sent to the address from getHttpUrl1 instead.
     */
    private String postrefresh() {
        String result = "";
        String httpurl = UrlMessage.getHttpUrl1();
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        HttpPost httpRequest = new HttpPost(httpurl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        try {
            // 设置编码格式
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            // 请求参数
            httpRequest.setEntity(entity);
            // 获取HttpClient对象
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            // 发送请求
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获取返回值
                result = EntityUtils.toString(httpResponse.getEntity());
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /* 返回键-退出程序 - */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The confirmation dialog is shown and the Back key is consumed, so only 退出 closes the
        // screen; other keys are passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog's layout must provide the two TextViews used as its yes and no buttons.
            View winView = getLayoutInflater().inflate(
                    R.layout.dialog, null);

            TextView yes = (TextView) winView
                    .findViewById(R.id.positiveButton);
            TextView no = (TextView) winView
                    .findViewById(R.id.negativeButton);

            // A plain Dialog with a custom style and layout, not an AlertDialog, so the buttons
            // are wired by hand below.
            final Dialog winDialog = new Dialog(this, R.style.Dialog);

            winDialog.setContentView(winView);

            winDialog.show();

            yes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recycle is called on the five ImageTemp fields only on this exit path, right
                    // before the activity finishes.
                    ImageTemp.map1.recycle();
                    ImageTemp.map2.recycle();
                    ImageTemp.map3.recycle();
                    ImageTemp.map4.recycle();
                    ImageTemp.map5.recycle();
                    finish();
                }
            });

            no.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing only closes the dialog; the activity keeps running.
                    winDialog.dismiss();
                }
            });
            return true;
        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }


}
