package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.NewsTypeUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.List;

/***
 * 推荐资讯
 *
 */
public class NewsListEntity extends BasePagingEngity<NewsListEntity.NewsList> {

    @Override
    public IEntity parse(String jsonString) {
        NewsListEntity newsListEntity = GsonProvider.getGson().fromJson(jsonString, NewsListEntity.class);
        if (newsListEntity != null) {
            NewsList newsList = newsListEntity.getData();
            if (newsList != null) {
                NewsTypeUtils.assignItemTypes(newsList.getItems());
            }
        }
        return newsListEntity;
    }

    public static class NewsList {
        private List<NewsItem> items;
        private PagingData _meta;
        private List<UserStarItem> star;


        public List<NewsItem> getItems() {
            return items;
        }

        public void setItems(List<NewsItem> items) {
            this.items = items;
        }

        public PagingData get_meta() {
            return _meta;
        }

        public void set_meta(PagingData _meta) {
            this._meta = _meta;
        }

        public List<UserStarItem> getStar() {
            return star;
        }

        public void setStar(List<UserStarItem> star) {
            this.star = star;
        }

    }

    public static class UserStarItem {
        private String uid;
        private String nickname;
        private String avatar;
        private String intro;
        private String level;
        private String mp;
        private String mp_memo;
        private int isFollowed;//是否已经关注
        private String winSummary;//推荐人最近开出的7天内的连红场次
        private String seriesWin;//历史最大连红场次
        private String severalWin;//最近10场内的历史最大连红场次
        private int mp_rank;
        private int mp_points;
        private int summary_type; //推荐展示配置

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public String getMp_memo() {
            return mp_memo;
        }

        public void setMp_memo(String mp_memo) {
            this.mp_memo = mp_memo;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getWinSummary() {
            return winSummary;
        }

        public void setWinSummary(String winSummary) {
            this.winSummary = winSummary;
        }

        public String getSeriesWin() {
            return seriesWin;
        }

        public void setSeriesWin(String seriesWin) {
            this.seriesWin = seriesWin;
        }

        public String getSeveralWin() {
            return severalWin;
        }

        public void setSeveralWin(String severalWin) {
            this.severalWin = severalWin;
        }

        public int getMp_rank() {
            return mp_rank;
        }

        public void setMp_rank(int mp_rank) {
            this.mp_rank = mp_rank;
        }

        public int getMp_points() {
            return mp_points;
        }

        public void setMp_points(int mp_points) {
            this.mp_points = mp_points;
        }

        public int getSummary_type() {
            return summary_type;
        }

        public void setSummary_type(int summary_type) {
            this.summary_type = summary_type;
        }

        public String getUserRecommendData() {
            if (!TextUtils.isEmpty(severalWin)) {
                return severalWin;
            }
            if (!TextUtils.isEmpty(seriesWin)) {
                return seriesWin;
            }
            if (!TextUtils.isEmpty(winSummary)) {
                return winSummary;
            }
            return "";
        }
    }


    public static class NewsItem implements Cloneable {

        /**
         * 无图
         */
        public static final int ITEM_TYPE_NO_IMAGE = 0;
        /**
         * 单张图片
         */
        public static final int ITEM_TYPE_ONE_IMAGE = 1;
        /**
         * 三张图片
         */
        public static final int ITEM_TYPE_MORE_IMAGE = 2;
        /**
         * 推荐彩种-足球
         */
        public static final int ITEM_TYPE_FOOTBALL_RECOMMEND = 3;
        /**
         * 红人
         */
        public static final int ITEM_TYPE_USER_STAR = 4;
        /**
         * 足彩竞猜
         */
        public static final int ITEM_TYPE_FOOTBALL_JC = 5;
        /**
         * 极速投注
         */
        public static final int ITEM_TYPE_FASTER_BET = 6;
        /**
         * 单张图片广告
         */
        public static final int ITEM_TYPE_ADS_ONE_IMAGE = 7;
        /**
         * 三张图片广告
         */
        public static final int ITEM_TYPE_ADS_MORE_IMAGE = 8;
        /**
         * 空信息
         */
        public static final int ITEM_TYPE_EMPTY = 9;
        /**
         * 推荐彩种-篮球
         */
        public static final int ITEM_TYPE_BASKETBALL_RECOMMEND = 10;
        /**
         * 篮彩竞猜
         */
        public static final int ITEM_TYPE_BASKETBALL_JC = 11;

