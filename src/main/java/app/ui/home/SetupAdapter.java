/*
 * Shows setup menu rows built from a list of SetupInfo, each with an icon, title and subtitle, and
 * gives every row a SetupItemClickListener that acts on the row's position. Position 0 forces its
 * subtitle visible, and position 4 gets the primary text colour and is shown only while the user
 * is logged in.
 */
package app.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.SetupInfo;

import java.util.List;

public class SetupAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<SetupInfo> items;
    /**
     * Filled in onCreateViewHolder, which RecyclerView runs before the first onBindViewHolder, so
     * the login check during bind can read it.
     */
    public MyApplication app;
    /**
     * The constructor leaves this null, and a SetupItemClickListener ignores clicks until it is
     * set.
     */
    public SetupCallback callback;

    public SetupAdapter(List<SetupInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.lsv_item_about, null);
        SetupAdapter.SetupItemViewHolder mainHolder = new SetupAdapter.SetupItemViewHolder(v);
        app = MyApplication.getInstance();
        return mainHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SetupItemViewHolder viewHolder = (SetupItemViewHolder) holder;
        SetupInfo info = items.get(position);
        viewHolder.icon.setImageResource(info.getImage());
        viewHolder.title.setText(info.getTitle());
        viewHolder.subtitle.setText(info.getSub_title());
        if(position == 0)
        {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
        }


    // Row 4 is shown only for a logged-in user; when logged out its parent layout is GONE, so the
    // row takes up no space.
    if(position == 4)
    {

        viewHolder.title.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        if(app.isLoggedIn())
        {
            viewHolder.parentLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.parentLayout.setVisibility(View.GONE);
        }
    }

        // A new listener is made on each bind with this row's info and position, so the click acts
        // on the position as bound.
        viewHolder.parentLayout.setOnClickListener(new SetupItemClickListener(this, info,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class SetupItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout parentLayout;
        public ImageView icon;
        public TextView title,subtitle;
        public SetupItemViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.sub_title);
            parentLayout = view.findViewById(R.id.lyt_parent);
        }
    }

    public interface SetupCallback {

    }
}
