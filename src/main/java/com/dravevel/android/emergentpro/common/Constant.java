/*
 * Holds the app's request addresses, bundled web page paths, local storage keys and small type
 * codes. Server addresses are built when the class is initialized, from two values read out of
 * SplashActivity.propertiesmap ("rootRUL" and "zxwURL"). They are then chained: IMAGEURL adds a
 * slash, and IMAGEURL3 plus REQUESTURL1, 3 and 4 add path and query prefixes to which method names
 * are appended. Because static initializers run once and in source order, propertiesmap must hold
 * its values before any code first touches Constant. Each field may also use only the fields
 * declared above it, since a later non-constant field still reads as null there.
 */
package com.dravevel.android.emergentpro.common;

import com.dravevel.android.emergentpro.splash.SplashActivity;

/**
 * The TYPE_ byte codes are compile-time constants that are inlined into the code using them, so
 * changing one means recompiling those callers. The String fields are computed at runtime, and
 * most of them are not final, so code can reassign them after startup.
 */
public class Constant {

	/**
	 * 景区
	 */
	public final static byte TYPE_SCENIC = 1;
	/**
	 * 酒店
	 */
	public final static byte TYPE_HOTEL = 2;
	/**
	 * 旅行社
	 */
	public final static byte TYPE_AGENCY = 3;
	
	/**
	 * 巴士
	 */
	public final static byte TYPE_BUS = 4;
	
	/**
	 * 根网站路径
	 */
	public static String IMAGEURL2 = SplashActivity.propertiesmap.get("rootRUL");
	/**
	 * The paths appended to this base begin with "/". With a base B, MEDICALURL becomes
	 * B/zxwcms/app/rest?method=hospitalList followed by its seccode parameter.
	 */
	public static String zxwURL = SplashActivity.propertiesmap.get("zxwURL");
	/**
	 * 应急网址
	 */
	public static String IMAGEURL = IMAGEURL2 + "/";
	/**
	 * With a root R, this is R/emergency/. RESOURCEURL builds the same prefix inline rather than
	 * reusing this field.
	 */
	public static String IMAGEURL3 = IMAGEURL + "emergency/";
	//三级应急
	public static String REQUESTURL4 = IMAGEURL +  "rest/appthree?format=json&method=";
	/**
	 * Appending a method name gives, for example,
	 * R/emergency/rest/app?format=json&method=cartebycode.list for SCENICNEWSURL.
	 */
	public static String REQUESTURL1 = IMAGEURL3 +  "rest/app?format=json&method=";
	/**
	 * Has no query part, so users such as VEDIOLISTURL add their own "appthreeother?method=..."
	 * string.
	 */
	public static String REQUESTURL3 = IMAGEURL3 + "rest/";
	//网页地址
	public static String HTMLREQUESTURL = "file:///android_asset/web/";

    /**
     * REQUESTURL4 ends in "method=", so every field built on it only names the method.
     * SHOPPINGURL, for example, becomes R/rest/appthree?format=json&method=shopping. DINNERURL
     * uses the same base, while RECREATIONURL uses zxwURL and ends in "&", so any parameter
     * appended to it joins the query without another separator.
     */
    public static String LOGINWITHMAC =  REQUESTURL4 + "loginToMAC";

    /**
     * 手机号与 MAC 注册登录
     */
    public static String LOGINWITHPHONEANDMAC =  REQUESTURL4 + "registerToPhone";

    /**
     * 加载的网址
     */
    public static String REQUESTHTMLDATA =  IMAGEURL +  "rest/appPhone?format=json";
    /**
     * 精准扶贫
     */
    public static String REQUESTSTATINFO =  IMAGEURL +  "rest/appthree?format=json";
    /**
     * 环境保护
     */
    public static String REQUESTPROTECT =  IMAGEURL +  "rest/appthree?method=cityEnviprotect&format=json";
    /**
     * 年内游客接待情况
     */
    public static String REQUESTYEARCOMMING =  IMAGEURL +  "rest/appPhone?format=json";
    /**
     * 实时游客数量，景区经营状况
     */
    public static String REQUESTSCENERYREAL =  IMAGEURL +  "rest/appPhone?method=sceneryReal&format=json";
    /**
     * 历史数据查询
     */
    public static String REQUESTHISTORY =  IMAGEURL +  "rest/appPhone?method=history&format=json";
    /**
     * 景区1小时数据
     */
    public static String REQUESTONEHOUR =  IMAGEURL +  "rest/appPhone?method=realTime";
    /**
     * 1小时数据
     */
    public static String REQUESTSCENERYONEHOUR =  IMAGEURL +  "rest/appPhone?method=todayReal&format=json";

