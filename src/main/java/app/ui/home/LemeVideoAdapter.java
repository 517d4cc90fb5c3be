/*
 * RecyclerView adapter for the LeMe contest feed, which mixes three row kinds in one LeMeVideo
 * list. A null entry is a loading row (type 0), an entry with language id -1 is an ad row (type
 * 2), and any other entry is a video row (type 1). Video rows show the contest name and end date
 * with the video's user, text and counts, and route their buttons to their own listeners. Ad rows
 * render adHtml in a WebView that sends clicked links to other apps. addItems strips the loading
 * rows and appends a page of videos, while showFailure only strips them.
 */
package app.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.ContestInfo;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LemeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the shared backing list; null entries mark loading rows, and removeNullItems takes
     * them out.
     */
    public ArrayList<LeMeVideo> videos;
    public final View.OnClickListener clickListener;
    public final ContestInfo contest;
    /**
     * Only cleared, by removeNullItems; this class never sets it to true.
     */
    public boolean loading = false;
    public boolean hasAd = false;
    public String adHtml = "";

    public LemeAdapterCallback callback;

    public interface LemeAdapterCallback {

    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public WebView adView;

        public AdViewHolder(View view) {
            super(view);
            this.adView = (WebView) view.findViewById(R.id.adview);
        }
    }

    public static class LemeVideoViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final ImageView playIcon;
        public final CircularImageView userImage;
        public final Button likeButton;
        public final Button commentButton;
        public final Button shareButton;
        public final TextView userName;
        public final TextView description;
        public final TextView eta;
        public final Button joinButton;

        public LemeVideoViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_text);
            eta = view.findViewById(R.id.eta_text);
            userImage = view.findViewById(R.id.user_image);
            userName = view.findViewById(R.id.user_name);
            description = view.findViewById(R.id.user_description);
            playIcon = view.findViewById(R.id.homeAsUp);
            likeButton = view.findViewById(R.id.like_button);
            commentButton = view.findViewById(R.id.comment_button);
            shareButton = view.findViewById(R.id.share_button);
            joinButton = view.findViewById(R.id.join_button);
            ImageView play = (ImageView) view.findViewById(R.id.playButton);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * adHtml must not be null, since its length is read; an empty string leaves hasAd false.
     */
    public LemeVideoAdapter(ArrayList<LeMeVideo> arrayList, View.OnClickListener onClickListener, ContestInfo contestInfo, String adHtml) {
        this.videos = arrayList;
        this.clickListener = onClickListener;
        this.contest = contestInfo;
        this.adHtml = adHtml;
        if(adHtml.length() > 0){
            this.hasAd = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View adItemView;
        // Video and ad rows get MATCH_PARENT in both directions, so each fills the list area; the
        // loading row gets no explicit layout params.
        if (viewType == 1) {
            // The view is inflated with a null parent, so the layout's root params are dropped and
            // have to be set by hand on the next line.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_leme_view, null);
            inflate.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new LemeVideoViewHolder(inflate);
        }else {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            if (viewType == 2) {
                 adItemView = from.inflate(R.layout.item_leme_ad_view, null);
                adItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new AdViewHolder(adItemView);
            }

            // Any view type other than 1 or 2 gets a loading row.
            View loadingItemView = from.inflate(R.layout.lsv_item_load_more, null);
            return new LoadingViewHolder(loadingItemView);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        if(viewHolder instanceof LemeVideoViewHolder){
            LemeVideoViewHolder lemeVideoViewHolder = (LemeVideoViewHolder) viewHolder;
            LeMeVideo leMeVideo = videos.get(position);

            // Video rows opt out of recycling, so each keeps its own holder and the listeners and
            // the drawable set below are not carried over to another item.
            lemeVideoViewHolder.setIsRecyclable(false);
            String timestamp = contest.Timestamp;
            Object[] formatArgs = new Object[2];
            formatArgs[0] = lemeVideoViewHolder.eta.getResources().getString(R.string.leme_contest_end_date);
            String str = "";
            // A null or blank contest timestamp, or one that fails to parse, leaves the date
            // empty, and the text then ends right after the colon.
            if (timestamp != null && !timestamp.trim().equals(str)) {
                // The 'Z' in the pattern is a literal, so the zone has to be set explicitly: the
                // server time is parsed as UTC and then formatted in the device's default zone.
                SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                try {
                    serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    displayFormat.setTimeZone(TimeZone.getDefault());
                    Date parse = serverFormat.parse(timestamp);
                    str = displayFormat.format(parse);
                } catch (ParseException unused) {
                }
            }
            formatArgs[1] = str;
            String format = String.format("%s : %s", formatArgs);

            lemeVideoViewHolder.title.setText(contest.Name);
            lemeVideoViewHolder.eta.setText(format);
            lemeVideoViewHolder.userName.setText(leMeVideo.getUserName());
            lemeVideoViewHolder.description.setText(leMeVideo.getDescription());

            lemeVideoViewHolder.likeButton.setText(String.valueOf(leMeVideo.getLikeCount()));
            lemeVideoViewHolder.commentButton.setText(String.valueOf(leMeVideo.getCommentCount()));

            // Only liked videos change the like icon; unliked ones keep the layout's default icon,
            // which holds because these rows are not recycled.
            if (leMeVideo.Liked) {
                Drawable drawable = lemeVideoViewHolder.likeButton.getResources().getDrawable(R.drawable.ic_like_red,
                        lemeVideoViewHolder.likeButton.getContext().getTheme());

                lemeVideoViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }

            lemeVideoViewHolder.shareButton.setOnClickListener(new LeMeShareClickListener(this, leMeVideo));
            lemeVideoViewHolder.userImage.setOnClickListener(new LeMeProfileClickListener(this, leMeVideo));
            lemeVideoViewHolder.likeButton.setOnClickListener(new VideoLikeClickListener(this, leMeVideo, position));
            lemeVideoViewHolder.commentButton.setOnClickListener(new LeMeCommentsClickListener(this, leMeVideo));
            // The join button uses a single shared listener instance for every row.
            lemeVideoViewHolder.joinButton.setOnClickListener(RecordVideoClickListener.INSTANCE);
            // The play icon uses the listener passed to the constructor, so the caller decides
            // what play does.
            lemeVideoViewHolder.playIcon.setOnClickListener(this.clickListener);

            // getUserImage must not return null. An empty value leaves the avatar as it is laid
            // out; otherwise the image is fetched by name from the API's image path.
            if (!leMeVideo.getUserImage().isEmpty()) {
                String userImageUrl = String.format("%s/image/%s", "https://api.limelightmedia.org", leMeVideo.getUserImage());
                Picasso.with(lemeVideoViewHolder.userImage.getContext()).load(userImageUrl).into(lemeVideoViewHolder.userImage, null);
            }
        }else {
            if (viewHolder instanceof AdViewHolder) {
                AdViewHolder holder = (AdViewHolder) viewHolder;
                if (holder != null) {

                    holder.adView.setBackgroundColor(holder.adView.getContext().getResources().getColor(R.color.colorBackgroundGrey));
                    // JavaScript, DOM storage and media playback without a tap are enabled, so ad
                    // markup that uses scripts and media can run.
                    holder.adView.getSettings().setJavaScriptEnabled(true);
                    holder.adView.getSettings().setDomStorageEnabled(true);
                    holder.adView.getSettings().setMediaPlaybackRequiresUserGesture(false);

                    holder.adView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url.length() > 0) {
                                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                myIntent.setData(Uri.parse(url));
                                holder.adView.getContext().startActivity(myIntent);
                            }
                            return true;
                        }
                    });

                    // The style rule centres the ad body both horizontally and vertically in the
                    // view.
                    String styleFormat = "<style>body {position: absolute; top: 50%; left: 50%; transform: translateX(-50%) translateY(-50%);}</style>";
                    String html = styleFormat + this.adHtml;
                    // With a null base URL the page loads as about:blank, so relative links in the
                    // ad have no base to resolve against.
                    holder.adView.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
                }

            }else {
                // Any holder that is not a video or ad holder is treated as a loading row.
                LoadingViewHolder hold = (LoadingViewHolder) viewHolder;
                hold.progressBar.setIndeterminate(true);
            }
        }

    }

        @Override
        public int getItemCount(){
            // The count includes loading and ad rows, since they are entries in videos too.
            return videos.size();

        }

        @Override
        public int getItemViewType ( int position){
            // These type codes must match those in onCreateViewHolder: 0 is loading, 1 is video
            // and 2 is ad.
            LeMeVideo leMeVideo = videos.get(position);
            if (leMeVideo != null) {
                if (leMeVideo.getLanguageId() == -1) {
                    return 2;
                }
            } else {
                return 0;
            }
            return 1;
        }



        /**
         * Each removal is announced at its own index. Tracing [v, null, null, v]: index 1 is
         * removed twice, leaving [v, v], and two rows are reported removed at index 1.
         */
        public void removeNullItems () {
            loading = false;
            int i = 0;
            // The index steps back after a removal, so in a run of nulls each one is checked.
            while (i < getItemCount()) {
                if (videos.get(i) == null) {
                    videos.remove(i);
                    notifyItemRemoved(i);
                    i--;
                }
                i++;
            }
        }

        /**
         * Takes the loading rows out and appends a fetched page of videos.
         */
        public void addItems(List<LeMeVideo> items) {
            removeNullItems();
            if (items != null) {
                // The new items start at the size left once the loading rows are gone. For
                // example, 10 videos and one loading row give start 10, so a 5-item page is
                // inserted at positions 10 to 14.
                int start = videos.size();
                videos.addAll(items);
                notifyItemRangeInserted(start, items.size());
            }
        }

        /**
         * A failed request ends the loading state: the loading rows go.
         */
        public void showFailure() {
            removeNullItems();
        }
    }
