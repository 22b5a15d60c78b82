/*
 * Two values, sync and notSync, with no fields or behavior.
 */
package com.taobao.munion.ewall.ui.fragments;

enum SyncState {
	sync, notSync;
}
