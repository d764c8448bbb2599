package dallatia.esmaulhusna.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.esmaulhusna.asmaulhusna.R;

/**
 * Assigns the holder's annotated view fields from the inflated item view. meaningText is not set
 * here; MyViewHolder looks it up itself.
 */
public class NamesAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private NamesAdapter.MyViewHolder target;

    public NamesAdapter$MyViewHolder_ViewBinding(NamesAdapter.MyViewHolder target, View view) {
        this.target = target;

        target.cardView = b_2.a(view, R.id.card_view, "field 'cardView'", CardView.class);
        target.name = b_2.a(view, R.id.name, "field 'name'", TextView.class);
        target.arabic = b_2.a(view, R.id.arabic, "field 'arabic'", TextView.class);
        target.number = b_2.a(view, R.id.number, "field 'number'", TextView.class);
        target.overflow = b_2.a(view, R.id.overflow, "field 'overflow'", ImageView.class);
        target.layout = b_2.a(view, R.id.layout, "field 'layout'", RelativeLayout.class);
    }
}
