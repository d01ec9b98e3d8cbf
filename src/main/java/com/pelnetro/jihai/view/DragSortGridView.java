/*
 * Extends a GridView so that a long press on an item starts edit mode and lifts a bitmap copy of
 * the item that follows the finger, reordering the adapter each time the finger crosses onto
 * another cell. A GestureDetector sees every touch to catch the long press. While dragPosition is
 * valid the grid's own touch handling is bypassed, and ACTION_UP or ACTION_CANCEL ends the drag.
 * Item clicks go through an internal listener that deletes the item in delete mode and otherwise
 * forwards to the caller's listener; dragging and deleting need a BaseDragSortAdapter.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelnetro.jihai.adapter.BaseDataAdapter;

import java.util.List;

/**
 * 可拖拽排序、可删除的网格。长按一项进入编辑并开始拖动, 松手处即为新位置;
 * 可删除时点击一项(setCanSetClickItemToDelete)会把它删掉。
 */
public class DragSortGridView extends GridView {

    /**
     * 进入编辑(长按)时回调
     */
    public interface OnEditListener {
        void onEditStart();
    }

    /**
     * 点击删除一项前询问, 删除后通知
     */
    public interface OnDeleteItemListener {
        boolean canDeleteItem(int position);

        void onItemDeleted(int position);
    }

    /**
     * 拖拽网格的 adapter: 拖动时显示 getDragView, 可拖动区域为 getDragRect
     */
    public static abstract class BaseDragSortAdapter<T> extends BaseDataAdapter<T> {
        /**
         * Available to subclasses when drawing their items; setEditMode changes it and refreshes
         * all views.
         */
        protected boolean editMode = false;

        public BaseDragSortAdapter(List<T> items) {
            super(items);
        }

        public View getDragView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        public Rect getDragRect(View itemView) {
            // Uses the item's position within the grid, the same coordinates as touch events, so
            // the whole item is draggable by default.
            return new Rect(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
        }

        public boolean isDragEnabled() {
            // Returns false by default, so dragging stays off until a subclass overrides this.
            return false;
        }

        /**
         * Called during a drag with adapter positions; the grid refreshes the adapter afterwards.
         */
        public abstract void moveItem(int from, int to);

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    private BaseDragSortAdapter<?> dragAdapter;
    private OnEditListener editListener;
    private OnDeleteItemListener deleteListener;
    private OnItemClickListener itemClickListener;
    /**
     * Only the value 1 enables dragging; any other value leaves the long press without effect.
     */
    private int dragModel = 0;
    private boolean canSetClickItemToDelete = false;
    private boolean deletable = false;
    /**
     * Adapter position of the item being dragged, INVALID_POSITION when no drag is in progress; it
     * decides whether touch events go to the grid or to the drag.
     */
    private int dragPosition = INVALID_POSITION;
    private BitmapDrawable dragImage;
    /**
     * Distance from the item's top-left corner to the touch point, kept so the copy stays under
     * the finger where it was grabbed instead of jumping to put its corner there.
     */
    private int dragOffsetX, dragOffsetY;
    private final GestureDetector gestureDetector;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
        // Registered on the parent directly because this class overrides setOnItemClickListener to
        // only store the caller's listener.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (deletable && canSetClickItemToDelete) {
                    deleteItem(position);
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter leaves dragAdapter null, which disables dragging and the adapter side
        // of setDeletable.
        dragAdapter = adapter instanceof BaseDragSortAdapter ? (BaseDragSortAdapter<?>) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 1: 长按拖动排序; 0: 不可拖动
     */
    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    public void setColumnNum(int num) {
        setNumColumns(num);
    }

    public void setCanSetClickItemToDelete(boolean canSetClickItemToDelete) {
        this.canSetClickItemToDelete = canSetClickItemToDelete;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        if (dragAdapter != null) {
            // Switches the adapter's edit mode and redraws its items to match.
            dragAdapter.setEditMode(deletable);
        }
    }

    public void setOnEditLisener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    public void setOnDeleteItemListener(OnDeleteItemListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    private void deleteItem(int position) {
        // A listener answering false vetoes the deletion; without a listener every clicked item is
        // removed.
        if (deleteListener != null && !deleteListener.canDeleteItem(position)) {
            return;
        }
        // dragAdapter is used here without a null check, so delete mode needs a
        // BaseDragSortAdapter to be set.
        dragAdapter.removeAt(position);
        if (deleteListener != null) {
            deleteListener.onItemDeleted(position);
        }
    }

    private void startDrag(int x, int y) {
        // Each check returns before any state changes, so a long press that fails one leaves the
        // grid untouched.
        if (dragModel != 1 || dragAdapter == null || !dragAdapter.isDragEnabled()) {
            return;
        }
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return;
        }
        // Child indexes start at the first visible item, e.g. position 7 with first visible
        // position 4 is child 3.
        View itemView = getChildAt(position - getFirstVisiblePosition());
        if (itemView == null || !dragAdapter.getDragRect(itemView).contains(x, y)) {
            return;
        }
        dragPosition = position;
        // The long press also turns on delete mode, which stays on after the drag ends.
        setDeletable(true);
        if (editListener != null) {
            editListener.onEditStart();
        }
        // 拖动时在浮层上画出该项的拖动样式
        View dragView = dragAdapter.getDragView(position, null, this);
        int width = itemView.getWidth();
        int height = itemView.getHeight();
        // With a zero-sized item no image is made, but dragPosition is still set, so moves still
        // reorder items without a visible copy.
        if (width > 0 && height > 0) {
            dragView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            dragView.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The drag view has no parent, so it is measured and laid out at the item's size by
            // hand before being drawn into the bitmap.
            dragView.draw(new Canvas(bitmap));
            dragImage = new BitmapDrawable(getResources(), bitmap);
            dragOffsetX = x - itemView.getLeft();
            dragOffsetY = y - itemView.getTop();
            moveDragImage(x, y);
            // The overlay draws above the children without taking part in layout.
            getOverlay().add(dragImage);
        }
    }

    private void moveDragImage(int x, int y) {
        if (dragImage != null) {
            int left = x - dragOffsetX;
            int top = y - dragOffsetY;
            dragImage.setBounds(left, top, left + dragImage.getBitmap().getWidth(), top + dragImage.getBitmap().getHeight());
        }
    }

    private void stopDrag() {
        if (dragImage != null) {
            getOverlay().remove(dragImage);
            dragImage = null;
        }
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to the detector first, including during a drag, so long presses are
        // seen whatever the grid does with the event.
        gestureDetector.onTouchEvent(ev);
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveDragImage(x, y);
                int to = pointToPosition(x, y);
                // Moving off the grid or staying on the same cell changes nothing; e.g. dragging
                // from 2 onto 5 calls moveItem(2, 5) and continues with 5 as the source, so the
                // next cell crossed moves the item again from there.
                if (to != INVALID_POSITION && to != dragPosition) {
                    dragAdapter.moveItem(dragPosition, to);
                    dragAdapter.notifyDataSetChanged();
                    dragPosition = to;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        // All events during a drag are consumed and not passed to the grid, so it neither scrolls
        // nor clicks.
        return true;
    }
}