    /**
     * 酒店：resourceStatInfo.html
     */
    public static String HTMLHOTELURL = HTMLREQUESTURL + "resourceStatInfo.html?type=1";
    /**
     * 旅行社：resourceStatInfo.html
     */
    public static String HTMLAGENCYURL = HTMLREQUESTURL + "resourceStatInfo.html?type=2";
    /**
     * 景区资源：resourceStatInfo.html
     */
    public static String HTMLSCENERYURL = HTMLREQUESTURL + "resourceStatInfo.html?type=3";
    /**
     * 领队：resourceStatInfo.html
     */
    public static String HTMLLEADERURL = HTMLREQUESTURL + "resourceStatInfo.html?type=4";
    /**
     * 导游
     */
    public static String HTMLGUIDEURL = HTMLREQUESTURL + "resourceStatInfo.html?type=5";
    /**
     * 环境保护
     */
    public static String HTMLPROTECTURL = HTMLREQUESTURL + "ProtectInfo.html";
    /**
     * 实时停车数量
     */
    public static String HTMLREALPARKURL = HTMLREQUESTURL + "ParkInfo.html";
    /**
     * 实时售票，检票（门票）
     */
    public static String HTMLREALTICKETURL = HTMLREQUESTURL + "TicketInfo.html";
    /**
     * 停车场
     */
    public static final String PARKURL = REQUESTURL4 + "parking";
    /**
     * 应急车辆
     */
    public static final String EMERGENTCARURL = REQUESTURL4 + "emerCar";

    /**
     * 医院
     */
    public static final String MEDICALURL = zxwURL +  "/zxwcms/app/rest?method=hospitalList&seccode=YOUR_SECCODE";
    /**
     * 农家乐
     */
    public static final String FARMURL = zxwURL +  "/zxwcms/app/rest?method=ruraltourismList&seccode=YOUR_SECCODE";

    /**
     * 购物场所
     */
    public static final String SHOPPINGURL = REQUESTURL4 + "shopping";

    /**
     * 娱乐场所
     */
    public static final String RECREATIONURL = zxwURL + "/zxwcms/app/rest?method=resoureList&seccode=YOUR_RECREATION_SECCODE&type=recreation&";

    /**
     * 餐饮场所
     */
    public static final String DINNERURL = REQUESTURL4 + "dinner";

	/**
	 * 所有景区
	 */
	public static String SCENICURL = REQUESTURL4 + "sceneryAll";
	
	
	/**
	 * 所有旅行社
	 */
	public static String AGENCYURL = REQUESTURL4 + "travelAll";
	/**
	 * 所有酒店
	 */
	public static String HOTELURL = REQUESTURL4 + "hotelAll";
	/**
	 * 所有导游
	 */
	public static String GUIDEURL = REQUESTURL4 + "guideAll";
	/**
	 * 所有领队
	 */
	public static String LEADERURL = REQUESTURL4 + "leaderAll";
	

	/**
	 * 所有巴士
	 */
	public static String BUSURL = REQUESTURL4 + "busAll";
	
	/**
	 * 所有巴士数量
	 */
	public static String BUSCOUNTURL = REQUESTURL4 + "totalRunBus";

    /**
     * 巴士轨迹
     */
    public static String BUSLOCUSURL = REQUESTURL4 + "busLocus";



    /**
	 * 旅游团详情
	 */
	public static String TOURTEAMDETAILURL = REQUESTURL4 + "tourDetail";
	/**
	 * 景区详情
	 */
	public static String SCENICDETAILURL = REQUESTURL4 + "sceneryDetail";

	
	/**
	 * 酒店，旅行社，领队，导游，景区的筛选条件（类型，等级）
	 */
	public static String HOTELSELECTURL = REQUESTURL4 + "hotelType";
	/**
	 * These selection addresses follow HOTELSELECTURL, with one "...Type" method for each resource
	 * kind and all on the REQUESTURL4 base.
	 */
	public static String AGENCYSELECTURL = REQUESTURL4 + "travelType";
	public static String SCENERYSELECTURL = REQUESTURL4 + "sceneryType";
	public static String LEADERSELECTURL = REQUESTURL4 + "leaderType";
	public static String GUIDESELECTURL = REQUESTURL4 + "guideType";
	
	/**
	 * 旅游团
	 */
	public static String TOURTEAMURL = REQUESTURL4 + "toursAll";
	/**
	 * 天气城市
	 */
	public static String WEATHERCITYURL = REQUESTURL4 + "queryCity";
	
	/**
	 * 热门景区
	 */
	public static String WEATHERSCENICURL = REQUESTURL4 + "hotSenery";
	/***
	 * 景区天气
	 */
	public static String SEARCHSCENICWEATHERURL = REQUESTURL4 + "sceneryWeather";
	
	/***
	 * 城市天气
	 */
	public static String SEARCHCITYWEATHERURL = REQUESTURL4 + "cityWeather";
	
	/***
	 * index info
	 */
	public static String INDEXINFOURL = REQUESTURL4 + "sceneryHomePhoto";

