/*
 * Drives a football match list: rows are bound by the parent's bindItemView, ordering comes from a
 * FootballComparator whose sort mode follows the play type, and a FootballStateBinder attached to
 * the ListView holds highlighted match ids and a live refresh timer. Match hints replace the
 * highlight ids; the first data change after that keeps the highlights and each later change
 * clears them. The timer is started only when the current items include a match in state 1 or 3.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.jihai.article.FootballStateBinder;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Description:足球数据适配器
 */
public class FootballAdapter extends FootballListAdapter<FootballEntity> {
    /**
     * Shared with the parent through getComparator; setPlayType keeps its sortType in step with
     * the play type.
     */
    private final FootballComparator comparator = new FootballComparator();
    /**
     * False means the next notifyDataSetChanged keeps the highlights and only sets this to true;
     * true means that call clears them.
     */
    private boolean initialized = false;
    private List<String> matchIds;
    private final FootballStateBinder listViewHelper = new FootballStateBinder(this);

    public FootballAdapter(List<FootballEntity> footballList, int playType) {
        super(footballList, playType);
    }

    @Override
    public Comparator<FootballEntity> getComparator() {
        return comparator;
    }

    public void bindListView(ListView listView) {
        this.listViewHelper.setListView(listView);
    }

    /**
     * Null or empty hints are ignored and keep the current highlights. Otherwise the old ids are
     * cleared and a refresh runs before the new ids are collected; the flag is reset last so that
     * the next refresh keeps the new highlights.
     */
    public void setMatchHints(List<MatchHint> matchHints) {
        if (matchHints != null && matchHints.size() > 0) {
            if (this.matchIds == null) {
                this.matchIds = new ArrayList<String>();
            }

            this.matchIds.clear();
            notifyDataSetChanged();

            for (int i = 0, count = matchHints.size(); i < count; i++) {
                this.matchIds.add(matchHints.get(i).matchId);
            }

            this.listViewHelper.setHighlightIds(this.matchIds);
            this.initialized = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: after setMatchHints, the first refresh only flips the flag to true and the
        // second one clears the highlights.
        if (this.initialized) {
            if (this.listViewHelper != null) {
                this.listViewHelper.clearHighlights();
            }
        } else {
            this.initialized = true;
        }

        super.notifyDataSetChanged();
    }

    public void startLiveRefresh() {
        // hasLiveMatch scans every item, so with no match in state 1 or 3 the timer stays off.
        if (hasLiveMatch() && this.listViewHelper != null) {
            this.listViewHelper.startTimer();
        }
    }

    public void stopLiveRefresh() {
        if (this.listViewHelper != null) {
            this.listViewHelper.stopTimer();
        }
    }

    private boolean hasLiveMatch() {
        // A null or empty list counts as having no live match.
        if (this.items == null || this.items.size() <= 0) {
            return false;
        }

        for (int i = 0; i < this.items.size(); i++) {
            final int state = this.items.get(i).getMatchState();
            if (state == 1 || state == 3) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setPlayType(int playType) {
        // Fields of this class are initialized only after the parent constructor returns, so a
        // call made during that constructor would find the comparator still null.
        if (this.comparator != null) {
            this.comparator.sortType = playType;
        }
        this.playType = playType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is bound through the parent's bindItemView with the entity at this position.
        final FootballEntity entity = this.items.get(position);

        return bindItemView(position, convertView, parent, entity);
    }

    /**
     * 默认的比较器
     */
    public static class FootballComparator implements Comparator {
        /**
         * Defaults to mode 5, which, like any value other than 6 or 7, breaks ties by match time.
         */
        public int sortType = 5;

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareEntities((FootballEntity) lhs, (FootballEntity) rhs);
        }

        public int compareEntities(FootballEntity lhs, FootballEntity rhs) {
            // The recent-finish flags always decide first; the mode only breaks ties where that
            // result is 0.
            int result = compareFinishTime(lhs, rhs);

            switch (sortType) {
                case 6:
                    if (result == 0) {
                        // Mode 6: the same week orders by lottery number, otherwise compareWeek
                        // orders the weeks.
                        if (lhs.getSortByMatchLotteryWeek() == rhs.getSortByMatchLotteryWeek()) {
                            result = lhs.getSortByMatchLotteryNumber() - rhs.getSortByMatchLotteryNumber();
                        } else {
                            result = compareWeek(lhs.getSortByMatchLotteryWeek(), rhs.getSortByMatchLotteryWeek());
                        }
                    }

                    break;
                case 7:
                    if (result == 0) {
                        // Mode 7 breaks ties by the difference of the session numbers.
                        result = lhs.getSortByDanChangSession() - rhs.getSortByDanChangSession();
                    }

                    break;
                default:
                    if (result == 0) {
                        result = lhs.getMatchTime().compareTo(rhs.getMatchTime());
                    }

                    break;
            }

            return result;
        }

        // 特定情况下把1、2换成8、9后再比较
        public int compareWeek(int lhsWeek, int rhsWeek) {
            // A week of 1 or 2 is remapped when the other week is 6 or more. Example: lhs 7 and
            // rhs 1 become 7 and 8, giving -1, so 7 sorts ahead of 1. When lhsWeek is 3 to 5,
            // nothing is remapped.
            if (lhsWeek >= 6) {
                if (rhsWeek <= 2) {
                    if (rhsWeek == 1) {
                        rhsWeek = 8;
                    } else if (rhsWeek == 2) {
                        rhsWeek = 9;
                    }
                }
            } else if (rhsWeek >= 6) {
                if (lhsWeek == 1) {
                    lhsWeek = 8;
                } else if (lhsWeek == 2) {
                    lhsWeek = 9;
                }
            } else {
                // Below 6 on both sides, only a pair of 1s and 2s is remapped, which keeps their
                // order: 1 and 2 become 8 and 9, giving -1.
                if (lhsWeek <= 2 && rhsWeek <= 2) {
                    if (rhsWeek == 1) {
                        rhsWeek = 8;
                    } else if (rhsWeek == 2) {
                        rhsWeek = 9;
                    }
                    if (lhsWeek == 1) {
                        lhsWeek = 8;
                    } else if (lhsWeek == 2) {
                        lhsWeek = 9;
                    }
                }
            }

            return lhsWeek - rhsWeek;
        }

        /**
         * 按照刚改变完成状态时间进行排序
         *
         * @param lhs 第一个比较对象
         * @param rhs 第二个比较对象
         * @return 小于0 ：lhs 排在rhs前面，
         * 0    ：lhs 和 rhs根据默认规则进行排序
         * 大于0：rhs 排在lhs前面
         */
        public int compareFinishTime(FootballEntity lhs, FootballEntity rhs) {
            // A finish time of -100 means no recent finish. Within 30 seconds of finishing, the
            // flag is forced to 0 so the item sorts ahead of any with a positive flag; once older,
            // the entity's finish time is reset to -100, so comparing also changes the entities.
            // Example: lhs finished 10 s ago and rhs has flag 2, giving 0 - 2 = -2, so lhs comes
            // first.
            int lhsFlag = lhs.getSortFlag();

            if (lhs.getFinishTime() != -100) {
                long diff = DateUtil.nowMillis() - lhs.getFinishTime();
                if (diff <= 30 * 1000) {//30秒内改变完成状态的投注项目优先排序
                    lhsFlag = 0;
                } else {
                    lhs.setFinishTime(-100);
                }
            }

            int rhsFlag = rhs.getSortFlag();
            if (rhs.getFinishTime() != -100) {
                long diff = DateUtil.nowMillis() - rhs.getFinishTime();
                if (diff <= 30 * 1000) {//30秒内改变完成状态的投注项目优先排序
                    rhsFlag = 0;
                } else {
                    rhs.setFinishTime(-100);
                }
            }

            return lhsFlag - rhsFlag;
        }
    }
}
