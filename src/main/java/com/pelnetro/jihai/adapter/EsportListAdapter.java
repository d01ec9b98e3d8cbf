/*
 * Lists esports matches, choosing one of seven row layouts from each entity's type. Row building
 * is delegated to an ESportCollectBinder, and highlight and timer work to an ESportStateBinder.
 * setMatchHints passes match ids to the state binder for highlighting. The notified flag lets
 * those highlights survive one refresh; refreshes after that clear them. Rows are ordered by
 * MatchTimeComparator, which compares sort flags first and then match time strings.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.jihai.article.ESportCollectBinder;
import com.pelnetro.jihai.article.ESportStateBinder;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 电竞列表适配器
 */
public class EsportListAdapter extends BaseListAdapter<ESportEntity> {
    /**
     * Set by the first notifyDataSetChanged after construction or after setMatchHints. While it is
     * false, that call skips scrollHelper.clearHighlights().
     */
    private boolean notified;

    private final int viewTypeCount = 7;

    private final MatchTimeComparator sorter = new MatchTimeComparator();

    protected final ESportCollectBinder renderer;
    protected final ESportStateBinder scrollHelper;
    private ListView listView;
    private List<String> matchIds;

    public EsportListAdapter(List<ESportEntity> items, int favoritesType) {
        super(items);
        notified = false;
        renderer = new ESportCollectBinder(inflater, favoritesType);
        scrollHelper = new ESportStateBinder(this);
    }

    @Override
    public int getItemViewType(int position) {
        ESportEntity entity = getItem(position);
        // The type is returned unchanged, so every entity's type must lie in 0..6 to fit
        // viewTypeCount, as ListView requires.
        return entity.type;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ESportEntity entity = getItem(position);
        return renderer.bindESportCollectView(position, getItemViewType(position), convertView, parent, entity);
    }

    @Override
    public Comparator<ESportEntity> getComparator() {
        return sorter;
    }

    @Override
    public void setItemClickListener(ItemClickListener.ItemClickCallback<ESportEntity> itemClickListener) {
        super.setItemClickListener(itemClickListener);
        renderer.setCollectListener(itemClickListener);
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        super.setSelectedPosition(selectedPosition);
        renderer.setSelectedPosition(selectedPosition);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        scrollHelper.setListView(this.listView);
    }

    public void setMatchHints(List<MatchHint> matchHints) {
        if (matchHints != null && matchHints.size() > 0) {
            if (matchIds == null) {
                matchIds = new ArrayList<>();
            }
            // Old ids are dropped and the list is refreshed before the new ids are gathered. If a
            // refresh has already happened since the last hints, this refresh also clears the old
            // highlights.
            matchIds.clear();
            notifyDataSetChanged();
            for (int i = 0, size = matchHints.size(); i < size; i++) {
                matchIds.add(matchHints.get(i).matchId);
            }
            scrollHelper.setHighlightIds(matchIds);
            // Resetting the flag lets the next refresh keep the new highlights; the refresh after
            // that clears them.
            notified = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (notified) {
            // scrollHelper is assigned only after super(items) returns, so it is still null if
            // this override runs during the base constructor.
            if (scrollHelper != null) {
                scrollHelper.clearHighlights();
            }
        } else {
            notified = true;
        }
        super.notifyDataSetChanged();
    }

    public void refreshLiveItems() {
        // The timer starts only when at least one item has match state 1. stopLiveRefresh stops it
        // unconditionally.
        if (hasLiveMatch()) {
            scrollHelper.startTimer();
        }
    }

    public void stopLiveRefresh() {
        scrollHelper.stopTimer();
    }

    private boolean hasLiveMatch() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getMatchState() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class MatchTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntities((ESportEntity) o1, (ESportEntity) o2);
        }

        public int compareEntities(ESportEntity o1, ESportEntity o2) {
            // Ties on the sort flag fall back to String.compareTo on the match time strings, which
            // compares them character by character.
            int flag = compareSortFlag(o1, o2);
            if (flag == 0) {
                String time1 = o1.getMatchTimeStr();
                String time2 = o2.getMatchTimeStr();
                return time1.compareTo(time2);
            } else {
                return flag;
            }
        }

        // Matches finished within the last 30 seconds sort with flag 0; older finish times are cleared
        public int compareSortFlag(ESportEntity o1, ESportEntity o2) {
            int sortFlag1 = o1.getSortFlag();
            // The check skips the value -100L. Example: a match that finished 12 s ago sorts with
            // flag 0, ahead of any positive flag. At 31 s its finish time is reset to -100L, so
            // comparing mutates the entities, and later comparisons use the match's own sort flag.
            if (o1.getFinishTime() != -100L) {
                if (DateUtil.nowMillis() - o1.getFinishTime() <= 30 * 1000) {
                    sortFlag1 = 0;
                } else {
                    o1.setFinishTime(-100L);
                }
            }
            int sortFlag2 = o2.getSortFlag();
            if (o2.getFinishTime() != -100L) {
                if (DateUtil.nowMillis() - o2.getFinishTime() <= 30 * 1000) {
                    sortFlag2 = 0;
                } else {
                    o2.setFinishTime(-100L);
                }
            }
            return sortFlag1 - sortFlag2;
        }
    }
}
