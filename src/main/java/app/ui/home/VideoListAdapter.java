/*
 * Feeds a vertical list that mixes four row kinds. A horizontal playlist strip sits at position 0
 * while playlistItems is non-empty. The single contents list supplies the rest: video rows,
 * section headers for entries with an empty Id, and load-more rows for null entries.
 * getPlaylistOffset shifts every content index by one while the strip exists, and view typing,
 * binding and removal all apply that shift. showFooter appends a null entry, while
 * removeNullEntries, also reached through removeNullItems and showEnd, strips them. reload swaps
 * in empty lists, refreshes the user's email and reloads the playlist adapter.
 */
package app.ui.home;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.UserInfo;

import app.util.ViewHelper;
import app.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * A null entry becomes a load-more row, an entry with an empty Id becomes a header, and any
	 * other entry becomes a video row; reload replaces this list.
	 */
	public List<MediaContent> contents;
	/**
	 * While non-empty, position 0 is the playlist strip and every content row moves down by one.
	 */
	public List<MediaContent> playlistItems = new ArrayList<>();
	public Context context;
	public VideoClickListener itemClickListener;
	public PlaylistItemListener playlistListener;
	/**
	 * Null until the strip is first bound; each bind of the strip replaces it with a new
	 * PlaylistAdapter.
	 */
	public PlaylistAdapter playlistAdapter;
	public boolean loading = false;
	public MyApplication app;

	public boolean pendingRemoval;
	public Call<JsonObject> loadCall = null;
	public int initialLimit = 2;
	/**
	 * currentEmail starts as the API key and is replaced by the saved email when the user is
	 * logged in.
	 */
	public String apiKey, currentEmail;
	/**
	 * Set once the content has run out, so scrolling to the end asks for no more pages.
	 */
	public boolean loaded;

	public VideoListAdapter( Context context , List<MediaContent> contents){
		this.contents = contents;
		this.context = context;
		app = MyApplication.getInstance();
		apiKey = currentEmail = app.getApiKey();
		// If the user is logged in but the saved info parses to null, the constructor returns
		// early and currentEmail keeps the API key.
		if (app.isLoggedIn()) {
			UserInfo savedUserInfo = new Gson().fromJson(app.getUserInfo(), UserInfo.class);
			if (savedUserInfo == null) {
				return;
			}
			currentEmail = savedUserInfo.Email;
		}

	}

	public void reload() {

		// New lists are created rather than cleared, so lists passed in earlier or held elsewhere
		// are left unchanged.
		contents = new ArrayList<>();
		playlistItems = new ArrayList<>();
		if (app.isLoggedIn()) {
			UserInfo savedUserInfo = new Gson().fromJson(app.getUserInfo(), UserInfo.class);
			if (savedUserInfo != null) {
				currentEmail = savedUserInfo.Email;
			}
		}else {
			// After logout, currentEmail falls back to the API key.
			currentEmail = apiKey;
		}
		loading = false;
		if(playlistAdapter != null){
			playlistAdapter.reload();
		}

		// The whole dataset was replaced, so a full refresh is needed instead of item-level
		// notifications.
		notifyDataSetChanged();

	}

	@Override
	public int getItemCount() {
		// Example: 10 contents plus a non-empty playlist give 11 rows; with no playlist items they
		// give 10.
		int rowLength = contents.size() + getPlaylistOffset();
		return rowLength;
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 0 && playlistItems.size() > 0){
			return 3;
		}
		// Row positions map to content indexes after subtracting the offset; with the strip,
		// position 3 reads contents.get(2). A non-null entry must have a non-null Id: an empty Id
		// gives type 2, anything else gives type 1, and a null entry gives 0.
		if(contents.get(position - getPlaylistOffset()) != null){
			if(contents.get(position - getPlaylistOffset()).Id.equals("")){
				return 2;
			}else{
				return 1;
			}
		}
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		RecyclerView.ViewHolder viewHolder;
		View view;
		// Type 1 is a video row, 2 a header, 3 the playlist strip, and any other value falls
		// through to the load-more row.
		if (i == 1) {
			view = ViewHelper.inflate(viewGroup, R.layout.lsv_item_video, viewGroup, false);
			viewHolder = new VideoViewHolder(view);
		} else if (i == 2){
			view = ViewHelper.inflate(viewGroup, R.layout.lsv_item_video_type, viewGroup, false);
			viewHolder = new VideoTypeViewHolder(view);
		}else if (i == 3){
			view = ViewHelper.inflate(viewGroup, R.layout.lsv_item_play_list_main, viewGroup, false);
			viewHolder = new PlaylistViewHolder(view);
		}else {
			view = ViewHelper.inflate(viewGroup, R.layout.lsv_item_load_more, viewGroup, false);
			viewHolder = new LoadMoreViewHolder(view);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder , final int position) {

		if (viewHolder instanceof VideoViewHolder) {
			final MediaContent content = contents.get(position - getPlaylistOffset());
			final VideoViewHolder holder = (VideoViewHolder) viewHolder;
			// Titles are parsed as HTML, so tags and entities in the title render as formatting.
			holder.titleView.setText(Html.fromHtml(content.Title));


			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateIcon.setVisibility(View.VISIBLE);

			int packageId =  content.ContentTerm;
			// ContentTerm is handed to AppUtils.setupPricing, which sets the pricing icon for this
			// row.
			AppUtils.setupPricing(context,holder.pricingIcon,packageId);

			PrettyTime p = new PrettyTime();
			long timeStamp = AppUtils.parseTimestamp(content.Timestamp);
			// PrettyTime turns the parsed timestamp into relative wording measured from now.
			holder.dateView.setText(p.format(new Date(timeStamp)));
			// The hit count is filled with spaces, so the view stays in place but shows nothing.
			holder.hitCountView.setText("         ");
			holder.channelNameView.setText(content.ChannelName);
			String profileImageUrl =  ViewHelper.newBuilder("https://api.streamhub.example/image/").append(content.Creator).append(".jpg").toString();
			Picasso.with(context).load(profileImageUrl)
					.placeholder(R.drawable.ic_people).
					memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.channelImageView, null);
			// ViewHelper.loadImage gets the base URL builder, content.Image, the Picasso instance
			// and the thumbnail drawable, and returns the request that the next line loads into
			// the image.
			RequestCreator imageRequest = ViewHelper.loadImage(ViewHelper.newBuilder("https://api.streamhub.example/image/"),content.Image,Picasso.with(context),R.drawable.ic_thumbnail);
			imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE,
					MemoryPolicy.NO_STORE).into(holder.imageView, null);
			holder.thumbnailView.setVisibility(View.GONE);
			// The listener captures the bound content and the adapter position, which includes the
			// strip offset.
			holder.itemLayout.setOnClickListener (new  View.OnClickListener () {
				
				@Override
				public void onClick(View v) {
					if (itemClickListener  != null) {
						itemClickListener.onItemClick(v, content, position);
					}


				}
			});
		} else if (viewHolder instanceof VideoTypeViewHolder){
			final MediaContent content = contents.get(position - getPlaylistOffset());
			final VideoTypeViewHolder mainHolder = (VideoTypeViewHolder) viewHolder;
			// The separator is hidden only for the first content entry. With the strip present,
			// that entry is at position 1, which maps to index 0.
			if (position - getPlaylistOffset() == 0) {
				mainHolder.separatorView.setVisibility(View.GONE);
			}else{
				mainHolder.separatorView.setVisibility(View.VISIBLE);
			}
			mainHolder.typeLabel.setText(Html.fromHtml(content.Title));
		}else if (viewHolder instanceof PlaylistViewHolder){
			final PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
			// Each bind of the strip builds a new horizontal layout manager and a new
			// PlaylistAdapter over the current playlistItems. Storing that adapter in the field
			// lets reload reach the latest one.
			LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
			horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.playlistView.setLayoutManager(horizontalLayoutManager);
			holder.playlistView.setHasFixedSize(true);
			holder.playlistView.setNestedScrollingEnabled(true);
			playlistAdapter = new PlaylistAdapter(context, holder.playlistView, playlistItems);
			holder.playlistView.setAdapter(playlistAdapter);


			playlistAdapter.setOnItemClickListener(new PlaylistItemClickBridge(holder));
			playlistAdapter.setOnLoadMoreListener(new PlaylistLoadBridge(holder));
		} else {
			final LoadMoreViewHolder mainHolder = (LoadMoreViewHolder) viewHolder;
			// The load-more row shows an indeterminate spinner and has no data of its own.
			mainHolder.progressBar.setIndeterminate(true);
		}
	}

	public int getPlaylistOffset(){
		return playlistItems.size() > 0 ? 1 : 0;
	}
	/**
	 * Removes the null entries, which stand for the load-more row.
	 */
	public void removeNullEntries() {

		pendingRemoval = false;

		// The bound is recomputed each pass; after a removal index steps back, so the next element
		// that shifts into index is checked too.
		for (int index = 0; index < getItemCount() - getPlaylistOffset(); index++) {
			MediaContent item = contents.get(index);
			if(item == null){
				contents.remove(index);
				notifyItemRemoved(index+getPlaylistOffset());
				index--;
			}
		}
	}

	/**
	 * Same as removeNullEntries: takes the load-more rows out.
	 */
	public void removeNullItems() {
		removeNullEntries();
	}

	/**
	 * Adds the load-more row at the end of the list; position is the adapter position reported as
	 * inserted, the item count before the row was added. At 0 with playlist items (restoreList has
	 * just put them in) the new row is the playlist strip, and no load-more row is added.
	 */
	public void showFooter(int position) {
		if (position == 0 && playlistItems.size() > 0) {
			notifyItemInserted(0);
			return;
		}
		// The null entry is the load-more marker. Example: with 5 contents and no strip, the
		// caller passes 5 and the new row lands at position 5.
		contents.add(null);
		notifyItemInserted(position);
	}

	/**
	 * Ends the current section: the load-more rows go.
	 */
	public void showEnd() {
		removeNullEntries();
	}

	public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

		public ProgressBar progressBar;

		public LoadMoreViewHolder(View itemView) {
			super(itemView);
			// Only the spinner is looked up; the row is bound with setIndeterminate and nothing
			// else.
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
		}
	}

	public class VideoViewHolder extends RecyclerView.ViewHolder{

		public TextView titleView, dateView, hitCountView, channelNameView;
		public ImageView imageView,thumbnailView, channelImageView, dateIcon, pricingIcon;
		public LinearLayout itemLayout;


		public VideoViewHolder(View itemView) {
			super(itemView);

			titleView = (TextView) itemView.findViewById(R.id.title);
			dateView = (TextView) itemView.findViewById(R.id.date);
			dateIcon = (ImageView) itemView.findViewById(R.id.ic_date);
			TextView categoryName = (TextView) itemView.findViewById(R.id.category_name);
			hitCountView = (TextView) itemView.findViewById(R.id.hit_count);
			channelImageView = (ImageView) itemView.findViewById(R.id.channel_image);
			channelNameView = (TextView) itemView.findViewById(R.id.channel_name);
			imageView = (ImageView) itemView.findViewById(R.id.image);
			thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
			pricingIcon = itemView.findViewById(R.id.ic_pricing);

		}

	}

	public class VideoTypeViewHolder extends RecyclerView.ViewHolder{

		public TextView typeLabel;
		public View separatorView;

		public VideoTypeViewHolder(View itemView) {
			super(itemView);
			typeLabel = (TextView) itemView.findViewById(R.id.videoType);
			separatorView = itemView.findViewById(R.id.separator_recommendation);

		}

	}

	public interface PlaylistItemListener {



	}

	public class PlaylistViewHolder extends RecyclerView.ViewHolder{

		public RecyclerView playlistView;
		/**
		 * Exposes the enclosing adapter, so code that receives only this holder, such as the
		 * playlist bridges, can reach it.
		 */
		public final VideoListAdapter owner = VideoListAdapter.this;

		public PlaylistViewHolder(View itemView) {
			super(itemView);
			playlistView = (RecyclerView) itemView.findViewById(R.id.recyclerPlayListView);
		}

	}

	public interface VideoClickListener{

		/**
		 * position is the adapter position, so it already includes the playlist strip's offset.
		 */
		void onItemClick(View view, MediaContent content, int position);


	}

}
