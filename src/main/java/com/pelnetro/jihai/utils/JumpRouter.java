/*
 * Turns server-supplied jump descriptions into screen navigation. openByCode starts a screen for a
 * numeric code. buildIntentByCode builds an Intent for mostly the same codes but leaves the launch
 * to the caller. jumpByType chooses between that code route, an in-app browser and the system
 * browser, and the open* helpers pass it the fields of list, banner, broadcast and system-message
 * entities. Code parameters arrive as one delimited string, which parseQueryToBundle turns into a
 * Bundle before dispatch. The class keeps no state, and its routing methods return false or null
 * when they cannot route.
 */
package com.pelnetro.jihai.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.databank.DataBankActivity;
import com.pelnetro.jihai.activity.databank.DataBankLeagueMatchActivity;
import com.pelnetro.jihai.activity.find.BigStarActivity;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.activity.find.NewsListPagingActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.LoginActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.activity.match.BasketballDetailActivity;
import com.pelnetro.jihai.activity.match.ESportDetailActivity;
import com.pelnetro.jihai.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.PersonalInformationJiHaiHaoActivity;
import com.pelnetro.jihai.activity.news.MyNewsColumnActivity;
import com.pelnetro.jihai.activity.news.NewsPaidUserActivity;
import com.pelnetro.jihai.entity.BasePushEntity;
import com.pelnetro.jihai.entity.BaseShareEntity;
import com.pelnetro.jihai.entity.json.FindBroadcastEntity;
import com.pelnetro.jihai.entity.json.JumpListEntity;
import com.pelnetro.jihai.entity.json.MatchListInfoEntity;
import com.pelnetro.jihai.entity.json.SystemMsgEntity;
import com.pelnetro.jihai.net.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由工具<br/>
 * 功能1.通过code和参数确定跳转位置<br/>
 * 功能2.根据Uri查询跳转位置<br/>
 * 功能3.构建Intent<br/>
 * 
 */
public class JumpRouter {

