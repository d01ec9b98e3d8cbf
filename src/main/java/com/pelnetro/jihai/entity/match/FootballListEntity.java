/*
 * Parses one payload with two sections split on "$$": first a "!"-separated list of leagues, then
 * a "!"-separated list of matches. Leagues go into a temporary map keyed by league id. Each match
 * is then parsed, given its league's name looked up by league id, and appended to matchList. The
 * map is emptied before parse returns, so only matchList carries data out.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 足球列表实体
 *
 */

public class FootballListEntity extends BaseMatchEntity {
    /**
     * Created on the first parse and only appended to after that, so parsing twice on the same
     * instance keeps the earlier matches and adds the new ones.
     */
    private List<FootballEntity> matchList;
    private HashMap<String, FootballLeagueMatchEntity> leagueMatchMap;


    @Override
    public IEntity parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            String[] listString = data.split("\\$\\$");
            int l = listString.length;
            // String.split drops trailing empty parts, so data made only of separators, such as
            // "$$", yields a zero-length array and parse returns null.
            if (l < 1) {
                return null;
            }
            String[] leagueMatchString = listString[0].split("!");
            if (leagueMatchMap == null) {
                leagueMatchMap = new HashMap<String, FootballLeagueMatchEntity>();
            }
            for (int i = 0, len = leagueMatchString.length; i < len; i++) {
                FootballLeagueMatchEntity entity = (FootballLeagueMatchEntity) new FootballLeagueMatchEntity()
                        .parse(leagueMatchString[i]);
                String leagueMatchId = entity.getLeagueMatchId();
                // A league without an id can't be looked up and is left out; for a repeated id the
                // last one parsed wins.
                if (!TextUtils.isEmpty(leagueMatchId)) {
                    leagueMatchMap.put(leagueMatchId, entity);
                }
            }
            if (l >= 2) {
                String[] matchListString = listString[1].split("!");
                if (matchList == null) {
                    matchList = new ArrayList<FootballEntity>();
                }
                for (int i = 0, len = matchListString.length; i < len; i++) {
                    FootballEntity entity = (FootballEntity) new FootballEntity().parse(matchListString[i]);
                    String leagueMatchId = entity.getLeagueMatchId();
                    // A match whose league id is empty or not in the map is still added, just
                    // without a league name.
                    if (!TextUtils.isEmpty(leagueMatchId)) {
                        FootballLeagueMatchEntity leagueMatchEntity = leagueMatchMap.get(leagueMatchId);
                        if (leagueMatchEntity != null) {
                            entity.setLeagueMatchName(leagueMatchEntity.getLeagueMatchName());
                        }
                    }
                    matchList.add(entity);
                }
            }
        }
        if (leagueMatchMap != null) {
            leagueMatchMap.clear();
        }
        return this;
    }

    public List<FootballEntity> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<FootballEntity> matchList) {
        this.matchList = matchList;
    }

}
