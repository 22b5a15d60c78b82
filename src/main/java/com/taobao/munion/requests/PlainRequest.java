/*
 * A bare ApiRequest subclass with no members of its own.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class PlainRequest extends ApiRequest {
}