	/**
	 * 通过code确定跳转位置,并跳转到具体页面<br>
	 * @param code
	 * @param activity
	 * @param params
	 * @return
	 */
	public static boolean openByCode(int code, Activity activity, Bundle params) {
		// A negative code is rejected up front, so the -1 default that jumpByType uses for its
		// code returns false here and lets the caller fall back to its url.
		if (code < 0 || null == activity) {
			return false;
		}
		// Each handled case returns true once it has started a screen. Cases that need params
		// return false when the bundle is null, and some also when their id is empty. Unlisted
		// codes reach the final false.
		switch (code) {
		// 竞彩足球
		case 1:
			// The match type (1 here, 2 for code 8, 3 for code 10) is stored through AppSettings
			// before the match tab opens, whereas buildIntentByCode sends the same number in the
			// match_type_id extra.
			AppSettings.setMatch(1);
			JiHaiTabActivity.start(activity, R.id.tab_match);
			return true;
			
			// 竞彩足球比分
		case 2:
			MatchBetBrowserActivity.startWithTitle(activity, ApiUrls.join(new String[]{ApiUrls.h6Host, "/page/match"}), "");
			return true;
			
			// 竞彩足球投注
		case 3:
			if (params == null) {
				return false;
			}
			// Only a null bundle is rejected here; betNo is passed on even when it is absent.
			MatchBetBrowserActivity.startWithTitle(activity, ApiUrls.getZuCaiBetUrlForH6(params.getString("betNo")),"");
			return true;
			
			// 竞彩足球赛事投注
		case 4:
			if (params == null) {
				return false;
			}
			
			// matchId is not checked for emptiness; it is appended as the matchId query parameter
			// to the h6Host /page/ball address.
			String matchId = params.getString("matchId");
			Map<String, String> map = new HashMap<>();
			map.put("matchId", matchId);
			String scoreUrl = ApiUrls.join(new String[]{ApiUrls.h6Host, "/page/ball"});
			String bet_ball = NetworkUtils.appendQueryParams(scoreUrl, map);
			MatchBetBrowserActivity.start(activity, bet_ball);
			return true;
			
			// 竞彩足球赛事详情
		case 5:
			if (params == null) {
				return false;
			}
			String matchID = params.getString("matchId");
			if (TextUtils.isEmpty(matchID)){
				return false;
			}
			MatchDetailActivity.startFromActivity(activity, new MatchDetailActivity.LaunchParams(matchID,true,true));
			return true;
			
			// 数据库
		case 6:
			DataBankActivity.start(activity);
			return true;
			
			// 数据库赛事
		case 7:
			if (params == null) {
				return false;
			}
			String leagueId = params.getString("leagueId");
			if (TextUtils.isEmpty(leagueId)){
				return false;
			}
			DataBankLeagueMatchActivity.start(activity, leagueId, null);
			return true;
			
			// 竞彩篮球
		case 8:
			AppSettings.setMatch(2);
			JiHaiTabActivity.start(activity, R.id.tab_match);
			return true;
			
			// 竞彩篮球赛事详情
		case 9:
			if (params == null) {
				return false;
			}
			String matchIdBKB = params.getString("matchId");
			if (TextUtils.isEmpty(matchIdBKB)) {
				return false;
			}
			BasketballDetailActivity.startById(activity, matchIdBKB);
			return true;
			
			// 电竞
		case 10:
			AppSettings.setMatch(3);
			JiHaiTabActivity.start(activity, R.id.tab_match);
			return true;
			
			// 电竞赛事详情
		case 11:
			if (params == null) {
				return false;
			}
			String matchIdDianJing = params.getString("matchId");
			if (TextUtils.isEmpty(matchIdDianJing)) {
				return false;
			}
			ESportDetailActivity.start(activity, matchIdDianJing);
			return true;
			
			// 发现
		case 100:
			JiHaiTabActivity.start(activity, R.id.tab_find);
			return true;
			
			// 数据简报
		case 101:
			NewsListPagingActivity.start(activity);
			return true;
			
			// 资讯列表
		case 102:
			if (null == params) {
				return false;
			}
			// title may be null, and only an empty url aborts, so a url made of spaces still opens
			// here while buildIntentByCode rejects it.
			String title = params.getString("title");
			String url = params.getString("url");
			if (TextUtils.isEmpty(url)) {
				return false;
			}
			NewsDetailActivity.openBasic(activity, url, title);
			return true;
			
			// 发现大牛
		case 200:
			BigStarActivity.start(activity);
			return true;
			
			// 大牛详情
		case 201:
			if (null == params) {
				return false;
			}
			// If both person_id and user_id are empty the jump fails, letting jumpByType fall back
			// to its url; buildIntentByCode reads only person_id for this code.
			String personId = params.getString("person_id");
			
			// 有时候key为user_id
			if (TextUtils.isEmpty(personId)) {
				personId = params.getString("user_id");
			}
			if (TextUtils.isEmpty(personId)) {
				return false;
			}
			PersonalActivity.start(activity, personId);
			return true;
		
			// 独家列表
		case 202:
			MyNewsColumnActivity.start(activity);
			return true;
			
			// 绑定即海号
		case 203:
			PersonalInformationJiHaiHaoActivity.start(activity, null);
			return true;
			
			// 我
		case 300:
			JiHaiTabActivity.start(activity, R.id.tab_mine);
			return true;
			
			// 登陆
		case 301:
			LoginActivity.startLogin(activity);
			return true;
			
			// 注册
		case 302:
			MainRegisterActivity.startMainRegister(activity);
			return true;
			
			// Tab资讯
		case 501:
			// params is optional for this code: a missing bundle or key opens the news tab with a
			// null plate id.
			String plateId = params == null ? null : params.getString("newsPlateId");
			JiHaiTabActivity.start(activity, R.id.tab_news, plateId);
			return true;
			
			// 资讯推送跳转Code
		case 502:
			if (null == params) {
				return false;
			}
			String news_id = params.getString("news_id");
			if (TextUtils.isEmpty(news_id)) {
				return false;
			}
			NewsPaidUserActivity.start(activity, news_id);
			return true;
			
		default:
			break;
		}
		return false;
	}
	
