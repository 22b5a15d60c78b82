/*
 * Chains GPU filters into one render pass. The constructor lays out a fixed order of stages,
 * setListener turns the first five given filters on or off from the flag config, and draw runs the
 * list with each stage's output feeding the next. Size, parameter, init and destroy calls are
 * forwarded to every stage in the list. Only the eight-argument constructor builds the list; the
 * no-arg constructor only prepares the vertex and texture buffers.
 */
package com.renvozo.realtime.util;

import com.renvozo.realtime.render.BaseFlagConfig;
import com.renvozo.realtime.render.BaseSettings;
import com.renvozo.realtime.render.GlConstants;
import com.renvozo.realtime.filter.AlphaBlendFilter;
import com.renvozo.realtime.filter.GpuImageFilter;
import com.renvozo.realtime.param.FilterParamater;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

public class FilterGroup extends GpuImageFilter {

    private List<GpuImageFilter> filters;
    private BaseFlagConfig displayParam;

    private GpuImageFilter firstFilter = null;
    private GpuImageFilter secondFilter = null;
    private GpuImageFilter thirdFilter = null;
    private GpuImageFilter fourthFilter = null;
    private GpuImageFilter fifthFilter = null;

    /**
     * Each buffer is direct, in native byte order, with 4 bytes per float, and is rewound to
     * position 0 so GL reads from the first vertex.
     */
    private final FloatBuffer cubeVertices;
    private final FloatBuffer textureVertices;
    private final FloatBuffer normalTextureBuffer;
    private final FloatBuffer rotatedTextureBuffer;

