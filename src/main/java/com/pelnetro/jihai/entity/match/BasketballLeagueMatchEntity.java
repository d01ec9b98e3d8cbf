/*
 * Parses a league record into id, name, level and level-one sort order, read by position from a
 * '^'-separated string. The sort order is read only when matchLevel is 1; other leagues keep 9999.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

public class BasketballLeagueMatchEntity extends BaseMatchEntity {
	
	private String leagueMatchId; // 联赛Id
	private String leagueMatchName; // 联赛名
	private int matchLevel; // 是否为一级联赛赛事（1:是；0:否）
	private int levelOneSortFlag = 9999; // 一级联赛赛事排序
	
	
	@Override
	public IEntity parse(String entityStr) {
		if(!TextUtils.isEmpty(entityStr)) {
			String[] propertys = entityStr.split(MATCH_PROPERTY);
			int size = propertys.length;
			// A record made only of separators, such as "^^", splits to an empty array, and this
			// check then leaves every field unchanged.
			if(size > 0){
				this.leagueMatchId = getString(0, propertys, size);
				this.leagueMatchName = getString(1, propertys, size);
				this.matchLevel = getInt(2, propertys, size);
				if(this.matchLevel == 1) { // 一级联赛赛事
					// A missing or empty fourth field gives 9999, the same as the field's default.
					this.levelOneSortFlag = getInt(3, propertys, size, 9999);
				}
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

	public int getLevelOneSortFlag() {
		return levelOneSortFlag;
	}

}
