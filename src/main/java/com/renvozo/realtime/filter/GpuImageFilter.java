/*
 * One OpenGL ES 2.0 filter stage: it draws an input texture through its shader program into its
 * own framebuffer and returns that framebuffer's texture id, so stages can be chained. init must
 * run on the thread that owns the GL context. It compiles the program with a sampler header chosen
 * by the texture target, then marks the filter initialized; setOutputSize sizes the framebuffer.
 * Uniform changes from setInt and setFloat are queued and applied at the next draw, right after
 * the program is bound. Subclasses hook in through createProgram, onInitialized, onDrawPrepare
 * (called just before the draw call), onDrawFinish and onDestroy.
 */
package com.renvozo.realtime.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.renvozo.realtime.render.BaseFlagConfig;
import com.renvozo.realtime.framebuffer.FramebufferTexture;
import com.renvozo.realtime.param.FilterParamater;
import com.renvozo.realtime.shader.ShaderProgramLoader;
import com.renvozo.realtime.util.RealtimeLogger;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

public class GpuImageFilter{
	protected int programId;
	protected String filterName = "NO_DEFINE_FILTER";
	protected FramebufferTexture frameBuffer;
	protected int  positionHandle;
    protected int  textCoordHandle;
    protected int  inputTextureHandle;
    protected int  textureHandle = -1;

    protected int  cameraCoordHandle;

    protected int  textureIndex = 0; 		//对应的紋理句柄的下標
    /**
     * Zero means the input is an external OES texture; any other value means an ordinary 2D
     * texture.
     */
    private   int  textureTarget;
    private   int  extraParam = 0;
    private   FilterParamater parameter = null; 	//傳參
    protected int outputWidth;
    protected int outputHeight;
    protected int inputWidth;
    protected int inputHeight;

	private BaseFlagConfig listener;
	/**
	 * Pending GL tasks; added from any thread and drained on the GL thread inside drawInternal,
	 * both under this list's lock.
	 */
	private final LinkedList<Runnable> runOnDraw;
    private final String vertexShader;
	private final String fragmentShader;
    /**是否已初始化，已经创建过程序以后，设为true*/
    private boolean initialized;

	private boolean enabled; //是否可用

	private List<GpuImageFilter> targetFilters;

    /** The pass-through vertex shader; it hands the input coordinate to the fragment shader as mt_CameraIndex. */
    protected static final String DEFAULT_VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec4 aCameraVetexCoord;\nvarying vec2 mt_CameraIndex; \nvoid main()\n{\n    gl_Position = aPosition;\n    mt_CameraIndex = aCameraVetexCoord.xy;\n}";

    /**
     * The default fragment body declares no sampler because createProgram prepends one that
     * matches the texture target.
     */
    public GpuImageFilter() {
    	this(DEFAULT_VERTEX_SHADER,
    			"varying vec2 mt_CameraIndex;void main()\n{\n     gl_FragColor = texture2D(inputTexture, mt_CameraIndex);\n}");
    }
    public GpuImageFilter(String vertexShader, String fragmentShader) {
    	RealtimeLogger.logWarn("GPUImageFilter",this.getClass().getName()+"--->onCreate");
    	frameBuffer = new FramebufferTexture();
		runOnDraw = new LinkedList<Runnable>();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.initialized = false;
        this.enabled = true;
    }

    /**
	 * Draw method must be surface.makeCurrent before use by caller
	 */
	public int draw(final int textureId, FloatBuffer vertexBuffer, FloatBuffer cameraCoordBuffer,
                          FloatBuffer loc,float[] transformMatrix, boolean offsetAndStretch){
		// A non-final draw renders into this filter's own framebuffer.
		return drawInternal(textureId, vertexBuffer, cameraCoordBuffer,loc,transformMatrix, offsetAndStretch,false);
	}

	public int drawInternal(final int textureId, FloatBuffer vertexBuffer, FloatBuffer cameraCoordBuffer,
                                  FloatBuffer loc,float[] transformMatrix, boolean offsetAndStretch, boolean finalStep) {
		// A disabled or uninitialized filter passes the input texture id through unchanged, so a
		// chain still produces output.
		if (!enabled || !initialized) {
			return textureId;
            }
		int tex;
		if(finalStep){
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			GLES20.glViewport(0, 0, outputWidth, outputHeight);
		}else{
			frameBuffer.bind();
            }
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		GLES20.glUseProgram(programId);
		// Queued tasks run after glUseProgram because glUniform calls apply to the program in use;
		// run earlier, they would set uniforms on another program.
		runPendingTasks();

        if(textureHandle != -1) {
        }
		vertexBuffer.position(0);
		// Each buffer holds two floats per vertex with no stride, four vertices for the triangle
		// strip drawn below.
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);

		cameraCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(cameraCoordHandle, 2, GLES20.GL_FLOAT, false, 0, cameraCoordBuffer);
        GLES20.glEnableVertexAttribArray(cameraCoordHandle);

        loc.position(0);
        GLES20.glVertexAttribPointer(textCoordHandle, 2, GLES20.GL_FLOAT, false, 0, loc);
        GLES20.glEnableVertexAttribArray(textCoordHandle);

