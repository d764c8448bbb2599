/*
 * Wires BookmarksActivity's four bound fields to views found by id in a source view, and clears
 * them again on unbind.
 */
package dallatia.esmaulhusna.features.bookmarks;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

import butterknife.internal.Utils;

public class BookmarksActivity_ViewBinding implements Unbinder {
  private BookmarksActivity target;

  /**
   * Each lookup is required: ButterKnife throws if the id is missing or the view is of another
   * type, naming the field in the message.
   */
  public BookmarksActivity_ViewBinding(BookmarksActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    // After unbind the activity's bound fields and this object's target are null, so they must not
    // be used until bound again.
    target.toolbar = null;
    target.tvEmpty = null;
    target.recyclerView = null;
    target.adView = null;
    target = null;
  }

}
