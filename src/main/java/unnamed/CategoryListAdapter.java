/*
 * Shows a list of categories in which each row holds the category name and a horizontal nested
 * list of that category's resources. Each bind gives the nested RecyclerView a fresh
 * LinearLayoutManager and ResourceAdapter, passing the category, its resource list and the shared
 * click listener down to it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.remote.dto.CategoryDto;
import com.almevel.meeting4display.ui.RecyclerViewClickListener;

import java.util.ArrayList;

public final class CategoryListAdapter extends RecyclerView.Adapter
{
  /**
   * The list is held by reference, not copied; getItemCount and every bind read it directly, so
   * positions must stay within its size.
   */
  public final ArrayList<CategoryDto> categories;
  public final RecyclerViewClickListener listener;
  public final Context context;

  public CategoryListAdapter(ArrayList<CategoryDto> categoryList, RecyclerViewClickListener itemListener, Context context)
  {
    super();
    categories = categoryList;
    listener = itemListener;
    this.context = context;
  }

  public final static class CategoryViewHolder extends RecyclerView.ViewHolder
  {
    public final TextView label;
    public final RecyclerView childList;

    public CategoryViewHolder(View itemView)
    {
      super(itemView);
      // The inflated row layout must hold a TextView and a RecyclerView under these ids, or the
      // casts fail.
      View label = itemView.findViewById(R.id.category_label);
      this.label = (TextView) label;
      View childList = itemView.findViewById(R.id.rv_child_list_recycler_view);
      this.childList = (RecyclerView) childList;
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // attachToRoot is false because RecyclerView adds the row view itself.
    View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_resources_item_layout, parent, false);
    return new CategoryViewHolder(mainView);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
    Log.d("CategoryAdapter", "CategoryAdapter::onBindViewHolder " + position + " " + (CategoryDto) categories.get(position));
    String categoryName = ((CategoryDto) categories.get(position)).getName();
    holder.label.setText(categoryName);
    RecyclerView recyclerView = holder.childList;
    recyclerView.setHasFixedSize(true);
    // Orientation 0 is horizontal. A new manager and adapter are created on every bind, so a
    // recycled row never keeps the previous category's resources.
    recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
    recyclerView.setAdapter(new ResourceAdapter(((CategoryDto) categories.get(position)).getResourcesList(), (CategoryDto) categories.get(position), listener, R.layout.concierge_resource_item_layout, context));
  }

  @Override
  public final int getItemCount() {
    return categories.size();
  }
}
