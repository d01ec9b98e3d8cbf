/*
 * Parses one caret-separated esports league record into a league id and a URL-decoded league name.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.TextFormatUtils;

public class ESportLeagueMatchEntity extends BaseMatchEntity {
    private String leagueMatchId;
    private String leagueMatchName;
    @Override
    public IEntity parse(String string) {
        if (!TextUtils.isEmpty(string)) {
            String[] items = string.split("\\^");
            int length = items.length;
            // Position 0 is skipped: the id comes from position 1 and the name from position 2. A
            // string made only of carets splits to an empty array, which leaves both fields as
            // they were.
            if(length>0){
                leagueMatchId = getString(1, items,length);
                leagueMatchName = getString(2, items,length);
                leagueMatchName = TextFormatUtils.urlDecode(leagueMatchName);
            }
        }
        return this;
    }

    /**
     * @return the leagueMatchName
     */
    public String getLeagueMatchName() {
        return leagueMatchName;
    }

    /**
     * @return the leagueMatchId
     */
    public String getLeagueMatchId() {
        return leagueMatchId;
    }
}
