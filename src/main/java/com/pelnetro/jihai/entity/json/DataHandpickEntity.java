/*
 * Holds the five Gson-built lists of recommended items, each list tied to its own holder class.
 * Every holder extends BaseDataHandpick and sets the public itemType in its constructor to one of
 * the TYPE_ codes, so items from different lists can be mixed in one sequence and still be told
 * apart. Holders that also carry home and guest team names extend BaseDataHandpickWithVs.
 * TitleItem uses TYPE_TITLE but is not one of this entity's fields, so its public fields are set
 * directly.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.match.BaseMatchEntity;

import java.util.List;

/**
 * @Desc: 精彩推荐
 */
public class DataHandpickEntity extends BaseMatchEntity {
    /**
     * One code per holder class, from TITLE 0 to DARE 5. Each constructor below assigns exactly
     * one of them.
     */
    public static final int TYPE_TITLE = 0;//标题
    public static final int TYPE_JI_XIAN = 1;
    public static final int TYPE_TONG_PEI = 2;
    public static final int TYPE_MASTER = 3;//高手
    public static final int TYPE_XUAN_SHU = 4;
    public static final int TYPE_DARE = 5;
    /**
     * Filled by Gson from the matching keys; Gson leaves a list null when its key is absent.
     */
    private List<JiXian> jixian;
    private List<TongPei> tongpei;
    /**
     * 高手
     */
    private List<Master> master;
    private List<XuanShu> xuanshu;
    private List<Dare> dare;

    @Override
    public IEntity parse(String jsonString) {
        // Builds and returns a new entity from the JSON and leaves the object this is called on
        // unchanged, so callers must use the returned value.
        return (DataHandpickEntity) GsonProvider.getGson().fromJson(jsonString, DataHandpickEntity.class);
    }

    public List<JiXian> getJixian() {
        return jixian;
    }

    public void setJixian(List<JiXian> jixian) {
        this.jixian = jixian;
    }

    public List<TongPei> getTongpei() {
        return tongpei;
    }

    public void setTongpei(List<TongPei> tongpei) {
        this.tongpei = tongpei;
    }

    public List<Master> getMaster() {
        return master;
    }

    public void setMaster(List<Master> master) {
        this.master = master;
    }

    public List<XuanShu> getXuanshu() {
        return xuanshu;
    }

    public void setXuanshu(List<XuanShu> xuanshu) {
        this.xuanshu = xuanshu;
    }

    public List<Dare> getDare() {
        return dare;
    }

    public void setDare(List<Dare> dare) {
        this.dare = dare;
    }

    /**
     * Not deserialized as part of this entity. titleLogo and textColor are public fields for
     * direct assignment.
     */
    public static class TitleItem extends BaseDataHandpick {
        public String titleLogo;
        public int textColor;

        public TitleItem() {
            itemType = TYPE_TITLE;
        }

        @Override
        public void setSort_num(int sort_num) {
            this.sort_num = sort_num;
        }
    }

    /**
     * Base of every holder. The snake_case fields keep their key-style names because Gson matches
     * fields by name, and renaming one would stop it from being filled. itemType is assigned in
     * each subclass constructor.
     */
    public static class BaseDataHandpick {
        protected String schedule_id;
        protected String t1;
        protected int sort_num;
        protected String type;
        public int itemType;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSchedule_id() {
            return schedule_id;
        }

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public int getSort_num() {
            return sort_num;
        }

        public void setSort_num(int sort_num) {
            this.sort_num = sort_num;
        }
    }

    /**
     * Adds the home and guest team names for TongPei, Master, XuanShu and Dare. JiXian extends
     * BaseDataHandpick directly and instead carries a single team field.
     */
    public static class BaseDataHandpickWithVs extends BaseDataHandpick {
        /**
         * 主队名称
         */
        protected String home_team;
        /**
         * 客队名称
         */
        protected String guest_team;

        public String getHome_team() {
            return home_team;
        }

        public void setHome_team(String home_team) {
            this.home_team = home_team;
        }

        public String getGuest_team() {
            return guest_team;
        }

        public void setGuest_team(String guest_team) {
            this.guest_team = guest_team;
        }
    }

    public static class JiXian extends BaseDataHandpick {
        /**
         * Unlike the other holders, this one keeps its limit in max as an int, next to hit_max.
         * The other holders use a float max.
         */
        private String team;
        private int max;
        private String t2;
        private int hit_max;
        private String t3;

        public JiXian() {
            itemType = TYPE_JI_XIAN;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        public int getHit_max() {
            return hit_max;
        }

        public void setHit_max(int hit_max) {
            this.hit_max = hit_max;
        }

        public String getT3() {
            return t3;
        }

        public void setT3(String t3) {
            this.t3 = t3;
        }
    }

    public static class TongPei extends BaseDataHandpickWithVs {
        /**
         * TongPei and Master declare the same five fields; only the itemType set by their
         * constructors separates them.
         */
        private String t0;
        private int flag;
        private float max;
        private String t2;
        private String remark;

        public TongPei() {
            itemType = TYPE_TONG_PEI;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public String getT0() {
            return t0;
        }

        public void setT0(String t0) {
            this.t0 = t0;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

    /**
     * 高手
     */
    public static class Master extends BaseDataHandpickWithVs {
        /**
         * The same fields as TongPei, so code that reads both can treat them alike apart from
         * itemType.
         */
        private String t0;
        private int flag;
        private float max;
        private String t2;
        private String remark;

        public Master() {
            itemType = TYPE_MASTER;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public String getT0() {
            return t0;
        }

        public void setT0(String t0) {
            this.t0 = t0;
        }

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

    public static class XuanShu extends BaseDataHandpickWithVs {
        /**
         * Dare inherits these two fields, so one Gson mapping serves both classes.
         */
        private float max;
        private String t0;

        public XuanShu() {
            itemType = TYPE_XUAN_SHU;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public String getT0() {
            return t0;
        }

        public void setT0(String t0) {
            this.t0 = t0;
        }
    }

    public static class Dare extends XuanShu {
        /**
         * Java runs XuanShu() first, which sets itemType to 4 (TYPE_XUAN_SHU); this constructor
         * then overwrites it with 5 (TYPE_DARE), so every Dare reports 5.
         */
        public Dare() {
            itemType = TYPE_DARE;
        }
    }
}
