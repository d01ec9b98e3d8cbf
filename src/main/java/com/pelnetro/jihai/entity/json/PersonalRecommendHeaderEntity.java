/*
 * Maps a recommendation-statistics response into a tree of plain beans for Gson to fill. The data
 * object holds thirteen keyed blocks that all share one record shape, plus three lists of
 * per-league rows that share another shape. Each block in turn nests a triple of rates, a list of
 * per-item entries and a run record. There is no logic beyond accessors, so every value arrives
 * exactly as parsed, and any key the response omits leaves its field null or zero.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.List;

public class PersonalRecommendHeaderEntity extends BaseEntity {
    /**
     * Stays null when the response has no data key, so getData() must be null-checked before any
     * block is read.
     */
    private PersonalRecommendHeaderData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance built by the shared Gson and leaves this one untouched, so
        // callers must keep the returned object.
        return GsonProvider.getGson().fromJson(jsonString, PersonalRecommendHeaderEntity.class);
    }

    public PersonalRecommendHeaderData getData() {
        return data;
    }

    public void setData(PersonalRecommendHeaderData data) {
        this.data = data;
    }


    /**
     * Gson fills the thirteen PersonalRecommendCount fields by reflection, and under its default
     * naming each field reads the JSON key with its exact spelling, so renaming a field quietly
     * leaves it null. A block whose key is absent is null rather than an empty record.
     */
    public static class PersonalRecommendHeaderData {
        private PersonalRecommendCount jc_together;
        private PersonalRecommendCount together;
        private PersonalRecommendCount ss_together;
        private PersonalRecommendCount dxq;
        private PersonalRecommendCount rqsf;
        private PersonalRecommendCount jcsf;
        private PersonalRecommendCount jcrfsf;
        private PersonalRecommendCount jcdxf;
        private PersonalRecommendCount jcrqspf;
        private PersonalRecommendCount jcspf;

        private PersonalRecommendCount sf;
        private PersonalRecommendCount rfsf;
        private PersonalRecommendCount dxf;

        /**
         * The three lists below share the PersonalRecommendGoodMatch element type, so the same
         * reading code serves each of them. Any one of them is null, not empty, when its key is
         * missing.
         */
        private List<PersonalRecommendGoodMatch> num;
        private List<PersonalRecommendGoodMatch> return_rate;
        private List<PersonalRecommendGoodMatch> hit_rate;

        public PersonalRecommendCount getTogether() {
            return together;
        }

        public void setTogether(PersonalRecommendCount together) {
            this.together = together;
        }

        public PersonalRecommendCount getJc_together() {
            return jc_together;
        }

        public void setJc_together(PersonalRecommendCount jc_together) {
            this.jc_together = jc_together;
        }

        public PersonalRecommendCount getSs_together() {
            return ss_together;
        }

        public void setSs_together(PersonalRecommendCount ss_together) {
            this.ss_together = ss_together;
        }

        public PersonalRecommendCount getJcspf() {
            return jcspf;
        }

        public void setJcspf(PersonalRecommendCount jcspf) {
            this.jcspf = jcspf;
        }

        public PersonalRecommendCount getJcrqspf() {
            return jcrqspf;
        }

        public void setJcrqspf(PersonalRecommendCount jcrqspf) {
            this.jcrqspf = jcrqspf;
        }

        public PersonalRecommendCount getDxq() {
            return dxq;
        }

        public void setDxq(PersonalRecommendCount dxq) {
            this.dxq = dxq;
        }

        public PersonalRecommendCount getRqsf() {
            return rqsf;
        }

        public void setRqsf(PersonalRecommendCount rqsf) {
            this.rqsf = rqsf;
        }

        public PersonalRecommendCount getJcsf() {
            return jcsf;
        }

        public void setJcsf(PersonalRecommendCount jcsf) {
            this.jcsf = jcsf;
        }

        public PersonalRecommendCount getJcrfsf() {
            return jcrfsf;
        }

        public void setJcrfsf(PersonalRecommendCount jcrfsf) {
            this.jcrfsf = jcrfsf;
        }

        public PersonalRecommendCount getJcdxf() {
            return jcdxf;
        }

        public void setJcdxf(PersonalRecommendCount jcdxf) {
            this.jcdxf = jcdxf;
        }

        public PersonalRecommendCount getSf() {
            return sf;
        }

        public void setSf(PersonalRecommendCount sf) {
            this.sf = sf;
        }

        public PersonalRecommendCount getRfsf() {
            return rfsf;
        }

        public void setRfsf(PersonalRecommendCount rfsf) {
            this.rfsf = rfsf;
        }

        public PersonalRecommendCount getDxf() {
            return dxf;
        }

        public void setDxf(PersonalRecommendCount dxf) {
            this.dxf = dxf;
        }

        public List<PersonalRecommendGoodMatch> getNum() {
            return num;
        }

        public void setNum(List<PersonalRecommendGoodMatch> num) {
            this.num = num;
        }

        public List<PersonalRecommendGoodMatch> getReturn_rate() {
            return return_rate;
        }

        public void setReturn_rate(List<PersonalRecommendGoodMatch> return_rate) {
            this.return_rate = return_rate;
        }

        public List<PersonalRecommendGoodMatch> getHit_rate() {
            return hit_rate;
        }

        public void setHit_rate(List<PersonalRecommendGoodMatch> hit_rate) {
            this.hit_rate = hit_rate;
        }
    }

    /**
     * One statistics block; this shape is reused for every keyed field of
     * PersonalRecommendHeaderData, so a change here alters all thirteen.
     */
    public static class PersonalRecommendCount {

        /**
         * all, hit and hit_max are primitives, so an absent key reads as 0. Gson also accepts
         * numeric strings for them, but it throws JsonSyntaxException on non-numeric text.
         */
        private int all;

        private int hit;

        private int hit_max;

        /**
         * Kept as a String, so whatever text the server sends passes through unformatted and must
         * be parsed before any arithmetic.
         */
        private String seven_hit;

        private RecommendSevenRate seven_rate;

        private String seven_return;

        /**
         * Entries keep the order of the JSON array, and each carries an id and an isWin int; the
         * list is null, not empty, when the key is missing.
         */
        private List<RecommendTrendData> ten;

        private SeveralWin several;


        public RecommendSevenRate getSeven_rate() {
            return seven_rate;
        }

        public void setSeven_rate(RecommendSevenRate seven_rate) {
            this.seven_rate = seven_rate;
        }

        public String getSeven_hit() {
            return seven_hit;
        }

        public void setSeven_hit(String seven_hit) {
            this.seven_hit = seven_hit;
        }

        public String getSeven_return() {
            return seven_return;
        }

        public void setSeven_return(String seven_return) {
            this.seven_return = seven_return;
        }

        public List<RecommendTrendData> getTen() {
            return ten;
        }

        public void setTen(List<RecommendTrendData> ten) {
            this.ten = ten;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getHit() {
            return hit;
        }

        public void setHit(int hit) {
            this.hit = hit;
        }

        public int getHit_max() {
            return hit_max;
        }

        public void setHit_max(int hit_max) {
            this.hit_max = hit_max;
        }

        public SeveralWin getSeveral() {
            return several;
        }

        public void setSeveral(SeveralWin several) {
            this.several = several;
        }
    }

    /**
     * Three float values read straight from JSON; nothing here checks that they sum to any total
     * or lie in any range.
     */
    public static class RecommendSevenRate {
        private float win;
        private float zou;
        private float miss;

        public float getWin() {
            return win;
        }

        public void setWin(float win) {
            this.win = win;
        }

        public float getZou() {
            return zou;
        }

        public void setZou(float zou) {
            this.zou = zou;
        }

        public float getMiss() {
            return miss;
        }

        public void setMiss(float miss) {
            this.miss = miss;
        }
    }

    /**
     * isWin is an int rather than a boolean, so callers compare it with numbers, and a missing key
     * gives 0.
     */
    public static class RecommendTrendData {
        private String id;
        private int isWin;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsWin() {
            return isWin;
        }

        public void setIsWin(int isWin) {
            this.isWin = isWin;
        }
    }

    /**
     * Two independent ints with no relation enforced between them; both default to 0 when absent.
     */
    public static class SeveralWin {
        private int several_win;
        private int several_win_count;

        public int getSeveral_win() {
            return several_win;
        }

        public void setSeveral_win(int several_win) {
            this.several_win = several_win;
        }

        public int getSeveral_win_count() {
            return several_win_count;
        }

        public void setSeveral_win_count(int several_win_count) {
            this.several_win_count = several_win_count;
        }
    }

    /**
     * One per-league row. win, zou and miss are separate counters that nothing ties to num.
     * return_rate and hit_rate arrive as text, so sorting by them needs parsing first.
     */
    public static class PersonalRecommendGoodMatch {
        private String leagueID;
        private String leagueNameJ;
        private int num;
        private int win;
        private int zou;
        private int miss;
        private String return_rate;
        private String hit_rate;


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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getWin() {
            return win;
        }

        public void setWin(int win) {
            this.win = win;
        }

        public int getZou() {
            return zou;
        }

        public void setZou(int zou) {
            this.zou = zou;
        }

        public int getMiss() {
            return miss;
        }

        public void setMiss(int miss) {
            this.miss = miss;
        }

        public String getReturn_rate() {
            return return_rate;
        }

        public void setReturn_rate(String return_rate) {
            this.return_rate = return_rate;
        }

        public String getHit_rate() {
            return hit_rate;
        }

        public void setHit_rate(String hit_rate) {
            this.hit_rate = hit_rate;
        }
    }
}
