/*
 * Looks up the eight view fields of a NamesAdapter.MyViewHolder in an inflated row by resource id
 * and later sets them back to null. The constructor does all the binding, and unbind is the
 * matching teardown, which may run only once per instance.
 */
package dallatia.esmaulhusna.core.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.esmaulhusna.asmaulhusna.R;

import butterknife.internal.Utils;

public class NamesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; it is null after unbind.
   */
  private NamesAdapter.MyViewHolder target;

  public NamesAdapter$MyViewHolder_ViewBinding(NamesAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row or the view has another
    // class, so every layout used with this holder must contain all eight ids.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.arabic = Utils.findRequiredViewAsType(source, R.id.arabic, "field 'arabic'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmark'", ImageView.class);
    target.bookmarkOn = Utils.findRequiredViewAsType(source, R.id.bookmark_on, "field 'bookmarkOn'", ImageView.class);
    target.overflow = Utils.findRequiredViewAsType(source, R.id.overflow, "field 'overflow'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NamesAdapter.MyViewHolder target = this.target;
    // A second unbind call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.name = null;
    target.arabic = null;
    target.number = null;
    target.bookmark = null;
    target.bookmarkOn = null;
    target.overflow = null;
    target.layout = null;
  }
}
