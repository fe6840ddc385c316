/*
 * Finds a row's number, text and star views once, by the t_row_number, t_row_text and t_star ids,
 * so TwisterAdapter can set them on each bind without repeating findViewById.
 */
package riddle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytemex.tonguetwister.R;

public class TwisterHolder extends RecyclerView.ViewHolder {
    private TextView numberView;
    private TextView textView;
    private ImageView iconView;
    public TwisterHolder(View itemView) {
        super(itemView);
        numberView = itemView.findViewById(R.id.t_row_number);
        textView = itemView.findViewById(R.id.t_row_text);
        iconView = itemView.findViewById(R.id.t_star);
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
