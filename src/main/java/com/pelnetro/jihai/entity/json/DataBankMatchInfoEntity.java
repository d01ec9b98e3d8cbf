/*
 * Parses one delimited text reply into four lists: default league ids, areas, countries and
 * leagues. The text is split into sections on "$$", each section into items on "!", and each item
 * into fields on "^"; a league's season field is split once more on ",". Each nested holder class
 * implements Parcelable so one area, country or league can be passed through an Android Parcel.
 * Call parse on an instance and then read the lists through the getters; any list whose section is
 * empty keeps its earlier value, which is null on a new instance.
 */
package com.pelnetro.jihai.entity.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.match.BaseMatchEntity;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;

/**
 * @decs: 联赛基础信息
 */
public class DataBankMatchInfoEntity extends BaseMatchEntity {
    public static final int DATA_SCORE_TYPE_TOTAL = 0;//总比分
    public static final int DATA_SCORE_TYPE_HALF = 1;//半场比分
    public static final int DATA_SCORE_TYPE_HOME = 2;//主场比分
    public static final int DATA_SCORE_TYPE_AWAY = 3;//客场比分
    /**
     * All four lists stay null unless a setter assigns them or parse meets a non-empty section for
     * them, so callers must null-check what the getters return.
     */
    private ArrayList<Integer> defaultLeagueIdList;//默认联赛列表
    private ArrayList<AreaItem> areaList;//地区数据
    private ArrayList<DataBankMatchInfoEntity.CountryItem> countryList;//国家数据
    private ArrayList<LeagueMatch> leagueMatchList;//联赛数据


