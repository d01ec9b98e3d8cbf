/*
 * Turns the JSON of one basketball match's live detail into a tree of plain objects: the outer
 * entity holds one data object, which holds the score summary, the two odds objects, the text-live
 * list, the highest and lowest score items, and the team and player statistics lists. A single
 * call to parse builds the whole tree through the Gson instance from GsonProvider. Every other
 * member is a getter or setter with no logic, except the player comparator near the end. The types
 * share no state. A caller parses first and then reads the returned object, because parse does not
 * fill the instance it is called on.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.Comparator;
import java.util.List;

/**
 * The outer object only wraps the data section. Because parse is declared to return IEntity,
 * callers cast the result back to this class before calling getData.
 */
public class BasketballDetailLiveEntity extends BaseEntity {

    /**
     * Stays null when the JSON has no data key or its value is null, so callers must check it
     * before going deeper.
     */
    private BasketballDetailLiveData data;


    /**
     * Gson creates and fills a brand-new instance, and that instance is returned, so the receiver
     * of this call stays unchanged. With Gson's default naming, JSON keys must match the field
     * names exactly, as in txt_live or home_1st_score. A null input makes Gson return null.
     * Malformed JSON makes it throw a syntax exception instead of returning a partial object.
     */
    @Override
    public IEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json, BasketballDetailLiveEntity.class);
    }

    public BasketballDetailLiveData getData() {
        return data;
    }

    public void setData(BasketballDetailLiveData data) {
        this.data = data;
    }

    /**
     * Every section is filled independently from its own key. Any section missing from the JSON
     * stays null, and that includes the lists, which are then null rather than empty. Callers must
     * check each section separately.
     */
    public static class BasketballDetailLiveData {

        /**
         * 让球指数
         */
        private LiveLetBallOdds rq;
        /**
         * 即时比分
         */
        private LiveScoreSummary bf;
        /**
         * 文字直播
         */
        private List<BasketballTextLiveItem> txt_live;
        /**
         * 大小球指数
         */
        private LiveSizeOdds dx;

        /**
         * Splits into home and away halves. Each half holds two ScoreGainLossItem entries, so a
         * full read goes through three levels, such as
         * getScore_max_and_min().getHome().getHome_d().
         */
        private ScoreMaxMinItem score_max_and_min;

        /**
         * Each entry carries its own is_home flag. Nothing here orders the list, limits its
         * length, or makes sure there is exactly one entry per side.
         */
        private List<TeamTechnicalItem> team_technical;


        /**
         * The elements are also comparators, so the list can be ordered with any one of its own
         * elements. For example, list.sort(list.get(0)) puts starters first and then sorts by
         * playing time.
         */
        private List<PlayerTechnicalItem> player_technical;


        public LiveSizeOdds getDx() {
            return dx;
        }

        public void setDx(LiveSizeOdds dx) {
            this.dx = dx;
        }

        public LiveLetBallOdds getRq() {
            return rq;
        }

        public void setRq(LiveLetBallOdds rq) {
            this.rq = rq;
        }

        public LiveScoreSummary getBf() {
            return bf;
        }

        public void setBf(LiveScoreSummary bf) {
            this.bf = bf;
        }

        public List<BasketballTextLiveItem> getTxt_live() {
            return txt_live;
        }

        public void setTxt_live(List<BasketballTextLiveItem> txt_live) {
            this.txt_live = txt_live;
        }

        public ScoreMaxMinItem getScore_max_and_min() {
            return score_max_and_min;
        }

        public void setScore_max_and_min(ScoreMaxMinItem score_max_and_min) {
            this.score_max_and_min = score_max_and_min;
        }

        public List<TeamTechnicalItem> getTeam_technical() {
            return team_technical;
        }

        public void setTeam_technical(List<TeamTechnicalItem> team_technical) {
            this.team_technical = team_technical;
        }

        public List<PlayerTechnicalItem> getPlayer_technical() {
            return player_technical;
        }

        public void setPlayer_technical(List<PlayerTechnicalItem> player_technical) {
            this.player_technical = player_technical;
        }
    }


    /**
     * Quarter scores are Strings, while overtime scores and the overtime count are ints. When they
     * are missing from the JSON, quarter scores read as null, but overtime scores read as 0. A
     * caller doing arithmetic must parse the Strings itself and handle null.
     */
    public static class LiveScoreSummary  {

        private String match_time;
        /**
         * 比赛状态
         */
        private int match_state;
        /**
         * The team ids and names are kept as the raw JSON strings and are not validated or linked
         * to any other type here.
         */
        private String home_id;
        private String away_id;
        private String home_name_j;
        private String away_name_j;
        /**
         * 主队总分
         */
        private String home_score;
        /**
         * 客队总分
         */
        private String away_score;
        /**
         * 主队第一节分数
         */
        private String home_1st_score;
        /**
         * 客队第一节分数
         */
        private String away_1st_score;
        /**
         * 主队第二节分数
         */
        private String home_2nd_score;
        /**
         * 客队第二节分数
         */
        private String away_2nd_score;
        /**
         * 主队第三节分数
         */
        private String home_3rd_score;
        /**
         * 客队第三节分数
         */
        private String away_3rd_score;
        /**
         * 主队第四节分数
         */
        private String home_4th_score;
        /**
         * 客队第四节分数
         */
        private String away_4th_score;
        /** 加时次数 */
        private int ot_times;

        /**
         * There are exactly three overtime pairs. Nothing ties them to ot_times. For example, if
         * ot_times is 4, there is no field for the fourth overtime period. If ot_times is 0, these
         * fields still read as whatever the JSON sent, or 0 when the key is missing.
         */
        private int home_1ot_score;

        private int away_1ot_score;

        private int home_2ot_score;

        private int away_2ot_score;

        private int home_3ot_score;

        private int away_3ot_score;

        /**
         * Read as a plain int. It defaults to 0 when the key is missing, so an absent value cannot
         * be told apart from an explicit 0.
         */
        private int event_type;

        public int getEvent_type() {
            return event_type;
        }

        public void setEvent_type(int event_type) {
            this.event_type = event_type;
        }

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }

        public int getMatch_state() {
            return match_state;
        }

        public void setMatch_state(int match_state) {
            this.match_state = match_state;
        }

        public String getHome_id() {
            return home_id;
        }

        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }

        public String getAway_id() {
            return away_id;
        }

        public void setAway_id(String away_id) {
            this.away_id = away_id;
        }

        public String getHome_name_j() {
            return home_name_j;
        }

        public void setHome_name_j(String home_name_j) {
            this.home_name_j = home_name_j;
        }

        public String getAway_name_j() {
            return away_name_j;
        }

        public void setAway_name_j(String away_name_j) {
            this.away_name_j = away_name_j;
        }

        public String getHome_score() {
            return home_score;
        }

        public void setHome_score(String home_score) {
            this.home_score = home_score;
        }

        public String getAway_score() {
            return away_score;
        }

        public void setAway_score(String away_score) {
            this.away_score = away_score;
        }

        public String getHome_1st_score() {
            return home_1st_score;
        }

        public void setHome_1st_score(String home_1st_score) {
            this.home_1st_score = home_1st_score;
        }

        public String getAway_1st_score() {
            return away_1st_score;
        }

        public void setAway_1st_score(String away_1st_score) {
            this.away_1st_score = away_1st_score;
        }

        public String getHome_2nd_score() {
            return home_2nd_score;
        }

        public void setHome_2nd_score(String home_2nd_score) {
            this.home_2nd_score = home_2nd_score;
        }

        public String getAway_2nd_score() {
            return away_2nd_score;
        }

        public void setAway_2nd_score(String away_2nd_score) {
            this.away_2nd_score = away_2nd_score;
        }

        public String getHome_3rd_score() {
            return home_3rd_score;
        }

        public void setHome_3rd_score(String home_3rd_score) {
            this.home_3rd_score = home_3rd_score;
        }

        public String getAway_3rd_score() {
            return away_3rd_score;
        }

        public void setAway_3rd_score(String away_3rd_score) {
            this.away_3rd_score = away_3rd_score;
        }

        public String getHome_4th_score() {
            return home_4th_score;
        }

        public void setHome_4th_score(String home_4th_score) {
            this.home_4th_score = home_4th_score;
        }

        public String getAway_4th_score() {
            return away_4th_score;
        }

        public void setAway_4th_score(String away_4th_score) {
            this.away_4th_score = away_4th_score;
        }

        public int getOt_times() {
            return ot_times;
        }

        public void setOt_times(int ot_times) {
            this.ot_times = ot_times;
        }

        public int getHome_1ot_score() {
            return home_1ot_score;
        }

        public void setHome_1ot_score(int home_1ot_score) {
            this.home_1ot_score = home_1ot_score;
        }

        public int getAway_1ot_score() {
            return away_1ot_score;
        }

        public void setAway_1ot_score(int away_1ot_score) {
            this.away_1ot_score = away_1ot_score;
        }

        public int getHome_2ot_score() {
            return home_2ot_score;
        }

        public void setHome_2ot_score(int home_2ot_score) {
            this.home_2ot_score = home_2ot_score;
        }

        public int getAway_2ot_score() {
            return away_2ot_score;
        }

        public void setAway_2ot_score(int away_2ot_score) {
            this.away_2ot_score = away_2ot_score;
        }

        public int getHome_3ot_score() {
            return home_3ot_score;
        }

        public void setHome_3ot_score(int home_3ot_score) {
            this.home_3ot_score = home_3ot_score;
        }

        public int getAway_3ot_score() {
            return away_3ot_score;
        }

        public void setAway_3ot_score(int away_3ot_score) {
            this.away_3ot_score = away_3ot_score;
        }
    }


    /**
     * Every odds value is a float. A missing key therefore reads as 0.0f, the same as a real zero,
     * and decimal values such as 0.85 are stored only to float precision. Compare them with a
     * tolerance rather than with ==.
     */
    public static class LiveSizeOdds {
        private String event_id;
        private String company_id;
        /** 初始大小球 */
        private float first_odds;
        /** 初始大球 */
        private float first_big_odds;
        /** 初始小球 */
        private float first_small_odds;
        /** 最新大小球 */
        private float odds;
        /** 大球返还率 */
        private float big_odds;
        /** 小球返还率 */
        private float small_odds;
        /** 大小球状态 **/
        private float zd_odds;
        /** 大球返还率状态 */
        private float zd_big_odds;
        /** 小球返还率状态 */
        private float zd_small_odds;

        /**
         * Kept as the raw string. No date parsing or time zone handling happens here.
         */
        private String update_time;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public float getFirst_odds() {
            return first_odds;
        }

        public void setFirst_odds(float first_odds) {
            this.first_odds = first_odds;
        }

        public float getFirst_big_odds() {
            return first_big_odds;
        }

        public void setFirst_big_odds(float first_big_odds) {
            this.first_big_odds = first_big_odds;
        }

        public float getFirst_small_odds() {
            return first_small_odds;
        }

        public void setFirst_small_odds(float first_small_odds) {
            this.first_small_odds = first_small_odds;
        }

        public float getOdds() {
            return odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public float getBig_odds() {
            return big_odds;
        }

        public void setBig_odds(float big_odds) {
            this.big_odds = big_odds;
        }

        public float getSmall_odds() {
            return small_odds;
        }

        public void setSmall_odds(float small_odds) {
            this.small_odds = small_odds;
        }

        public float getZd_odds() {
            return zd_odds;
        }

        public void setZd_odds(float zd_odds) {
            this.zd_odds = zd_odds;
        }

        public float getZd_big_odds() {
            return zd_big_odds;
        }

        public void setZd_big_odds(float zd_big_odds) {
            this.zd_big_odds = zd_big_odds;
        }

        public float getZd_small_odds() {
            return zd_small_odds;
        }

        public void setZd_small_odds(float zd_small_odds) {
            this.zd_small_odds = zd_small_odds;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }

    /**
     * Mirrors LiveSizeOdds field for field, with home and away prices in place of the two sides
     * there. The float defaults and precision limits described for that class apply here as well.
     */
    public static class LiveLetBallOdds {


        /** 赛事id */
        private String event_id;
        /** 公司id */
        private String company_id;
        /** 初始盘口 */
        private float first_odds;
        /** 初始主队赔率*/
        private float first_home_odds;
        /** 初始客队赔率 */
        private float first_away_odds;
        /** 当前盘口 */
        private float odds;
        /** 主队赔率 */
        private float home_odds;
        /** 客队赔率 */
        private float away_odds;
        /** 盘口状态 */
        private float zd_odds;
        /** 主队赔率状态 */
        private float zd_home_odds;
        /** 客队赔率状态 */
        private float zd_away_odds;
        /** 最后更新时间 */
        private String update_time;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public float getFirst_odds() {
            return first_odds;
        }

        public void setFirst_odds(float first_odds) {
            this.first_odds = first_odds;
        }

        public float getFirst_home_odds() {
            return first_home_odds;
        }

        public void setFirst_home_odds(float first_home_odds) {
            this.first_home_odds = first_home_odds;
        }

        public float getFirst_away_odds() {
            return first_away_odds;
        }

        public void setFirst_away_odds(float first_away_odds) {
            this.first_away_odds = first_away_odds;
        }

        public float getOdds() {
            return odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public void setHome_odds(float home_odds) {
            this.home_odds = home_odds;
        }

        public float getAway_odds() {
            return away_odds;
        }

        public void setAway_odds(float away_odds) {
            this.away_odds = away_odds;
        }

        public float getZd_odds() {
            return zd_odds;
        }

        public void setZd_odds(float zd_odds) {
            this.zd_odds = zd_odds;
        }

        public float getZd_home_odds() {
            return zd_home_odds;
        }

        public void setZd_home_odds(float zd_home_odds) {
            this.zd_home_odds = zd_home_odds;
        }

        public float getZd_away_odds() {
            return zd_away_odds;
        }

        public void setZd_away_odds(float zd_away_odds) {
            this.zd_away_odds = zd_away_odds;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }

    /**
     * Holds one wrapper per side. The home and away wrappers are separate classes only so that
     * their inner JSON keys can differ (home_d and home_s versus away_d and away_s).
     */
    public static class ScoreMaxMinItem{
        private HomeScoreGainLossItem home;
        private AwayScoreGainLossItem away;

        public HomeScoreGainLossItem getHome() {
            return home;
        }

        public void setHome(HomeScoreGainLossItem home) {
            this.home = home;
        }

        public AwayScoreGainLossItem getAway() {
            return away;
        }

        public void setAway(AwayScoreGainLossItem away) {
            this.away = away;
        }
    }


    /**
     * Both fields share the type ScoreGainLossItem. Only the JSON key decides which value lands in
     * which field, so renaming a field silently leaves it null.
     */
    public static class HomeScoreGainLossItem{

        private ScoreGainLossItem home_d;

        private ScoreGainLossItem home_s;

        public ScoreGainLossItem getHome_d() {
            return home_d;
        }

        public void setHome_d(ScoreGainLossItem home_d) {
            this.home_d = home_d;
        }

        public ScoreGainLossItem getHome_s() {
            return home_s;
        }

        public void setHome_s(ScoreGainLossItem home_s) {
            this.home_s = home_s;
        }
    }


    /**
     * The away-side counterpart of HomeScoreGainLossItem, with the same structure and the same
     * null-when-missing behaviour for both fields.
     */
    public static class AwayScoreGainLossItem{

        private ScoreGainLossItem away_d;

        private ScoreGainLossItem away_s;

        public ScoreGainLossItem getAway_d() {
            return away_d;
        }

        public void setAway_d(ScoreGainLossItem away_d) {
            this.away_d = away_d;
        }

        public ScoreGainLossItem getAway_s() {
            return away_s;
        }

        public void setAway_s(ScoreGainLossItem away_s) {
            this.away_s = away_s;
        }
    }


    /**
     * All three values stay Strings exactly as sent. Nothing here checks that type or part holds
     * an expected value, and nothing converts score to a number.
     */
    public static class ScoreGainLossItem{
        private String type;
        private String part;
        private String score;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPart() {
            return part;
        }

        public void setPart(String part) {
            this.part = part;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }


    /**
     * The counters come in hit and attempt pairs, such as shoot_hit with shoot, threemin_hit with
     * threemin, and punishball_hit with punishball. No check keeps a hit count at or below its
     * attempts. A caller computing a percentage must handle an attempt count of 0, or the int
     * division throws, or the float division gives NaN.
     */
    public static class TeamTechnicalItem{

        /**
         * Read as an int flag. A missing key gives 0, which callers cannot tell apart from an
         * explicit 0.
         */
        private int is_home;
        private int shoot_hit;
        private int shoot;
        private int threemin_hit;
        private int threemin;
        private int punishball_hit;
        private int punishball;
        private int attack;
        private int defend;
        private int helpattack;
        private int foul;
        private int rob;
        private int misplay;
        private int cover;

        public int getIs_home() {
            return is_home;
        }

        public void setIs_home(int is_home) {
            this.is_home = is_home;
        }

        public int getShoot_hit() {
            return shoot_hit;
        }

        public void setShoot_hit(int shoot_hit) {
            this.shoot_hit = shoot_hit;
        }

        public int getShoot() {
            return shoot;
        }

        public void setShoot(int shoot) {
            this.shoot = shoot;
        }

        public int getThreemin_hit() {
            return threemin_hit;
        }

        public void setThreemin_hit(int threemin_hit) {
            this.threemin_hit = threemin_hit;
        }

        public int getThreemin() {
            return threemin;
        }

        public void setThreemin(int threemin) {
            this.threemin = threemin;
        }

        public int getPunishball_hit() {
            return punishball_hit;
        }

        public void setPunishball_hit(int punishball_hit) {
            this.punishball_hit = punishball_hit;
        }

        public int getPunishball() {
            return punishball;
        }

        public void setPunishball(int punishball) {
            this.punishball = punishball;
        }

        public int getAttack() {
            return attack;
        }

        public void setAttack(int attack) {
            this.attack = attack;
        }

        public int getDefend() {
            return defend;
        }

        public void setDefend(int defend) {
            this.defend = defend;
        }

        public int getHelpattack() {
            return helpattack;
        }

        public void setHelpattack(int helpattack) {
            this.helpattack = helpattack;
        }

        public int getFoul() {
            return foul;
        }

        public void setFoul(int foul) {
            this.foul = foul;
        }

        public int getRob() {
            return rob;
        }

        public void setRob(int rob) {
            this.rob = rob;
        }

        public int getMisplay() {
            return misplay;
        }

        public void setMisplay(int misplay) {
            this.misplay = misplay;
        }

        public int getCover() {
            return cover;
        }

        public void setCover(int cover) {
            this.cover = cover;
        }
    }


    /**
     * Inherits every team counter, including is_home. Gson fills those inherited fields from the
     * same player JSON object as well. The Comparator never uses the instance it is called on,
     * only its two arguments, so any element can serve as the comparator for the whole list.
     */
    public static class PlayerTechnicalItem extends TeamTechnicalItem implements Comparator<PlayerTechnicalItem>{

        private String team_id;
        private String player_id;
        private String player_name;
        private String player_icon;
        /**
         * Used only by the comparator here, as the tie-break within starters and within
         * non-starters. A missing value reads as 0, which sorts that player after every player
         * with positive playing time.
         */
        private int play_time;
        private int score;
        private int on_floor;
        /**
         * Only the value 1 counts as a starter in compare. Any other value, including a missing
         * key read as 0, puts the player in the non-starter group.
         */
        private int is_first;

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer_icon() {
            return player_icon;
        }

        public void setPlayer_icon(String player_icon) {
            this.player_icon = player_icon;
        }

        public int getPlay_time() {
            return play_time;
        }

        public void setPlay_time(int play_time) {
            this.play_time = play_time;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getOn_floor() {
            return on_floor;
        }

        public void setOn_floor(int on_floor) {
            this.on_floor = on_floor;
        }

        public int getIs_first() {
            return is_first;
        }

        public void setIs_first(int is_first) {
            this.is_first = is_first;
        }

        /**
         * Produces a two-level order: starters before non-starters, then longer playing time first
         * within each group. For example, starter A with 30 minutes against starter B with 25 goes
         * to comparePlayTime(30, 25) and gets -1, so A comes first. Non-starter C with 40 minutes
         * against starter D with 10 gets 1, so D comes first despite its shorter time. Passing a
         * null element throws NullPointerException, because getIs_first is called on it.
         */
        @Override
        public int compare(PlayerTechnicalItem lhs, PlayerTechnicalItem rhs) {
            // The initial value is only a placeholder. Each of the four branches below assigns the
            // result before it is returned.
            int result = 1;
            //前者为首发，排在非首发之前
            if(lhs.getIs_first() == 1){
                if(rhs.getIs_first() ==1){
                    result = comparePlayTime(lhs.getPlay_time(),rhs.getPlay_time());
                }else{
                    // Starter against non-starter gives -1 whatever the playing times are. The
                    // mirror case below gives 1, so swapping the arguments flips the sign, as the
                    // Comparator contract requires.
                    result = -1;
                }

            }else{
                //后者为首发，前者放后面
                if(rhs.getIs_first() == 1){
                    result = 1;
                }else{
                    // Two non-starters are ordered by playing time in exactly the same way as two
                    // starters.
                    result = comparePlayTime(lhs.getPlay_time(),rhs.getPlay_time());
                }
            }
            return result;
        }

        /**
         * Sorts in descending order: a larger first argument returns -1 and moves ahead. For
         * example, (35, 20) gives -1, (20, 35) gives 1, and (20, 20) gives 0.
         */
        private int comparePlayTime(int lhsPlayTime, int rhsPlayTime) {
            int result = 1;
            // Explicit comparisons are used instead of returning rhsPlayTime - lhsPlayTime. This
            // avoids int overflow, which could flip the sign for extreme values.
            if(lhsPlayTime > rhsPlayTime){
                result = -1;
            }else if(lhsPlayTime < rhsPlayTime){
                result =1;
            }else{
                // Returning 0 for equal times lets a stable sort such as List.sort or
                // Collections.sort keep tied players in the order the JSON listed them.
                result = 0;
            }
            return result;
        }
    }

}