		// A textureId of -1 skips binding the input and leaves whatever is already bound on unit
		// 0.
		if (textureId != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			if(textureTarget!=0){
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			}else{
				GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
			}
			GLES20.glUniform1i(inputTextureHandle, 0);
		}

        // The base applyParameter only calls onDrawPrepare, where subclasses bind extra textures
        // and attributes before the draw.
        applyParameter(parameter);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		onDrawFinish();

		// The framebuffer texture becomes the next stage's input.
		tex = frameBuffer.getTextureId();
		return tex;
	}

	public final void destroy() {
		// Clearing initialized first makes later draws pass the input through instead of using the
		// released framebuffer.
		initialized = false;
		frameBuffer.release();
		onDestroy();
	}

	/**
	 * Stores the target before createProgram, because both the shader header and the bind in
	 * drawInternal depend on it.
	 */
	public final void init(int textureTarget) {
		RealtimeLogger.logInfo("lier",this.getClass().getName()+"--->init");
		this.textureTarget = textureTarget;
		createProgram(textureTarget);
		RealtimeLogger.logInfo("lier",this.getClass().getName()+"--->init success");
		initialized = true;
		onInitialized();
	}

	public void onInitialized() {
	}

	public void onDestroy() {
	}

	public void setOutputSize(int outputWidth, int outputHeight) {
    	this.outputWidth = outputWidth;
    	this.outputHeight = outputHeight;
		// Keeps the framebuffer at the output size used for rendering.
		frameBuffer.resize(outputWidth, outputHeight);
    }

	public void setInputSize(int inputWidth, int inputHeight) {
		this.inputWidth = inputWidth;
		this.inputHeight = inputHeight;
	}

	public void setIndex(int index) {
		this.textureIndex = index;
	}
	protected void onDrawPrepare() {}

	/**
	 * 创建program
	 * @param isExternalTarget 0 表示 OES 外部纹理
	 */
	public void createProgram(int isExternalTarget) {
		String fragShader = null;
		// Zero selects the external-texture header: the extension directive comes first in the
		// source, then precision and a samplerExternalOES named inputTexture; otherwise a
		// sampler2D of the same name is declared. The shader text passed in must therefore use
		// inputTexture without declaring it.
		if(isExternalTarget==0){
			fragShader = "#extension GL_OES_EGL_image_external : require \nprecision mediump float;uniform samplerExternalOES inputTexture;\n"+fragmentShader;
		}else{
			fragShader = "precision mediump float;\n\n uniform sampler2D inputTexture;\n"+fragmentShader;
		}
        programId = ShaderProgramLoader.loadProgram(vertexShader, fragShader );
		// Each lookup gives -1 when the name is not an active attribute or uniform in the linked
		// program.
		positionHandle = GLES20.glGetAttribLocation(programId, "aPosition");
		inputTextureHandle = GLES20.glGetUniformLocation(programId, "inputTexture");
		cameraCoordHandle = GLES20.glGetAttribLocation(programId,"aCameraVetexCoord");
		textCoordHandle = GLES20.glGetAttribLocation(programId, "aTextCoord");
		initialized = true;
	}

	protected void onDrawFinish() {}

	/** 传参数到shader */
	protected void setInt(final int location, final int intValue) {
		// Queued rather than applied at once so it can be called from any thread; the value
		// reaches the shader on the next draw.
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform1i(location, intValue);
			}
		});
	}

	protected void setFloat(final int location, final float floatValue) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform1f(location, floatValue);
			}
		});
	}
	
	public void setListener(BaseFlagConfig listener) {
		this.listener = listener;
	}

	/**
	 * Stores the parameter that drawInternal hands to applyParameter on each draw.
	 */
	public synchronized void setParameter(FilterParamater parameter){
		this.parameter = parameter;
	}

	protected void applyParameter(FilterParamater parameter) {
		onDrawPrepare();
	}

	/** 运行未被处理的事件 */
	protected void runPendingTasks() {
		// Empties the queue while holding the same lock that runOnDraw takes, so an add from
		// another thread cannot race with this loop.
		synchronized (runOnDraw) {
			while (!runOnDraw.isEmpty()) {
				runOnDraw.removeFirst().run();
			}
		}
	}

	/** 添加需要渲染过程中处理的Runnable */
	protected void runOnDraw(final Runnable runnable) {
		// Uses the same lock as runPendingTasks, so a task added during a drain waits for the
		// drain to end and runs on the following draw.
		synchronized (runOnDraw) {
			runOnDraw.addLast(runnable);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getInputWidth() {
		return inputWidth;
	}
	public int getInputHeight() {
		return inputHeight;
	}
	//getter
	public String getFilterName() {return filterName;}
	protected int getExtra(){ return extraParam; }
	public void setExtra(int extra){ this.extraParam = extra;}
	public boolean isInitialized(){ return initialized;}
	public int getOutputWidth() { return outputWidth; }
	public int getOutputHeight() { return outputHeight; }
	public int getProgram() { return programId; }

	public List<GpuImageFilter> getTargetFilters() {
		return targetFilters;
	}

}
