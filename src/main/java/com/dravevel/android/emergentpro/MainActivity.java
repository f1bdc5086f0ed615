/*
 * The home screen: a banner of scenic pictures is built from cached JSON, and a grid of tiles
 * opens either web pages or other screens. Tiles are matched by their label text. On creation it
 * also creates the shared SimpleAndroidClient in Global, registers itself for that client's status
 * events, and calls login(). login() runs on a ProxyThread: it connects, sends the login request
 * and arms a timeout checker. The reply comes back later through StateChange, which cancels the
 * checker and sets isLogin. Every status and result is shown as a toast through the static
 * handler.
 */
package com.dravevel.android.emergentpro;

import SuperSight.Phone.Common.GetChildsRespMsg;
import SuperSight.Phone.Common.LoginRespMsg;
import SuperSight.Phone.Common.Node;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.daqsoft.emergent.R;
import com.androidapi.client.IClientStatusListener;
import com.androidapi.client.SimpleAndroidClient;
import com.androidapi.client.StatusTypez;
import com.androidapi.utils.ProxyThread;
import com.androidapi.utils.TimeoutChecker;
import com.androidapi.utils.TimeoutException;
import com.dravevel.android.emergentpro.add.AddressActivity;
import com.dravevel.android.emergentpro.add.EmergentCarActivity;
import com.dravevel.android.emergentpro.add.FarmActivity;
import com.dravevel.android.emergentpro.add.MedicalActivity;
import com.dravevel.android.emergentpro.add.ParkActivity;
import com.dravevel.android.emergentpro.add.ShoppingActivity;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentpro.dao.IndexAdapter;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.playTeam.PlayTeamActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.ViewpageLookfunClickinterface;

