/*
 * Wraps the app's server calls as asynchronous POST requests through NetHttpClient and keeps a
 * local string cache in LocalDao that mirrors many of the responses. Each request method builds
 * RequestParams, usually with the current account id. It then hands over a MyResponse subclass
 * whose getContent turns the response object into the type the caller's RequestCallBack expects.
 * Many of these write the raw JSON text to the cache before parsing it with Gson, and the matching
 * ...Cache methods rebuild the same spName and key, read the text back and parse it. The account
 * id comes from the cached login response, so login and clearAccountId decide the identity that
 * later requests, cache keys and the JPush alias use.
 */
package com.ixnezo.project.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnezo.net.NetHttpClient;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.QH_Attr;
import com.ixnezo.project.bean.QH_CarBrand;
import com.ixnezo.project.bean.QH_CarDetail;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.bean.QH_CarInfo_New;
import com.ixnezo.project.bean.QH_CarLineLabel;
import com.ixnezo.project.bean.QH_CarModeLabel;
import com.ixnezo.project.bean.QH_CarType;
import com.ixnezo.project.bean.QH_FindCarInfo;
import com.ixnezo.project.bean.QH_Follower;
import com.ixnezo.project.bean.QH_Message;
import com.ixnezo.project.bean.QH_PersonInfo;
import com.ixnezo.project.bean.QH_User;
import com.ixnezo.util.LogOut;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Each instance builds its own NetHttpClient and LocalDao in the constructor. Every cache read and
 * write in this class goes through localDao, either directly or through getCacheStr and
 * saveCacheStr.
 */
public class ServerDao {
	AsyncHttpClient client2;

	/**
	 * Passed to the HTTP client, to every MyResponse and to the JPush alias calls.
	 */
	private Context context;

	/**
	 * Request methods post relative paths such as /login through this client, which receives the
	 * API base URL in the constructor.
	 */
	NetHttpClient client;

	public ServerDao(Context context) {
		super();
		this.context = context;
		// The base URL is fixed at construction, and the value kept by saveHost and getHost is not
		// read here.
		client = new NetHttpClient(context,"http://app.cartrade.example/api/");
		// The localDao field is declared further down but assigned here. It must be set before any
		// account, host or cache method runs.
		localDao = new LocalDao(context);
	}

	public String getAccountid() {//查询本地缓存的id
		// Reads the id from the cached login response JSON, not from the accountid key that
		// saveAccountId writes. With no cached user or a null id it returns an empty string, so
		// requests send an empty accountId and keys built from it start empty, e.g. "_4" for
		// cartypelist with carType 4.
		QH_User u = getCacheUser();
		return (u == null || u.accountId == null ? "" : u.accountId);
	}

	public void saveHost(String host){
		// Stores the host Base64-encoded by getPasswordEncode, in the same preferences group as
		// the account keys.
		localDao.saveString(SP_CACHE_USER, "host", getPasswordEncode(host));
	}

	public String getHost(){
		String defaultUrl = "http://app.cartrade.example/api/";
		// Returns the stored text still Base64-encoded. The default is encoded the same way, so
		// both paths give encoded text rather than a plain URL.
		return localDao.getString(SP_CACHE_USER, "host", getPasswordEncode(defaultUrl));
	}
	public void saveAccountId(String id) {//保存id
		// Writes under sp_cache_userinfo/accountid, then registers the push alias. setJpushAlias
		// gets its id through getAccountid, which reads the cached login user and not the value
		// just stored here.
		localDao.saveString(SP_CACHE_USER, CACHE_ACCOUNTID_ID, id);
		setJpushAlias();
	}

	/***设置极光推送的别名*/
	public void setJpushAlias(){
		// No alias is registered when the id is empty, for example before any login response has
		// been cached.
		String accountid = getAccountid();
		if (!TextUtils.isEmpty(accountid)) {
			// setAlias reports asynchronously. The callback treats any nonzero responseCode as
			// failure and calls setJpushAlias again, which re-reads the account id, so a retry
			// sends whatever id is current at that moment.
			JPushInterface.setAlias(context, accountid, new TagAliasCallback() {
				@Override
				public void gotResult(int responseCode, String alias, Set<String> tags) {
					LogOut.d("JPush", "[initJPush] 设置别名: arg0:" + responseCode
							+ ",arg1:" + alias + ",arg2:" + tags);

					if (responseCode != 0) {// 别名设置失败,重新设置
						setJpushAlias();
					}
				}
			});
		}
	}