	/***
	 * 上传图片
	 */
	public static String UPLOADIMAGE = IMAGEURL +  "rest/uploadthr";
	
	/***
	 * 上传应急信息
	 */
	public static String UPLOADMESSAGE = REQUESTURL4 +  "appEmergency";
	/***
	 * 信息列表
	 */
	public static String MESSAGELISTURL = REQUESTURL4 +  "emerAll";
	/***
	 * 应急联系人
	 */
	public static String ADRESSURL = REQUESTURL4 +  "emerContacts";

    /***
     * 节目表
     */
    public static String PLAYTEAMURL = REQUESTURL4 +  "perform";
	/****
	 * 实时报客数据
	 * ***/
	public  static  String HTMLREALNUMURL=HTMLREQUESTURL + "scenicreal.html?resourcecode=";


	/**
	 * 实时人群
	 */
	public  static  String HTMLREALPERSONURL=HTMLREQUESTURL + "realnumber.html";
	/**
	 * 关于
	 */
	public  static  String HTMLABOUTURL=HTMLREQUESTURL + "about.html";


	/*
    * 辖区企业运营
    * */
	public static String HTMLSURVEYBUSINESSURL = HTMLREQUESTURL + "Operator.html";

	/**
	 * 视频列表
	 */
	public static String VEDIOLISTURL = REQUESTURL3 +  "appthreeother?method=scenicMonitorPlay.list&format=json";
    /**
     * 视频完整链接地址
     */
    public static String VEDIOURLLISTURL = REQUESTURL4 +  "monitors";
	/***
	 * 涉旅企业详情列表
	 */
	public static String SCENICNEWSURL = REQUESTURL1 + "cartebycode.list";

	/***
	 * 开始日期
	 */
	public static String NEWSDATEURL = REQUESTURL1 + "cartedate.list";

	/***
	 * 影响话题
	 */
	public static String NEWSTOPICURL = REQUESTURL1 +  "scenicTopic.list";

	/***
	 * 辖区数量
	 */
	public static String NEWSCITYURL = REQUESTURL1 +  "citystatesic.list";

    /**
     * Unlike the REQUESTURL1 neighbours around it, this uses REQUESTURL4. Its request therefore
     * goes to R/rest/appthree rather than R/emergency/rest/app.
     */
    public static String CITYSTATEURL = REQUESTURL4 +  "countByCity";
	/***
	 * 辖区类型
	 */
	public static String SCENICTYPEURL = REQUESTURL1 +  "scenictype.list";

    /***
     * 旅行团包含景区
     */
    public static String JOURNEYSCENICURL = REQUESTURL1 +  "toursScenic.list";
    
    /***
     * 合格率
     */
    public static String CARTEANALYZEURL = REQUESTURL1 +  "carteAnalyze.list";
    
    /**
     * 物资装备管理
     */
    public static String RESOURCEURL = IMAGEURL + "emergency/" + "rest/appRes?method=resources";


	//保存到本地的搜索关键字 key
	public static String SEARCH4SCENERYMAP = "map_scenery_keys";
	/**
	 * The "map_" prefix keeps these keys distinct from the plain search keys below for the same
	 * kind, such as map_scenery_keys and scenery_keys.
	 */
	public static String SEARCH4HOTELMAP = "map_hotel_keys";
	public static String SEARCH4AGENCYMAP = "map_agency_keys";
	public static String SEARCH4BUSMAP = "map_bus_keys";

	//保存到本地的搜索关键字 key
	public static String SEARCH4BUS = "bus_keys";
	/**
	 * Renaming any of these strings makes lookups use a new key, so entries saved under the old
	 * string are no longer read back.
	 */
	public static String SEARCH4SCENERY = "scenery_keys";
	public static String SEARCH4HOTEL = "hotel_keys";
	public static String SEARCH4AGENCY = "agency_keys";
	public static String SEARCH4LEADER = "leader_keys";
	public static String SEARCH4GUIDE = "guide_keys";
	public static String SEARCH4TOURTEAM = "tour_team_keys";
	/**
	 * The two weather keys differ only by "_history", so each one keeps a separate saved list.
	 */
	public static String SEARCH4WEATHER = "weather_scenic_keys";
	public static String SEARCH4SENICWEATHER = "weather_scenic_history_keys";
	public static String SEARCH4VEDIO = "vedio_keys";


	//保存到本地的筛选条件 key
	public static String FILTER4SCENERY = "scenery_filter";
	/**
	 * Filter keys exist only for scenery, hotel, leader, guide and agency; there is none for bus
	 * or tour team.
	 */
	public static String FILTER4HOTEL = "hotel_filter";
	public static String FILTER4LEADER = "leader_filter";
	public static String FILTER4GUIDE = "guide_filter";
	public static String FILTER4AGENCY = "agency_filter";

	/**
	 * 默认的加载条数
	 */
	public static String PAGESIZE = "10";
	
}
