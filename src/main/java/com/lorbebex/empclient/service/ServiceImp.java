/*
 * Loads a company's reference data from the server and caches it for the rest of the client. Each
 * loader sends an HTTP POST, processes the body only on a 200 status, and stops when the body is
 * the literal "NODATA". It turns the JSON rows into option lists that start with a "*" wildcard,
 * plus code/name lookup maps, and stores them through ClientContext.createClientContext().
 * Failures are printed or shown as a short toast, and every request is aborted in a finally block.
 * getCompCasher chains getCompAndCasher and setCasher, which share the static comp, teml and
 * casherData fields.
 */
package com.lorbebex.empclient.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbebex.empclient.entities.CompCasherBean;
import com.lorbebex.empclient.entities.Gam10;
import com.lorbebex.empclient.entities.Gdm01;
import com.lorbebex.empclient.entities.Gsm02;
import com.lorbebex.empclient.entities.Ham01Bean;
import com.lorbebex.empclient.util.GymTool;
import com.lorbebex.empclient.util.Util1;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 封装对服务器的访问
 */
public class ServiceImp implements Service {
	/**
	 * 是一个用来管理http链接的接口
	 */
	static HttpClient client = CustomerHttpClient.getHttpClient();
	/**
	 * 公司头部列表
	 * */
	public static ArrayList<String> comp = new ArrayList<String>();
	/**
	 * 收银员头部列表
	 * */
	public static ArrayList<ArrayList<CharSequence>> casherData;
	/**
	 * Used only to show the "网络异常" toasts and, in sendUserInfo, to open the "EmpClient"
	 * SharedPreferences.
	 */
	private Context context;
	/**
	 * Company id sent by the instance loaders, either in the query string or as a form field. Only
	 * the two-argument constructor sets it. Otherwise it stays null, and string concatenation puts
	 * the text "null" into the URL.
	 */
	private String compid;
	private final String TAG = "ServiceImp";

	/**
	 * Fits callers that need no company field: getBillId(String), getCompAndCasher and
	 * getCompCasher take their input elsewhere.
	 */
	public ServiceImp(Context context) {
		this.context = context;
	}

	public ServiceImp(Context context, String compid) {
		this.context = context;
		this.compid = compid;
	}