	/***清空accountId时清空别名*/
	public void clearJpushAlias(){
		// Sets the alias to the literal text "none" instead of an account id. As in setJpushAlias,
		// every nonzero result starts another attempt from inside the callback.
		JPushInterface.setAlias(context, "none", new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				LogOut.d("JPush", "[initJPush] 设置别名: arg0:" + responseCode
						+ ",arg1:" + alias + ",arg2:" + tags);

				if (responseCode != 0) {// 别名设置失败,重新设置
					clearJpushAlias();
				}
			}
		});
	}
	/**
	 * Removes the accountid and role keys first, then the cached login response. Once loginUser is
	 * gone, getAccountid returns an empty string for every later request and cache key. The push
	 * alias is reset last.
	 */
	public void clearAccountId() {
		localDao.remove(SP_CACHE_USER, CACHE_ACCOUNTID_ID);
		localDao.remove(SP_CACHE_USER, CACHE_USER_ROLE);
		localDao.remove("loginUser", "loginUser");
		clearJpushAlias();
	}

	/**
	 * Key names inside the SP_CACHE_USER preferences group used by saveAccountId, clearAccountId
	 * and the host methods.
	 */
	public static final String CACHE_ACCOUNTID_ID = "accountid";
	public static final String CACHE_USER_ROLE = "role";
	/**
	 * Assigned in the constructor. Every cache helper and the account methods depend on it being
	 * non-null.
	 */
	private LocalDao localDao;
	public static final String SP_CACHE_USER = "sp_cache_userinfo";

	public static final String CACHE_USER = "user_info";
	public static final String CACHE_USER_LOCAL_LON = "user_local_lon", CACHE_USER_LOCAL_LAT = "user_local_lat";

	public void login(String phone,String password, RequestCallBack<QH_User> callBack) {
		String url = "/login";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// The password is sent in the Base64 form produced by getPasswordEncode, the same encoding
		// used by registration, password change and recovery.
		params.put("password", getPasswordEncode(password));
		// MyResponse takes three boolean flags after the callback; login passes true,true,true,
		// while the read-only list calls pass false,false,false. getContent converts the response
		// object into the type the callback declares.
		client.post(url, params, new MyResponse<QH_User>(context,callBack,true,true,true) {
			@Override
			public QH_User getContent(Object object) {
				QH_User user = null;
				try {
					String content = object.toString();
					// The raw response text is cached before parsing, so getCacheUser and
					// getAccountid see it even if Gson then fails. In that case the exception is
					// logged and the callback content is null.
					saveCacheStr("loginUser", "loginUser", content);
					user = new Gson().fromJson(content, QH_User.class);
				} catch (Exception e) {
					LogOut.e("login", e.toString());
				}

				return user;
			}

		});
	}
	
	public QH_User getCacheUser(){
		QH_User userbean = null;
		try {
			// Reads the text that login stored under the loginUser group and key.
			String content = getCacheStr("loginUser", "loginUser");
			// Gson returns null for a null string, so when nothing is cached the result is null
			// without an exception. Malformed JSON is caught and also yields null.
			userbean = new Gson().fromJson(content, QH_User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return userbean;
	}
	public void modifypwd(String oldpassword, String newpassword,
			RequestCallBack<String> callBack) {
		String url = "/modifypassword";
		RequestParams params = new RequestParams();
		// The old and new passwords are encoded the same way as the login password. The response
		// body is ignored: getContent returns null.
		params.put("accountId", getAccountid());
		params.put("oldpassword", getPasswordEncode(oldpassword));
		params.put("newpassword", getPasswordEncode(newpassword));
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {
			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}

	public void getSmsCode(String phone, int verifyType,
			RequestCallBack<String> callBack) {
		String url = "/verifycode";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// verifyType is sent as decimal text, e.g. 2 becomes "2".
		params.put("verifyType", verifyType+"");
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {
			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}

	public void regist(String phone, String password, String code,
			RequestCallBack<String> callBack) {
		String url = "/register";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", getPasswordEncode(password));
		params.put("code", code);
		// Unlike login, registration passes true,false,true to MyResponse.
		client.post(url, params, new MyResponse<String>(context,callBack,true,false,true) {
			@Override
			public String getContent(Object object) {
				try {
					JSONObject jsonObj = (JSONObject) object;
					// optString yields an empty string when the response has no accountid, and
					// that empty value is still saved. The alias step afterwards reads the id
					// through getAccountid, from the cached login user.
					String accountid = jsonObj.optString("accountid");
					saveAccountId(accountid);
				} catch (Exception e) {
					LogOut.e("regist", e.toString());
				}
				return null;
			}

		});
	}
	public void updatephone(String phone, String password, String code,
							RequestCallBack<String> callBack) {
		String url = "/updatephone";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// The current id comes from the cached login user, so this sends an empty id before login.
		params.put("accountid", getAccountid());
		params.put("password", getPasswordEncode(password));
		params.put("code", code);
		client.post(url, params, new MyResponse<String>(context,callBack,true,false,true) {
			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}

	/**
	 * 密码Base64编码
	 */
	public String getPasswordEncode(String password) {
		String passwordEncode = password;
		if (passwordEncode != null) {
			// Base64.DEFAULT ends the output with a line feed and wraps long output, and trim
			// removes only the outer whitespace. For example "abc" encodes to "YWJj\n" and is
			// returned as "YWJj"; input over 57 bytes keeps its inner line breaks. A null input is
			// returned unchanged.
			passwordEncode = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
			passwordEncode = passwordEncode.trim();
		}
		return passwordEncode;
	}

	public void findpwd(String phone, String password, String code,
			RequestCallBack<String> callBack) {
		String url = "/findpassword";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", getPasswordEncode(password));
		// The code field is named verifyCode here but code in regist and updatephone, so each
		// endpoint needs its own name.
		params.put("verifyCode", code);
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {
			@Override
			public String getContent(Object object) {
				return null;
			}

		});

	}

	public void createqrcode(RequestCallBack<String> callBack) {
		String url = "/createqrcode";
		RequestParams params = new RequestParams();
		params.put("accountid", getAccountid());
		// The response body is ignored; getContent returns null, so the callback receives no QR
		// data from this method.
		client.post(url, params, new MyResponse<String>(context,callBack,false,false,false) {

			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}
	/**最新车列表*/
	public void newcarlist(RequestCallBack<List<QH_CarInfo>> callBack) {
		String url = "/newcarlist";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		// carType is fixed at "4" for this list, and the cache entry below does not include it in
		// its key.
		params.put("carType", "4");
		client.post(url, params, new MyResponse<List<QH_CarInfo>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarInfo> getContent(Object object) {
				List<QH_CarInfo> carlist = null;
				try {
					JSONObject json = (JSONObject) object;
					// optJSONArray returns null when carList is absent, so toString throws. The
					// exception is logged and the callback gets null without touching the cache.
					// The same path applies to every list method below that reads an array this
					// way.
					String content = json.optJSONArray("carList").toString();
					// Keyed by the current account id, so each logged-in account keeps its own
					// copy, and an empty id shares the key "".
					saveCacheStr("newcarlist", getAccountid(), content);
					carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("newcarlist", e.toString());
				}
				return carlist;
			}

		});
	}

	public List<QH_CarInfo> newcarlistCache(){
		List<QH_CarInfo> carlist = null;
		try {

			// Uses the same group and key as newcarlist. If the account id has changed since the
			// fetch, this reads a different entry or none.
			String content = getCacheStr("newcarlist", getAccountid());
			carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("newcarlist", e.toString());
		}
		return carlist;
	}

	public List<QH_CarInfo_New> popucarlistCache() {
		List<QH_CarInfo_New> carlist = null;
		try {
			// Reads the carsourcelist group with the current account id as key, while
			// carsourcelist writes that group keyed by carLineId.
			String content = getCacheStr("carsourcelist", getAccountid());
			carlist = new Gson().fromJson(content,new TypeToken<QH_CarInfo_New>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carsourcelist", e.toString());
		}
		return carlist;
	}

	/**搜索车源*/
	public void carsearch(final String keyword, final String lastRecordId, RequestCallBack<List<QH_CarInfo>> callBack) {
		String url = "/carsearch";
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		// A null lastRecordId means the first page and is sent as "0". Each request asks for 20
		// records through the length field.
		params.put("lastRecordId", (lastRecordId==null)?"0":lastRecordId);
		params.put("accountId", getAccountid());
		params.put("length", "20");
		client.post(url, params, new MyResponse<List<QH_CarInfo>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarInfo> getContent(Object object) {
				List<QH_CarInfo> carlist = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("carList").toString();
					// Only the first page, where lastRecordId is null, is cached, keyed by the
					// keyword alone. Later pages never overwrite it, and any account searching the
					// same keyword reads the same entry.
					if (lastRecordId == null)
						saveCacheStr("carsearch", keyword, content);

					carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carsearch", e.toString());
				}
				return carlist;
			}

		});
	}

	public List<QH_CarInfo> carsearchCache(String keyword){
		List<QH_CarInfo> carlist = null;
		try {
			String content = getCacheStr("carsearch", keyword);
			carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carsearchCache", e.toString());
		}
		return carlist;
	}


	/***获取车型列表*/
	public void cartypelist(final int carType,RequestCallBack<List<QH_CarType>> callBack){
		String url = "/cartypelist";
		RequestParams params = new RequestParams();
		// carType is final so the anonymous response class can build the same cache key later.
		params.put("carType", carType+"");
		params.put("accountId", getAccountid());
		client.post(url, params, new MyResponse<List<QH_CarType>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarType> getContent(Object object) {
				List<QH_CarType> carlist = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("carList").toString();
					// The key combines the account id and type, e.g. account "42" with carType 3
					// gives "42_3". cartypelistCache must build it identically.
					saveCacheStr("cartypelist", getAccountid()+"_"+carType, content);
					carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarType>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("cartypelist", e.toString());
				}
				return carlist;
			}

		});
	}

	public List<QH_CarType> cartypelistCache(int carType){
		List<QH_CarType> carlist = null;
		try {
			// Same key formula as cartypelist. With no cached user the key is "_" plus the type.
			String value = getCacheStr("cartypelist", getAccountid()+"_"+carType);
			carlist = new Gson().fromJson(value,new TypeToken<List<QH_CarType>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("cartypelistCache", e.toString());
		}
		return carlist;
	}

	/***获取品牌车源*/
	public void carlinelist(final String brandId,RequestCallBack<List<QH_CarLineLabel>> callBack){
		String url = "/carlinelist";
		RequestParams params = new RequestParams();
		params.put("brandId", brandId);
		client.post(url, params, new MyResponse<List<QH_CarLineLabel>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarLineLabel> getContent(Object object) {
				List<QH_CarLineLabel> carlist = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("carList").toString();
					// Keyed by brandId only, with no account id, so all accounts share one entry
					// per brand.
					saveCacheStr("carlinelist", brandId, content);
					carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarLineLabel>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carlinelist", e.toString());
				}
				return carlist;
			}

		});
	}

	public List<QH_CarLineLabel> carlinelistCache(String brandId){
		List<QH_CarLineLabel> carlist = null;
		try {
			String content = getCacheStr("carlinelist", brandId);
			carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarLineLabel>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carlinelistCache", e.toString());
		}
		return carlist;
	}



	/**品牌的车源列表*/
	public void carsourcelist(final String carLineId,final String carModelId,final String carcolor,final String city,final String lastRecordId, final int carType, RequestCallBack<List<QH_CarInfo>> callBack){
		String url = "/carsourcelist";
		RequestParams params = new RequestParams();
		params.put("carLineId", carLineId);
		params.put("carModelId", carModelId);
		params.put("carcolor", carcolor);
		params.put("city", city);
		// carType is sent only when positive, so 0 or a negative value leaves the field out of the
		// request.
		if (carType > 0) {
			params.put("carType", carType+"");
		}
		// lastRecordId is passed as given, with no "0" default, unlike carsearch and carquestlist.
		params.put("lastRecordId", lastRecordId );
		params.put("length", "20");
		client.post(url, params, new MyResponse<List<QH_CarInfo>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarInfo> getContent(Object object) {
				List<QH_CarInfo> carlist = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("carList").toString();
					// Cached only when lastRecordId is null or empty, and keyed by carLineId
					// alone. Model, colour, city and type filters therefore share one entry per
					// car line, and the last first page fetched wins.
					if (TextUtils.isEmpty(lastRecordId))
					saveCacheStr("carsourcelist", carLineId, content);
					carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carsourcelist:", e.toString());
				}
				return carlist;
			}

		});
	}
	public List<QH_CarInfo> carsourcelistCache(String carLineId){
		List<QH_CarInfo> carlist = null;
		try {
			String content = getCacheStr("carsourcelist", carLineId);
			carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carsourcelistCache:", e.toString());
		}
		return carlist;
	}


	/**车源详细信息*/
	public void carsourcedetail(final String carId, RequestCallBack<QH_CarDetail> callBack){
		String url = "/carsourcedetail";
		RequestParams params = new RequestParams();
		params.put("carId", carId);
		params.put("accountId", getAccountid());
		client.post(url, params, new MyResponse<QH_CarDetail>(context,callBack,false,false,false) {

			@Override
			public QH_CarDetail getContent(Object object) {
				QH_CarDetail carDetail = null;
				try {
					JSONObject json = (JSONObject) object;
					// opt returns null when carDetail is missing, so toString throws and the
					// result is null. Otherwise the stored text is the value as JSONObject prints
					// it.
					String content = json.opt("carDetail").toString();
					// The key is carId followed by the account id, e.g. "100_42", so a detail
					// cached by one account is invisible to another.
					saveCacheStr("carsourcedetail", carId+"_"+getAccountid(), content);
					carDetail = new Gson().fromJson(content,new TypeToken<QH_CarDetail>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carsourcedetail", e.toString());
				}
				return carDetail;
			}

		});
	}

	public QH_CarDetail carsourcedetailCache(String carId){
		QH_CarDetail carDetail = null;
		try {
			// Must match the carsourcedetail key. An empty account id gives keys such as "100_".
			String content = getCacheStr("carsourcedetail", carId+"_"+getAccountid());
			carDetail = new Gson().fromJson(content,new TypeToken<QH_CarDetail>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carsourcedetailCache", e.toString());
		}
		return carDetail;
	}
	public QH_CarDetail carsdtailCache(String carModelId){
		QH_CarDetail carDetail = null;
		try {
			// Reads the cardetails group keyed by model id and returns null when no entry is
			// stored there.
			String content = getCacheStr("cardetails", carModelId);
			carDetail = new Gson().fromJson(content,new TypeToken<QH_CarDetail>(){}.getType());
		} catch (Exception e) {
			LogOut.d("cardetails", e.toString());
		}
		return carDetail;
	}
	/**关注或取消关注卖家*/
	public void followseller(final String sellerId, final int optType,RequestCallBack<String> callBack){
		String url = "/followseller";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("sellerId", sellerId);
		// optType and the seller id are sent as given. No local cache is updated, so cached follow
		// lists stay as they were until followlist runs again.
		params.put("optType", optType+"");
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}
	/**车源收藏或取消收藏*/
	public void storecarinfo(final String carId,final int optType,RequestCallBack<String> callBack){
		String url = "/storecarinfo";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("carId", carId);
		params.put("optType", optType+"");
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}



		});
	}
	/**修改车源状态*/
	public void carsourcestatus(final String carId,final int type,RequestCallBack<String> callBack){
		String url = "/carsourcestatus";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("carId", carId);
		params.put("type", type+"");
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}
	/**按条件查询车源数量*/
	public void carsearchcount(String carLineId, String carModelId,
							   String carcolor, String city, RequestCallBack<Integer> callBack) {
		String url = "/carsearchcount";
		RequestParams params = new RequestParams();
		params.put("carLineId", carLineId);
		params.put("carModelId", carModelId);
		params.put("carcolor", carcolor);
		params.put("city", city);
		client.post(url, params, new MyResponse<Integer>(context,callBack,false,false,false) {
			@Override
			public Integer getContent(Object object) {
				// count starts at 0 and optInt also returns 0 for a missing field. A failed parse
				// or an absent count both report 0, never null.
				Integer count = 0;
				try {
					JSONObject json = (JSONObject) object;
					count = json.optInt("count");
				} catch (Exception e) {
					LogOut.d("carsearchcount", e.toString());
				}
				return count;
			}

		});
	}
	/**获取发布标志（releasFlag为1时返回true）*/
	public void releasetime(RequestCallBack<Boolean> callBack) {
		String url = "/releasetime";
		RequestParams params = new RequestParams();
		// The request carries no parameters, not even the account id.
		client.post(url, params, new MyResponse<Boolean>(context,callBack,true,true,true) {
			@Override
			public Boolean getContent(Object object) {
				boolean success = false;
				try {
					JSONObject json = (JSONObject) object;
					int releasFlag = json.optInt("releasFlag");
					// Only exactly 1 gives true. A missing field reads as 0 and gives false, as
					// does any other number.
					success = releasFlag==1;
				} catch (Exception e) {
					LogOut.d("releasetime", e.toString());
				}
				return success;
			}
		});
	}
	public void releasecarsource(final int optType,final String carId,final String carType,
			final String carModelId,final String outsideColor, final String insideColor,final String guidePrice,
			final String city,final String disPrice,final String dealPrice,final String isCurCar, final String isHotCar,
			final String remark,RequestCallBack<String> callBack) {
		String url = "/releasecarsource";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("optType", optType + "");
		params.put("carId", carId);
		params.put("carType", carType);
		params.put("carModelId", carModelId);
		params.put("outsideColor", outsideColor);
		params.put("insideColor", insideColor);
		params.put("guidePrice", guidePrice);
		params.put("city", city);
		params.put("disPrice", disPrice);
		params.put("dealPrice", dealPrice);
		params.put("isCurCar", isCurCar);
		params.put("isHotCar", isHotCar);
		params.put("remark", remark);
		// The response body is ignored, and none of the cached car lists are refreshed after a
		// release or edit.
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}
		});
	}

	/**需求列表 */
	public void carquestlist(final String brandId,final String outsideColor,final String insideColor,final String city,final String lastRecordId, final int status,RequestCallBack<List<QH_CarInfo>> callBack){
		String url = "/carquestlist";
		RequestParams params = new RequestParams();
		params.put("brandId", brandId);
		params.put("outsideColor", outsideColor);
		params.put("insideColor", insideColor);
		params.put("city", city);
		// An empty or null lastRecordId is sent as "0". This endpoint names its page size
		// pageSize, where carsearch uses length.
		String sentLastRecordId = "0";
		if (!TextUtils.isEmpty(lastRecordId)) {
			sentLastRecordId = lastRecordId;
		}
		params.put("lastRecordId", sentLastRecordId);
		params.put("pageSize", "20");
		params.put("status", status+"");
		client.post(url, params, new MyResponse<List<QH_CarInfo>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarInfo> getContent(Object object) {
				List<QH_CarInfo> carlist = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("carList").toString();
					// The first page is cached only when all four filters are null, keyed by
					// status alone, e.g. status 1 under key "1". An empty-string filter counts as
					// set here, because these checks test for null, not emptiness.
					if (TextUtils.isEmpty(lastRecordId) && brandId==null
							&& outsideColor == null && insideColor == null
							&& city == null)
						saveCacheStr("carquestlist", status+"", content);
					carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carquestlist", e.toString());
				}
				return carlist;
			}

		});
	}

	public List<QH_CarInfo> carquestlistCache(int status){
		List<QH_CarInfo> carlist = null;
		try {
			String content = getCacheStr("carquestlist", status+"");
			saveCacheStr("carquestlist", status+"",content);
			carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carquestlist", e.toString());
		}
		return carlist;
	}

	/**查看需求列表条件数量*/
	public void carquestcount(final String brandId,final String outsideColor,final String insideColor,final String city,
							  final int status, RequestCallBack<Integer> callBack){
		String url = "/carquestcount";
		RequestParams params = new RequestParams();
		params.put("brandId", brandId);
		params.put("outsideColor", outsideColor);
		params.put("insideColor", insideColor);
		params.put("city", city);
		params.put("status", status+"");
		client.post(url, params, new MyResponse<Integer>(context,callBack,false,false,false) {

			@Override
			public Integer getContent(Object object) {
				// As in carsearchcount, a failed parse or a missing count reports 0 rather than
				// null.
				Integer count = 0;
				try {
					JSONObject json = (JSONObject) object;
					count = json.optInt("count");
				} catch (Exception e) {
					LogOut.d("carquestcount", e.toString());
				}
				return count;
			}

		});
	}


	public void carquestdetail(final String carId, RequestCallBack<QH_FindCarInfo> callBack){
		String url = "/carquestdetail";
		RequestParams params = new RequestParams();
		params.put("carId", carId);
		params.put("accountId", getAccountid());
		// This detail call passes true,false,false to MyResponse, unlike the false,false,false of
		// carsourcedetail.
		client.post(url, params, new MyResponse<QH_FindCarInfo>(context,callBack,true,false,false) {

			@Override
			public QH_FindCarInfo getContent(Object object) {
				QH_FindCarInfo carDetail = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.opt("carDetail").toString();
					// Keyed by carId only, without the account id, unlike carsourcedetail.
					saveCacheStr("carquestdetail", carId, content);
					carDetail = new Gson().fromJson(content,new TypeToken<QH_FindCarInfo>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carquestdetail", e.toString());
				}
				return carDetail;
			}

		});
	}

	public QH_FindCarInfo carquestdetailCache(String carId){
		QH_FindCarInfo carDetail = null;
		try {
			String content = getCacheStr("carquestdetail", carId);
			carDetail = new Gson().fromJson(content,new TypeToken<QH_FindCarInfo>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carquestdetailCache", e.toString());
		}
		return carDetail;
	}

	/**修改需求状态 */
	public void carqueststatus(final String carId,final int type,RequestCallBack<String> callBack){
		String url = "/carqueststatus";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("carId", carId);
		params.put("type", type+"");
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}
		});
	}
	/**发布或编辑需求*/
	public void releasecarquest(final int optType,final  String carId,final  String carType,
			final  String carModelId,final  String carModelName,final String outsideColor,final  String insideColor,
			final  String city,final  String dealPrice,final  String validDay,final  String isSelfPickup,final  String remark,
			RequestCallBack<List<QH_CarInfo>> callBack){
		String url = "/releasecarquest";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("optType", optType+"");
		params.put("carId", carId);
		params.put("carType", carType);
		params.put("carModelId", carModelId);
		params.put("carModelName", carModelName);
		params.put("outsideColor", outsideColor);
		params.put("insideColor",insideColor);
		params.put("city",city );
		params.put("dealPrice", dealPrice);
		params.put("validDay", validDay);
		params.put("isSelfPickup", isSelfPickup);
		params.put("remark", remark);
		client.post(url, params, new MyResponse<List<QH_CarInfo>>(context,callBack,true,true,true) {

			@Override
			public List<QH_CarInfo> getContent(Object object) {

				List<QH_CarInfo> carlist = null;
				try {
					JSONObject json = (JSONObject) object;
					// opt is used instead of optJSONArray, and its printed text is handed to Gson.
					// Nothing from this response is cached.
					String content = json.opt("carList").toString();
					carlist = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
				} catch (Exception e) {
					LogOut.e("releasecarquest:", e.toString());
				}
				return carlist;
			}
		});
	}
	
	/**获取车辆品牌列表 */
	public void carbrandlist(RequestCallBack<List<QH_CarBrand>> callBack,final int qryType){
		String url = "/carbrandlist";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("qryType", qryType+"");
		client.post(url, params, new MyResponse<List<QH_CarBrand>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarBrand> getContent(Object object) {
				List<QH_CarBrand> list = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("brandList").toString();
					// One fixed key whatever qryType or account is used, so the last qryType
					// fetched replaces the entry, and carbrandlistCache takes no arguments.
					saveCacheStr("carbrandlist", "carbrandlist", content);
					list = new Gson().fromJson(content,
							new TypeToken<List<QH_CarBrand>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.d("carbrandlist", e.toString());
				}
				return list;
			}

		});
	}

	public List<QH_CarBrand> carbrandlistCache(){
		List<QH_CarBrand> list = null;
		try {
			String content = getCacheStr("carbrandlist", "carbrandlist");
			list = new Gson().fromJson(content,new TypeToken<List<QH_CarBrand>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carbrandlistCache:", e.toString());
		}
		return list;
	}
	/**获取车辆车系*/
	public void carmodellist(final String carlineId,final int qryType,RequestCallBack<List<QH_CarModeLabel>> callBack){
		String url = "/carmodellist";
		RequestParams params = new RequestParams();
		// carlineId+"" turns a null id into "null", so the key below becomes e.g. "null_1"; a real
		// id gives e.g. "12_1".
		params.put("carLineId", carlineId+"");
		params.put("qryType", qryType+"");
		client.post(url, params, new MyResponse<List<QH_CarModeLabel>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarModeLabel> getContent(Object object) {
				List<QH_CarModeLabel> list = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("carList").toString();
					saveCacheStr("carmodellist", carlineId+"_"+qryType, content);
					list = new Gson().fromJson(content,new TypeToken<List<QH_CarModeLabel>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carmodellist", e.toString());
				}
				return list;
			}

		});
	}
	
	public List<QH_CarModeLabel> carmodellistCache(final String carlineId,final int qryType){
		List<QH_CarModeLabel> list = null;
		try {
			// Must receive the same id and qryType as carmodellist to hit the stored entry.
			String content = getCacheStr("carmodellist", carlineId+"_"+qryType);
			list = new Gson().fromJson(content, new TypeToken<List<QH_CarModeLabel>>() {}.getType());
		} catch (Exception e) {
			LogOut.d("carbrandlistCache", e.toString());
		}
		return list;
	}
	/**获取车辆颜色*/
	public void carcolorlist(final String brandId ,final int carType,final int colorType,RequestCallBack<List<QH_Attr>> callBack) {
		String url = "/carcolorlist";
		RequestParams params = new RequestParams();
		params.put("brandId", brandId);
		params.put("carType", carType+"");
		params.put("colorType", colorType+"");
		client.post(url, params, new MyResponse<List<QH_Attr>>(context,callBack,false,false,false) {

			@Override
			public List<QH_Attr> getContent(Object object) {
				List<QH_Attr> list = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("attrList").toString();
					// The key joins brand, car type and colour type, e.g. "7_4_2". A null brand
					// prints as "null".
					saveCacheStr("carcolorlist", brandId+"_"+carType+"_"+colorType, content);
					list = new Gson().fromJson(content,new TypeToken<List<QH_Attr>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carcolorlist", e.toString());
				}
				return list;
			}

		});
	}

	public List<QH_Attr> carcolorlistCache(final String brandId ,final int qryType,final int colorType){
		List<QH_Attr> list = null;
		try {
			// The second argument fills the carType slot of the key, so pass the same value that
			// carcolorlist received as carType.
			String content = getCacheStr("carcolorlist",brandId+"_"+qryType+"_"+colorType);
			list = new Gson().fromJson(content,new TypeToken<List<QH_Attr>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carcolorlist", e.toString());
		}
		return list;
	}
	/**获取城市列表 */
	public void carcitylist(final String carLineId,final String brandId,final int carType,RequestCallBack<List<QH_Attr>> callBack){
		String url = "/carcitylist";
		RequestParams params = new RequestParams();
		params.put("carLineId", carLineId);
		params.put("brandId", brandId);
		params.put("carType", carType+"");
		client.post(url, params, new MyResponse<List<QH_Attr>>(context,callBack,false,false,false) {

			@Override
			public List<QH_Attr> getContent(Object object) {
				List<QH_Attr> list = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("attrList").toString();
					// A null carLineId or brandId prints as "null" in the key, e.g. "null_7_4".
					saveCacheStr("carcitylist", carLineId+"_"+brandId+"_"+carType, content);
					list = new Gson().fromJson(content,new TypeToken<List<QH_Attr>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carcitylist", e.toString());
				}
				return list;
			}

		});
	}

	public List<QH_Attr> carcitylistCache(final String carLineId,final String brandId,final int carType){
		List<QH_Attr> list = null;
		try {
			String  content = getCacheStr("carcitylist", carLineId+"_"+brandId+"_"+carType);
			list = new Gson().fromJson(content, new TypeToken<List<QH_Attr>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carcitylistCache", e.toString());
		}
		return list;
	}

	/**获取属性列表 */
	public void carattrlist(final int attrType ,final String brandId,RequestCallBack<List<QH_Attr>> callBack){
		String url = "/carattrlist";
		RequestParams params = new RequestParams();
		params.put("attrType", attrType+"");
		params.put("brandId", brandId);
		client.post(url, params, new MyResponse<List<QH_Attr>>(context,callBack,false,false,false) {

			@Override
			public List<QH_Attr> getContent(Object object) {
				List<QH_Attr> qh_Attrs = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("attrList").toString();
					// An empty or null brand collapses to an empty segment, so attrType 3 without
					// a brand gives key "3_" in both this method and carattrlistCache.
					saveCacheStr("carattrlist", attrType+"_"+(TextUtils.isEmpty(brandId) ? "" : brandId), content);
					qh_Attrs = new Gson().fromJson(content,new TypeToken<List<QH_Attr>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("carattrlist", e.toString());
				}
				return qh_Attrs;
			}

		});
	}
	public List<QH_Attr> carattrlistCache(final int attrType ,final String brandId){
		List<QH_Attr> qh_Attrs = null;
		try {
			String content = getCacheStr("carattrlist", attrType+"_"+(TextUtils.isEmpty(brandId) ? "" : brandId));
			qh_Attrs = new Gson().fromJson(content, new TypeToken<List<QH_Attr>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("carattrlistCache", e.toString());
		}
		return qh_Attrs;
	}

	/**获取个人信息 */
	public void personalinfo(RequestCallBack<QH_PersonInfo> callBack){
		String url = "/personalinfo";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		client.post(url, params, new MyResponse<QH_PersonInfo>(context,callBack,false,false,false) {

			@Override
			public QH_PersonInfo getContent(Object object) {
				QH_PersonInfo personInfo = null;
				try {
					String content = object.toString();
					// The whole response object is cached under the current account id.
					// personalinfoSeller uses a separate group, so the two never overwrite each
					// other.
					saveCacheStr("personalinfo", getAccountid(), content);
					personInfo = new Gson().fromJson(content,new TypeToken<QH_PersonInfo>(){}.getType());
				} catch (Exception e) {
					LogOut.d("personalinfo", e.toString());
				}
				return personInfo;
			}

		});
	}

	/**
	 * Same endpoint as personalinfo, but for an explicit account id, and cached per seller id.
	 */
	public void personalinfoSeller(final String accountId,RequestCallBack<QH_PersonInfo> callBack){
		String url = "/personalinfo";
		RequestParams params = new RequestParams();
		params.put("accountId", accountId);
		client.post(url, params, new MyResponse<QH_PersonInfo>(context,callBack,false,false,false) {

			@Override
			public QH_PersonInfo getContent(Object object) {
				QH_PersonInfo personInfo = null;
				try {
					String content = object.toString();
					// Keyed by the requested seller id, so personalinfoSellerCache must receive
					// the same id.
					saveCacheStr("personalinfo_seller", accountId, content);
					personInfo = new Gson().fromJson(content,new TypeToken<QH_PersonInfo>(){}.getType());
				} catch (Exception e) {
					LogOut.d("personalinfoSeller", e.toString());
				}
				return personInfo;
			}

		});
	}

	public QH_PersonInfo personalinfoSellerCache(String accountId){
		QH_PersonInfo personInfo = null;
		try {
			String content = getCacheStr("personalinfo_seller",accountId);
			personInfo = new Gson().fromJson(content, new TypeToken<QH_PersonInfo>() {}.getType());
		} catch (Exception e) {
			LogOut.d("personalinfoSellerCache", e.toString());
		}
		return personInfo;
	}

	public QH_PersonInfo personalinfoCache(){
		QH_PersonInfo personInfo = null;
		try {
			// Reads the entry written by personalinfo for the current account. It returns null
			// after clearAccountId empties the id unless something was cached under "".
			String content = getCacheStr("personalinfo",getAccountid());
			personInfo = new Gson().fromJson(content, new TypeToken<QH_PersonInfo>() {}.getType());
		} catch (Exception e) {
			LogOut.d("personalinfoCache", e.toString());
		}
		return personInfo;
	}


	/**修改头像 */
	public void modifypersonalinfo(final String header,RequestCallBack<String> callBack){
		String url = "/modifypersonalinfo";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		// The header value is sent as given, and the personalinfo cache is not updated here.
		params.put("header", header);
		
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}

	/**修改用户手机绑定 */
	public  void modifyphone(String  oldPhone ,String  newPhone,String verifyCode,RequestCallBack<String> callBack){
		String url = "/modifyphone";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("oldPhone",oldPhone);
		params.put("newPhone", newPhone);
		params.put("verifyCode", verifyCode);
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {
			@Override
			public String getContent(Object object) {
				return null;
			}
		});
	}


	/**客户管理车辆列表*/
	public void loadcarlist(final String accountId,final int carType,final int optType,final String lastRecordId,RequestCallBack<List<QH_CarInfo>> callBack) {
		String url = "/loadcarlist";
		RequestParams params = new RequestParams();
		params.put("accountId", accountId);
		params.put("carType", carType+"");
		params.put("optType", optType+"");
		// An empty or null lastRecordId is sent as "0", matching carquestlist.
		if (TextUtils.isEmpty(lastRecordId)) {
			params.put("lastRecordId", "0");
		}else {
			params.put("lastRecordId", lastRecordId);
		}
		
		params.put("pageSize", "20");
		client.post(url, params, new MyResponse<List<QH_CarInfo>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarInfo> getContent(Object object) {
				List<QH_CarInfo> list = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("carList").toString();
					// Only the first page is cached, keyed by accountId, carType and optType, e.g.
					// "42_1_0".
					if(TextUtils.isEmpty(lastRecordId))
					saveCacheStr("loadcarlist", accountId+"_"+carType+"_"+optType, content);
					list = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("loadcarlist", e.toString());
				}
				return list;
			}

		});
	}

	public List<QH_CarInfo> loadcarlistCache(final String accountId,final int carType,final int optType){
		List<QH_CarInfo> list = null;
		try {
			String content = getCacheStr("loadcarlist", accountId+"_"+carType+"_"+optType);
			list = new Gson().fromJson(content,new TypeToken<List<QH_CarInfo>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("loadcarlistCache", e.toString());
		}
		return list;
	}

	/**删除车辆信息*/
	public void deletecarinfo(final String carId,final int carType,final int optType ,RequestCallBack<String> callBack){
		String url = "/deletecarinfo";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("carId", carId);
		params.put("carType", carType+"");
		params.put("optType", optType+"");
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}

	/**消息个数*/
	public void messagecount(RequestCallBack<Integer> callBack){
		String url = "/messagecount";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		client.post(url, params, new MyResponse<Integer>(context,callBack,false,false,false) {

			@Override
			public Integer getContent(Object object) {
				// Unlike the other count methods, count starts as null, so a failed parse gives
				// the callback null.
				Integer count = null;
				try {
					JSONObject json = (JSONObject) object;
					int value = json.optInt("count");
					// Stored as decimal text, e.g. 5 becomes "5", so messagecountCache can parse
					// it back.
					saveCacheStr("messagecount", getAccountid(), value+"");
					count = value;
				} catch (Exception e) {
					LogOut.d("messagecount", e.toString());
				}
				return count;
			}

		});
	}

	public int messagecountCache(){
		int count = 0;
		try {
			String value = getCacheStr("messagecount",getAccountid());
			// parseInt throws NumberFormatException for a null or non-numeric value; it is caught
			// and 0 is returned, so an empty cache reads as zero messages.
			count = Integer.parseInt(value);
		} catch (Exception e){
			LogOut.d("messagecountCache", e.toString());
		}
		return count;
	}

	/**消息列表*/
	public void messagelist(RequestCallBack<List<QH_Message>> callBack){
		String url = "/messagelist";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		client.post(url, params, new MyResponse<List<QH_Message>>(context,callBack,false,false,false) {

			@Override
			public List<QH_Message> getContent(Object object) {
				List<QH_Message> message = null;
				try {
					JSONObject json = (JSONObject) object;
					// The array is read from the key mesageList exactly as spelled here, so the
					// response must use that name.
					String content = json.optJSONArray("mesageList").toString();
					saveCacheStr("messagelist", getAccountid(), content);
					message = new Gson().fromJson(content,new TypeToken<List<QH_Message>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("messagelist", e.toString());
				}
				return message;
			}

		});
	}

	public List<QH_Message> messagelistCache(){
		List<QH_Message> messages = null;
		try {
			String content = getCacheStr("messagelist", getAccountid());
			messages = new Gson().fromJson(content,new TypeToken<List<QH_Message>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("messagelistCache", e.toString());
		}
		return messages;
	}

	/**消息删除*/
	public void deletemsg(final String messageId,RequestCallBack<String> callBack){
		String url = "/deletemsg";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("messageId", messageId);
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}

	/**关注列表*/
	public void followlist(RequestCallBack<List<QH_Follower>> callBack){
		String url = "/followlist";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		client.post(url, params, new MyResponse<List<QH_Follower>>(context,callBack,false,false,false) {

			@Override
			public List<QH_Follower> getContent(Object object) {
				List<QH_Follower> follower = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("followList").toString();
					// Keyed by the current account id, as followlistCache expects.
					saveCacheStr("followlist", getAccountid(), content);
					follower = new Gson().fromJson(content,new TypeToken<List<QH_Follower>>(){}.getType());
				} catch (Exception e) {
					LogOut.d("followlist", e.toString());
				}
				return follower;
			}

		});
	}

	public List<QH_Follower> followlistCache(){
		List<QH_Follower> followers = null;
		try {
			String content = getCacheStr("followlist", getAccountid());
			followers = new Gson().fromJson(content,new TypeToken<List<QH_Follower>>(){}.getType());
		} catch (Exception e) {
			LogOut.d("followlistCache", e.toString());
		}
		return followers;
	}

	/**车辆完成交易列表（lastRecordId为null时缓存第一页）*/
	public void cardeallist(final String lastRecordId, RequestCallBack<List<QH_CarInfo>> callBack){
		String url = "/cardeallist";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		// A null lastRecordId is sent as "0". An empty string is sent as it is.
		params.put("lastRecordId", lastRecordId==null?"0":lastRecordId);
		params.put("pageSize", "20");
		client.post(url, params, new MyResponse<List<QH_CarInfo>>(context,callBack,false,false,false) {

			@Override
			public List<QH_CarInfo> getContent(Object object) {
				List<QH_CarInfo> carlist = null;
				try {
					JSONObject json = (JSONObject) object;
					String content = json.optJSONArray("carList").toString();
					// Only a null lastRecordId marks the first page for caching, so a first
					// request made with an empty string is not cached.
					if(lastRecordId==null){
						saveCacheStr("cardeallist", getAccountid(), content);
					}
					carlist = new Gson().fromJson(content, new TypeToken<List<QH_CarInfo>>() {
					}.getType());
				} catch (Exception e) {
					LogOut.d("cardeallist", e.toString());
				}
				return carlist;
			}

		});
	}

	public List<QH_CarInfo> cardeallistCache(){
		List<QH_CarInfo> carlist = null;
		try {
			String content = getCacheStr("cardeallist", getAccountid());
			carlist = new Gson().fromJson(content, new TypeToken<List<QH_CarInfo>>() {}.getType());
		} catch (Exception e) {
			LogOut.d("cardeallistCache", e.toString());
		}
		return carlist;
	}

	/**意见反馈*/
	public void feedback(final String content, RequestCallBack<String> callBack){
		String url = "/feedback";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("content", content);
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}

	/** 修改电话号码*/
	public void modifytelnum(final String telNum,final int optType,RequestCallBack<String> callBack){
		String url = "/modifytelnum";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("telNum", telNum);
		params.put("optType", optType+"");
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}


	public void uploadimg(int type,String img ,final RequestCallBack<String> callBack){
		String url = "/uploadimg";
		RequestParams params = new RequestParams();
		params.put("type", type+"");
		// If attaching the file throws, the stack trace is printed and the request is still posted
		// with only the type field.
		File file;
		try {
			file = new File(img);
			params.put("img", file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		client.post(url, params, new MyResponse<String>(context,callBack,true,true,true) {

			@Override
			public String getContent(Object object) {
				String imgurl = null;
				try {
					JSONObject json = (JSONObject) object;
					// optString returns an empty string when imgurl is absent, so the callback
					// gets "" rather than null unless the cast itself fails.
					imgurl = json.optString("imgurl");
				} catch (Exception e) {
					LogOut.e("uploadimg:", e.toString());
				}
				return imgurl;
			}

		});
	}

	/**消息已读*/
	public void updatemesg(final String messageId,RequestCallBack<String> callBack){
		String url = "/updatemesg";
		RequestParams params = new RequestParams();
		params.put("accountId", getAccountid());
		params.put("messageId", messageId);
		// Marking a message read passes false,false,false, while deletemsg passes true,true,true.
		// Neither refreshes the cached message list or count.
		client.post(url, params, new MyResponse<String>(context,callBack,false,false,false) {

			@Override
			public String getContent(Object object) {
				return null;
			}

		});
	}

	private void setPage(int page, RequestParams params) {
		// Uses the lowercase names pageindex and pagesize with a page size of 20, unlike the
		// pageSize and length fields the request methods send.
		params.put("pageindex", page + "");
		params.put("pagesize", "20");
	}

	public String getCacheStr(String spName,String key){
		// The null default lets the Gson-based readers return null for entries that were never
		// stored.
		return localDao.getString(spName, key,null);
	}

	/**
	 * Most response caching goes through here. saveHost, saveAccountId and saveMask call localDao
	 * directly.
	 */
	public void saveCacheStr(String spName,String key,String value){
		localDao.saveString(spName, key, value);
	}

	/***
	 * 是否需要显示功能介绍浮层
	 * @return true需要显示
     */
	public boolean getCacheNeedMask(){
		boolean needMask=false;
		try {
			// A missing or empty mask value means the introduction overlay is still needed. Any
			// exception while reading gives false.
			String mask = localDao.getString("mask", "mask", null);
			needMask=TextUtils.isEmpty(mask);
		} catch (Exception e) {
			LogOut.e("getCacheMask", e.toString());
		}
		return needMask;
	}

	public void saveMask(){
			// Any non-empty value works as the marker: after this call getCacheNeedMask returns
			// false.
			localDao.saveString("mask","mask","hasMack");
	}
}
