/*
 * Holds one league entry parsed from a caret-separated record: name, id and level at positions 0,
 * 1 and 2.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

/**
 * 联赛.
 */
public class FootballLeagueMatchEntity extends BaseMatchEntity {
	
	private String leagueMatchName;
	private String leagueMatchId;
	private int matchLevel;

	/**
	 * A null or empty string leaves the fields unchanged. Since split drops trailing blanks,
	 * length is passed to each read, and the level read is given 0 as its fallback.
	 */
	@Override
	public IEntity parse(String responseString) {
		if (!TextUtils.isEmpty(responseString)) {
			String[] dataArray = responseString.split("\\^");
			int length = dataArray.length;
			if (length > 0) {
				leagueMatchName = getString(0, dataArray, length);
				leagueMatchId = getString(1, dataArray, length);
				matchLevel = getInt(2, dataArray, length, 0);
			}
		}
		return this;
	}

	public String getLeagueMatchName() {
		return leagueMatchName;
	}

	public void setLeagueMatchName(String leagueMatchName) {
		this.leagueMatchName = leagueMatchName;
	}

	public String getLeagueMatchId() {
		return leagueMatchId;
	}

	public void setLeagueMatchId(String leagueMatchId) {
		this.leagueMatchId = leagueMatchId;
	}
	
	public int getMatchLevel() {
        return matchLevel;
    }

    public void setMatchLevel(int matchLevel) {
        this.matchLevel = matchLevel;
    }
}
