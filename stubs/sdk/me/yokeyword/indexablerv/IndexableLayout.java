// Stand-in for IndexableRecyclerView me.yokeyword.indexablerv (not served): a RecyclerView of the
// adapter's entries sorted and grouped under letter titles (first letter of getFieldIndexBy, '#'
// otherwise, '#' last), with a letter bar on the right that scrolls to a group and, in the centre
// overlay style, shows the touched letter in the middle.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final TextView centerOverlay;
    private boolean overlayCenter;
    private IndexableAdapter<? extends IndexableEntity> adapter;
    /** Each row is a title String or an entity. */
    private final List<Object> rows = new ArrayList<>();
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> letterRows = new ArrayList<>();
    private final RowAdapter rowAdapter = new RowAdapter();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.END));
        centerOverlay = new TextView(context);
        centerOverlay.setGravity(Gravity.CENTER);
        centerOverlay.setTextColor(Color.WHITE);
        centerOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xAA000000);
        background.setCornerRadius(dp(8));
        centerOverlay.setBackground(background);
        centerOverlay.setVisibility(GONE);
        addView(centerOverlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    /** While the letter bar is touched, the letter is shown large in the middle of the list. */
    public void setOverlayStyle_Center() {
        overlayCenter = true;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.setDataObserver(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setDataObserver(new Runnable() {
                @Override
                public void run() {
                    rebuildRows();
                }
            });
        }
        recyclerView.setAdapter(rowAdapter);
        rebuildRows();
    }

    private static String letterOf(IndexableEntity entity) {
        String field = entity.getFieldIndexBy();
        if (field != null) {
            field = field.trim();
        }
        if (field == null || field.isEmpty()) {
            return "#";
        }
        // Only ASCII letters A to Z get a group here, so an entry whose field starts with a
        // Chinese character falls under "#". The library instead converts such a field to pinyin,
        // hands it to setFieldPinyinIndexBy and groups by its first letter; this stub never calls
        // setFieldPinyinIndexBy.
        char first = Character.toUpperCase(field.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    private static String keyOf(IndexableEntity entity) {
        String field = entity.getFieldIndexBy();
        return field == null ? "" : field.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Titles are ordinary rows that scroll away with the list. The library can also pin the
     * current group's title at the top while scrolling, and this stub never draws such a sticky
     * title.
     */
    private void rebuildRows() {
        rows.clear();
        letters.clear();
        letterRows.clear();
        if (adapter != null) {
            List<IndexableEntity> sorted = new ArrayList<IndexableEntity>(adapter.getItems());
            Collections.sort(sorted, new Comparator<IndexableEntity>() {
                @Override
                public int compare(IndexableEntity a, IndexableEntity b) {
                    String la = letterOf(a);
                    String lb = letterOf(b);
                    if (!la.equals(lb)) {
                        return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
                    }
                    return keyOf(a).compareTo(keyOf(b));
                }
            });
            for (IndexableEntity entity : sorted) {
                String letter = letterOf(entity);
                if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                    letters.add(letter);
                    letterRows.add(rows.size());
                    rows.add(letter);
                }
                rows.add(entity);
            }
        }
        rowAdapter.notifyDataSetChanged();
        indexBar.invalidate();
    }

    private void scrollToLetter(int index) {
        if (index < 0 || index >= letters.size()) {
            return;
        }
        int row = letterRows.get(index);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(row, 0);
        } else {
            recyclerView.scrollToPosition(row);
        }
        if (overlayCenter) {
            centerOverlay.setText(letters.get(index));
            centerOverlay.setVisibility(VISIBLE);
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE
                    ? adapter.onCreateTitleViewHolder(parent)
                    : adapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                adapter.onBindTitleViewHolder(holder, (String) row);
            } else {
                ((IndexableAdapter) adapter).onBindContentViewHolder(holder, (IndexableEntity) row);
            }
        }
    }

    /** The column of group letters; touching or dragging over it jumps to a group. */
    private final class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    getResources().getDisplayMetrics()));
        }

        private float rowHeight() {
            return Math.min(getHeight() / (float) Math.max(1, letters.size()), paint.getTextSize() * 1.6f);
        }

        private float top() {
            return (getHeight() - rowHeight() * letters.size()) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float rowHeight = rowHeight();
            float y = top();
            for (String letter : letters) {
                canvas.drawText(letter, getWidth() / 2f, y + (rowHeight + paint.getTextSize()) / 2f - paint.descent() / 2f, paint);
                y += rowHeight;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    int index = (int) ((event.getY() - top()) / rowHeight());
                    scrollToLetter(Math.max(0, Math.min(letters.size() - 1, index)));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    centerOverlay.setVisibility(GONE);
                    return true;
                default:
                    return true;
            }
        }
    }
}
