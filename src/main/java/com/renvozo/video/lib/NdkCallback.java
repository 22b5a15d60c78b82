/*
 * Plain event record for encode observers, whose flags tell a task start, a finish and an error
 * apart, plus the code, message and task id.
 */
package com.renvozo.video.lib;

/**
 * 视频编码回调的实体类，封装了编码的状态
 * 
 * 
 */
public class NdkCallback {
	public boolean isFromError;
	/** 表示编码新任务开始，还是编码任务结束，当为true的话就是新任务开始，为false就是任务结束或者编码被终止 */
	public boolean isNewTask;
	/** 表示编码任务的结果，true表示结束，mp4文件生成 ，false表示更新编码进度 */
	public boolean isFinish;
	/** 编码进度进度，从0--100，其中100表示编码完成 */
	public int code;
	/** 编码失败的信息 */
	public String error;
	/** 当前编码任务的唯一id */
	public long taskId;

	public NdkCallback() {
		this.isFromError = false;
		this.isNewTask = false;
		this.isFinish = false;
	}
}
