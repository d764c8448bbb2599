/*
 * Binds the six annotated view fields of a NamesAdapter.MyViewHolder to child views found by id in
 * the given item view, and clears them again on unbind. The constructor fills the fields. unbind()
 * nulls them and may run only once.
 */
package dallatia.esmaulhusna.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.esmaulhusna.asmaulhusna.R;

public class NamesAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private NamesAdapter.MyViewHolder target;

    public NamesAdapter$MyViewHolder_ViewBinding(NamesAdapter.MyViewHolder target, View view) {
        this.target = target;

        // Each lookup fails when the id is missing or the view has another type. The quoted field
        // name labels that failure.
        target.cardView = Utils.findRequiredViewAsType(view, R.id.card_view, "field 'cardView'", CardView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        target.arabic = Utils.findRequiredViewAsType(view, R.id.arabic, "field 'arabic'", TextView.class);
        target.number = Utils.findRequiredViewAsType(view, R.id.number, "field 'number'", TextView.class);
        target.overflow = Utils.findRequiredViewAsType(view, R.id.overflow, "field 'overflow'", ImageView.class);
        target.layout = Utils.findRequiredViewAsType(view, R.id.layout, "field 'layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NamesAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind() fail at the check above.
        this.target = null;

        target.cardView = null;
        target.name = null;
        target.arabic = null;
        target.number = null;
        target.overflow = null;
        target.layout = null;
    }
}