    public FilterGroup() {
        cubeVertices = ByteBuffer.allocateDirect(GlConstants.CUBE_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeVertices.put(GlConstants.CUBE_VERTICES).position(0);

        textureVertices = ByteBuffer.allocateDirect(TextureCoordUtil.TEXTURE_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureVertices.put(TextureCoordUtil.TEXTURE_VERTICES).position(0);


        float[] flipTexture = TextureCoordUtil.getTextureCoords(Rotation.NORMAL, false, true);
        normalTextureBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        normalTextureBuffer.put(flipTexture).position(0);

        float[] somethingUnbelievable = TextureCoordUtil.getTextureCoords(Rotation.ROTATION_270, false, false);
        rotatedTextureBuffer = ByteBuffer.allocateDirect(somethingUnbelievable.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rotatedTextureBuffer.put(somethingUnbelievable).position(0);

    }


    /**
     * Instantiates a new Gpu image filter group.
     *
     * @param infoFilters the filters
     * @param config      the config
     */
    public FilterGroup(List<GpuImageFilter> infoFilters, GpuImageFilter filter1, GpuImageFilter filter2, GpuImageFilter filter3, GpuImageFilter filter4, GpuImageFilter filter5, BaseFlagConfig config, BaseSettings settings) {
        // this() builds the buffers first. The five filter fields must be assigned before
        // setListener, which reads them to decide which stages are enabled.
        this();
        filters = new LinkedList<GpuImageFilter>();
        secondFilter = filter2;
        firstFilter = filter1;
        thirdFilter = filter3;
        fourthFilter = filter4;
        fifthFilter = filter5;
        displayParam = config;

        filters = new LinkedList<GpuImageFilter>();

        setListener(displayParam);

        // 首先加默认的两个计算结果
        filters.add(new GpuImageFilter());
        filters.add(new GpuImageFilter());

        // filter2 is added before filter1, followed by filter3 and filter4, so list order differs
        // from parameter order.
        if (secondFilter != null) {
            filters.add(secondFilter);
        }
        if (firstFilter != null) {
            filters.add(firstFilter);
        }
        if (thirdFilter != null) {
            filters.add(thirdFilter);
        }
        if (fourthFilter != null) {
            filters.add(fourthFilter);
        }
        // settings is read only when a fifth filter exists, so a null settings is accepted when
        // there is none. A value of 0 puts the fifth filter ahead of the effect filters and 1 puts
        // it after them; any other value leaves it out of the list.
        if (fifthFilter != null && settings.getValue() == 0) {
            filters.add(fifthFilter);
        }

        /* 加滤镜对应的filter*/
        if (infoFilters != null) {
            for (int i = 0; i < infoFilters.size(); i++) {
                // Filters named MT_DREAMFILTER are held back here and appended after the fifth
                // filter, so they come last among the effect stages.
                if (!"MT_DREAMFILTER".equals(infoFilters.get(i).getFilterName())) {
                    filters.add(infoFilters.get(i));
                }
            }
        }

        if (fifthFilter != null && settings.getValue() == 1) {
            filters.add(fifthFilter);
        }

        if (infoFilters != null) {
            for (int i = 0; i < infoFilters.size(); i++) {
                if ("MT_DREAMFILTER".equals(infoFilters.get(i).getFilterName())) {
                    filters.add(infoFilters.get(i));
                }
            }
        }

        // Example: two leading plain filters, the five given filters, one effect filter and this
        // trailing plain filter give 9 entries, so every stage gets textureIndex 9.
        filters.add(new GpuImageFilter());
        textureIndex = filters.size();
        for (GpuImageFilter filter : filters) {
            filter.setIndex(textureIndex);
        }

    }


    @Override
    public int draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, FloatBuffer textureCoord, float[] textureMatrix, boolean offscreen) {
        // Until createProgram has run, the input texture is returned unchanged.
        if (!isInitialized()) {
            return textureId;
        }

        runPendingTasks();

        int previousTexture = textureId;
        int nextTexture = previousTexture;

        GpuImageFilter beautyFilter = filters.get(0);

        // Slot 0 uses the caller's cube and texture buffers, while every later stage uses the
        // group's own buffers.
        previousTexture = beautyFilter.draw(previousTexture, cubeBuffer, textureBuffer, textureVertices, textureMatrix, false);

        nextTexture = previousTexture;
        // Slots 1 through size-3 run in order, each taking the previous result as input and slot
        // 0's result as its extra texture. With 9 entries this covers slots 1 to 6, then slot 7
        // below; slot 8, the trailing plain filter, is not drawn here.
        for (int i = 1; i < filters.size() - 2; i++) {
            GpuImageFilter filter = filters.get(i);
            filter.setExtra(previousTexture);
            nextTexture = filter.draw(nextTexture, cubeVertices, normalTextureBuffer, textureVertices, textureMatrix, false);
        }

        GpuImageFilter sharpenFilter = filters.get(filters.size() - 2);
        sharpenFilter.setExtra(previousTexture);

        // The second-to-last slot finishes the pass through drawInternal, and the method returns 0
        // rather than a texture id.
        sharpenFilter.drawInternal(nextTexture, cubeVertices, textureVertices, textureVertices, textureMatrix, false, true);
        return 0;
    }


    @Override
    public void setOutputSize(int width, int height) {
        super.setOutputSize(width, height);
        for (GpuImageFilter filter : filters) {
            filter.setOutputSize(width, height);
        }
    }


    /**
     * Example: horizontal flip on and not swapped enables the first, second and third filters and
     * disables the fourth. Swapped alone enables the first, second and fourth filters. The fifth
     * filter follows vertical flip only.
     */
    @Override
    public void setListener(BaseFlagConfig config) {
        super.setListener(config);

        if (thirdFilter != null) {
            thirdFilter.setEnabled(config.getHorizontalFlip() && !config.getSwapped());
        }

        // fourthFilter must be an AlphaBlendFilter, as FilterGroupFactory supplies, or the cast
        // throws.
        if (fourthFilter != null) {
            ((AlphaBlendFilter) (fourthFilter)).setHorizontalFlip(config.getHorizontalFlip());
            fourthFilter.setEnabled(config.getSwapped());
        }

        if (fifthFilter != null) {
            fifthFilter.setEnabled(config.getVerticalFlip());
        }

        if (secondFilter != null) {
            secondFilter.setEnabled(config.getSwapped() || config.getHorizontalFlip());
        }
        if (firstFilter != null) {
            firstFilter.setEnabled(config.getSwapped() || config.getHorizontalFlip());
        }
    }

    /**
     * Synchronized, and tolerates a null list such as the one left by the no-arg constructor.
     */
    @Override
    public synchronized void setParameter(FilterParamater parameter) {
        super.setParameter(parameter);
        if (filters != null) {
            for (GpuImageFilter filter : filters) {
                filter.setParameter(parameter);
            }
        }
    }

    /**
     * Only forwards the size to the stages; super.setInputSize is not called.
     */
    @Override
    public void setInputSize(int width, int height) {
        if (filters != null) {
            for (GpuImageFilter filter : filters) {
                filter.setInputSize(width, height);
            }
        }
    }

    @Override
    public void onDestroy() {

        // Every stage is destroyed before the group's own teardown.
        for (GpuImageFilter filter : filters) {
            filter.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void createProgram(int index) {
        RealtimeLogger.logWarn("MeituFilterGroup", "MeituFilterGroup--->onInit");
        super.createProgram(index);
        // Slot 0 is initialized with the given index and every other slot with 1. Stages already
        // initialized are skipped, so repeated calls do not initialize them again.
        if (!filters.get(0).isInitialized())
            filters.get(0).init(index);
        for (int i = 1; i < filters.size(); i++) {
            if (!filters.get(i).isInitialized())
                filters.get(i).init(1);
        }

    }

    /**
     * Returns the internal list itself, so a caller's changes alter what draw runs.
     */
    @Override
    public List<GpuImageFilter> getTargetFilters() {
        return filters;
    }
}
