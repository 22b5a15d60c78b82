package com.renvozo.meipaimv.sdk.modelmsg;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;

/**
 * 美拍对 MeipaiSendMessageRequest 的回应（命令类型 1）。
 */
public class MeipaiSendMessageResponse extends BaseResponse {
}
