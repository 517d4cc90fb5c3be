/*
 * Maps each preview filter choice to a GPUImage filter class and builds a fresh filter from it by
 * reflection. The constructor keeps the class in the public filterClass field. createGlFilter
 * calls that class's no-argument constructor, so each call returns a separate filter object.
 * Several constants share one class, so a filter's class alone doesn't tell which constant
 * produced it.
 */
package app.media.filters;

import android.content.Context;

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
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The video filters a recording can be previewed with, each with its GPUImage filter.
 */
public enum FilterOption {
    /**
     * values() returns the constants in the order written here, so moving or inserting one changes
     * the ordinal and position of every constant after it.
     */
    WEAK_PIXEL(GPUImageWeakPixelInclusionFilter.class),
    /**
     * Builds the same filter class as VIGNETTE.
     */
    FILTER_GROUP_SAMPLE(GPUImageVignetteFilter.class),
    GRAY_SCALE(GPUImageGrayscaleFilter.class),
    SEPIA(GPUImageSepiaToneFilter.class),
    SWIRL(GPUImageSwirlFilter.class),
    TONE(GPUImageToonFilter.class),
    INVERT(GPUImageColorInvertFilter.class),
    PIXELATION(GPUImagePixelationFilter.class),
    HUE(GPUImageHueFilter.class),
    BRIGHTNESS(GPUImageBrightnessFilter.class),
    CONTRAST(GPUImageContrastFilter.class),
    SATURATION(GPUImageSaturationFilter.class),
    SHARP(GPUImageSharpenFilter.class),
    GAMMA(GPUImageGammaFilter.class),
    /**
     * Builds the same filter class as LUMINANCE.
     */
    BULGE_DISTORTION(GPUImageLuminanceFilter.class),
    GAUSSIAN_FILTER(GPUImageGaussianBlurFilter.class),
    MONOCHROME(GPUImageMonochromeFilter.class),
    SOLARIZE(GPUImageSolarizeFilter.class),
    SPHERE_REFRACTION(GPUImageSphereRefractionFilter.class),
    OPACITY(GPUImageOpacityFilter.class),
    RGB(GPUImageRGBFilter.class),
    VIBRANCE(GPUImageVibranceFilter.class),
    HIGHLIGHT_SHADOW(GPUImageHighlightShadowFilter.class),
    HAZE(GPUImageHazeFilter.class),
    LUMINANCE(GPUImageLuminanceFilter.class),
    LUMINANCE_THRESHOLD(GPUImageLuminanceThresholdFilter.class),
    CGA_COLORSPACE(GPUImageCGAColorspaceFilter.class),
    EXPOSURE(GPUImageExposureFilter.class),
    /**
     * Builds the same filter class as BOX_BLUR.
     */
    ZOOM_BLUR(GPUImageBoxBlurFilter.class),
    BOX_BLUR(GPUImageBoxBlurFilter.class),
    BILATERAL_BLUR(GPUImageBilateralBlurFilter.class),
    VIGNETTE(GPUImageVignetteFilter.class),
    CROSSHATCH(GPUImageCrosshatchFilter.class),
    HALFTONE(GPUImageHalftoneFilter.class),
    POSTERIZE(GPUImagePosterizeFilter.class);

    /**
     * The class must have a public no-argument constructor, because createGlFilter builds it
     * through newInstance. A class without one is accepted here and fails only when that constant
     * is first turned into a filter.
     */
    public final Class<? extends GPUImageFilter> filterClass;

    FilterOption(Class<? extends GPUImageFilter> filterClass) {
        this.filterClass = filterClass;
    }

    /**
     * A null option throws NullPointerException before any reflection runs. The filter comes out
     * as its no-argument constructor sets it up; the caller applies any further settings.
     */
    public static GPUImageFilter createGlFilter(FilterOption option, Context context) {
        try {
            // Class.newInstance runs the no-argument constructor, so every call yields a new
            // filter object that the caller owns.
            return option.filterClass.newInstance();
        } catch (ReflectiveOperationException e) {
            // InstantiationException and IllegalAccessException are both
            // ReflectiveOperationException. Wrapping them in the unchecked IllegalStateException
            // spares callers a try block and keeps the cause attached.
            throw new IllegalStateException(e);
        }
    }
}
