/*
 * Parses a list of odds companies with the shared Gson instance, builds request parameters that
 * select an odds category, and sorts companies by their numeric type. The football and basketball
 * builders map tags differently, so the same tag can request a different category depending on
 * which builder is called.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.gson.GsonHelper;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 比赛详情亚指欧进率赔率列表entity
 *
 */
public class MatchDetailOddsCompanyEntity extends BaseEntity {

	private ArrayList<MatchDetailOddsCompany> data;
	
    @Override
    public IEntity parse(String json) {
        return GsonHelper.getGson().fromJson(json, MatchDetailOddsCompanyEntity.class);
    }
	
	public ArrayList<MatchDetailOddsCompany> getData() {
		return data;
	}

	public void setData(ArrayList<MatchDetailOddsCompany> data) {
		this.data = data;
	}

	public static HashMap<String, String> getParams(int oddsTag) {
		HashMap<String, String> params = createPublicParams();
		// Tag 1 gives t=s, 2 gives t=d and 3 gives t=l; any other tag adds no t key at all.
		switch (oddsTag) {
		case 1:
			params.put("t", "s");//亚盘
			break;
		case 2:
			params.put("t", "d");//欧赔
			break;
		case 3:	
			params.put("t", "l");//大小
			break;
		default:
			break;
		}		
		return params;
	}
	
	public static HashMap<String, String> getBasketballParams(int oddsTag) {
		HashMap<String, String> params = createPublicParams();
		// Here tags 2 and 3 are swapped compared with getParams: 2 gives t=l and 3 gives t=d.
		switch (oddsTag) {
		case 1:
			params.put("t", "s");//亚盘
			break;
		case 2:
			params.put("t", "l");//大小
			break;
		case 3:	
			params.put("t", "d");//欧赔
			break;
		default:
			break;
		}		
		return params;
	}

	public static class MatchDetailOddsCompany {
		/**
		 * isCustom and isHaveData are public ints starting at 0; JSON binding sets them only if
		 * the response carries those keys.
		 */
		public int isCustom = 0;//是否是自定义的公司，0为未定义，1为已定义
    	public int isHaveData = 0;//是否有数据
		private String name;      //比赛赔率公司的名字
    	private String tab;       //此公司的summary页签链接地址-不用理会
        private String type;      //排序根据type来进行数字比较
        private String id;        //id如果为0，则不能跳转页面
        
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTab() {
			return tab;
		}

		public void setTab(String tab) {
			this.tab = tab;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

	}
	
	public static class MatchOddsCompanyListComparator implements Comparator<MatchDetailOddsCompany> {  
		@Override
		public int compare(MatchDetailOddsCompany o1, MatchDetailOddsCompany o2) {  
			// Compares type as numbers, so "9" sorts before "10", unlike string order; the result
			// is -1, 0 or 1 from comparisons rather than subtraction, so large values cannot
			// overflow.
			int num1 = TextFormatUtils.parseIntOrZero(o1.getType());
			int num2 = TextFormatUtils.parseIntOrZero(o2.getType());
			int flag = 0;
			if (num1 > num2) {
				flag = 1;
			} else if (num1 < num2) {
				 flag = -1;
			}
			 return flag;  
		}  
	}   
}