/**
 * 首页主界面
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, IClientStatusListener {

	
	private GridView mGridView;
	private IndexAdapter adapter;
	private PicsandcirclePageView ppv;
	
	/**
	 * Banner picture used for any entry whose urlphoto is missing.
	 */
	private String defaultImage = "http://www.tour.example/uploads/litimg/20140505125346_33873.jpg";
	/**
	 * images and codes are parallel: index i of each comes from the same JSON entry. The banner
	 * click uses its position to pick the code.
	 */
	private String[] images;
	private String[] codes;
	private JSONObject obj;
	
	/**
	 * Integers parsed from the comma-separated "show" property, e.g. "1,3,5" gives {1, 3, 5}, and
	 * handed unchanged to IndexAdapter.
	 */
	private Integer[] shows = null;
	private String[] arrShow = null;
	private String[] names = null;

	
	final int UPDATE_LIST = 1;//更新景区列表
	final int SHOW_WAITE = 2;//显示等待层
	final int CANCEL_WAITE = 3;//关闭等待层


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_main);
		setBaseInfo(getString(R.string.title_for_main), false, "", null);
		names = getResources().getStringArray(R.array.index_name);
		// Each piece must be a plain integer: Integer.valueOf throws on an empty or padded piece
		// such as " 3". A missing "show" key fails at split.
		arrShow = SplashActivity.propertiesmap.get("show").split(",");
		shows = new Integer[arrShow.length];
		for (int i = 0; i < arrShow.length; i++)
			shows[i] = Integer.valueOf(arrShow[i]);
		initView();
		// The client must exist and have this listener before login(), because login's worker uses
		// Global.androidClient and its replies arrive through StateChange.
		Global.androidClient = new SimpleAndroidClient(this);
		Global.androidClient.addStatusListener(this);
		login();
	}


	private void initView() {
		ppv = (PicsandcirclePageView) findViewById(R.id.index_top_images);
		// Runs after ppv is found, since setImages sets its visibility.
		setImages();
		mGridView = (GridView) findViewById(R.id.index_gridview);
		mGridView.setOnItemClickListener(this);
		adapter = new IndexAdapter(this, shows);
		mGridView.setAdapter(adapter);
	}
	
	//将首页banner设置为滑动图片
	private void setImages() {
		try {
			// A missing or malformed cached value throws into the catch below. That skips the GONE
			// line, so the banner keeps the layout's visibility.
			JSONArray array = new JSONArray(SpFile.getString("indexScenicInfo"));
			if (array != null) {
				int size = array.length();
				if (size >= 1) {
					ppv.setVisibility(View.VISIBLE);
					images = new String[size];
					codes = new String[size];
					for (int i = 0; i < size; i++) {
						obj = array.getJSONObject(i);
						// A missing urlphoto falls back to defaultImage. A missing resourcecode
						// stores "0", which a tap then sends on as scenicCode.
						images[i] = HelpUtils.isnotNull(obj.opt("urlphoto")) ? Constant.IMAGEURL+obj.getString("urlphoto") : defaultImage;
						codes[i] = HelpUtils.isnotNull(obj.opt("resourcecode")) ? obj.getString("resourcecode") : "0";
					}
					PhoneUtils.setImagesPageView2(ppv, images, true, true, R.drawable.dot_normal, R.drawable.dot_select, 12, 12, 20, 2, new ViewpageLookfunClickinterface() {
						// 图片点击事件
						@Override
						public void returnclick(int position) {
							Bundle bundle = new Bundle();
							bundle.putString("scenicCode", codes[position]); //景区编码
							PhoneUtils.hrefActivity(MainActivity.this, new SceneryDetailActivity(), bundle, 0);
						}
					}, HelpUtils.getIntOnlyOne());
					// Returns so the GONE below runs only for an empty array.
					return;
				}
			}
			ppv.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each branch is tied to a position in index_name, so reordering that array reassigns
		// targets. A label that matches no entry opens nothing.
		String str = adapter.getItem(position);
		if (str.equals(names[0])) {
			Common.href2WebPage(this, Constant.HTMLREALPERSONURL, getString(R.string.main_real_person_num), true);
		} else if (str.equals(names[1])) {
			PhoneUtils.hrefActivity(this, new VedioListActivity(), 0);
		} else if (str.equals(names[2])) {
			Common.href2WebPage(this, Constant.HTMLSURVEYBUSINESSURL, getString(R.string.title_for_busness), true);
		} else if (str.equals(names[3])) {
			Common.href2WebPage(this, Constant.HTMLSCENERYURL, "", true);
		} else if (str.equals(names[4])) {
			Common.href2WebPage(this, Constant.HTMLHOTELURL, "", true);
		} else if (str.equals(names[5])) {
			Common.href2WebPage(this, Constant.HTMLAGENCYURL, "", true);
		} else if (str.equals(names[6])) {
			PhoneUtils.hrefActivity(this, new TourTeamListActivity(), 0);
		} else if (str.equals(names[7])) {
			PhoneUtils.hrefActivity(this, new BusListActivity(), 0);
		} else if (str.equals(names[8])) {
			Common.href2WebPage(this, Constant.HTMLGUIDEURL, "", true);
		} else if (str.equals(names[9])) {
			Common.href2WebPage(this, Constant.HTMLLEADERURL, "", true);
		} else if (str.equals(names[10])) {
			PhoneUtils.hrefActivity(this, new PlayTeamActivity(), 0);
		} else if (str.equals(names[11])) {
			// Three tiles share ShoppingActivity and differ only by the "type" extra: 1, 2 or 3.
			PhoneUtils.hrefActivity(this, new ShoppingActivity(), "type", 1, 0);
		} else if (str.equals(names[12])) {
			PhoneUtils.hrefActivity(this, new FarmActivity(), 0);
		} else if (str.equals(names[13])) {
			PhoneUtils.hrefActivity(this, new ShoppingActivity(), "type", 2, 0);
		} else if (str.equals(names[14])) {
			PhoneUtils.hrefActivity(this, new ShoppingActivity(), "type", 3, 0);
		} else if (str.equals(names[15])) {
			PhoneUtils.hrefActivity(this, new ParkActivity(), 0);
		} else if (str.equals(names[16])) {
			PhoneUtils.hrefActivity(this, new WeatherActivity(), 0);
		} else if (str.equals(names[17])) {
			PhoneUtils.hrefActivity(this, new MapActivity(), 0);
		} else if (str.equals(names[18])) {
			PhoneUtils.hrefActivity(this, new CollectActivity(), 0);
		}else if (str.equals(names[19])) {
			PhoneUtils.hrefActivity(this, new MedicalActivity(), 0);
		} else if (str.equals(names[20])) {
			PhoneUtils.hrefActivity(this, new EmergentCarActivity(), 0);
		} else if (str.equals(names[21])) {
			PhoneUtils.hrefActivity(this, new AddressActivity(), 0);
		}
	}

	

	/**
	 * Static because both the login worker and StateChange use it. Each login attempt replaces it,
	 * and a login or child-list reply cancels it.
	 */
	static TimeoutChecker timeoutChecker;

	static final int STRING_MSG = 0;
	/**
	 * Worker threads call showMsg. The toast is shown from this handler's thread instead of the
	 * caller's.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STRING_MSG:
				ShowToast.showText(msg.obj.toString());
				break;
			}
		};
	};
	
	/**
	 * Written only by loginHandle; a failed connection or a failed send leaves it unchanged.
	 */
	public static boolean isLogin=false;
	/**
	 * Closes any earlier connection first, so a repeat call always starts from a fresh one. Either
	 * failed step closes again, shows a toast and returns before any checker starts. On success it
	 * only sends the request; the result arrives later as a GotMsg event.
	 */
	public static void login() {
		ProxyThread loginThread = new ProxyThread();
		loginThread.start(new Runnable() {

			@Override
			public void run() {
				Global.androidClient.close();
				// The host comes from the "videoIP" property; the port is fixed.
				if (!Global.androidClient.open(SplashActivity.propertiesmap.get("videoIP"), 8881)) {
					Global.androidClient.close();
					showMsg("连接服务器失败!");
					return;
				}

				if (!Global.androidClient.login("YOUR_USERNAME", "YOUR_PASSWORD", false)) {
					Global.androidClient.close();
					showMsg("发送登录请求失败!");
					return;
				}

				// If this checker fires before it is cancelled, its uncaught-exception handler
				// shows a login-timeout toast.
				timeoutChecker = new TimeoutChecker(10 * 1000, new TimeoutException(
						"Timeout"));
				timeoutChecker.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

					@Override
					public void uncaughtException(Thread thread,
							Throwable ex) {
						showMsg("登录超时");
						return;
					}
				});
				timeoutChecker.start();

			}
		});
	}

	@Override
	public void StateChange(StatusTypez statusType, final Object sender) {
		switch (statusType) {
		case Connected: {
			showMsg("连接成功");
		}
			break;
		case Timeout: {
			showMsg("连接超时");
		}
			break;
		case DisConnected: {
			showMsg("连接断开");
		}
			break;
		case ReConnectSuccess:
			showMsg("重连成功");
			break;
		case ReConnectFailed:
			showMsg("重连失败");
			break;
		case GotMsg: {
			if (sender instanceof LoginRespMsg) {
				LoginRespMsg loginRespMsg = (LoginRespMsg) sender;
				loginHandle(loginRespMsg);
			} else if (sender instanceof GetChildsRespMsg) {
				// A child-list reply also proves the connection answered, so the pending timeout
				// is cancelled here too.
				if (timeoutChecker != null)
					timeoutChecker.setCanceled(true);
				GetChildsRespMsg getChildsRespMsg = (GetChildsRespMsg) sender;
				@SuppressWarnings("unchecked")
				ArrayList<Node> listnodes = (ArrayList<Node>) getChildsRespMsg
						.getNodes();
				if (listnodes == null) {
					return;
				} else if (listnodes.size() == 0) {
					
				}

			}
		}
			break;
		}
	}

	private static void showMsg(String msg) {
		handler.sendMessage(handler.obtainMessage(STRING_MSG, msg));
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection this screen opened; a recreated screen opens and logs in anew.
		Global.androidClient.close();
	}

	/**
	 * A null reply changes nothing. Otherwise the checker is cancelled before the result is shown,
	 * so a timeout toast cannot follow a reply.
	 */
	private void loginHandle(LoginRespMsg loginRespMsg) {
		if (loginRespMsg != null) {
			if (timeoutChecker != null)
				timeoutChecker.setCanceled(true);
			if (!loginRespMsg.isSuccess()) {
				showMsg("登录出错，用户名或密码错误");
				isLogin=false;
				return;
			} else {
				showMsg("登录成功");
				isLogin=true;
			}
		}
	}





}
