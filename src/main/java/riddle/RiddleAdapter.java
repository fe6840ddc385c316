/*
 * Shows a list of RiddleItem entries in a RecyclerView, one row per entry, inflated from
 * item_later_word and wrapped in a RiddleHolder. Each bind writes the row number and the item's
 * title, then picks the star drawable from SearchUtils.isStarred, checked against a SettingsStore
 * built from the context and "raokouling".
 */
package riddle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.tonguetwister.R;

import java.util.ArrayList;
import java.util.List;

import app.common.SearchUtils;
import app.common.SettingsStore;

import model.RiddleItem;

public class RiddleAdapter extends RecyclerView.Adapter {
    /**
     * Holds the constructor's list by reference, not a copy, so setItems edits the caller's list
     * in place.
     */
    public List<RiddleItem> items;
    private Context context;

    public RiddleAdapter(Context context,List<RiddleItem> items){
        super();
        this.items=new ArrayList<RiddleItem>();
        this.context=context;
        this.items=items;
    }

    public RiddleItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Clears and refills the list; null or empty input leaves it empty. notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void setItems(List<RiddleItem> datas){
        items.clear();
        if(datas!=null&&datas.size()>0) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return items==null?0:items.size();
    }

    /**
     * Rows are numbered from 1, so position 0 shows "1" and position 4 shows "5".
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((RiddleHolder)holder).getNumberView().setText(""+(position+1));
        ((RiddleHolder)holder).getTextView().setText(items.get(position).getTitle());
        try {
            // starred entries get the filled star drawable
            if (SearchUtils.isStarred(new SettingsStore(context,"raokouling"), items.get(position).getTitle())) {
                ((RiddleHolder)holder).getIconView().setBackgroundResource(R.drawable.star_on);
            } else {
                ((RiddleHolder)holder).getIconView().setBackgroundResource(R.drawable.star_off);
            }
        }catch (PackageManager.NameNotFoundException e) {
            // If building the store or the star check throws, the error is only logged and the
            // icon keeps whatever background the recycled row had.
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        return new RiddleHolder(LayoutInflater.from(context).inflate(R.layout.item_later_word, viewGroup, false));
    }

}
