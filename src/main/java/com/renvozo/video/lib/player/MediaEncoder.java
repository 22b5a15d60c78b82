package com.renvozo.video.lib.player;

/**
 * 负责视频编码的类
 * 
 * 
 */
public final class MediaEncoder {
	/**
	 * Static wrappers over native MP4 cut, concat and audio-removal operations.
	 */
	private static final String TAG = MediaEncoder.class.getName();

	private final static native void native_init();

	static {
		// native_init runs only after both libraries load, because it is itself native; a load
		// failure makes the class unusable.
		System.loadLibrary("ffmpeg");
		System.loadLibrary("engine");
		native_init();
	}

	/**
	 * 切割MP4文件
	 * 
	 * @param inPath
	 *            输入文件路径
	 * @param beginTime
	 *            开始切割的时间
	 * @param endTime
	 *            结束切割的时间
	 * @param outPath
	 *            输出文件的路径
	 * @return 返回剪切是否成功
	 */
	public static boolean cutFile(String inPath, float beginTime, float endTime,
			String outPath) {
		// Passes straight through with no range check; whether beginTime < endTime is left to
		// native code.
		return native_CutFile(inPath, beginTime, endTime, outPath);
	}

	/**
	 * 去除音频部分
	 * 
	 * @param inPath
	 *            输入文件路径
	 * @param outPath
	 *            输出文件的路径
	 * @return 返回去除音频是否成功
	 */
	public static native boolean removeMP4Sound(String inPath, String outPath);

	/**
	 * 连接MP4文件
	 * 
	 * @param inPaths
	 *            需要连接的MP4文件列表，并且要按照连接顺序来存放
	 * @param outPath
	 *            输出文件的路径
	 * @param tempDir
	 *            当前可使用的目录，文件连接的时候需要临时文件的存放(并且该参数必须删除目录最后的/或\\ )
	 * @return 返回连接是否成功
	 */
	public static boolean concatFile2(String[] inPaths, String outPath,
			String tempDir) {
		// The order of the input paths sets the output order. The temp directory must not end in a
		// separator.
		return native_ConcatFile2(inPaths, outPath, tempDir);
	}

	/**
	 * 切割MP4文件
	 * 
	 * @param inPath
	 *            输入文件路径
	 * @param beginTime
	 *            开始切割的时间
	 * @param endTime
	 *            结束切割的时间
	 * @param outPath
	 *            输出文件的路径
	 * @return 返回剪切是否成功
	 */
	private static native boolean native_CutFile(String inPath, float beginTime,
			float endTime, String outPath);

	/**
	 * 连接MP4文件
	 * 
	 * @param paths
	 *            需要连接的MP4文件列表，并且要按照连接顺序来存放
	 * @param outpath
	 *            输出文件的路径
	 * @param tempDir
	 *            当前可使用的目录，文件连接的时候需要临时文件的存放(并且该参数必须删除目录最后的/或\\ )
	 * @return 返回连接是否成功
	 */
	private static final native boolean native_ConcatFile2(String[] paths,
			String outpath, String tempDir);

}