    @Override
    public IEntity parse(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // "$" is a regex anchor, so it must be escaped. String.split drops trailing empty
                // strings, so "5!9$$1^Europe$$$$" gives a two-element array, not four. That is why
                // the array length is passed with every index to the inherited getString/getInt
                // helpers.
                String[] dataList = jsonString.split("\\$\\$");
                int dataListLength = dataList.length;
                String defaultLeagueString = getString(0, dataList, dataListLength);
                if (!TextUtils.isEmpty(defaultLeagueString)) {
                    // Ids are "!"-separated and each goes through parseIntOrZero, so "5!9" becomes
                    // [5, 9].
                    String[] defaultLeagueArray = defaultLeagueString.split("!");
                    defaultLeagueIdList = new ArrayList<>();
                    for (String defaultLeagueId : defaultLeagueArray) {
                        defaultLeagueIdList.add(TextFormatUtils.parseIntOrZero(defaultLeagueId));
                    }
                }

                String areaListString = getString(1, dataList, dataListLength);
                if (!TextUtils.isEmpty(areaListString)) {
                    // Each area item has the form "id^name", so "1^Europe" yields areaId 1 and
                    // areaName "Europe".
                    String[] areaListArray = areaListString.split("!");
                    areaList = new ArrayList<>();
                    for (String areaItemString : areaListArray) {
                        AreaItem areaItem = new AreaItem();
                        // "^" is also a regex metacharacter, so it is escaped; every field split
                        // in this method relies on that.
                        String[] areaItemStringArray = areaItemString.split("\\^");
                        int areaItemStringArrayLength = areaItemStringArray.length;
                        areaItem.setAreaId(getInt(0, areaItemStringArray, areaItemStringArrayLength));
                        areaItem.setAreaName(getString(1, areaItemStringArray, areaItemStringArrayLength));
                        areaList.add(areaItem);
                    }
                }

                String countryDataString = getString(2, dataList, dataListLength);
                if (!TextUtils.isEmpty(countryDataString)) {
                    // Country fields come in the order countryId, areaId, name, so "44^1^England"
                    // yields countryId 44 and areaId 1. This order differs from the order
                    // CountryItem writes to a Parcel.
                    String[] countryDataArray = countryDataString.split("!");
                    countryList = new ArrayList<>();
                    for (String countryItemString : countryDataArray) {
                        CountryItem areaItem = new CountryItem();
                        String[] countryItemStringArray = countryItemString.split("\\^");
                        int countryDataLength = countryItemStringArray.length;
                        areaItem.setCountryId(getInt(0, countryItemStringArray, countryDataLength));
                        areaItem.setAreaId(getInt(1, countryItemStringArray, countryDataLength));
                        areaItem.setCountryName(getString(2, countryItemStringArray, countryDataLength));
                        countryList.add(areaItem);
                    }
                }

                String leagueMatchListString = getString(3, dataList, dataListLength);
                if (!TextUtils.isEmpty(leagueMatchListString)) {
                    // League fields, in order: leagueId, countryId, name, short name, kind and a
                    // comma-separated season field. Missing trailing fields are handed to the same
                    // index-and-length helpers.
                    String[] leagueMatchArray = leagueMatchListString.split("!");
                    leagueMatchList = new ArrayList<>();
                    for (String leagueMatchItemString : leagueMatchArray) {
                        LeagueMatch leagueMatch = new LeagueMatch();
                        String[] leagueMatchItemStringArray = leagueMatchItemString.split("\\^");
                        int leagueMatchItemDataLength = leagueMatchItemStringArray.length;
                        leagueMatch.setLeagueId(getInt(0, leagueMatchItemStringArray, leagueMatchItemDataLength));
                        leagueMatch.setCountryId(getInt(1, leagueMatchItemStringArray, leagueMatchItemDataLength));
                        leagueMatch.setName(getString(2, leagueMatchItemStringArray, leagueMatchItemDataLength));
                        leagueMatch.setNameShort(getString(3, leagueMatchItemStringArray, leagueMatchItemDataLength));
                        leagueMatch.setKind(getString(4, leagueMatchItemStringArray, leagueMatchItemDataLength));
                        String seasonString = getString(5, leagueMatchItemStringArray, leagueMatchItemDataLength);
                        if (!TextUtils.isEmpty(seasonString)) {
                            // Seasons are kept as raw strings, so a field "x,y" gives seasonList
                            // ["x", "y"]. An empty field leaves seasonList null. isFollowed is
                            // never set here and stays 0.
                            String[] seasonStringArray = seasonString.split(",");
                            // The private seasonList field is assigned directly, which Java allows
                            // because LeagueMatch is nested in this class.
                            leagueMatch.seasonList = new ArrayList<>();
                            for (String season : seasonStringArray) {
                                leagueMatch.seasonList.add(season);
                            }
                        }
                        leagueMatchList.add(leagueMatch);
                    }
                }
            } catch (Exception e) {
                // Any exception ends parsing at that point. Lists already built stay filled, and
                // an item being built when the failure happens is not added, because each item is
                // added only after all its fields are set.
                e.printStackTrace();
            }
        }
        // Returns this in every case, so a failed or skipped parse still gives the caller this
        // same object, holding whatever was filled before the stop.
        return this;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through the returned list
     * affect this entity.
     */
    public ArrayList<Integer> getDefaultLeagueIdList() {
        return defaultLeagueIdList;
    }

    public void setDefaultLeagueIdList(ArrayList<Integer> defaultLeagueIdList) {
        this.defaultLeagueIdList = defaultLeagueIdList;
    }

    public ArrayList<AreaItem> getAreaList() {
        return areaList;
    }

    public void setAreaList(ArrayList<AreaItem> areaList) {
        this.areaList = areaList;
    }

    public ArrayList<CountryItem> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<CountryItem> countryList) {
        this.countryList = countryList;
    }

    public ArrayList<LeagueMatch> getLeagueMatchList() {
        return leagueMatchList;
    }

    public void setLeagueMatchList(ArrayList<LeagueMatch> leagueMatchList) {
        this.leagueMatchList = leagueMatchList;
    }

    @Override
    public String toString() {
        return "DataBankMatchInfoEntity [defaultLeagueIdList=" + defaultLeagueIdList + ", areaList=" + areaList + ", countryList=" + countryList
                + ", leagueMatchList=" + leagueMatchList + "]";
    }


    /**
     * A Parcel holds values by position, so writeToParcel and the private Parcel constructor must
     * use the same order: areaId, then areaName.
     */
    public static class AreaItem implements Parcelable {
        private int areaId;
        private String areaName;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public String toString() {
            return "Area [areaId=" + areaId + ", areaName=" + areaName + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.areaId);
            dest.writeString(this.areaName);
        }

        /**
         * Android rebuilds Parcelable objects through a public static field named CREATOR, so this
         * field must keep its name and type.
         */
        public static final Creator<AreaItem> CREATOR = new Creator<AreaItem>() {
            @Override
            public AreaItem createFromParcel(Parcel source) {
                return new AreaItem(source);
            }

            @Override
            public AreaItem[] newArray(int size) {
                return new AreaItem[size];
            }
        };

        public AreaItem() {
        }

        private AreaItem(Parcel in) {
            this.areaId = in.readInt();
            this.areaName = in.readString();
        }

    }


    /**
     * The Parcel order here is areaId, countryId, countryName. Changing either writeToParcel or
     * the Parcel constructor alone would shift the values read back.
     */
    public static class CountryItem implements Parcelable {
        private int areaId;
        private int countryId;
        private String countryName;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        @Override
        public String toString() {
            return "Country [areaId=" + areaId + ", countryId=" + countryId + ", countryName=" + countryName + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.areaId);
            dest.writeInt(this.countryId);
            dest.writeString(this.countryName);
        }

        public static final Creator<CountryItem> CREATOR = new Creator<CountryItem>() {
            @Override
            public CountryItem createFromParcel(Parcel source) {
                return new CountryItem(source);
            }

            @Override
            public CountryItem[] newArray(int size) {
                return new CountryItem[size];
            }
        };

        public CountryItem() {
        }

        private CountryItem(Parcel in) {
            this.areaId = in.readInt();
            this.countryId = in.readInt();
            this.countryName = in.readString();
        }

    }


    public static class LeagueMatch implements Parcelable {
        /**
         * kind is stored as the raw string from the text, so comparing it with these int codes
         * needs a conversion first.
         */
        public static final int LEAGUE_MATCH_KIND_DEFAULT = 1;//联赛
        public static final int LEAGUE_MATCH_KIND_CUP = 2;//杯赛
        private int leagueId;
        private int countryId;
        private String name;
        private String nameShort;
        private String kind;
        private ArrayList<String> seasonList;
        /**
         * Filled only through setFollowed or a Parcel, never by parse, so a league from parse
         * starts at 0.
         */
        private int isFollowed;//联赛关注

        public int getLeagueId() {
            return leagueId;
        }

        public void setLeagueId(int leagueId) {
            this.leagueId = leagueId;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameShort() {
            return nameShort;
        }

        public void setNameShort(String nameShort) {
            this.nameShort = nameShort;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public ArrayList<String> getSeasonList() {
            return seasonList;
        }

        public void setSeasonList(ArrayList<String> seasonList) {
            this.seasonList = seasonList;
        }

        public int getFollowed() {
            return isFollowed;
        }

        public void setFollowed(int followed) {
            isFollowed = followed;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The seven writes must stay in the same order as the reads in the Parcel constructor.
            // writeStringList accepts a null list, and createStringArrayList then returns null, so
            // a league without seasons keeps seasonList null across the Parcel.
            dest.writeInt(this.leagueId);
            dest.writeInt(this.countryId);
            dest.writeString(this.name);
            dest.writeString(this.nameShort);
            dest.writeString(this.kind);
            dest.writeStringList(this.seasonList);
            dest.writeInt(this.isFollowed);
        }

        public static final Creator<LeagueMatch> CREATOR = new Creator<LeagueMatch>() {
            @Override
            public LeagueMatch createFromParcel(Parcel source) {
                return new LeagueMatch(source);
            }

            @Override
            public LeagueMatch[] newArray(int size) {
                return new LeagueMatch[size];
            }
        };

        @Override
        public String toString() {
            return "LeagueMatch [leagueId=" + leagueId + ", countryId=" + countryId + ", name=" + name + ", nameShort=" + nameShort + ", kind=" + kind
                    + ", seasonList=" + seasonList + ", isFollowed=" + isFollowed + "]";
        }

        public LeagueMatch() {
        }

        private LeagueMatch(Parcel in) {
            this.leagueId = in.readInt();
            this.countryId = in.readInt();
            this.name = in.readString();
            this.nameShort = in.readString();
            this.kind = in.readString();
            this.seasonList = in.createStringArrayList();
            this.isFollowed = in.readInt();
        }

        @Override
        public boolean equals(Object o) {
            // Two leagues are equal when their classes match and their leagueId values match.
            // Name, seasons and isFollowed are ignored, so two objects with id 36 but different
            // follow states count as one in contains, indexOf or a HashSet. hashCode returns
            // leagueId to keep that rule consistent.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LeagueMatch that = (LeagueMatch) o;
            return leagueId == that.leagueId;
        }

        @Override
        public int hashCode() {
            return leagueId;
        }
    }
}
