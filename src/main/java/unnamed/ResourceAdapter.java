/*
 * Shows a list of ResourceDto items as RecyclerView rows inflated from a caller-chosen layout.
 * Each row's icon is found at bind time by turning the item's icon name into a drawable resource
 * name, with a generic drawable as fallback. Every holder keeps the category and click listener,
 * and wires its row to a MultiClickListener that receives the holder.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.remote.dto.CategoryDto;
import com.almevel.meeting4display.data.remote.dto.ResourceDto;
import com.almevel.meeting4display.ui.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so swap also changes the caller's list, and outside changes
     * show up in getItemCount.
     */
    public final ArrayList<ResourceDto> resources;
    public final CategoryDto category;
    public final RecyclerViewClickListener listener;
    public final int layoutId;
    public final Context context;

    /**
     * Looks up the row, icon and label views once per inflated row so binding only sets values.
     */
    public static final class ResourceViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_VIEW_TYPE = 0;
        public final CategoryDto category;
        public final RecyclerViewClickListener listener;
        public final ImageView iconView;
        public final TextView labelView;

        public ResourceViewHolder(View itemView, CategoryDto category, RecyclerViewClickListener listener) {
            super(itemView);
            this.category = category;
            this.listener = listener;
            View rowView = itemView.findViewById(R.id.resource_item);
            // Fails fast with the lookup expression in the message if the layout lacks
            // resource_item; the same holds for the image and label below.
            Intrinsics.checkNotNullExpressionValue(rowView, "itemView.findViewById(R.id.resource_item)");
            ConstraintLayout itemRow = (ConstraintLayout) rowView;
            View imageView = itemView.findViewById(R.id.resource_image);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.findViewById(R.id.resource_image)");
            this.iconView = (ImageView) imageView;
            View textView = itemView.findViewById(R.id.resource_label);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.findViewById(R.id.resource_label)");
            this.labelView = (TextView) textView;
            // The click handler gets the holder so it can reach the category, the listener and the
            // row's adapter position.
            itemRow.setOnClickListener(new MultiClickListener(MultiClickListener.CLICKTYPE_SETONCLICK_RESOURCEVIEW, this));
        }
    }

    public ResourceAdapter(ArrayList<ResourceDto> resources, CategoryDto category, RecyclerViewClickListener listener, int layoutId, Context context) {
        super();
        // Only the list and the context must be non-null; category and listener may be null and
        // are passed to each holder unchecked.
        Intrinsics.checkNotNullParameter(resources, "mResourceList");
        Intrinsics.checkNotNullParameter(context, "context");
        this.resources = resources;
        this.category = category;
        this.listener = listener;
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return resources.size();
    }

    /**
     * Updates the data: the adapter's list is refilled with the given items.
     */
    public final void swap(ArrayList<ResourceDto> list) {
        // The argument must be a different object from resources, since clearing first would also
        // empty it and leave the adapter with no items.
        resources.clear();
        resources.addAll(list);
        // Without this call the RecyclerView keeps showing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ResourceViewHolder holder = (ResourceViewHolder) viewHolder;
        String tag = "ResourceAdapter";
        Log.d(tag, "ResourceAdapter::onBindViewHolder " + position + " " + resources.get(position));
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String lowerCase = resources.get(position).getIconName().toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        // Only the last extension is dropped: "Projector.PNG" becomes "projector",
        // "archive.tar.gz" becomes "archive.tar", and a name with no dot stays whole.
        String drawableName = lowerCase.lastIndexOf(".") < 0 ? lowerCase : lowerCase.substring(0, lowerCase.lastIndexOf("."));
        Intrinsics.checkNotNullExpressionValue(drawableName, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        int drawableId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so unknown icons show the
        // generic image.
        if (drawableId == 0) {
            drawableId = R.drawable.generic;
        }
        holder.iconView.setImageResource(drawableId);
        String label = resources.get(position).getLabel();
        holder.labelView.setText(label);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is given only for layout params.
        View mainView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        Intrinsics.checkNotNullExpressionValue(mainView, "mainView");
        return new ResourceViewHolder(mainView, category, listener);
    }
}