        /**
         * 类型数量
         */
        public static final int TYPE_COUNT = ITEM_TYPE_BASKETBALL_JC + 1;


        private String id;
        private String title;
        private String brief;//摘要
        private String picture_1;
        private String picture_2;
        private String picture_3;
        private String happened;//发表时间	dateTime
        private String authorid;
        private String browsenum;
        private int free;       // 是否免费资讯（0-否，1-是）
        private int is_video;    // 是否视频资讯（0-否，1-是）
        private int is_bet;     // 内容是否投注推荐信息（0-否，1-是）
        private int is_ad;    // 是否广告（0-不是，1-是）
        private int topflag;    // 是否推荐为首页头条 （0-否,1-是,默认0）
        private int is_hot;    // 是否热点推荐 （0-非热点，1-热点）
        private int is_recommend;   // 是否普通新闻（0-非新闻，1-新闻）
        private int type;       // 类型
        private int pay_num; // 支付人数
        private String support;    // 支持数
        private String against;  // 反对数
        private int like;       // 按钮：关注/喜欢/点赞（0-未关注或点赞，1-已关注或点赞）
        // 新闻状态
        private String status;
        private String ad;    // 是否广告（0-不是，1-是）
        private String ad_source;    // 广告来源
        private String is_show;    // 广告是否显示（0-不显示，1-显示）
        private NewsMatchInfoItem match_info;    // 推荐赛事信息
        private int isFollowed;
        private UserInfoItem user_info;
        private JumpInfoItem jump_info;
        private String winSummary;//推荐人最近开出的7天内的连红场次
        private String seriesWin;//历史最大连红场次
        private String severalWin;//最近10场内的历史最大连红场次
        private String seriesMiss;//最近10场内的历史最大连黑场次
        private String betKind;//推荐人最近开出的7天内的  投注项
        private String fee;//资讯费用(元)
        private String jc;//竞猜内容
        private String jcId;//竞猜ID
        private String need_back;//是否精华（0：不需要；1：需要）
        private String end_open;//是否封单（0：不封单；1：封单）
        private String expReturnRate;//近7天期望收益率（0.23表示23%）
        private String weekReturnRate;//近一周投注返回率（0.85表示85%）

        public int itemType;

        public int emptyItemType;

        public boolean isSelected;

        public boolean isReaded;

        public List<MatchFasterBetEntity.MatchFasterBetItem> fasterBetItemList;
        public List<UserStarItem> userItemList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getPicture_1() {
            return picture_1;
        }

        public void setPicture_1(String picture_1) {
            this.picture_1 = picture_1;
        }

        public String getPicture_2() {
            return picture_2;
        }

        public void setPicture_2(String picture_2) {
            this.picture_2 = picture_2;
        }

        public String getPicture_3() {
            return picture_3;
        }

        public void setPicture_3(String picture_3) {
            this.picture_3 = picture_3;
        }

