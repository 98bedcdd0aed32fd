// Stand-in for IndexableRecyclerView me.yokeyword.indexablerv (not served): the app's side of an
// indexed list, title rows and content rows; IndexableLayout groups and sorts the entries.
package me.yokeyword.indexablerv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    private List<T> items = new ArrayList<>();
    private Runnable dataObserver;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        items = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** The list last given to setDatas, in its own order. */
    public List<T> getItems() {
        return items;
    }

    /** Regroups and redraws the list after the items or their contents changed. */
    public void notifyDataSetChanged() {
        if (dataObserver != null) {
            dataObserver.run();
        }
    }

    void setDataObserver(Runnable observer) {
        dataObserver = observer;
    }
}
