package app.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPreviewVideo;

import app.media.filters.FilterOption;

import h.a.a.a.a.j.u;
import h.a.a.a.a.j.v;
import h.a.a.a.a.j.w;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Adapter that previews every filter option on one shared sample bitmap and reports taps to the
 * listener.
 */
public class FilterAdapter extends RecyclerView.Adapter {

    public List<FilterOption> items;
    public Context context;
    public FilterSelectionListener listener;


    public Bitmap sampleBitmap;

    public FilterAdapter(Context context, List<FilterOption> items,FilterSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // The sample bitmap is decoded once here and reused by every row's preview.
        sampleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_filter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_layout, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);

        FilterAdapter.FilterViewHolder mainHolder = new FilterAdapter.FilterViewHolder(v);
        return mainHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        FilterAdapter.FilterViewHolder viewHolder = (FilterAdapter.FilterViewHolder) holder;


        // Rows are kept from recycling so each preview keeps its own filter and background.
        viewHolder.setIsRecyclable(false);

        FilterOption option = items.get(position);

        String name = option.name();

        viewHolder.label.setText(name);

        // The selection is read from a static field on ActivityPreviewVideo; only the selected row
        // gets the red background, and the colour is never reset on other rows.
        if(ActivityPreviewVideo.selectedFilterPosition == position)
        {
            viewHolder.preview.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
        }
        viewHolder.preview.setImage(sampleBitmap);
        // The switch matches on the enum constant's name, so renaming a FilterOption constant
        // drops it to no case and the preview then shows no filter.
        switch(name) {

            case "WEAK_PIXEL":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.n0());
                break;

            case "FILTER_GROUP_SAMPLE":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.m0());
                break;

            case "GRAY_SCALE":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.r());

                break;

            case "SEPIA":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.e0());


                break;
            case "SWIRL":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.i0());

                break;
            case "TONE":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.j0());
                break;
            case "INVERT":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.f_2());

                break;
            case "PIXELATION":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.a0());


                break;
            case "HUE":


                viewHolder.preview.setFilter(new v());


                break;
            case "BRIGHTNESS":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.d_2());


                break;
            case "CONTRAST":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.g_2());

                break;
            case "SATURATION":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.d0());

                break;
            case "SHARP":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.f0());

                break;
            case "GAMMA":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.o());
                break;
            case "BULGE_DISTORTION":
                // This class is also used for LUMINANCE, so both options preview the same way.
                viewHolder.preview.setFilter(new w());
                break;
            case "GAUSSIAN_FILTER":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.q());

                break;

            case "MONOCHROME":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.y());

                break;

            case "SOLARIZE":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.g0());

                break;

            case "SPHERE_REFRACTION":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.h0());


                break;

            case "OPACITY":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.z());


                break;

            case "RGB":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.c0());

                break;

            case "VIBRANCE":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.l0());
                break;
            case "HIGHLIGHT_SHADOW":
                viewHolder.preview.setFilter(new u());
                break;
            case "HAZE":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.t());
                break;
            case "LUMINANCE":
                viewHolder.preview.setFilter(new w());
                break;
            case "LUMINANCE_THRESHOLD":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.x());
                break;

            case "CGA_COLORSPACE":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.e_2());

                break;

            case "EXPOSURE":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.i_2());
                break;

            case "ZOOM_BLUR":

                // ZOOM_BLUR and BOX_BLUR use the same filter class.
                viewHolder.preview.setFilter(new h.a.a.a.a.j.c_2());

                break;

            case "BOX_BLUR":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.c_2());

                break;

            case "BILATERAL_BLUR":
                viewHolder.preview.setFilter(new h.a.a.a.a.j.a());
                break;

            case "VIGNETTE":
                // VIGNETTE uses the same class as FILTER_GROUP_SAMPLE.
                viewHolder.preview.setFilter(new h.a.a.a.a.j.m0());
                break;

            case "CROSSHATCH":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.h_2());


                break;

            case "HALFTONE":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.s());

                break;

            case "POSTERIZE":

                viewHolder.preview.setFilter(new h.a.a.a.a.j.b0());

                break;

        }

        FilterOption filterOption = items.get(position);
        FilterSelectionListener listener = this.listener;

        // The bound position and option are captured, so a tap reports the values from the last
        // bind of this row.
        viewHolder.itemView.setOnClickListener(v->listener.selectFilter(position,filterOption));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public GPUImageView preview;

        public FilterViewHolder(View view) {
            super(view);

            label = view.findViewById(R.id.filter_txt);
            preview = view.findViewById(R.id.iv_photo);


        }
    }



    /**
     * Receives the tapped row's position and its filter option.
     */
    public interface FilterSelectionListener {
        public void selectFilter(int position,FilterOption option);
    }
}
