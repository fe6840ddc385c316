package riddle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the number, title and icon views of one row so binding skips repeated lookups.
 */
public class TwisterHolder extends RecyclerView.ViewHolder {
    private TextView numberView;
    private TextView textView;
    private ImageView iconView;
    public TwisterHolder(View itemView) {
        super(itemView);
        // Ids are looked up once; if the inflated layout lacks one, the matching getter returns
        // null.
        numberView = (TextView) itemView.findViewById(2131165308);
        textView = (TextView) itemView.findViewById(2131165311);
        iconView = (ImageView) itemView.findViewById(2131165326);
    }
    public TextView getNumberView() {
        return numberView;
    }
    public TextView getTextView() {
        return textView;
    }
    public ImageView getIconView() {
        return iconView;
    }
}
