/*
 * Static helpers that show and hide a shared wait dialog, format the current time, and send JSON
 * POST requests to one fixed server base address. Each post method builds the URL from the base
 * address, one or more API path pieces and usually the stored session token as a sid query
 * parameter. It wraps the JSON body with jsonToRequestParams and sends it through xUtils
 * HttpUtils, with the response handler wrapped in MyRequestCallBack. Handlers parse the body as
 * BaseResult: state 0 hands the raw body onward, while other states show the error message and,
 * for error code 1008, clear the token and move to LoginActivity. Two static dialog fields link
 * show calls to later hide calls, so a hide acts only on the dialog most recently created by the
 * matching show method.
 */
package com.lorlano.app.utils.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lorlano.app.MainAction;
import com.lorlano.app.activity.LoginActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.widgetnew.CustionDialogNew;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyUtils {

	/**
	 * Formats the current time with the pattern yyyy-MM-dd HH:mm:ss in the default time zone; HH
	 * is the 24-hour field, so 3 PM gives 15. A new formatter is built on each call, so no
	 * SimpleDateFormat instance is shared between threads.
	 */
	public static String getRefreshTime() {
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = new Date(time);
		String t1 = format.format(d1);
		return t1;
	}

	/**
	 * Dialog created by showWaitDialog; each call replaces it, so hideProgressDia and
	 * dismissProgressDia reach only the most recently created one.
	 */
	static ProgressDialog m_pDialog;

	/**
	 * Creates a cancelable spinner dialog bound to the given activity, stores it in m_pDialog and
	 * shows it at once; call from the UI thread, and pair with hideProgressDia or
	 * dismissProgressDia.
	 */
	public static void showWaitDialog(Activity m_Activity) {
		m_pDialog = new ProgressDialog(m_Activity);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The message is a fixed string written as Unicode escapes; the one-argument showNewDialog
		// uses the same text.
		m_pDialog.setMessage("\u8bf7\u7a0d\u7b49\u3002\u3002\u3002");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(true);
		if (m_pDialog != null) {
			m_pDialog.show();
		}
	}

	/**
	 * Holds the dialog from either showNewDialog overload; hideProgressDialog acts on it, while
	 * hideProgressDia and dismissProgressDia do not.
	 */
	static CustionDialogNew mDialog;

	/**
	 * Same setup as showWaitDialog, but with CustionDialogNew and stored in mDialog, the field
	 * that hideProgressDialog reads.
	 */
	public static void showNewDialog(Activity m_Activity) {
		mDialog = new CustionDialogNew(m_Activity);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setMessage("\u8bf7\u7a0d\u7b49\u3002\u3002\u3002");
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(true);
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * Variant with a caller-supplied message; a newer call overwrites mDialog, so the earlier
	 * dialog can no longer be hidden through this class.
	 */
	public static void showNewDialog(Activity m_Activity, String msg) {
		mDialog = new CustionDialogNew(m_Activity);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setMessage(msg);
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(true);
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * Dismisses m_pDialog only when it is showing and the given activity is already finishing;
	 * otherwise the dialog is left as is. The activity is dereferenced only after a showing dialog
	 * is found.
	 */
	public static void dismissProgressDia(Activity activity) {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			if (activity.isFinishing()) {
				m_pDialog.dismiss();
			}
		}
	}

	/**
	 * Hides rather than dismisses m_pDialog, so the dialog stays attached to its activity and can
	 * be shown again; does nothing if no dialog was created or it is not showing.
	 */
	public static void hideProgressDia() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.hide();
		}
	}

	/**
	 * For an upload that failed on a worker thread: on the main thread, hides the wait dialog,
	 * lets the button be tapped again and shows the network error.
	 */
	public static void uploadFailed(final Activity activity, final View button) {
		// runOnUiThread runs the block directly when already on the main thread and otherwise
		// posts it there, since views and dialogs must be touched on that thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only m_pDialog is hidden here; a dialog from showNewDialog stays on screen.
				hideProgressDia();
				button.setClickable(true);
				com.lorlano.app.utils.T.showLong(activity.getApplicationContext(),
						activity.getResources().getString(com.lorlano.app.R.string.msg_error_net));
			}
		});
	}

	/**
	 * Counterpart of hideProgressDia for mDialog; it also hides rather than dismisses.
	 */
	public static void hideProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.hide();
		}
	}

	// 将json数据封装为RequestParams
	public static RequestParams jsonToRequestParams(JSONObject pJsonObject) {
		// The JSON text becomes a UTF-8 string body with content type application/json. If
		// anything in the try block throws, including a null pJsonObject, the stack trace is
		// printed and params is returned with no body set.
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(pJsonObject.toString(),
					"UTF-8"));
			params.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * On state 0, publishes a NetResult on the default EventBus carrying apiString, the raw body
	 * and the caller's object, so subscribers rather than the caller receive the result. The
	 * object argument is not sent to the server.
	 */
	public static void postNewServer(final Activity pContext,
			JSONObject pJsonObject, final String apiString, final Object object) {
		HttpUtils http = new HttpUtils();
		String token = DataManager.getInstance().getToken();
		String urlTemp;
		// With no stored token the sid parameter is left out. For example, apiString /a/b with
		// token xyz gives the base address followed by /a/b?sid=xyz.
		if (token == null) {
			urlTemp = "https://server.example/server" + apiString;
		} else {
			urlTemp = "https://server.example/server" + apiString + "?sid=" + token;
		}
		LogUtil.log("myutils postNewServer:" + apiString);
		// The response handler is wrapped in MyRequestCallBack together with the application
		// context rather than the activity.
		http.send(HttpRequest.HttpMethod.POST, urlTemp,
				jsonToRequestParams(pJsonObject), new MyRequestCallBack(
						pContext.getApplicationContext(),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// Both dialog fields are hidden before parsing, so either kind of
								// wait dialog ends on success, even when the body is empty.
								MyUtils.hideProgressDia();
								MyUtils.hideProgressDialog();
								LogUtil.log(responseInfo.result);
								String resultString = responseInfo.result;
								
								if (!StringUtils.isEmpty(resultString)) {
									Gson gson = new Gson();
									BaseResult commentResult;
									// Gson throws JsonSyntaxException when the body is not valid
									// JSON, and that exception leaves this callback before any
									// dispatch.
									commentResult = gson.fromJson(resultString,
											BaseResult.class);
									switch (commentResult.getState()) {
									case 0:
										Bundle bundleTemp = new Bundle();
										bundleTemp.putString("apiName",
												apiString);
										bundleTemp.putString("apiContent",
												resultString);
										EventBus.getDefault().post(
												new NetResult(apiString,
														resultString, object));
										break;

									default:
										// Any non-zero state shows the server's errormsg text
										// before the error-code check.
										com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
												commentResult.getErrormsg());
										// 如果用户token过去
										if (commentResult.getErrorcode() != null && commentResult
												.getErrorcode().equals("1008")) {
											// Session-expiry path for error code 1008. It runs
											// only while a token is stored: it deletes the token,
											// opens LoginActivity, then finishes both the calling
											// activity and the MainActivity instance.
											if (DataManager.getInstance()
													.getToken() != null) {
												DataManager.getInstance()
														.deleteToken();
												Intent intent = new Intent();
												intent.setClass(pContext,
														LoginActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
												pContext.startActivity(intent);
												pContext.finish();
												MainActivity.getInst().finish();
											}
										}
										break;
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On failure only m_pDialog is hidden; a dialog from showNewDialog
								// is left showing.
								MyUtils.hideProgressDia();
								com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
										msg);
								Log.v("Main", msg);
							}
						}, true));
	}

	/**
	 * Unlike postNewServer, this publishes a NetResult for any non-empty body whatever its state.
	 * It shows no server error, does no 1008 handling and hides no dialog on success; only a
	 * transport failure hides m_pDialog.
	 */
	public static void postSpeSer(final Activity pContext,
			JSONObject pJsonObject, final String apiString, final Object object) {
		HttpUtils http = new HttpUtils();
		String token = DataManager.getInstance().getToken();
		String urlTemp;
		if (token == null) {
			urlTemp = "https://server.example/server" + apiString;
		} else {
			urlTemp = "https://server.example/server" + apiString + "?sid=" + token;
		}
		http.send(HttpRequest.HttpMethod.POST, urlTemp,
				jsonToRequestParams(pJsonObject), new MyRequestCallBack(
						pContext.getApplicationContext(),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String resultString = responseInfo.result;
								if (!StringUtils.isEmpty(resultString)) {
									Gson gson = new Gson();
									BaseResult result;
									// The parsed result is not consulted, but parsing still throws
									// on a body that is not JSON, which stops the event from being
									// posted.
									result = gson.fromJson(resultString,
											BaseResult.class);
									Bundle bundleTemp = new Bundle();
									bundleTemp.putString("apiName", apiString);
									bundleTemp.putString("apiContent",
											resultString);
									EventBus.getDefault().post(
											new NetResult(apiString,
													resultString, object));
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								MyUtils.hideProgressDia();
								com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
										msg);
								Log.v("Main", msg);
							}
						}, true));
	}

	// 访问服务器
	public static void postToServer(final Activity pContext,
			JSONObject pJsonObject, final View pView, final String apiString) {
		// On state 0, delivers a Bundle with keys apiName and apiContent through
		// MainAction.sendUIMessage with code 0. If pView is not null, it is made clickable again
		// on both success and failure.
		HttpUtils http = new HttpUtils();
		String token = DataManager.getInstance().getToken();
		String urlTemp;
		if (token == null) {
			urlTemp = "https://server.example/server" + apiString;
		} else {
			urlTemp = "https://server.example/server" + apiString + "?sid=" + token;
		}
		LogUtil.log("myutils thread:" + apiString);
		http.send(HttpRequest.HttpMethod.POST, urlTemp,
				jsonToRequestParams(pJsonObject), new MyRequestCallBack(
						pContext.getApplicationContext(),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								LogUtil.log(pContext.getLocalClassName()
										+ "myutils nei thread:"
										+ Thread.currentThread().getName());
								// Hides both dialogs and re-enables pView before parsing, so the
								// UI is restored even when the body is empty.
								MyUtils.hideProgressDia();
								MyUtils.hideProgressDialog();
								if (pView != null)
									pView.setClickable(true);
								String resultString = responseInfo.result;
								LogUtil.log("resultString:"
										+ responseInfo.result);
								if (!StringUtils.isEmpty(resultString)) {
									Gson gson = new Gson();
									BaseResult commentResult;
									commentResult = gson.fromJson(resultString,
											BaseResult.class);
									switch (commentResult.getState()) {
									case 0:
										Bundle bundleTemp = new Bundle();
										bundleTemp.putString("apiName",
												apiString);
										bundleTemp.putString("apiContent",
												resultString);
										MainAction
												.getInstance()
												.sendUIMessage(
														0,
														bundleTemp);
										break;

									default:
										// Unlike the other handlers, this one skips the message
										// when errormsg is null.
										if (commentResult.getErrormsg() != null)
											com.lorlano.app.utils.T.showShort(
													pContext.getApplicationContext(),
													commentResult.getErrormsg());
										// 如果用户token过去
										if (commentResult.getErrorcode() != null && commentResult
												.getErrorcode().equals("1008")) {
											// Same 1008 handling as in postNewServer.
											if (DataManager.getInstance()
													.getToken() != null) {
												DataManager.getInstance()
														.deleteToken();
												Intent intent = new Intent();
												intent.setClass(pContext,
														LoginActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
												pContext.startActivity(intent);
												pContext.finish();
												MainActivity.getInst().finish();
											}
										}
										break;
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								MyUtils.hideProgressDia();
								if (pView != null)
									pView.setClickable(true);
								com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
										msg);
								Log.v("Main", msg);
							}
						}, true));
	}

	/**
	 * 链接服务器
	 * 
	 * @param pContext
	 * @param pJsonObject
	 *            请求链接时的请求内容
	 * @param pView
	 *            请求结束后恢复为可点击的控件，可为Null
	 * @param urlMid
	 *            :接口所在的类路径
	 * @param apiString
	 *            :Api接口名
	 */
	public static void postToServer(final Activity pContext,
			JSONObject pJsonObject, final View pView, final String urlMid,
			final String apiString) {
		// The path is urlMid followed by apiString, and the sid parameter is appended whether or
		// not a token is stored. For example, urlMid /user/ and apiString login give the base
		// address followed by /user/login?sid= and the token.
		HttpUtils http = new HttpUtils();
		String token = DataManager.getInstance().getToken();
		String urlTemp = "https://server.example/server" + urlMid + apiString + "?sid=" + token;
		http.send(HttpRequest.HttpMethod.POST, urlTemp,
				jsonToRequestParams(pJsonObject), new MyRequestCallBack(
						pContext.getApplicationContext(),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// Only m_pDialog is hidden here, not mDialog.
								MyUtils.hideProgressDia();
								if (pView != null)
									pView.setClickable(true);
								String resultString = responseInfo.result;
								if (!StringUtils.isEmpty(resultString)) {
									Gson gson = new Gson();
									BaseResult commentResult = gson.fromJson(
											resultString, BaseResult.class);
									switch (commentResult.getState()) {
									case 0:
										Bundle bundleTemp = new Bundle();
										bundleTemp.putString("apiName",
												apiString);
										bundleTemp.putString("apiContent",
												resultString);
										MainAction
												.getInstance()
												.sendUIMessage(
														0,
														bundleTemp);
										break;

									default:
										// Shows errormsg for any non-zero state. The 1008 test
										// below calls equals on the literal, so a null error code
										// simply fails it.
										com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
												commentResult.getErrormsg());
										// 如果用户token过去
										if ("1008".equals(commentResult
												.getErrorcode())) {
											// Same 1008 handling as in postNewServer.
											if (DataManager.getInstance()
													.getToken() != null) {
												DataManager.getInstance()
														.deleteToken();
												Intent intent = new Intent();
												intent.setClass(pContext,
														LoginActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
												pContext.startActivity(intent);
												pContext.finish();
												MainActivity.getInst().finish();
											}
										}
										break;
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								MyUtils.hideProgressDia();
								if (pView != null)
									pView.setClickable(true);
								com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
										msg);
								Log.v("Main", msg);
							}
						}, true));
	}

	public static void postToServer(final Activity pContext,
			JSONObject pJsonObject, final View pView, final String urlMid,
			final String apiString, final OnUIRefresh pListenr) {
		// Builds the same URL as the five-argument overload, but on state 0 the Bundle goes
		// straight to pListenr.onRefresh instead of MainAction. No dialog is hidden on either
		// path, and pListenr must not be null when a state 0 response arrives.
		HttpUtils http = new HttpUtils();
		String token = DataManager.getInstance().getToken();
		String urlTemp = "https://server.example/server" + urlMid + apiString + "?sid=" + token;
		http.send(HttpRequest.HttpMethod.POST, urlTemp,
				jsonToRequestParams(pJsonObject), new MyRequestCallBack(
						pContext.getApplicationContext(),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								if (pView != null)
									pView.setClickable(true);
								String resultString = responseInfo.result;
								if (!StringUtils.isEmpty(resultString)) {
									Gson gson = new Gson();
									BaseResult commentResult = gson.fromJson(
											resultString, BaseResult.class);
									switch (commentResult.getState()) {
									case 0:
										Bundle bundleTemp = new Bundle();
										bundleTemp.putString("apiName",
												apiString);
										bundleTemp.putString("apiContent",
												resultString);
										pListenr.onRefresh(bundleTemp);
										break;

									default:
										com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
												commentResult.getErrormsg());
										// 如果用户token过去
										if ("1008".equals(commentResult
												.getErrorcode())) {
											// Same 1008 handling as in postNewServer.
											if (DataManager.getInstance()
													.getToken() != null) {
												DataManager.getInstance()
														.deleteToken();
												Intent intent = new Intent();
												intent.setClass(pContext,
														LoginActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
												pContext.startActivity(intent);
												pContext.finish();
												MainActivity.getInst().finish();
											}
										}
										break;
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								if (pView != null)
									pView.setClickable(true);
								com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
										msg);
								Log.v("Main", msg);
							}
						}, true));
	}

	/**
	 * 链接服务器
	 * 
	 * @param pContext
	 * @param pJsonObject
	 *            请求链接时的请求内容
	 * @param apiString
	 *            :Api接口名
	 * @param endString
	 *            :拼接在链接末尾的内容
	 * @param pListenr
	 */
	public static void postToServer(final Activity pContext,
			JSONObject pJsonObject, String apiString, String endString,
			final OnUIRefresh pListenr) {
		HttpUtils http = new HttpUtils();
		// The URL is the base address, then apiString, then endString, with no token, view or
		// dialog handling. For example, apiString /list and endString ?page=2 give the base
		// address followed by /list?page=2.
		String urlTemp = "https://server.example/server" + apiString + endString;
		http.send(HttpRequest.HttpMethod.POST, urlTemp,
				jsonToRequestParams(pJsonObject), new MyRequestCallBack(
						pContext.getApplicationContext(),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String resultString = responseInfo.result;
								if (!StringUtils.isEmpty(resultString)) {
									Gson gson = new Gson();
									BaseResult commentResult = gson.fromJson(
											resultString, BaseResult.class);
									switch (commentResult.getState()) {
									case 0:
										Bundle bundleTemp = new Bundle();
										bundleTemp.putString("apiName",
												apiString);
										bundleTemp.putString("apiContent",
												resultString);
										// On state 0 the Bundle goes through
										// MainAction.sendUIMessage with code 0, the same as the
										// four-argument overload.
										MainAction
												.getInstance()
												.sendUIMessage(
														0,
														bundleTemp);
										break;

									default:
										com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
												commentResult.getErrormsg());
										// 如果用户token过去
										if ("1008".equals(commentResult
												.getErrorcode())) {
											if (DataManager.getInstance()
													.getToken() != null) {
												// Same 1008 handling as in postNewServer.
												DataManager.getInstance()
														.deleteToken();
												Intent intent = new Intent();
												intent.setClass(pContext,
														LoginActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
												pContext.startActivity(intent);
												pContext.finish();
												MainActivity.getInst().finish();
											}
										}
										break;
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A failure here only shows the transport message and logs it
								// under the tag Main.
								com.lorlano.app.utils.T.showShort(pContext.getApplicationContext(),
										msg);
								Log.v("Main", msg);
							}
						}, true));
	}

	// 当前时间
	public static String getNowTime() {
		// Produces the same format as getRefreshTime: the current time in the default time zone as
		// yyyy-MM-dd HH:mm:ss, with a fresh formatter per call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
}
