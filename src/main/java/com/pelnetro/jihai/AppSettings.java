/*
 * Persists the app's user preferences and small pieces of UI and message state as key/value pairs
 * in one private SharedPreferences file named "JiHaiSettings". Every accessor goes through
 * getPrefs(), which opens that file once from the application context and caches it in a static
 * field. The first call must therefore come after JiHaiApplication can supply its context. Each
 * getter reads one fixed key and falls back to a hard-coded default when that key was never
 * written, and each setter writes one key and commits it at once. A few helpers build a key from
 * an argument, reset a group of filter keys to their defaults, or pack two values into one
 * comma-joined string and split them back apart.
 */
package com.pelnetro.jihai;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnetro.jihai.utils.TextFormatUtils;

/**
 * All members are static, so every caller in the process shares the one cached preferences object.
 * Each key is a string literal repeated in its getter and its setter. If a key is renamed, or its
 * spelling or case changes, in only one of the two, the getter falls back to its default and the
 * stored value is no longer read.
 */
public class AppSettings {
	/**
	 * Null until the first getPrefs() call, then holds the same SharedPreferences instance for the
	 * rest of the process.
	 */
	private static SharedPreferences prefs = null;
	
	/**
	 * Opens the "JiHaiSettings" file on first use, and MODE_PRIVATE limits access to this app.
	 * Later calls return the cached instance without asking JiHaiApplication for its context
	 * again.
	 */
	public static SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = JiHaiApplication.getAppContext().getSharedPreferences("JiHaiSettings", Context.MODE_PRIVATE);
		}
		
		return prefs;
	}
	
	public static boolean getFirstRun() {
		// Defaults to true, so a fresh install, or one whose app data was cleared, reports a first
		// run until setFirstRun(false) has been stored.
		return getPrefs().getBoolean("first_run", true);
	}
	
	public static void setFirstRun(boolean flag) {
		// commit() writes to storage on the calling thread before it returns and reports success
		// as a boolean. This setter, like every void setter below, discards that result, so a
		// failed write goes unnoticed by the caller.
		getPrefs().edit().putBoolean("first_run", flag).commit();
	}

	public static boolean getShortCut() {
		return getPrefs().getBoolean("short_cut",true);
	}
	
	public static void setShortCut(boolean flag) {
		getPrefs().edit().putBoolean("short_cut", flag).commit();
	}
	
	public static int getAppVer() {
		// Returns 0 when no version has been stored yet.
		return getPrefs().getInt("app_ver", 0);
	}
	
	public static void setAppVer(int ver) {
		getPrefs().edit().putInt("app_ver", ver).commit();
	}
	
	public static void setLocalCheckVer(int ver) {
		getPrefs().edit().putInt("local_check_ver", ver).commit();
	}
	
	public static String getDeviceId() {
		// Returns the empty string rather than null when no id has been stored.
		return getPrefs().getString("device_id", "");
	}
	
	public static void setDeviceId(String devId) {
		getPrefs().edit().putString("device_id", devId).commit();
	}
	
	public static int getMatch() {
		// Returns 1 when no match value has been stored.
		return getPrefs().getInt("match", 1);
	}
	
	public static void setMatch(int match) {
		getPrefs().edit().putInt("match", match).commit();
	}
	
	
	/**
	 * This getter and the other hint getters down to getHintMyFollowed all default to true, so
	 * each of those hint options reads as on until a setter stores false.
	 */
	public static boolean getHintVoice() {
		return getPrefs().getBoolean("hint_voice", true);
	}
	
	public static void setHintVoice(boolean flag) {
		getPrefs().edit().putBoolean("hint_voice", flag).commit();
	}
	
	public static boolean getHintByShake() {
		return getPrefs().getBoolean("hint_by_shake", true);
	}
	
	public static void setHintByShake(boolean flag) {
		getPrefs().edit().putBoolean("hint_by_shake", flag).commit();
	}
	
	public static boolean getHintByWindow() {
		return getPrefs().getBoolean("hint_by_window", true);
	}
	
	public static void setHintByWindow(boolean flag) {
		getPrefs().edit().putBoolean("hint_by_window", flag).commit();
	}
	
	public static boolean getHintRcardVoice() {
		return getPrefs().getBoolean("hint_rcard_voice", true);
	}
	
	public static void setHintRcardVoice(boolean flag) {
		getPrefs().edit().putBoolean("hint_rcard_voice", flag).commit();
	}
	
	public static boolean getHintRcardByShake() {
		return getPrefs().getBoolean("hint_rcard_by_shake", true);
	}
	
	public static void setHintRcardByShake(boolean flag) {
		getPrefs().edit().putBoolean("hint_rcard_by_shake", flag).commit();
	}
	
	public static boolean getHintRcardByWindow() {
		return getPrefs().getBoolean("hint_rcard_by_window", true);
	}
	
	public static void setHintRcardByWindow(boolean flag) {
		getPrefs().edit().putBoolean("hint_rcard_by_window", flag).commit();
	}
	public static boolean getHintMyFollowed() {
        return getPrefs().getBoolean("hint_my_followed", true);
    }
    
    public static void setHintMyFollowed(boolean followed) {
        getPrefs().edit().putBoolean("hint_my_followed", followed).commit();
    }
	
	public static boolean getShowPaiMing() {
		// Unlike most flags in this class, show_pai_ming defaults to false, so it reads as off
		// until setShowPaiMing(true) is stored.
		return getPrefs().getBoolean("show_pai_ming", false);
	}
	public static void setShowPaiMing(boolean flag) {
		getPrefs().edit().putBoolean("show_pai_ming", flag).commit();
	}
	
	public static boolean getShowJiaoQiu() {
		return getPrefs().getBoolean("show_jiao_qiu", true);
	}
	
	public static void setShowJiaoQiu(boolean flag) {
		getPrefs().edit().putBoolean("show_jiao_qiu", flag).commit();
	}

    /**
     * The bskt_hint_* flags and hint_bskt_followed repeat the hint options above under their own
     * keys, each defaulting to true. Changing one group therefore never changes the other.
     */
    public static boolean getBsktHintVoice() {
        return getPrefs().getBoolean("bskt_hint_voice", true);
    }

    public static void setBsktHintVoice(boolean flag) {
        getPrefs().edit().putBoolean("bskt_hint_voice", flag).commit();
    }

    public static boolean getBsktHintByShake() {
        return getPrefs().getBoolean("bskt_hint_by_shake", true);
    }

    public static void setBsktHintByShake(boolean flag) {
        getPrefs().edit().putBoolean("bskt_hint_by_shake", flag).commit();
    }

    public static boolean getBsktHintByWindow() {
        return getPrefs().getBoolean("bskt_hint_by_window", true);
    }

    public static void setBsktHintByWindow(boolean flag) {
        getPrefs().edit().putBoolean("bskt_hint_by_window", flag).commit();
    }

    public static boolean getHintBsktFollowed() {
        return getPrefs().getBoolean("hint_bskt_followed", true);
    }

    public static void setHintBsktFollowed(boolean followed) {
        getPrefs().edit().putBoolean("hint_bskt_followed", followed).commit();
    }
	
	//篮球设置
	public static void setBsktRing(int ring) {
		// Stores an int resource id. The matching display name lives under a separate key
		// (bskt_ring_name) and is written by a separate call, so callers set both to keep them in
		// step.
		getPrefs().edit().putInt("bskt_ring",ring).commit();
	}
	public static int getBsktRing(){
		// Falls back to R.raw.whistle when nothing is stored. Resource ids are generated at build
		// time, so a stored id refers to the resources of the build that saved it.
		return getPrefs().getInt("bskt_ring",R.raw.whistle);
	}
	
	public static void setBsktRingName(String name) {
		getPrefs().edit().putString("bskt_ring_name", name).commit();
	}
	
	public static String getBsktRingName(){
		// String.valueOf on a string literal returns that same text. When neither key has been
		// set, this default name comes back alongside getBsktRing()'s R.raw.whistle default.
		return getPrefs().getString("bskt_ring_name",String.valueOf("默认版"));
	}

    public static boolean getPushMyFollowed() {
        // Like the other push_* flags below, this defaults to true.
        return getPrefs().getBoolean("push_my_followed", true);
    }

    public static void setPushMyFollowed(boolean followed) {
        getPrefs().edit().putBoolean("push_my_followed", followed).commit();
    }

    public static boolean getNoBotherMode(){
        // The key keeps a capital M ("no_bother_Mode"). Preference keys are case-sensitive, so the
        // getter and the setter must use exactly this spelling. Defaults to false.
        return getPrefs().getBoolean("no_bother_Mode",false);
    }

    public static void setNoBotherMode(boolean mode){
        getPrefs().edit().putBoolean("no_bother_Mode",mode).commit();
    }

    public static boolean getWinPrizeHint(){
        return getPrefs().getBoolean("win_prize_hint", true);
    }

    public static void setWinPrizeHint(boolean mode){
        getPrefs().edit().putBoolean("win_prize_hint",mode).commit();
    }

    public static boolean getPushNewsMsg() {
        return getPrefs().getBoolean("push_news_msg", true);
    }

    public static void setPushNewsMsg(boolean mode) {
        getPrefs().edit().putBoolean("push_news_msg", mode).commit();
    }

    public static boolean getPushReplyMsg() {
        return getPrefs().getBoolean("push_reply_msg", true);
    }

    public static void setPushReplyMsg(boolean mode) {
        getPrefs().edit().putBoolean("push_reply_msg", mode).commit();
    }

    public static boolean getPushRedPacketMsg() {
        return getPrefs().getBoolean("push_red_packet_msg", true);
    }

    public static void setPushRedPacketMsg(boolean mode) {
        getPrefs().edit().putBoolean("push_red_packet_msg", mode).commit();
    }

    /**
     * 获取上次赛事推送提醒的时间
     */
    public static long getMatchPushPrompt(String matchId) {
        // Builds one key per match by appending matchId. For example, matchId "1024" reads
        // "match_push_prompt_1024", and string concatenation turns a null id into
        // "match_push_prompt_null". Returns 0 when nothing has been saved for that match.
        return getPrefs().getLong("match_push_prompt_" + matchId, 0);
    }

    /**
     * 保存上次赛事推送提醒的时间
     */
    public static boolean saveMatchPushPrompt(String matchId, long time) {
        // Uses the same "match_push_prompt_" prefix as getMatchPushPrompt(), so the two must stay
        // identical. Returns commit()'s result, which is true once the value is in storage. Each
        // distinct matchId adds its own key, and no method in this class removes those keys.
        return getPrefs().edit().putLong("match_push_prompt_" + matchId, time).commit();
    }

    public static boolean getPushBsktFollowed() {
        return getPrefs().getBoolean("push_bskt_followed", true);
    }

    public static void setPushBsktFollowed(boolean followed) {
        getPrefs().edit().putBoolean("push_bskt_followed", followed).commit();
    }

    public static boolean getPushEsportFollowed() {
        return getPrefs().getBoolean("push_esport_followed", true);
    }

    public static void setPushEsportFollowed(boolean followed) {
        getPrefs().edit().putBoolean("push_esport_followed", followed).commit();
    }

    public static boolean getLoadImgIn3g(){
        // Defaults to true when unset.
        return getPrefs().getBoolean("load_img_in_3g",true);
    }

    public static void setLoadImgIn3g(boolean state){
        getPrefs().edit().putBoolean("load_img_in_3g",state).commit();
    }
    
    public static boolean getUseX5WebCore() {
      return getPrefs().getBoolean("is_use_x5_web_core", true);
    }
    
    public static boolean setUseX5WebCore(boolean value) {
      // Returns commit()'s result instead of discarding it, so the caller can tell whether the
      // value reached storage.
      return getPrefs().edit().putBoolean("is_use_x5_web_core", value).commit();
    }
    
    /**
     * The home, away, red_home and red_away rings each pair an int resource id with a display name
     * under two separate keys. Each id falls back to R.raw.whistle and each name to the same
     * default text, so all four read alike until they are set.
     */
    public static void setHomeRing(int ring) {
    	getPrefs().edit().putInt("home_ring",ring).commit();
    }
    public static int getHomeRing(){
    	return getPrefs().getInt("home_ring", R.raw.whistle);
    }
    
    public static void setHomeRingName(String name) {
    	getPrefs().edit().putString("home_ring_name", name).commit();
    }
    public static String getHomeRingName(){
    	return getPrefs().getString("home_ring_name", String.valueOf("默认版"));
    }

    public static void setAwayRing(int ring) {
    	getPrefs().edit().putInt("away_ring",ring).commit();
    }
    public static int getAwayRing(){
    	return getPrefs().getInt("away_ring", R.raw.whistle);
    }

    public static void setAwayRingName(String name) {
    	getPrefs().edit().putString("away_ring_name", name).commit();
    }
    public static String getAwayRingName(){
    	return getPrefs().getString("away_ring_name", String.valueOf("默认版"));
    }
    
    public static void setRedHomeRing(int ring) {
        getPrefs().edit().putInt("red_home_ring",ring).commit();
    }
    public static int getRedHomeRing(){
        return getPrefs().getInt("red_home_ring", R.raw.whistle);
    }
    
    public static void setRedHomeRingName(String name) {
        getPrefs().edit().putString("red_home_ring_name", name).commit();
    }
    public static String getRedHomeRingName(){
        return getPrefs().getString("red_home_ring_name", String.valueOf("默认版"));
    }

    public static void setRedAwayRing(int ring) {
        getPrefs().edit().putInt("red_away_ring",ring).commit();
    }
    public static int getRedAwayRing(){
        return getPrefs().getInt("red_away_ring", R.raw.whistle);
    }
    
    public static void setRedAwayRingName(String name) {
        getPrefs().edit().putString("red_away_ring_name", name).commit();
    }
    public static String getRedAwayRingName(){
        return getPrefs().getString("red_away_ring_name", String.valueOf("默认版"));
    }
    
    public static void setFilterMode(int mode) {
    	getPrefs().edit().putInt("filter_mode", mode).commit();    	
    }    
    public static int getFilterMode() {
    	// Defaults to 9 when unset. resetFollowHistoryFilter() writes the same 9 for the
    	// follow-history mode, so the two values should change together.
    	return getPrefs().getInt("filter_mode", 9);
    }
    
    public static void setFilterList(String list) {
    	getPrefs().edit().putString("filter_list", list).commit();
    }    
    public static String getFilterList() {
    	// Returns the empty string when no list was stored. The list is kept as one opaque string,
    	// and its format is decided by the callers.
    	return getPrefs().getString("filter_list", "");
    }
    
    public static void setFilterByBet(boolean filterBet) {
    	getPrefs().edit().putBoolean("filter_by_bet", filterBet).commit();
    }
    public static boolean getFilterByBet() {
    	return getPrefs().getBoolean("filter_by_bet", false);
    }
    
    public static void setFilterByDisclose(boolean filterDisclose){
    	getPrefs().edit().putBoolean("filter_by_disclose", filterDisclose).commit();
    }
    public static boolean getFilterByDisclose(){
    	return getPrefs().getBoolean("filter_by_disclose", false);
    }
    
    public static void setShowType(int page) {
    	getPrefs().edit().putInt("show_type", page).commit();
    }
    public static int getShowType() {
    	// Defaults to 5, the same value resetFollowHistoryFilter() writes for the follow-history
    	// show type.
    	return getPrefs().getInt("show_type", 5);
    }
    
    /**
     * Writes the follow-history mode, list, show type and bet flag back to the values their
     * getters return when unset: 9, "", 5 and false. Each setter commits on its own, so these are
     * four separate writes rather than one atomic change. follow_history_filter_by_disclose is not
     * among them and keeps its stored value.
     */
    public static void resetFollowHistoryFilter() {
    	setFollowHistoryFilterMode(9);
    	setFollowHistoryFilterList("");
    	setFollowHistoryShowType(5);
    	setFollowHistoryFilterByBet(false);
    }
    
    public static void setFollowHistoryFilterMode(int mode) {
    	getPrefs().edit().putInt("follow_history_filter_mode", mode).commit();
    }    
    public static int getFollowHistoryFilterMode() {
    	return getPrefs().getInt("follow_history_filter_mode", 9);
    }
    
    public static void setFollowHistoryFilterList(String list) {
    	getPrefs().edit().putString("follow_history_filter_list", list).commit();
    }     
    public static String getFollowHistoryFilterList() {
    	return getPrefs().getString("follow_history_filter_list", "");
    }
    
    public static void setFollowHistoryShowType(int page) {
    	getPrefs().edit().putInt("follow_history_show_type", page).commit();
    }
    public static int getFollowHistoryShowType() {
    	return getPrefs().getInt("follow_history_show_type", 5);
    }
    
    public static void setFollowHistoryFilterByBet(boolean filterByBet) {
    	getPrefs().edit().putBoolean("follow_history_filter_by_bet", filterByBet).commit();
    }
    public static boolean getFollowHistoryFilterByBet() {
    	return getPrefs().getBoolean("follow_history_filter_by_bet", false);
    }    
    
    public static void setFollowHistoryFilterByDisclose(boolean filterByDisclose) {
    	getPrefs().edit().putBoolean("follow_history_filter_by_disclose", filterByDisclose).commit();
    }
    public static boolean getFollowHistoryFilterByDisclose() {
    	return getPrefs().getBoolean("follow_history_filter_by_disclose", false);
    }
    
    /**
     * The result_* group and the schedule_* group below repeat the same five settings under their
     * own prefixes, with the same defaults (9, "", 5, false, false). Each group therefore holds
     * its own filter state.
     */
    public static void setResultFilterMode(int mode) {
    	getPrefs().edit().putInt("result_filter_mode", mode).commit();
    }    
    public static int getResultFilterMode() {
    	return getPrefs().getInt("result_filter_mode", 9);
    }
    
    public static void setResultFilterList(String list) {
    	getPrefs().edit().putString("result_filter_list", list).commit();
    }     
    public static String getResultFilterList() {
    	return getPrefs().getString("result_filter_list", "");
    }   
    
    public static void setResultShowType(int page) {
    	getPrefs().edit().putInt("result_show_type", page).commit();
    }
    public static int getResultShowType() {
    	return getPrefs().getInt("result_show_type", 5);
    }
    
    public static void setResultFilterByBet(boolean filterByBet) {
    	getPrefs().edit().putBoolean("result_filter_by_bet", filterByBet).commit();
    }
    public static boolean getResultFilterByBet() {
    	return getPrefs().getBoolean("result_filter_by_bet", false);
    }    
    
    public static void setResultFilterByDisclose(boolean filterByDisclose) {
    	getPrefs().edit().putBoolean("result_filter_by_disclose", filterByDisclose).commit();
    }
    public static boolean getResultFilterByDisclose() {
    	return getPrefs().getBoolean("result_filter_by_disclose", false);
    }    
    
    
    public static void setScheduleFilterMode(int mode) {
    	getPrefs().edit().putInt("schedule_filter_mode", mode).commit();    	
    }    
    public static int getScheduleFilterMode() {
    	return getPrefs().getInt("schedule_filter_mode", 9);
    }
    
    public static void setScheduleFilterList(String list) {
    	getPrefs().edit().putString("schedule_filter_list", list).commit();
    }     
    public static String getScheduleFilterList() {
    	return getPrefs().getString("schedule_filter_list", "");
    }   
    
    public static void setScheduleShowType(int page) {
    	getPrefs().edit().putInt("schedule_show_type", page).commit();
    }
    public static int getScheduleShowType() {
    	return getPrefs().getInt("schedule_show_type", 5);
    }
    
    public static void setScheduleFilterByBet(boolean filterByBet) {
    	getPrefs().edit().putBoolean("schedule_filter_by_bet", filterByBet).commit();
    }
    public static boolean getScheduleFilterByBet() {
    	return getPrefs().getBoolean("schedule_filter_by_bet", false);
    }    
    
    public static void setScheduleFilterByDisclose(boolean filterByDisclose) {
    	getPrefs().edit().putBoolean("schedule_filter_by_disclose", filterByDisclose).commit();
    }
    public static boolean getScheduleFilterByDisclose() {
    	return getPrefs().getBoolean("schedule_filter_by_disclose", false);
    }    

    /**
     * The three bsktb groups (plain, r_ and s_) default both filter mode and show type to 1,
     * unlike the 9 and 5 used above. Code that reads both families must not assume they share
     * defaults.
     */
    public static void setBsktbFilterMode(int mode){
        getPrefs().edit().putInt("bsktb_filter_mode",mode).commit();
    }

    public static int getBsktbFilterMode(){
        return getPrefs().getInt("bsktb_filter_mode",1);
    }

    public static void setBsktbFilterList(String list){
        getPrefs().edit().putString("bsktb_filter_list",list).commit();
    }

    public static String getBsktbFilterList(){
        return getPrefs().getString("bsktb_filter_list","");
    }

    public static void setBsktbShowType(int type){
        getPrefs().edit().putInt("bsktb_show_type",type).commit();
    }

    public static int getBsktbShowType(){
        return getPrefs().getInt("bsktb_show_type",1);
    }

    public static void setBsktbFilterByBet(boolean filterBet){
        getPrefs().edit().putBoolean("bsktb_filter_by_bet",filterBet).commit();
    }

    public static boolean getBsktbFilterByBet(){
        return getPrefs().getBoolean("bsktb_filter_by_bet",false);
    }

    public static void setBsktbFilterByDisclose(boolean filterDisclose){
        getPrefs().edit().putBoolean("bsktb_filter_by_disclose",filterDisclose).commit();
    }

    public static boolean getBsktbFilterByDisclose(){
        return getPrefs().getBoolean("bsktb_filter_by_disclose",false);
    }


    public static void setBsktbRFilterMode(int mode){
        getPrefs().edit().putInt("bsktb_r_filter_mode",mode).commit();
    }

    public static int getBsktbRFilterMode(){
        return getPrefs().getInt("bsktb_r_filter_mode",1);
    }

    public static void setBsktbRFilterList(String list){
        getPrefs().edit().putString("bsktb_r_filter_list",list).commit();
    }

    public static String getBsktbRFilterList(){
        return getPrefs().getString("bsktb_r_filter_list","");
    }

    public static void setBsktbRShowType(int type){
        getPrefs().edit().putInt("bsktb_r_show_type",type).commit();
    }

    public static int getBsktbRShowType(){
        return getPrefs().getInt("bsktb_r_show_type",1);
    }

    public static void setBsktbRFilterByBet(boolean filterBet){
        getPrefs().edit().putBoolean("bsktb_r_filter_by_bet",filterBet).commit();
    }

    public static boolean getBsktbRFilterByBet(){
        return getPrefs().getBoolean("bsktb_r_filter_by_bet",false);
    }

    public static void setBsktbRFilterByDisclose(boolean filterDisclose){
        getPrefs().edit().putBoolean("bsktb_r_filter_by_disclose",filterDisclose).commit();
    }

    public static boolean getBsktbRFilterByDisclose(){
        return getPrefs().getBoolean("bsktb_r_filter_by_disclose",false);
    }

    public static void setBsktbSFilterMode(int mode){
        getPrefs().edit().putInt("bsktb_s_filter_mode",mode).commit();
    }

    public static int getBsktbSFilterMode(){
        return getPrefs().getInt("bsktb_s_filter_mode",1);
    }

    public static void setBsktbSFilterList(String list){
        getPrefs().edit().putString("bsktb_s_filter_list",list).commit();
    }

    public static String getBsktbSFilterList(){
        return getPrefs().getString("bsktb_s_filter_list","");
    }

    public static void setBsktbSShowType(int type){
        getPrefs().edit().putInt("bsktb_s_show_type",type).commit();
    }

    public static int getBsktbSShowType(){
        return getPrefs().getInt("bsktb_s_show_type",1);
    }

    public static void setBsktbSFilterByBet(boolean filterBet){
        getPrefs().edit().putBoolean("bsktb_s_filter_by_bet",filterBet).commit();
    }

    public static boolean getBsktbSFilterByBet(){
        return getPrefs().getBoolean("bsktb_s_filter_by_bet",false);
    }

    public static void setBsktbSFilterByDisclose(boolean filterDisclose){
        getPrefs().edit().putBoolean("bsktb_s_filter_by_disclose",filterDisclose).commit();
    }

    public static boolean getBsktbSFilterByDisclose(){
        return getPrefs().getBoolean("bsktb_s_filter_by_disclose",false);
    }


    /**
     * Resets the bsktb follow-history mode, list, show type and bet flag to their getter defaults
     * (1, "", 1, false), with one commit per key. bsktb_f_history_filter_by_disclose keeps its
     * stored value.
     */
    public static void resetBsktbFollowHistory(){
        setBsktbFHistoryFilterMode(1);
        setBsktbFHistoryFilterList("");
        setBsktbFHistoryShowType(1);
        setBsktbFHistoryFilterByBet(false);
    }

    /*篮球关注历史筛选*/
    public static void setBsktbFHistoryFilterMode(int mode) {
        getPrefs().edit().putInt("bsktb_f_history_filter_mode", mode).commit();
    }
    public static int getBsktbFHistoryFilterMode() {
        return getPrefs().getInt("bsktb_f_history_filter_mode", 1);
    }

    public static void setBsktbFHistoryFilterList(String list) {
        getPrefs().edit().putString("bsktb_f_history_filter_list", list).commit();
    }
    public static String getBsktbFHistoryFilterList() {
        return getPrefs().getString("bsktb_f_history_filter_list", "");
    }

    public static void setBsktbFHistoryShowType(int page) {
        getPrefs().edit().putInt("bsktb_f_history_show_type", page).commit();
    }
    public static int getBsktbFHistoryShowType() {
        return getPrefs().getInt("bsktb_f_history_show_type",1);
    }

    public static void setBsktbFHistoryFilterByBet(boolean filterByBet) {
        getPrefs().edit().putBoolean("bsktb_f_history_filter_by_bet", filterByBet).commit();
    }
    public static boolean getBsktbFHistoryFilterByBet() {
        return getPrefs().getBoolean("bsktb_f_history_filter_by_bet", false);
    }

    public static void setBsktbFHistoryFilterByDisclose(boolean filterByDisclose) {
        getPrefs().edit().putBoolean("bsktb_f_history_filter_by_disclose", filterByDisclose).commit();
    }
    public static boolean getBsktbFHistoryFilterByDisclose() {
        return getPrefs().getBoolean("bsktb_f_history_filter_by_disclose", false);
    }

    /**
     * The esport groups store a mode, a list, a bet flag and a disclose flag, with the mode
     * defaulting to 1. None of the esport groups has a show type key.
     */
    public static void setEsportFilterMode(int mode){
        getPrefs().edit().putInt("esport_filter_mode",mode).commit();
    }

    public static int getEsportFilterMode(){
        return getPrefs().getInt("esport_filter_mode",1);
    }

    public static void setEsportFilterList(String list){
        getPrefs().edit().putString("esport_filter_list",list).commit();
    }

    public static String getEsportFilterList(){
        return getPrefs().getString("esport_filter_list","");
    }

    public static void setEsportFilterByBet(boolean filterBet){
        getPrefs().edit().putBoolean("esport_filter_by_bet",filterBet).commit();
    }


    public static void setEsportFilterByDisclose(boolean filterDisclose){
        getPrefs().edit().putBoolean("esport_filter_by_disclose",filterDisclose).commit();
    }


    public static void setEsportRFilterMode(int mode){
        getPrefs().edit().putInt("esport_r_filter_mode",mode).commit();
    }

    public static int getEsportRFilterMode(){
        return getPrefs().getInt("esport_r_filter_mode",1);
    }

    public static void setEsportRFilterList(String list){
        getPrefs().edit().putString("esport_r_filter_list",list).commit();
    }

    public static String getEsportRFilterList(){
        return getPrefs().getString("esport_r_filter_list","");
    }

    public static void setEsportRFilterByBet(boolean filterBet){
        getPrefs().edit().putBoolean("esport_r_filter_by_bet",filterBet).commit();
    }

    public static boolean getEsportRFilterByBet(){
        return getPrefs().getBoolean("esport_r_filter_by_bet",false);
    }

    public static void setEsportRFilterByDisclose(boolean filterDisclose){
        getPrefs().edit().putBoolean("esport_r_filter_by_disclose",filterDisclose).commit();
    }

    public static boolean getEsportRFilterByDisclose(){
        return getPrefs().getBoolean("esport_r_filter_by_disclose",false);
    }

    public static void setEsportSFilterMode(int mode){
        getPrefs().edit().putInt("esport_s_filter_mode",mode).commit();
    }

    public static int getEsportSFilterMode(){
        return getPrefs().getInt("esport_s_filter_mode",1);
    }

    public static void setEsportSFilterList(String list){
        getPrefs().edit().putString("esport_s_filter_list",list).commit();
    }

    public static String getEsportSFilterList(){
        return getPrefs().getString("esport_s_filter_list","");
    }

    public static void setEsportSFilterByBet(boolean filterBet){
        getPrefs().edit().putBoolean("esport_s_filter_by_bet",filterBet).commit();
    }

    public static boolean getEsportSFilterByBet(){
        return getPrefs().getBoolean("esport_s_filter_by_bet",false);
    }

    public static void setEsportSFilterByDisclose(boolean filterDisclose){
        getPrefs().edit().putBoolean("esport_s_filter_by_disclose",filterDisclose).commit();
    }

    public static boolean getEsportSFilterByDisclose(){
        return getPrefs().getBoolean("esport_s_filter_by_disclose",false);
    }

    /**
     * Writes the esport follow-history mode, list and bet flag back to 1, "" and false, again one
     * commit each. There is no esport show type to reset, and the disclose flag keeps its stored
     * value.
     */
    public static void resetEsportFollowHistory(){
        setEsportFHistoryFilterMode(1);
        setEsportFHistoryFilterList("");
        setEsportFHistoryFilterByBet(false);
    }

    public static void setEsportFHistoryFilterMode(int mode) {
        getPrefs().edit().putInt("esport_f_history_filter_mode", mode).commit();
    }
    public static int getEsportFHistoryFilterMode() {
        return getPrefs().getInt("esport_f_history_filter_mode", 1);
    }

    public static void setEsportFHistoryFilterList(String list) {
        getPrefs().edit().putString("esport_f_history_filter_list", list).commit();
    }
    public static String getEsportFHistoryFilterList() {
        return getPrefs().getString("esport_f_history_filter_list", "");
    }

    public static void setEsportFHistoryFilterByBet(boolean filterByBet) {
        getPrefs().edit().putBoolean("esport_f_history_filter_by_bet", filterByBet).commit();
    }
    public static boolean getEsportFHistoryFilterByBet() {
        return getPrefs().getBoolean("esport_f_history_filter_by_bet", false);
    }

    public static void setEsportFHistoryFilterByDisclose(boolean filterByDisclose) {
        getPrefs().edit().putBoolean("esport_f_history_filter_by_disclose", filterByDisclose).commit();
    }
    public static boolean getEsportFHistoryFilterByDisclose() {
        return getPrefs().getBoolean("esport_f_history_filter_by_disclose", false);
    }

    //是否第一次显示帮助界面
    public static void setIsFirstShowHelp(boolean first){
    	getPrefs().edit().putBoolean("is_first_show_help", first).commit();
    }
    public static boolean getIsFirstShowHelp(){
    	// Defaults to true, while the show_* help and banner flags that follow all default to
    	// false.
    	return getPrefs().getBoolean("is_first_show_help", true);
    }

    //帮助界面
    public static void setShowMatchHelp(boolean first){
        getPrefs().edit().putBoolean("show_match_help", first).commit();
    }

    public static boolean getShowMatchHelp(){
        // Like the other show_* help and banner getters in this class, this one reads false until
        // its setter stores true.
        return getPrefs().getBoolean("show_match_help", false);
    }

    public static void setShowBsktbHelp(boolean first){
        getPrefs().edit().putBoolean("show_bsktb_help", first).commit();
    }
    public static boolean getShowBsktbHelp(){
        return getPrefs().getBoolean("show_bsktb_help", false);
    }

    public static void setShowEsportHelp(boolean first){
        getPrefs().edit().putBoolean("show_esport_help", first).commit();
    }
    public static boolean getShowEsportHelp(){
        return getPrefs().getBoolean("show_esport_help", false);
    }

    //帮助界面
    public static void setShowMatchFollowHelp(boolean first){
        getPrefs().edit().putBoolean("show_match_follow_help", first).commit();
    }

    public static boolean getShowMatchFollowHelp(){
        return getPrefs().getBoolean("show_match_follow_help", false);
    }

    public static void setShowMatchBanner(boolean first){
        getPrefs().edit().putBoolean("show_match_banner", first).commit();
    }

    public static boolean getShowMatchBanner(){
        return getPrefs().getBoolean("show_match_banner", false);
    }

    //帮助界面
    public static void setShowEditFollowMatchHelp(boolean first){
        getPrefs().edit().putBoolean("show_edit_follow_match_help", first).commit();
    }

    public static boolean getShowEditFollowMatchHelp(){
        return getPrefs().getBoolean("show_edit_follow_match_help", false);
    }	
    
    //详情帮助界面
    public static boolean setShowMatchDetailHelp2(boolean first){
        // Returns commit()'s result, so the caller can tell whether the flag was saved.
        return getPrefs().edit().putBoolean("show_match_detail_help_2", first).commit();
    }

    public static boolean getShowMatchDetailHelp2(){
        return getPrefs().getBoolean("show_match_detail_help_2", false);
    }

    public static void setShowBaketballBanner(boolean first) {
        // The key is spelled "show_baketball_banner", and the getter below must use exactly that
        // spelling to read the value back.
        getPrefs().edit().putBoolean("show_baketball_banner", first).commit();
    }

    public static boolean getShowBaketballBanner() {
        return getPrefs().getBoolean("show_baketball_banner", false);
    }

    public static void setShowEsportBanner(boolean first) {
        getPrefs().edit().putBoolean("show_esport_banner", first).commit();
    }

    public static boolean getShowEsportBanner() {
        return getPrefs().getBoolean("show_esport_banner", false);
    }
    
	public static void setUpdateRemindMode(boolean controlCode) {
		// The key "UpdateRemindMode" is in camel case, unlike the snake_case keys elsewhere, and
		// the getter must match it exactly. Reads false until set.
		getPrefs().edit().putBoolean("UpdateRemindMode", controlCode).commit();
	}

	public static boolean getUpdateRemindMode() {
		return getPrefs().getBoolean("UpdateRemindMode", false);
	}
	
	public static void setOldRemindUpdateVersion(int versionCode) {
		getPrefs().edit().putInt("old_remind_update_version", versionCode).commit();
	}

	public static int getOldRemindUpdateVersion() {
		// Returns 0 when no version code has been stored.
		return getPrefs().getInt("old_remind_update_version", 0);
	}
	
	//设置是否为赛事tab
    public static void setIsMatchTab(boolean isMatchTab){
        getPrefs().edit().putBoolean("is_match_tab", isMatchTab).commit();
    }
    
    public static boolean getIsMatchTab(){
        // Defaults to true when unset.
        return getPrefs().getBoolean("is_match_tab", true);
    }
    
    public static void setHintRecommend(boolean recommend) {
    	getPrefs().edit().putBoolean("hint_recommend", recommend).commit();
    }
    public static boolean getHintRecommend() {
    	// hint_recommend and the two follow and push hint flags below default to false, the
    	// opposite of the hint_* options near the top of the class.
    	return getPrefs().getBoolean("hint_recommend", false);
    }
    
    //第一次关注赛事且推送开关打开时的提示语开关
    public static void setHintFollowCanPush(boolean recommend) {
    	getPrefs().edit().putBoolean("hint_follow_can_push", recommend).commit();
    }
    public static boolean getHintFollowCanPush() {
    	return getPrefs().getBoolean("hint_follow_can_push", false);
    }
    
    //取消关注在推送关闭的状态下不再提示语开关
    public static void setHintCancelFollowNoPush(boolean recommend) {
    	getPrefs().edit().putBoolean("hint_cancel_follow_no_push", recommend).commit();
    }
    public static boolean getHintCancelFollowNoPush() {
    	return getPrefs().getBoolean("hint_cancel_follow_no_push", false);
    }

    //第一次关注用户成功的说明弹窗是否已显示
    public static boolean isFollowTipsShown() {
        // Returns false until setFollowTipsShown(true) is stored. The flag stays set until a later
        // call stores false.
        return getPrefs().getBoolean("follow_tips_shown", false);
    }
    public static void setFollowTipsShown(boolean shown) {
        getPrefs().edit().putBoolean("follow_tips_shown", shown).commit();
    }

    //第一次取消关注用户成功的说明弹窗是否已显示
    public static boolean isUnfollowTipsShown() {
        return getPrefs().getBoolean("unfollow_tips_shown", false);
    }
    public static void setUnfollowTipsShown(boolean shown) {
        getPrefs().edit().putBoolean("unfollow_tips_shown", shown).commit();
    }

    //设置回复我的消息数
    public static void setReplayMeNum(int replayMeNum) {
      // The message, fan and feedback counters all store a plain int that defaults to 0. There are
      // only get and set methods, so a caller that changes a count reads it, adjusts it and writes
      // the whole value back.
      getPrefs().edit().putInt("replay_me_num",replayMeNum).commit();
    }

    public static int getReplayMeNum() {
      return getPrefs().getInt("replay_me_num", 0);
    }

    //设置点赞我的消息数
    public static void setPraiseMeNum(int replayMeNum) {
      getPrefs().edit().putInt("praise_me_num",replayMeNum).commit();
    }

    public static int getPraiseMeNum() {
      return getPrefs().getInt("praise_me_num", 0);
    }
    //设置点总消息数
    public static void setTotalMsgNum(int totalMsgNum) {
      getPrefs().edit().putInt("total_msg_num",totalMsgNum).commit();
    }

    public static int getTotalMsgNum() {
      return getPrefs().getInt("total_msg_num", 0);
    }

    //设置点我的消息数
    public static void setMyMsgNum(int myMsgNum) {
      getPrefs().edit().putInt("my_msg_num",myMsgNum).commit();
    }

    public static int getMyMsgNum() {
      return getPrefs().getInt("my_msg_num", 0);
    }

    //设置系统消息数消息数
    public static void setSystemMsgNum(int systemMsgNum) {
      getPrefs().edit().putInt("system_msg_num",systemMsgNum).commit();
    }

    public static int getSystemMsgNum() {
      return getPrefs().getInt("system_msg_num", 0);
    }


    //设置我的粉丝数
    public static void setMyFansNum(int myFansNum) {
      getPrefs().edit().putInt("my_fans_num",myFansNum).commit();
    }

    public static int getMyFansNum() {
      return getPrefs().getInt("my_fans_num", 0);
    }

    //设置默认头像位置
    public static void setUserDefaultAvatarPosition(int defaultIndex) {
      getPrefs().edit().putInt("user_default_avatar_position",defaultIndex).commit();
    }

    public static int getUserDefaultAvatarPosition() {
      // Returns index 0 when no position has been stored.
      return getPrefs().getInt("user_default_avatar_position", 0);
    }

  /**
   * 设置我的反馈个数
   */
    public static void setMyFeedbackNum(int feedbackNum) {
      getPrefs().edit().putInt("my_feedback_num",feedbackNum).commit();
    }

    public static int getMyFeedbackNum() {
      return getPrefs().getInt("my_feedback_num", 0);
    }

  public static void setMyFeedbackFeedbackNum(int feedbackNum) {
    // Writes "my_feedback_feedback_num", which is a key separate from "my_feedback_num" above.
    getPrefs().edit().putInt("my_feedback_feedback_num",feedbackNum).commit();
  }


  /**
   * 保存(文本,弹窗次数)
   */
  public static void saveHomeAdsPopup(String text,int count) {
    // The write is skipped when text is null or empty or count is negative (TextUtils.isEmpty
    // covers null). An invalid call therefore leaves any earlier stored value in place rather than
    // clearing it.
    if(!TextUtils.isEmpty(text) && count >= 0){
      // Packs both values as "text,count", so ("Hello", 3) stores "Hello,3". The text must not
      // contain a comma: ("a,b", 2) stores "a,b,2", and the readers then take "a" as the text and
      // pass "b" to the count parser.
      getPrefs().edit().putString("home_ads_popup", text+","+count).commit();
    }
  }

  /**
   * 格式：文本,弹窗次数
   */
  public static String getHomeAdsPopup(){
    // Returns the empty string when nothing has been saved.
    return getPrefs().getString("home_ads_popup","");
  }

  public static String getHomeAdsText(){
    String text = null;
    String id = getHomeAdsPopup();
    if (!TextUtils.isEmpty(id)) {
      // String.split treats "," as a regular expression and drops trailing empty strings. For
      // "Hello,3" it yields ["Hello", "3"].
      String[] parts =  id.split(",");
      // At least two parts are required, so a stored value with no comma leaves text as null.
      if(parts != null && parts.length >= 2){
        text = parts[0];
      }
    }
    // Returns null, not an empty string, when nothing usable is stored, so callers must check for
    // null before using the result.
    return text;
  }

  public static int getHomeAdsCount(){
    int count = 0;
    String id = getHomeAdsPopup();
    if (!TextUtils.isEmpty(id)) {
      String[] parts =  id.split(",");
      if(parts != null && parts.length >= 2){
        // Parses the second part, so "Hello,3" gives 3. When nothing is stored, or the stored
        // value has no comma, count keeps its starting value of 0.
        count =  TextFormatUtils.parseIntOrZero(parts[1]);
      }
    }
    return count;
  }

  public static  boolean setAppActivation(boolean isShow){
    // Returns commit()'s result. The getter below reads false until this has stored true.
    return  getPrefs().edit().putBoolean("is_app_activation",isShow).commit();
  }

  public static boolean getAppActivation(){
    return  getPrefs().getBoolean("is_app_activation",false);
  }

}