	/**
	 * 加载项目资料 getGdm01Data(这个方法为获取项目资料方法)
	 */
	@Override
	public void getGdm01Data() {
		Log.i(TAG, " 加载项目资料 getGdm01Data : " + compid);
		HttpPost post = null;
		try {
			// The company id travels in the query string of an otherwise empty POST, unlike the
			// getBillId methods, which send it as a form body.
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/loadGdm01.action?compId=" + compid);
			HttpResponse httpResponse = client.execute(post);
			// Any status other than 200 stores nothing, so whatever ClientContext already held
			// stays in place.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(httpResponse.getEntity());
				// The server replies with the plain text "NODATA" when there are no rows. Checking
				// for it before handing the body to Gson avoids parsing it as JSON.
				if (!"NODATA".equals(content)) {
					Gson gson = new Gson();
					List<Gdm01> gdm01s = gson.fromJson(content,
							new TypeToken<List<Gdm01>>() {
							}.getType());
					// The "*" entries act as an "all" choice, and each map sends it to itself.
					// Example: rows (P1,"A") and (P2,"B") give list [*, A, B], prjIdMap {*:*,
					// A:P1, B:P2} and prjNameMap {*:*, P1:A, P2:B}.
					List<String> prjNameLs = new ArrayList<String>();
					prjNameLs.add("*");
					Map<String, String> prjIdMap = new HashMap<String, String>();
					Map<String, String> prjNameMap = new HashMap<String, String>();
					prjIdMap.put("*", "*");
					prjNameMap.put("*", "*");
					for (Gdm01 d : gdm01s) {
						prjNameLs.add(d.getGda03c());
						// If two projects share a name, the list shows the name twice, but
						// prjIdMap keeps only the later id for it.
						prjIdMap.put(d.getGda03c(), d.getGda01c());
						prjNameMap.put(d.getGda01c(), d.getGda03c());
					}
					ClientContext.createClientContext().setPrjNameList(prjNameLs);
					ClientContext.createClientContext().setGdm01Map(prjIdMap);
					ClientContext.createClientContext().setGdm01MapA(prjNameMap);
					/************************************* 存储项目名称 **************************************/
					List<Map<String, Object>> listprj = Util1.getList(content);
					List<String> projectListname = new ArrayList<String>();
					for (Map<String, Object> map : listprj) {
						projectListname.add(map.get("gda03c").toString());
					}
					// The same body is parsed again into generic key/value rows and stored, so
					// callers can read columns by their JSON keys.
					List<Map<String, Object>> listproject = Util1
							.getList(content);
					ClientContext.createClientContext().setListproject(listproject);
				}
			}

		}catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// abort runs on success and on failure alike. It releases the connection of the shared
			// client after EntityUtils.toString has consumed the body, or after an error cut the
			// request short.
			if (post != null) {
				post.abort();
			}
		}
	}

	/**
	 * 加载员工数据getEmployData(这个方法为获取员工方法)
	 */
	@Override
	public void getEmployData() {
		Log.i(TAG, "加载员工数据 getEmployData : " + compid);
		HttpPost post = null;
		try {
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/loadHam01.action?compId=" + compid);
			HttpResponse httpResponse = client.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(httpResponse.getEntity());
				if (!"NODATA".equals(content)) {
					Gson gson = new Gson();
					List<Ham01Bean> ham01Bean = gson.fromJson(content,
							new TypeToken<List<Ham01Bean>>() {
							}.getType());
					/************************************* 存储员工实体bean **************************************/
					ClientContext.createClientContext().setHam01BeanList(ham01Bean);
					Map<String, String> ham01Map = new HashMap<String, String>();
					Ham01Bean ham01 = null;
					for (Iterator<Ham01Bean> iterator = ham01Bean.iterator(); iterator
							.hasNext();) {
						ham01 = iterator.next();
						// Maps haa01c to haa02c. A repeated haa01c keeps the last row's value.
						ham01Map.put(ham01.getHaa01c(), ham01.getHaa02c());
					}
					/************************************* 存储姓名和id *************************************/
					ClientContext.createClientContext().setHam01Map(ham01Map);
					List<Map<String, Object>> listhas01 = Util1.getList(content);
					List<String> employeeNames = new ArrayList<String>();
					for (Map<String, Object> map : listhas01) {
						employeeNames.add(map.get("haa02c").toString());
					}
					List<Map<String, Object>> listemploy = Util1.getList(content);
					ClientContext.createClientContext().setListemploy(listemploy);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// In this method a network failure also shows a toast through context, where
			// getGdm01Data only prints the stack trace.
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} finally {
			if (post != null) {
				post.abort();
			}
		}

	}

	/**
	 * 加载系统参数数据(这个方法为获取系统参数方法)
	 */
	@Override
	public void getGsm02Data() {
		Log.i(TAG, "加载系统参数 getGsm02Data : " + compid);
		HttpPost post = null;
		try {
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/loadGsm02.action?compId=" + compid);
			HttpResponse httpResponse = client.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(httpResponse.getEntity());
				if (!"NODATA".equals(content)) {
					// The generic rows are stored before the Gson parse, so they are kept even if
					// the typed parse below throws.
					List<Map<String, Object>> listcardst = Util1.getList(content);
					ClientContext.createClientContext().setListcardstate(listcardst);
					Gson gson = new Gson();
					List<Gsm02> gsm02s = gson.fromJson(content,
							new TypeToken<List<Gsm02>>() {
							}.getType());
					List<String> cardStateLs = new ArrayList<String>();
					cardStateLs.add("*");
					Map<String, String> cardStateMap = new HashMap<String, String>();
					cardStateMap.put("*", "*");
					Map<String, String> cardStateMapA = new HashMap<String, String>();
					cardStateMapA.put("*", "*");
					Map<String, String> accountTypeMap = new HashMap<String, String>();
					Map<String, String> deptMap = new HashMap<String, String>();
					deptMap.put("*", "*");
					Map<String, String> deptMapA = new HashMap<String, String>();
					deptMapA.put("*", "*");
					List<String> deptLs = new ArrayList<String>();
					deptLs.add("*");
					Map<String, String> positionMap = new HashMap<String, String>();
					positionMap.put("*", "*");
					Map<String, String> positionMapA = new HashMap<String, String>();
					positionMapA.put("*", "*");

					List<String> positionLs = new ArrayList<String>();
					positionLs.add("*");
					// gsb01c picks the category, compared case-insensitively: Z card state, R
					// position, O account type, U department. Rows with any other letter are
					// skipped.
					for (Gsm02 g : gsm02s) {
						if ("Z".equals(g.getGsb01c().toUpperCase())) {
							cardStateLs.add(g.getGsb03c());//这是卡状态
							// Card state maps run name→code (cardStateMap) and code→name
							// (cardStateMapA). Example: row (Z,"01","Normal") adds "Normal" to the
							// list, Normal→01 and 01→Normal.
							cardStateMap.put(g.getGsb03c(), g.getGsb02c());
							cardStateMapA.put(g.getGsb02c(), g.getGsb03c());
						} else if ("R".equals(g.getGsb01c().toUpperCase())) {
							positionLs.add(g.getGsb03c());
							// Unlike the card state maps, positionMap runs code→name and
							// positionMapA runs name→code. The department maps follow the same
							// direction as the position maps.
							positionMap.put(g.getGsb02c(), g.getGsb03c());
							positionMapA.put(g.getGsb03c(), g.getGsb02c());

						} else if ("O".equals(g.getGsb01c().toUpperCase())) {
							// Account types get no "*" entry and no list, only a code→name map.
							accountTypeMap.put(g.getGsb02c(), g.getGsb03c());
						} else if ("U".equals(g.getGsb01c().toUpperCase())) {
							deptMap.put(g.getGsb02c(), g.getGsb03c());
							deptMapA.put(g.getGsb03c(), g.getGsb02c());
							deptLs.add(g.getGsb03c());
						}
					}
					// All ten results are stored together after the loop, so a parse failure above
					// leaves every previous value unchanged.
					ClientContext.createClientContext().setCardStateLs(cardStateLs);
					ClientContext.createClientContext().setCardStateMap(cardStateMap);
					ClientContext.createClientContext().setCardStateMapA(cardStateMapA);
					ClientContext.createClientContext().setAccountTypeMap(accountTypeMap);
					ClientContext.createClientContext().setDeptMap(deptMap);
					ClientContext.createClientContext().setDeptMapA(deptMapA);
					ClientContext.createClientContext().setDeptLs(deptLs);
					ClientContext.createClientContext().setPositionMap(positionMap);
					ClientContext.createClientContext().setPositionMapA(positionMapA);
					ClientContext.createClientContext().setPositionLs(positionLs);

				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (post != null) {
				post.abort();
			}
		}

	}

	/**
	 * 加载卡类别数据(这个方法为获取卡类别方法)
	 */
	@Override
	public void getCardType() {
		Log.i(TAG, "加载卡类别数据 getCardType : " + compid);
		HttpPost post = null;
		try {
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/loadGam10.action?compId=" + compid);
			HttpResponse httpResponse = client.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(httpResponse.getEntity());
				// This list is stored on every 200 response, before the "NODATA" check, unlike the
				// other loaders.
				List<Map<String, Object>> list = Util1.getList(content);
				ClientContext.createClientContext().setListcardclass(list);
				if (!"NODATA".equals(content)) {
					Gson gson = new Gson();
					List<Gam10> gam10s = gson.fromJson(content,
							new TypeToken<List<Gam10>>() {
							}.getType());
					List<String> cardTypeLs = new ArrayList<String>();
					cardTypeLs.add("*");
					Map<String, String> cardTypeMap = new HashMap<String, String>();
					cardTypeMap.put("*", "*");
					for (Gam10 g : gam10s) {
						cardTypeLs.add(g.getGak02c());
						// Card type name→id. The "*" wildcard maps to itself, as in the project
						// map.
						cardTypeMap.put(g.getGak02c(), g.getGak01c());
					}
					ClientContext.createClientContext().setCardTypeLs(cardTypeLs);
					ClientContext.createClientContext().setCardTypeMap(cardTypeMap);

				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (post != null) {
				post.abort();
			}
		}

	}

	/**
	 * 加载单据编号数据(这个方法为获取单据编号方法)
	 */
	@Override
	public void getBillId() {
		Log.i(TAG, "加载单据编号 getBillId : " + compid);
		HttpPost post = null;
		try {
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/genBillIdByComp" + ".action");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("compId", compid));
			// compId goes in a UTF-8 URL-encoded form body rather than in the query string.
			HttpEntity entity1 = new UrlEncodedFormEntity(params, "utf-8");
			post.setEntity(entity1);
			HttpResponse httpResponse = client.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(httpResponse.getEntity());
				// A new single-entry map holds the whole response body under "number", replacing
				// the previous bill number in ClientContext.
				Map<String, Object> BillNumber = new HashMap<String, Object>();
				BillNumber.put("number", content);
				ClientContext.createClientContext().setBillingnumber(BillNumber);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} finally {
			if (post != null) {
				post.abort();
			}
		}

	}

	/**
	 * Returns the response body as the bill id for the given company. It returns "" on a non-200
	 * status or on any caught failure, so callers should treat an empty string as "no id". It
	 * neither reads nor changes the compid field.
	 */
	public String getBillId(String compId) {
	  
	    String billId = "";
		HttpPost post = null;
		try {
		    post = new HttpPost(ClientContext.getURL_PREFIX()
		            + "/genBillIdByComp" + ".action");
		    List<NameValuePair> params = new ArrayList<NameValuePair>();
		    params.add(new BasicNameValuePair("compId", compId));
		    HttpEntity entity1 = new UrlEncodedFormEntity(params, "utf-8");
		    post.setEntity(entity1);
		    HttpResponse httpResponse = client.execute(post);
		    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		        billId = EntityUtils.toString(httpResponse.getEntity());
		    }
		} catch (ClientProtocolException e) {
		    e.printStackTrace();
		} catch (ParseException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} finally {
		    if (post != null) {
		        post.abort();
		    }
		}
		return billId;
	}

	/**
	 * 加载钥匙牌资料数据(这个方法为获取解钥匙牌资料资料方法)
	 */
	@Override
	public void getKeys() {
		Log.i(TAG, " 加载钥匙牌 getKeys : " + compid);
		HttpPost post = null;
		try {
			// Same request pattern as the other loaders, but nothing from the response is kept in
			// ClientContext.
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/loadFlagKey.action?compId=" + compid);
			HttpResponse httpResponse = client.execute(post);
			httpResponse.getStatusLine().getStatusCode();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (post != null) {
				post.abort();
			}
		}

	}

	/**
	 * 向服务器发送用户信息
	 */
	public void sendUserInfo() {
		// Unlike the loaders, this URL is fixed and does not use ClientContext.getURL_PREFIX().
		String url = "http://updates.example:22002"
				+ "/ClientManagement/updateStateEx.action";
		Log.i(TAG, "sendUserInfo " + url + " : " + compid);
		HttpPost post = new HttpPost(url);
		SharedPreferences sp = context.getSharedPreferences("EmpClient",
				Context.MODE_PRIVATE);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("compId", compid));
		// custId comes from the "serverCode" preference and falls back to "" when it has never
		// been saved.
		params.add(new BasicNameValuePair("custId", sp.getString("serverCode",
				"")));
		params.add(new BasicNameValuePair("userType", "" + 21));
		params.add(new BasicNameValuePair("userId", ClientContext
				.createClientContext().getUserId()));
		// lastDate is the current date as formatted by GymTool.getCurrDate. userType and termType
		// are fixed numbers sent as decimal strings.
		params.add(new BasicNameValuePair("lastDate", GymTool.getCurrDate()));
		params.add(new BasicNameValuePair("termType", "" + 3));
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"utf-8");
			post.setEntity(entity);
			// The response is neither read nor checked. Only exceptions during sending are
			// reported, through printStackTrace.
			client.execute(post);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (post != null) {
				post.abort();
			}
		}
	}

	/**
	 * 封装公司和收银员的方法
	 */
	public void getCompCasher() {
		// Order matters: getCompAndCasher refills the static comp list, which setCasher then walks
		// index by index to build one cashier list per company.
		teml = getCompAndCasher();

		casherData = setCasher(teml);

	}

	/**
	 * 公司集合
	 * */
	public static ArrayList<CompCasherBean> teml = new ArrayList<CompCasherBean>();

	public ArrayList<CompCasherBean> getCompAndCasher() {
		// comp is cleared before the request, so on failure it stays empty while teml keeps its
		// previous contents.
		comp.clear();
		HttpPost post = null;

		try {
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/getCompAndCasher" + ".action");

			// This call goes through CustomerHttpClient.getHttpClient() directly rather than the
			// static client field.
			HttpResponse response = CustomerHttpClient.getHttpClient().execute(
					post);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

				String strResult = EntityUtils.toString(response.getEntity());
				Log.i("LoginActivity response ", strResult.trim());
				Gson gson = new Gson();
				// Gson builds a List target as an ArrayList, which is what allows assigning the
				// result to the ArrayList-typed teml.
				teml = gson.fromJson(strResult,
						new TypeToken<List<CompCasherBean>>() {
						}.getType());

				// 得出公司名字的公司集合
				for (Iterator<CompCasherBean> iterator = teml.iterator(); iterator
						.hasNext();) {
					CompCasherBean ccb = iterator.next();
					// A company id is added only when it differs from the last id added, so only
					// consecutive repeats are dropped. Example: rows A, A, B, A give comp [A, B,
					// A].
					if (comp.size() > 0
							&& !TextUtils.equals(ccb.getCompid(), comp.get(comp.size() - 1))) {
						comp.add(ccb.getCompid());
					} else {
						if (comp.isEmpty()) {
							// 集合存放公司名字
							comp.add(ccb.getCompid());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (post != null) {
				post.abort();
			}
		}
		// On any failure this returns the earlier static teml, not an empty list.
		return teml;
	}

	/**
	 * 公司头集合
	 * */
	public static void setComphead(ArrayList<String> comList,
			List<CharSequence> datacomp) {
		// Appends every company name to datacomp without clearing it, so calling it twice
		// duplicates the entries.
		for (Iterator<String> iterator = comList.iterator(); iterator.hasNext();) {
			String s = iterator.next();
			datacomp.add(s.toString());
		}
	}

	/**
	 * 收银员头集合
	 * */
	public ArrayList<ArrayList<CharSequence>> setCasher(ArrayList<CompCasherBean> teml) {
		// Each call replaces the static casherData with a new outer list, so earlier references
		// keep their old data.
		casherData = new ArrayList<ArrayList<CharSequence>>();
		// casherData.get(i) belongs to comp.get(i), and each inner list starts with "*". Example:
		// comp [C1] with rows (C1,"07","N1") and (C1,"","N2") gives [["*","07-N1"]]. The second
		// row is skipped because its cashier number is empty.
		for (int i = 0; i < comp.size(); i++) {
			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*");
			for (Iterator<CompCasherBean> iterator = teml.iterator(); iterator
					.hasNext();) {
				CompCasherBean temp = iterator.next();
				if (TextUtils.equals(comp.get(i), temp.getCompid()) && !temp.getCasherNo().equals("")
						&& !temp.getCaserName().equals("")) {
					arr.add(temp.getCasherNo() + "-" + temp.getCaserName());
				}
			}
			casherData.add(arr);
		}
		return casherData;
	}
}
