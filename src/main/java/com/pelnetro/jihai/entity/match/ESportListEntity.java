/*
 * Turns a server string of three sections separated by "$$" into a list of e-sports matches, each
 * labelled with its game type name and league name. The first section holds game types and the
 * second holds leagues, each split on "!" and parsed into ESportTypeEntity and
 * ESportLeagueMatchEntity objects. These are indexed in two maps so that each ESportEntity parsed
 * from the third section can look up its names by id. The maps are cleared before parse returns,
 * so only the names copied into the match objects outlive the call.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电竞赛事list处理
 */
public class ESportListEntity extends BaseMatchEntity {

    /**
     * Lookup of parsed game types by numeric type id; it holds entries only during a parse call.
     */
    private HashMap<Integer, ESportTypeEntity> tapeMap;

    /**
     * Lookup of parsed leagues by league id string; like tapeMap, it is emptied at the end of
     * parse.
     */
    private HashMap<String, ESportLeagueMatchEntity> leagueMatchMap;

    /**
     * Created on the first parse and never cleared here, so a second parse on the same instance
     * appends to the earlier matches.
     */
    private List<ESportEntity> matchList;

    @Override
    public IEntity parse(String content) {
        if (!TextUtils.isEmpty(content)) {
            // The "$" signs are escaped because split takes a regex; Java drops trailing empty
            // strings, so "a$$b$$" yields two elements, not three.
            String[] matchSourceArray = content.split("\\$\\$");
            // Fewer than three sections gives null instead of this, so callers must check the
            // result.
            if (matchSourceArray.length < 3) {
                return null;
            }

            //赛事类型归档
            String[] tapeSourceArray = matchSourceArray[0].split("!");
            if (tapeSourceArray != null && tapeSourceArray.length > 0) {
                if (tapeMap == null) {
                    tapeMap = new HashMap<>();
                }
                for (int i = 0; i < tapeSourceArray.length; i++) {
                    ESportTypeEntity tape = (ESportTypeEntity)new ESportTypeEntity().parse(tapeSourceArray[i]);
                    int typeId = tape.getTypeId();
                    // Type id 0 is not indexed; if two rows share an id, the later row replaces
                    // the earlier one.
                    if (typeId != 0) {
                        tapeMap.put(typeId, tape);
                    }
                }
            }

            //赛季归档
            String[] leagueSourceArray = matchSourceArray[1].split("!");
            if (leagueSourceArray != null && leagueSourceArray.length > 0) {
                if (leagueMatchMap == null) {
                    leagueMatchMap = new HashMap<>();
                }
                for (int i = 0; i < leagueSourceArray.length; i++) {
                    ESportLeagueMatchEntity leagueMatch = (ESportLeagueMatchEntity)new ESportLeagueMatchEntity().parse(leagueSourceArray[i]);
                    String leagueMatchId = leagueMatch.getLeagueMatchId();
                    // Leagues with an empty id are not indexed, so no match can be linked to them.
                    if (!TextUtils.isEmpty(leagueMatchId)) {
                        leagueMatchMap.put(leagueMatchId, leagueMatch);
                    }

                }
            }

            //赛事列表
            String[] matchSourceChildArray = matchSourceArray[2].split("!");
            if (matchSourceChildArray != null && matchSourceChildArray.length > 0) {
                if (matchList == null) {
                    matchList = new ArrayList<>();
                }
                for (int i = 0; i < matchSourceChildArray.length; i++) {
                    ESportEntity esport = (ESportEntity)new ESportEntity().parse(matchSourceChildArray[i]);

                    //更新比赛的赛事名
                    int typeId = esport.getTypeId();
                    // The type name is set only when the match's type id was indexed above;
                    // otherwise the match keeps whatever name its own parse gave it.
                    ESportTypeEntity typeEntity = tapeMap.get(typeId);
                    if (typeEntity != null) {
                        String typeName = typeEntity.getTypeName();
                        esport.setTypeName(typeName);
                    }

                    //更新比赛的赛季
                    String leagueMatchId = esport.getLeagueMatchId();
                    if (!TextUtils.isEmpty(leagueMatchId)) {
                        ESportLeagueMatchEntity leagueMatchEntity = leagueMatchMap.get(leagueMatchId);
                        if (leagueMatchEntity != null) {
                            esport.setLeagueMatchName(leagueMatchEntity.getLeagueMatchName());
                        }
                    }

                    // Every parsed match is added in source order, even when one or both lookups
                    // found nothing.
                    matchList.add(esport);

                }
            }

        }

        // Clearing here lets the next parse start with empty lookups; names already copied into
        // the match objects are kept.
        if (tapeMap != null) {
            tapeMap.clear();
        }

        if (leagueMatchMap != null) {
            leagueMatchMap.clear();
        }

        // Returns this also for null or empty content, in which case matchList is left as it was.
        return this;
    }

    public List<ESportEntity> getMatchList() {
        return matchList;
    }
}
