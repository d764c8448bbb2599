package dallatia.esmaulhusna.features.bookmarks;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.gms.ads.AdView;

import q1.c_2;

/**
 * Assigns BookmarksActivity's four bound views by id. The quoted field names in the description
 * strings must match the field names in that class.
 */
public class BookmarksActivity_ViewBinding implements Unbinder {
  private BookmarksActivity target;

  public BookmarksActivity_ViewBinding(BookmarksActivity target, View source) {
    this.target = target;

    target.toolbar = c_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvEmpty = c_2.c(source, R.id.tv_empty, "field 'tvEmpty'", AppCompatTextView.class);
    target.recyclerView = c_2.c(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.adView = c_2.c(source, R.id.ad_view, "field 'adView'", AdView.class);
  }

}
