/*
 * Models a basketball odds detail response parsed from JSON. The outer entity wraps one
 * BasketballDetailOddsData, whose three lists hold EuropeOddsItemData, AsiaOddsItemData and
 * SizeOddsItemData rows. parse builds a new object through the shared Gson from GsonProvider
 * instead of filling the instance it is called on. AsiaOddsItemData and SizeOddsItemData also act
 * as Comparators that put rows in descending order, first by line and then by prices;
 * EuropeOddsItemData has no ordering. Nothing in this file sorts the lists, so callers apply the
 * comparators themselves.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.Comparator;
import java.util.List;

/**
 * 篮球赔率公司数据详情
 */
public class BasketballDetailOddsEntity extends BaseEntity {

    /**
     * Stays null until Gson fills it from the JSON, and a response without this key leaves getData
     * returning null, so reading the lists needs a null check first.
     */
    private BasketballDetailOddsData data;

    /**
     * Returns a fresh BasketballDetailOddsEntity built from jsonStr and leaves the receiver
     * untouched, so use the returned object rather than this one after calling parse.
     */
    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, BasketballDetailOddsEntity.class);
    }

    public BasketballDetailOddsData getData() {
        return data;
    }

    public void setData(BasketballDetailOddsData data) {
        this.data = data;
    }

    /**
     * 欧赔
     */
    public static class EuropeOddsItemData {
        /**
         * Plain row with no behaviour; float fields missing from the JSON stay at 0f because Gson
         * leaves absent keys at the field default.
         */
        private String event_id;
        private String id;
        private String name;
        /**
         * Each first_ price has a counterpart without the prefix (first_home with home, first_away
         * with away); nothing in this class relates the two.
         */
        private float first_home;
        private float first_away;
        private float home;
        private float away;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getFirst_home() {
            return first_home;
        }

        public void setFirst_home(float first_home) {
            this.first_home = first_home;
        }

        public float getFirst_away() {
            return first_away;
        }

        public void setFirst_away(float first_away) {
            this.first_away = first_away;
        }

        public float getHome() {
            return home;
        }

        public void setHome(float home) {
            this.home = home;
        }

        public float getAway() {
            return away;
        }

        public void setAway(float away) {
            this.away = away;
        }
    }
    /**
     * 亚赔
     */
    public static class AsiaOddsItemData implements Comparator<AsiaOddsItemData>{
        /**
         * compare reads only its two arguments, so any instance, even an empty one, can be passed
         * as the Comparator, and that instance's own fields play no part.
         */
        private String event_id;
        private String id;
        private String name;
        /**
         * The three first_ values are carried but never read by compare, which orders rows only by
         * odds, home_odds and away_odds.
         */
        private float first_home_odds;
        private float first_odds;
        private float first_away_odds;
        private float home_odds;
        private float odds;
        private float away_odds;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getFirst_home_odds() {
            return first_home_odds;
        }

        public void setFirst_home_odds(float first_home_odds) {
            this.first_home_odds = first_home_odds;
        }

        public float getFirst_odds() {
            return first_odds;
        }

        public void setFirst_odds(float first_odds) {
            this.first_odds = first_odds;
        }

        public float getFirst_away_odds() {
            return first_away_odds;
        }

        public void setFirst_away_odds(float first_away_odds) {
            this.first_away_odds = first_away_odds;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public void setHome_odds(float home_odds) {
            this.home_odds = home_odds;
        }

        public float getOdds() {
            return odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public float getAway_odds() {
            return away_odds;
        }

        public void setAway_odds(float away_odds) {
            this.away_odds = away_odds;
        }

        /**
         * Sorts in descending order. The row with the larger absolute odds comes first. On a tie,
         * the row whose higher price (the max of home_odds and away_odds) is larger comes first.
         * Next the price on the other side decides, and finally the signed odds. A negative return
         * puts o1 before o2.
         */
        @Override
        public int compare(AsiaOddsItemData o1, AsiaOddsItemData o2) {
            // -1 is the "o1 first" answer reused by the branches below, and 1 puts o2 first.
            int result = -1;
            // Absolute values make a line of -3.5 equal to one of 3.5 here; for -3.5 against 2.5,
            // 3.5 > 2.5 returns -1 and the -3.5 row sorts first.
            if(Math.abs(o1.getOdds())>Math.abs(o2.getOdds())){
                return result;
            }else if(Math.abs(o1.getOdds())<Math.abs(o2.getOdds())){
                return 1;
            }else{
                float oHome = o1.getHome_odds();
                float oAway = o1.getAway_odds();
                float oSHome = o2.getHome_odds();
                float oSAway = o2.getAway_odds();
                // Takes the higher price of each row, e.g. home 1.90 and away 1.85 gives 1.90, so
                // a row with 1.95 on either side sorts ahead of it.
                float comparm = java.lang.Math.max(oHome,oAway);
                float scomparm = java.lang.Math.max(oSHome,oSAway);
                if(comparm>scomparm){
                    return result;
                }else if(comparm<scomparm){
                    return 1;
                }else{
                    // Works out which side holds the maximum; when home_odds equals away_odds the
                    // home branch is taken, so the price left to compare is away_odds.
                    if(comparm==oHome){
                        if(scomparm==oSHome){
                            // Both maxima are home prices, so the remaining away prices decide,
                            // larger first.
                            if(oAway>oSAway){
                                return result;
                            }else if(oAway<oSAway){
                                return 1;
                            }else{
                                // With everything else equal the signed odds decide, so 2.5 sorts
                                // before -2.5, and equal odds give 0.
                                return getOddsSortResult(o1.getOdds(),o2.getOdds());
                            }
                        }else{
                            // o1's maximum is home but o2's is away, so each row's other price is
                            // compared. For example, o1 home 1.90 away 1.80 against o2 away 1.90
                            // home 1.85 compares 1.80 with 1.85, returns 1 and puts o2 first.
                            if(oAway>oSHome){
                                return result;
                            }else if(oAway<oSHome){
                                return 1;
                            }else{
                                if(o1.getOdds()>o2.getOdds()){
                                    return result;
                                }else if(o1.getOdds()<o2.getOdds()){
                                    return 1;
                                }else{
                                    // Reached only when both odds are equal, so this returns 0.
                                    return getOddsSortResult(o1.getOdds(),o2.getOdds());
                                }
                            }
                        }
                    }else{
                        // o1's maximum sits on the away side, and again each row's remaining price
                        // is compared; when o2's maximum is home, o1's home is compared against
                        // o2's away.
                        if(scomparm==oSHome){
                            if(oHome>oSAway){
                                return result;
                            }else if(oHome<oSAway){
                                return 1;
                            }else{
                                if(o1.getOdds()>o2.getOdds()){
                                    return result;
                                }else if(o1.getOdds()<o2.getOdds()){
                                    return 1;
                                }else{
                                    return getOddsSortResult(o1.getOdds(),o2.getOdds());
                                }
                            }
                        }else{
                            // Both maxima are away prices, so the home prices decide, larger
                            // first.
                            if(oHome>oSHome){
                                return result;
                            }else if(oHome<oSHome){
                                return 1;
                            }else{
                                return getOddsSortResult(o1.getOdds(),o2.getOdds());
                            }
                        }
                    }
                }
            }
        }
        /**
         * Descending three-way comparison of two line values: (2.5, -2.5) gives -1, (-2.5, 2.5)
         * gives 1, and equal values give 0.
         */
        private int getOddsSortResult(float odds1,float odds2){
            return odds1>odds2?-1:odds1<odds2?1:0;
        }
    }
    /**
     * 大小赔
     */
    public static class SizeOddsItemData implements Comparator<SizeOddsItemData>{
        /**
         * Same shape as the Asia row, with big and small prices in place of home and away; the
         * first_ values are not read by compare.
         */
        private String event_id;
        private String id;
        private String name;
        private float first_small_odds;
        private float first_odds;
        private float first_big_odds;
        private float small_odds;
        private float odds;
        private float big_odds;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getFirst_small_odds() {
            return first_small_odds;
        }

        public void setFirst_small_odds(float first_small_odds) {
            this.first_small_odds = first_small_odds;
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

        public float getSmall_odds() {
            return small_odds;
        }

        public void setSmall_odds(float small_odds) {
            this.small_odds = small_odds;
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

        @Override
        public int compare(SizeOddsItemData o1, SizeOddsItemData o2) {
            int result = -1;
            // Unlike the Asia comparator this compares the signed odds with no absolute value, so
            // a line of 220.5 sorts before 210.5.
            if(o1.getOdds()>o2.getOdds()){
                return result;
            }else if(o1.getOdds()<o2.getOdds()){
                return 1;
            }else{
                float oBig = o1.getBig_odds();
                float oSmall = o1.getSmall_odds();
                float oSBig = o2.getBig_odds();
                float oSSmall = o2.getSmall_odds();
                float comparm = java.lang.Math.max(oBig,oSmall);
                float scomparm = java.lang.Math.max(oSBig,oSSmall);
                if(comparm>scomparm){
                    return result;
                }else if(comparm<scomparm){
                    return 1;
                }else{
                    // Uses the same side matching as the Asia comparator, but a tie on the
                    // remaining price returns 0 with no further key, so under a stable sort such
                    // as List.sort such rows keep their input order.
                    if(comparm==oBig){
                        if(scomparm==oSBig){
                            if(oSmall>oSSmall){
                                return result;
                            }else if(oSmall<oSSmall){
                                return 1;
                            }else{
                                return 0;
                            }
                        }else{
                            if(oSmall>oSBig){
                                return result;
                            }else if(oSmall<oSBig){
                                return 1;
                            }else{
                                return 0;
                            }
                        }
                    }else{
                        if(scomparm==oSBig){
                            if(oBig>oSSmall){
                                return result;
                            }else if(oBig<oSSmall){
                                return 1;
                            }else{
                                return 0;
                            }
                        }else{
                            if(oBig>oSBig){
                                return result;
                            }else if(oBig<oSBig){
                                return 1;
                            }else{
                                return 0;
                            }
                        }
                    }
                }
            }
        }
    }
    public static class BasketballDetailOddsData {
        /**
         * Each list stays null when its key is absent. dx holds SizeOddsItemData, rq holds
         * AsiaOddsItemData and sf holds EuropeOddsItemData rows, which Gson fills in JSON order
         * without sorting.
         */
        private List<SizeOddsItemData> dx;
        private List<AsiaOddsItemData> rq;
        private List<EuropeOddsItemData> sf;

        public List<SizeOddsItemData> getDx() {
            return dx;
        }

        public void setDx(List<SizeOddsItemData> dx) {
            this.dx = dx;
        }

        public List<AsiaOddsItemData> getRq() {
            return rq;
        }

        public void setRq(List<AsiaOddsItemData> rq) {
            this.rq = rq;
        }

        public List<EuropeOddsItemData> getSf() {
            return sf;
        }

        public void setSf(List<EuropeOddsItemData> sf) {
            this.sf = sf;
        }
    }
}
