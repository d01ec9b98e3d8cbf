/*
 * Parses a two-section basketball payload into a list of matches. The part before the first "$$"
 * holds league records separated by "!", and the part after it holds match records separated by
 * "!". League records are loaded into a temporary map keyed by league id. Each parsed match then
 * copies its league name, level and sort flag from that map. The map is emptied at the end of
 * every parse, so only matchList carries results out.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球列表实体
 */

public class BasketballListEntity extends BaseMatchEntity {

    private HashMap<String, BasketballLeagueMatchEntity> leagueMatchMap; // 联赛
    private List<BasketballEntity>matchList; // 比分列表

    @Override
    public IEntity parse(String string) {
        if (!TextUtils.isEmpty(string)) {
            // A string made only of "$$" delimiters splits to an empty array; that is the one case
            // where items.length is below 1, and parse returns null instead of this.
            String[] items = string.split("\\$\\$");
            if (items.length < 1) {
                return null;
            }
            // 联赛
            String leagueString = items[0];
            String[] leagueItems = leagueString.split("!");
            if (leagueMatchMap == null) {
                leagueMatchMap = new HashMap<String, BasketballLeagueMatchEntity>();
            }
            for (int index = 0; index < leagueItems.length; index ++) {
                BasketballLeagueMatchEntity item =
                        (BasketballLeagueMatchEntity) new BasketballLeagueMatchEntity().parse(leagueItems[index]);
                String leagueMatchId = item.getLeagueMatchId();
                if (!TextUtils.isEmpty(leagueMatchId)) {
                    // Records with an empty league id are dropped, and a repeated id replaces the
                    // earlier record in the map.
                    leagueMatchMap.put(leagueMatchId, item);
                }
            }
            if (items.length >= 2) {
                // 比分
                String matchString = items[1];
                String[]matchItems = matchString.split("!");
                // The list is created once and never cleared here, so parsing twice on the same
                // object appends the second batch after the first.
                if (matchList == null) {
                    matchList = new ArrayList<BasketballEntity>();
                }
                for (int index = 0; index < matchItems.length; index ++) {
                    BasketballEntity item =
                            (BasketballEntity) new BasketballEntity().parse(matchItems[index]);
                    if (!TextUtils.isEmpty(item.getLeagueMatchId())) {
                        BasketballLeagueMatchEntity leagueMatch =
                                leagueMatchMap.get(item.getLeagueMatchId());
                        // A match whose league id is not in the map keeps whatever league fields
                        // its own parse set, and it is still added to the list.
                        if (leagueMatch != null) {
                            item.setLeagueMatchName(leagueMatch.getLeagueMatchName());
                            item.setMatchLevel(leagueMatch.getMatchLevel());
                            item.setLevelOneSortFlag(leagueMatch.getLevelOneSortFlag());
                        }
                    }
                    matchList.add(item);
                }
            }
        }
        // This runs even for null or empty input, so the map is empty between parses.
        if (leagueMatchMap != null) {
            leagueMatchMap.clear();
        }
        return this;
    }

    public List<BasketballEntity> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<BasketballEntity> matchList) {
        this.matchList = matchList;
    }
}