        public String getAuthorid() {
            return authorid;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public String getBrowsenum() {
            return browsenum;
        }

        public void setBrowsenum(String browsenum) {
            this.browsenum = browsenum;
        }

        public String getHappened() {
            return happened;
        }

        public void setHappened(String happened) {
            this.happened = happened;
        }

        public UserInfoItem getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoItem user_info) {
            this.user_info = user_info;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public int getIs_video() {
            return is_video;
        }

        public void setIs_video(int is_video) {
            this.is_video = is_video;
        }

        public int getIs_bet() {
            return is_bet;
        }

        public void setIs_bet(int is_bet) {
            this.is_bet = is_bet;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public int getTopflag() {
            return topflag;
        }

        public void setTopflag(int topflag) {
            this.topflag = topflag;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }


        public NewsMatchInfoItem getMatch_info() {
            return match_info;
        }

        public void setMatch_info(NewsMatchInfoItem match_info) {
            this.match_info = match_info;
        }

        public String getWinSummary() {
            return winSummary;
        }

        public void setWinSummary(String winSummary) {
            this.winSummary = winSummary;
        }

        public String getSeriesWin() {
            return seriesWin;
        }

        public void setSeriesWin(String seriesWin) {
            this.seriesWin = seriesWin;
        }

        public String getSeveralWin() {
            return severalWin;
        }

        public void setSeveralWin(String severalWin) {
            this.severalWin = severalWin;
        }

        public String getSeriesMiss() {
            return seriesMiss;
        }

        public void setSeriesMiss(String seriesMiss) {
            this.seriesMiss = seriesMiss;
        }

        public String getBetKind() {
            return betKind;
        }

        public void setBetKind(String betKind) {
            this.betKind = betKind;
        }

        public String getNeed_back() {
            return need_back;
        }

        public void setNeed_back(String need_back) {
            this.need_back = need_back;
        }

        public String getEnd_open() {
            return end_open;
        }

        public void setEnd_open(String end_open) {
            this.end_open = end_open;
        }

        public String getExpReturnRate() {
            return expReturnRate;
        }

        public void setExpReturnRate(String expReturnRate) {
            this.expReturnRate = expReturnRate;
        }

        public String getWeekReturnRate() {
            return weekReturnRate;
        }

        public void setWeekReturnRate(String weekReturnRate) {
            this.weekReturnRate = weekReturnRate;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public int getPay_num() {
            return pay_num;
        }

        public void setPay_num(int pay_num) {
            this.pay_num = pay_num;
        }

        public String getJc() {
            return jc;
        }

        public void setJc(String jc) {
            this.jc = jc;
        }

        public String getJcId() {
            return jcId;
        }

        public void setJcId(String jcId) {
            this.jcId = jcId;
        }

        public JumpInfoItem getJump_info() {
            return jump_info;
        }

        public void setJump_info(JumpInfoItem jump_info) {
            this.jump_info = jump_info;
        }

        public int getSupport() {
            return TextFormatUtils.parseIntOrZero(support);
        }

        public void setSupport(int support) {
            this.support = String.valueOf(support);
        }

        public int getAgainst() {
            return TextFormatUtils.parseIntOrZero(against);
        }

        public void setAgainst(int against) {
            this.against = String.valueOf(against);
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        public String getAd_source() {
            return ad_source;
        }

        public void setAd_source(String ad_source) {
            this.ad_source = ad_source;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        @Override
        public Object clone() {
            Object item = this;
            try {
                item = super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            return item;
        }
    }

    public static class NewsMatchInfoItem {
        private String matchID;
        private String leagueNameJ;
        private String homeNameJ;
        private String awayNameJ;
        private String homeTeamIcon;
        private String awayTeamIcon;
        private String jc;              //  推荐结果（例：主胜）
        private String jcId;            //  保存上传竞彩的ID
        private String matchTime;      // 比赛时间
        private String leagueID;   //联赛ID
        private int isWin;
        private String Color;//颜色

        public String getLeagueID() {
            return leagueID;
        }

        public void setLeagueID(String leagueID) {
            this.leagueID = leagueID;
        }

        public String getLeagueNameJ() {
            return leagueNameJ;
        }

        public void setLeagueNameJ(String leagueNameJ) {
            this.leagueNameJ = leagueNameJ;
        }

        public String getHomeNameJ() {
            return homeNameJ;
        }
        public void setHomeNameJ(String homeNameJ) {
            this.homeNameJ = homeNameJ;
        }

        public String getAwayNameJ() {
            return awayNameJ;
        }

        public void setAwayNameJ(String awayNameJ) {
            this.awayNameJ = awayNameJ;
        }

        public String getHomeTeamIcon() {
            return homeTeamIcon;
        }

        public void setHomeTeamIcon(String homeTeamIcon) {
            this.homeTeamIcon = homeTeamIcon;
        }

        public String getAwayTeamIcon() {
            return awayTeamIcon;
        }

        public void setAwayTeamIcon(String awayTeamIcon) {
            this.awayTeamIcon = awayTeamIcon;
        }


        public String getMatchID() {
            return matchID;
        }

        public void setMatchID(String matchID) {
            this.matchID = matchID;
        }

        public String getJc() {
            return jc;
        }

        public void setJc(String jc) {
            this.jc = jc;
        }

        public String getJcId() {
            return jcId;
        }

        public void setJcId(String jcId) {
            this.jcId = jcId;
        }

        public String getMatchTime() {
            return matchTime;
        }

        public void setMatchTime(String matchTime) {
            this.matchTime = matchTime;
        }

        public int getIsWin() {
            return isWin;
        }

        public void setIsWin(int isWin) {
            this.isWin = isWin;
        }

        public String getColor() {
            return Color;
        }
        public void setColor(String color) {
            Color = color;
        }
    }

    public static class JumpInfoItem {

        private String url;
        private String code;
        private int jumptype;
        private String params;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getJumptype() {
            return jumptype;
        }

        public void setJumptype(int jumptype) {
            this.jumptype = jumptype;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }
    }
}
