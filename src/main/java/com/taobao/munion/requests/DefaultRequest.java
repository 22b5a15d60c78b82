/*
 * A bare ApiRequest subclass with no members, inheriting everything unchanged.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class DefaultRequest extends ApiRequest {
}
