/*
 * Shows a list of filter choices, each a label plus a GPUImageView preview that renders one shared
 * sample bitmap through the GPUImage filter picked by the option's name(). The constructor decodes
 * the sample once, and onBindViewHolder sets the label, marks the row whose position equals the
 * static ActivityPreviewVideo.selectedFilterPosition with a red background, and chooses the filter
 * with a string switch. A tap on a row passes its position and option to the
 * FilterSelectionListener; the adapter keeps no selection state of its own.
 */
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

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWeakPixelInclusionFilter;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The raw RecyclerView.Adapter type means holders arrive as plain ViewHolder, so onBindViewHolder
 * casts them to FilterViewHolder itself.
 */
public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * Row order is list order; each bind and each click uses the position as an index into this
     * list.
     */
    public List<FilterOption> items;
    public Context context;
    public FilterSelectionListener listener;


    /**
     * One decoded bitmap is shared by every preview so binding never decodes the resource again.
     */
    public Bitmap sampleBitmap;

    public FilterAdapter(Context context, List<FilterOption> items,FilterSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // BitmapFactory.decodeResource returns null when the drawable cannot be decoded as a
        // bitmap, and that null would then be handed to every preview.
        sampleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_filter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false lets the layout's params resolve
        // against the parent while RecyclerView does the attaching.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_layout, parent, false);
        // These wrap_content params replace the inflated ones, so each cell is sized by its own
        // preview and label rather than by the parent.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);

        FilterAdapter.FilterViewHolder mainHolder = new FilterAdapter.FilterViewHolder(v);
        return mainHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        FilterAdapter.FilterViewHolder viewHolder = (FilterAdapter.FilterViewHolder) holder;


        // A holder marked non-recyclable is not returned to the pool, so rows scrolled into view
        // get new holders and a red background set below stays with the row it was set on.
        viewHolder.setIsRecyclable(false);

        FilterOption option = items.get(position);

        // The switch compares this exact string, so an option whose name() matches no case gets no
        // filter set here.
        String name = option.name();

        viewHolder.label.setText(name);

        // Only the row whose index equals the static selected position gets the red background,
        // e.g. a selected position of 3 marks just the fourth cell.
        if(ActivityPreviewVideo.selectedFilterPosition == position)
        {
            viewHolder.preview.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
        }
        // The sample image is set before the filter, so the preview shows the sample even for a
        // name that no case matches.
        viewHolder.preview.setImage(sampleBitmap);
        // Each case builds a new filter with the library's no-argument constructor, so every
        // preview shows its effect at the filter's default settings.
        switch(name) {

            case "WEAK_PIXEL":
                viewHolder.preview.setFilter(new GPUImageWeakPixelInclusionFilter());
                break;

            case "FILTER_GROUP_SAMPLE":

                viewHolder.preview.setFilter(new GPUImageVignetteFilter());
                break;

            case "GRAY_SCALE":

                viewHolder.preview.setFilter(new GPUImageGrayscaleFilter());

                break;

            case "SEPIA":
                viewHolder.preview.setFilter(new GPUImageSepiaToneFilter());


                break;
            case "SWIRL":
                viewHolder.preview.setFilter(new GPUImageSwirlFilter());

                break;
            case "TONE":
                viewHolder.preview.setFilter(new GPUImageToonFilter());
                break;
            case "INVERT":
                viewHolder.preview.setFilter(new GPUImageColorInvertFilter());

                break;
            case "PIXELATION":

                viewHolder.preview.setFilter(new GPUImagePixelationFilter());


                break;
            case "HUE":


                viewHolder.preview.setFilter(new GPUImageHueFilter());


                break;
            case "BRIGHTNESS":

                viewHolder.preview.setFilter(new GPUImageBrightnessFilter());


                break;
            case "CONTRAST":

                viewHolder.preview.setFilter(new GPUImageContrastFilter());

                break;
            case "SATURATION":

                viewHolder.preview.setFilter(new GPUImageSaturationFilter());

                break;
            case "SHARP":
                viewHolder.preview.setFilter(new GPUImageSharpenFilter());

                break;
            case "GAMMA":
                viewHolder.preview.setFilter(new GPUImageGammaFilter());
                break;
            case "BULGE_DISTORTION":
                viewHolder.preview.setFilter(new GPUImageLuminanceFilter());
                break;
            case "GAUSSIAN_FILTER":
                viewHolder.preview.setFilter(new GPUImageGaussianBlurFilter());

                break;

            case "MONOCHROME":
                viewHolder.preview.setFilter(new GPUImageMonochromeFilter());

                break;

            case "SOLARIZE":

                viewHolder.preview.setFilter(new GPUImageSolarizeFilter());

                break;

            case "SPHERE_REFRACTION":
                viewHolder.preview.setFilter(new GPUImageSphereRefractionFilter());


                break;

            case "OPACITY":

                viewHolder.preview.setFilter(new GPUImageOpacityFilter());


                break;

            case "RGB":

                viewHolder.preview.setFilter(new GPUImageRGBFilter());

                break;

            case "VIBRANCE":
                viewHolder.preview.setFilter(new GPUImageVibranceFilter());
                break;
            case "HIGHLIGHT_SHADOW":
                viewHolder.preview.setFilter(new GPUImageHighlightShadowFilter());
                break;
            case "HAZE":
                viewHolder.preview.setFilter(new GPUImageHazeFilter());
                break;
            case "LUMINANCE":
                viewHolder.preview.setFilter(new GPUImageLuminanceFilter());
                break;
            case "LUMINANCE_THRESHOLD":

                viewHolder.preview.setFilter(new GPUImageLuminanceThresholdFilter());
                break;

            case "CGA_COLORSPACE":
                viewHolder.preview.setFilter(new GPUImageCGAColorspaceFilter());

                break;

            case "EXPOSURE":
                viewHolder.preview.setFilter(new GPUImageExposureFilter());
                break;

            case "ZOOM_BLUR":

                viewHolder.preview.setFilter(new GPUImageBoxBlurFilter());

                break;

            case "BOX_BLUR":
                viewHolder.preview.setFilter(new GPUImageBoxBlurFilter());

                break;

            case "BILATERAL_BLUR":
                viewHolder.preview.setFilter(new GPUImageBilateralBlurFilter());
                break;

            case "VIGNETTE":
                viewHolder.preview.setFilter(new GPUImageVignetteFilter());
                break;

            case "CROSSHATCH":

                viewHolder.preview.setFilter(new GPUImageCrosshatchFilter());


                break;

            case "HALFTONE":

                viewHolder.preview.setFilter(new GPUImageHalftoneFilter());

                break;

            case "POSTERIZE":

                viewHolder.preview.setFilter(new GPUImagePosterizeFilter());

                break;

        }

        // The option, position and listener are copied into locals so the lambda keeps the values
        // of this bind; a later change to this.listener does not reach rows already bound.
        FilterOption filterOption = items.get(position);
        FilterSelectionListener listener = this.listener;

        // The click only reports the position and option to the listener; nothing in the adapter
        // changes, so moving the highlight depends on the static selected position being updated
        // and the row being rebound.
        viewHolder.itemView.setOnClickListener(v->listener.selectFilter(position,filterOption));

    }

    @Override
    public int getItemCount() {
        // One cell per option; an empty list gives an empty strip.
        return items.size();
    }


    /**
     * Looks up the label and preview once per holder so binding does not search the view tree each
     * time.
     */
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
     * Receives the tapped row's index and its FilterOption.
     */
    public interface FilterSelectionListener {
        public void selectFilter(int position,FilterOption option);
    }
}