	/**
	 * 根据code构建Intent<br>
	 * @param code
	 * @param context
	 * @param params
	 * @return
	 */
	public static Intent buildIntentByCode(int code, Context context, Bundle params) {
		// Returns null for a negative code, a null context, missing required params, and any code
		// without a case here; codes 202, 203, 300 to 302 and 502, which openByCode handles, fall
		// into that last group.
		Intent intent = null;
		if (code < 0 || null == context) {
			return null;
		}
		switch (code) {
		case 1:				// 竞彩足球
			// Codes 1, 8 and 10 share buildMatchIntent and differ only in the match type passed.
			intent = buildMatchIntent(context, 1);
			break;
			
		case 2:				// 竞彩足球比分
			// Intents built without FLAG_ACTIVITY_NEW_TASK, as in cases 2 to 5, 9, 11 and 102,
			// need an Activity context or an added NEW_TASK flag when they are started.
			intent = new Intent(context, MatchBetBrowserActivity.class);
			intent.putExtra("url", ApiUrls.join(new String[]{ApiUrls.h6Host, "/page/match"}));
			break;
			
		case 3:				// 竞彩足球投注
			if (params == null) {
				break;
			}
			intent = new Intent(context, MatchBetBrowserActivity.class);
			intent.putExtra("url", ApiUrls.getZuCaiBetUrlForH6(params.getString("betNo")));
			break;
			
		case 4:				// 竞彩足球赛事投注
			if (params == null) {
				break;
			}
			
			String matchId = params.getString("matchId");
			Map<String, String> map = new HashMap<>();
			map.put("matchId", matchId);
			String scoreUrl = ApiUrls.join(new String[]{ApiUrls.h6Host, "/page/ball"});
			String bet_ball = NetworkUtils.appendQueryParams(scoreUrl, map);
			// Only this case checks the built url; an empty result leaves intent null.
			if (!TextUtils.isEmpty(bet_ball)) {
				intent = new Intent(context, MatchBetBrowserActivity.class);
				intent.putExtra("url", bet_ball);
			}
			break;
			
		case 5:				// 竞彩足球赛事详情
			if (params == null) {
				break;
			}
			String matchIDa = params.getString("matchId");
			if (TextUtils.isEmpty(matchIDa)){
				break;
			}
			intent = new Intent(context, MatchDetailActivity.class);
			intent.putExtra("match_id", matchIDa);
			intent.putExtra("show_follow", true);
			intent.putExtra("show_bet", true); 
			break;
			
		case 6:				// 数据库
			intent = new Intent(context, DataBankActivity.class);
			// setFlags replaces any earlier flags before addFlags adds to them, so this order
			// matters; SINGLE_TOP reuses an instance already on top, and NEW_TASK allows a
			// non-Activity context to start it.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		
		case 7:				// 数据库赛事
			if (params == null) {
				break;
			}
			String leagueId = params.getString("leagueId");
			if (TextUtils.isEmpty(leagueId)){
				break;
			}
			intent = new Intent(context, DataBankLeagueMatchActivity.class);
			intent.putExtra("league_id", leagueId);
			// With CLEAR_TOP plus SINGLE_TOP, an existing DataBankLeagueMatchActivity is brought
			// forward and gets the new league_id through onNewIntent instead of being recreated.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;	
			
		case 8:				// 竞彩篮球
			intent = buildMatchIntent(context, 2);
			break;
			
		case 9:				// 竞彩篮球赛事详情
			if (params == null) {
				break;
			}
			String matchIdBKB = params.getString("matchId");
			if (TextUtils.isEmpty(matchIdBKB)) {
				break;
			}
			intent = new Intent(context, BasketballDetailActivity.class);
			intent.putExtra("match_id", matchIdBKB);
			break;
			
		case 10:			// 电竞
			intent = buildMatchIntent(context, 3);
			break;
			
		case 11:			// 电竞赛事详情
			if (params == null) {
				break;
			}
			String matchIdDianJing = params.getString("matchId");
			if (TextUtils.isEmpty(matchIdDianJing)) {
				break;
			}
			intent = new Intent(context, ESportDetailActivity.class);
			intent.putExtra("match_id", matchIdDianJing);
			break;
			
		case 100:			// 发现
			intent = new Intent(context, JiHaiTabActivity.class);
			intent.putExtra("tab_id", R.id.tab_find);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
			
		case 101:			// 数据简报
			intent = new Intent(context, NewsListPagingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
			
		case 102:			// 资讯详情列表
			if (null == params) {
				break;
			}
			String title = params.getString("title");
			String url = params.getString("url");
			// A url made only of spaces is rejected here as well, and a toast is shown before null
			// is returned.
			if (url == null || url.trim().length() <= 0) {
				CommonUtils.showToast("URL链接无效");
				break;
			}
			intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			intent.putExtra("use_web_title", false);
			intent.putExtra("pull_refresh", false);
			intent.putExtra("show_share", false);
			intent.putExtra("show_refresh", false);
			break;
			
		case 200:			// 发现大牛
			intent = new Intent(context, BigStarActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
			
		case 201:			// 大牛详情
			if (null == params) {
				break;
			}
			// Only person_id is read for this code, and the id travels under the user_id extra.
			String personId = params.getString("person_id");
			if (!TextUtils.isEmpty(personId)) {
				intent = new Intent(context, PersonalActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("user_id", personId);
			}
			break;
			
		case 501:			// Tab资讯tab
			// Unlike the find tab and buildMatchIntent, this tab intent gets no NEW_TASK flag.
			String plateId = params == null ? null : params.getString("newsPlateId");
			
			intent = new Intent(context, JiHaiTabActivity.class);
			intent.putExtra("tab_id", R.id.tab_news);
			intent.putExtra("tab_news_plate_id", plateId);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
			
		default:
			break;
		}
		return intent;
	}
	
	/**
	 * 打开系统消息JumpItem
	 * 
	 * @param activity
	 * @param jumpItem
	 */
	public static void openSystemMsg(Activity activity, SystemMsgEntity.SystemMsgItem jumpItem) {
		// A null item is ignored; the system-message getters are passed to jumpByType in the same
		// type, code, params, title, url order as the other entity helpers.
		if (null != jumpItem) {
			jumpByType(
					activity, 
					jumpItem.getJump_type(),
					jumpItem.getJump_code(), 
					jumpItem.getJump_params(), 
					jumpItem.getJump_title(),
					jumpItem.getJump_url());
		}
	}
	
	/**
	 * 打开JumpItem
	 * @param activity
	 * @param jumpItem
	 */
	public static void openJumpItem(Activity activity, JumpListEntity.JumpItem jumpItem) {
		if (null != jumpItem) {
			jumpByType(
					activity, 
					jumpItem.getJumptype(),
					jumpItem.getCode(), 
					jumpItem.getParams(), 
					jumpItem.getTitle(),
					jumpItem.getUrl());
		}
	}
	
	/**
	 * 打开比赛页面的Banner
	 * 
	 * @param activity
	 * @param listBanner
	 */
	public static void openMatchBanner(Activity activity, MatchListInfoEntity.MatchListBanner listBanner) {
		if (null != listBanner) {
			jumpByType(
					activity, 
					listBanner.getJumptype(), 
					listBanner.getCode(), 
					listBanner.getParams(), 
					listBanner.getTitle(), 
					listBanner.getUrl());
		}
	}
	
	/**
	 * 打开发现广播
	 * @param activity
	 * @param findBroadcastItem
	 */
	public static void openFindBroadcast(Activity activity, FindBroadcastEntity.FindBroadcastItem findBroadcastItem) {
		if (null != findBroadcastItem) {
			// Broadcast items carry no title, so an empty title goes to jumpByType and to any
			// browser fallback.
			jumpByType(
					activity, 
					findBroadcastItem.getJumptype(), 
					findBroadcastItem.getCode(), 
					findBroadcastItem.getParams(), 
					"", 
					findBroadcastItem.getUrl());
		}
	}
	
	/**
	 * 根据Uri构建Intent<br>
	 * url 格式包含param参数 ?code=201&uid=xxxx<br>
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static Intent buildIntentFromUri(Context context, Uri uri) {
		// Only code 201 is routed from a uri; for example ?code=201&uid=42 gives a
		// PersonalActivity Intent with user_id 42. A uri with no query, another code or an empty
		// uid returns null.
		Intent intent = null;
		if (null == context || null == uri) {
			return null;
		}
		String query = uri.getQuery();
		if (TextUtils.isEmpty(query)) {
			return null;
		}
		String codeStr = uri.getQueryParameter("code");
		if (!TextUtils.isEmpty(codeStr)) {
			int code = TextFormatUtils.parseIntOrZero(codeStr);
			switch (code) {
			// 发现大牛详情
			case 201:
				String personId = uri.getQueryParameter("uid");
				if (!TextUtils.isEmpty(personId)) {
					intent = new Intent(context, PersonalActivity.class);
					// Starting an activity from a non-Activity context needs
					// FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					intent.putExtra("user_id", personId);
				}
				break;

			default:
				break;
			}
		}
		return intent;
	}
	
	/**
	 * 根据type打开JumpItem
	 * <p>
	 * <p>
	 * 跳转类型 1 => 跳转code页或 参数url页<br>
	 * 2=> 打开内置出页面的url<br>
	 * 3=> 打开系统浏览器<br>
	 * 
	 * @param activity
	 * @param jumpType
	 * @param jumpCode
	 * @param jumpParam
	 * @param title
	 * @param url
	 */
	public static void jumpByType(Activity activity, int jumpType, String jumpCode, String jumpParam,
			String title, String url) {
		// The code is parsed before the switch even for types that ignore it; for type 1 an
		// unusable code makes openByCode return false, which triggers the url fallback.
		int code = TextFormatUtils.parseIntOrDefault(jumpCode, -1);
		switch (jumpType) {

		case 1: // 先code 后url
			// Type 1 tries the native screen first. When openByCode returns false, the url opens
			// in BrowserActivity with the title, and with no url the please_update message is
			// shown.
			boolean opnResult = JumpRouter.openByCode(code, activity, JumpRouter.parseQueryToBundle(jumpParam));
			if (!opnResult) {
				if (!TextUtils.isEmpty(url)) {
					BrowserActivity.startWithTitle(activity, url, title);
				} else {
					CommonUtils.showToastFromRes(R.string.please_update);
				}
			}
			break;

		case 2: // 内置
			if (!TextUtils.isEmpty(url)) {
				// Type 2 picks the in-app screen by substring: /info/ opens news detail without a
				// title, /page/ball opens the bet browser, and anything else opens BrowserActivity
				// with the title. /info/ is tested first, so a url containing both goes to news
				// detail.
				if (url.contains("/info/")) {
					NewsDetailActivity.openBasic(activity, url, "");
					break;
				} else if (url.contains("/page/ball")) {
					MatchBetBrowserActivity.start(activity, url);
					break;
				} else {
					BrowserActivity.startWithTitle(activity, url, title);
					break;
				}
			} else {
				CommonUtils.showToastFromRes(R.string.please_update);
			}
			break;

		case 3: // 系统浏览器
			if (!TextUtils.isEmpty(url)) {
				JumpRouter.openBrowser(activity, url);
			} else {
				CommonUtils.showToastFromRes(R.string.please_update);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 启动系统浏览器<br>
	 * 
	 * @param context
	 * @param url
	 */
	public static void openBrowser(Context context, String url) {
		// A null context does nothing. An empty url shows a toast. If no app handles ACTION_VIEW
		// for the uri, the ActivityNotFoundException becomes a toast instead of a crash.
		if (null != context) {
			if (TextUtils.isEmpty(url)) {
				CommonUtils.showToast("URL链接无效");
			} else {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// NEW_TASK is always set, so this works from any Context, not only an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					CommonUtils.showToastFromRes(R.string.forward_browser_error);
				}
			}
		}
	}
	
	/**
	 * 启动自定义的浏览器<br>
	 * 
	 * @param context
	 * @param url
	 */
	public static void openBrowserWithShare(Context context, String url, BaseShareEntity shareData) {
		// Nothing happens for a null context or an empty url; shareData goes into the share_data
		// extra as given, including null.
		if (null == context || TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("share_data", shareData);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	/**
	 * 根据Class的名字创建跳转的intent<br>
	 * 
	 * @param activityClassName
	 * @param context
	 * @return
	 */
	public static Intent buildIntentByClassName(String activityClassName, Context context) {
		// Class.forName needs a fully qualified name. Any failure, such as an unknown class, is
		// printed and leaves the result null, and the class is not checked to be an Activity.
		Intent intent = null;
		if (TextUtils.isEmpty(activityClassName) || null == context) {
			return intent;
		}
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName(activityClassName);
			intent = new Intent(context, clazz);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}
	
	/**
	 * 推送消息构建intent;
	 * 
	 * @param context
	 * @param entity
	 * @return
	 */
	public static Intent buildPushIntent(Context context, BasePushEntity entity){
		if (null == entity) {
			return null;
		}
		// Only the push entity's url is used, and buildBrowserIntent does not check it, so an
		// empty url still yields a BrowserActivity Intent.
		return buildBrowserIntent(context, entity.getUrl());
	}
	
	/**
	 * 打开浏览器构建intent<br>
	 * @param context
	 * @param url
	 * @return
	 */
	public static Intent buildBrowserIntent(Context context, String url) {
		if (null == context) {
			return null;
		} else {
			Intent intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("url", url);
			return intent;
		}
	}
	
	/**
	 * 构建Browser Intent<br>
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static Intent buildViewIntent(Context context, String url) {
		// Unlike openBrowser, this neither checks the url for emptiness nor starts anything; it
		// only returns the ACTION_VIEW Intent.
		if (null != context) {
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				return intent;
			} catch (ActivityNotFoundException e) {
				CommonUtils.showToastFromRes(R.string.forward_browser_error);
			}
		}
		return null;
	}
	
	/**
	 * 构建跳转首页比赛模块的Intent
	 * @param context
	 * @param matchTypeId
	 * @return
	 */
	public static Intent buildMatchIntent(Context context, int matchTypeId) {
		// Called for codes 1, 8 and 10 with match types 1, 2 and 3. CLEAR_TOP, SINGLE_TOP and
		// NEW_TASK together bring an existing tab activity forward from any context.
		Intent intent = new Intent(context, JiHaiTabActivity.class);
		intent.putExtra("tab_id", R.id.tab_match);
		intent.putExtra("match_type_id", matchTypeId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
		/**
	 * 将参数解析为Bundle<br>
	 * <p>splits params by # (or by & if that yields nothing), set key/value to Bundle
	 * @param query
	 * @return
	 */
	public static Bundle parseQueryToBundle(String query) {
		// The query is split on #, and each piece is split at its first = into a trimmed key and
		// value. For example, "matchId=12#title=A=B" gives matchId "12" and title "A=B". A piece
		// without = makes substring throw, which is caught and returns null, as does an empty
		// query; a repeated key keeps its last value.
		Bundle bundle = null;
		if (!TextUtils.isEmpty(query)) {
			String[] queryParams;
			try {
				queryParams = query.split("#");
				if (queryParams.length <= 0) {
					queryParams = query.split("&");
				}
				if (queryParams.length <= 0) {
					return bundle;
				}
				Bundle parsed = new Bundle();
				for (String param : queryParams) {
					int equalIndex = param.indexOf("=");
					parsed.putString(param.substring(0, equalIndex).trim(), param.substring(equalIndex + 1).trim());
				}
				bundle = parsed;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return bundle;
	}

}
