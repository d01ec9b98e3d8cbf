/*
 * Describes the match-list info response. parse turns the JSON text into a new MatchListInfoEntity
 * through the shared Gson instance, and getParams builds the query parameters for that request.
 * The response carries string flags and settings plus one nested MatchListBanner object. All of
 * them are filled by field name, so each Java field name must match its JSON key exactly. Fields
 * absent from the JSON stay null, or 0 for the banner's int fields.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.AppInfo;

import java.util.HashMap;

public class MatchListInfoEntity implements IEntity {

    /**
     * Sport type codes are strings, not ints, so they are compared with equals rather than as
     * numbers.
     */
    public static final String TYPE_FOOTBALL = "1";
    public static final String TYPE_BASKETBALL = "2";
    public static final String TYPE_ESPORT = "3";
    private String s;
    private String video_open;
    private MatchListBanner banner;
    private String issue;
    private String mp;
    private String shop;
    private String jhcs;

    /**
     * Gson builds and returns a new object, and this instance is left untouched. Callers must keep
     * the returned value and cast it back to MatchListInfoEntity to reach its getters.
     */
    @Override
    public IEntity parse(String responseString) {
        return GsonProvider.getGson().fromJson(responseString, MatchListInfoEntity.class);
    }

    /**
     * Starts from the shared public parameters of BaseEntity. It then adds the app version code as
     * a decimal string, the fixed platform value android and the app's channel. If
     * createPublicParams already set any of these keys, the value here overwrites it.
     */
    public static HashMap<String, String> getParams() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("v", String.valueOf(AppInfo.getVersionCode()));
        params.put("src", "android");
        params.put("channel", AppInfo.getChannel());
        return params;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getVideo_open() {
        return video_open;
    }

    public void setVideo_open(String video_open) {
        this.video_open = video_open;
    }

    public MatchListBanner getBanner() {
        return banner;
    }

    public void setBanner(MatchListBanner banner) {
        this.banner = banner;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getJhcs() {
        return jhcs;
    }

    public void setJhcs(String jhcs) {
        this.jhcs = jhcs;
    }

    /**
     * Banner block nested in the response. sort and jumptype are ints, so a missing or null value
     * parses as 0 and cannot be told apart from an explicit 0.
     */
    public static class MatchListBanner {
        private String type;
        private String code;
        private String imgurl;
        private String url;
        private String brief;
        private String title;
        private int sort;
        private int jumptype;
        private String params;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
