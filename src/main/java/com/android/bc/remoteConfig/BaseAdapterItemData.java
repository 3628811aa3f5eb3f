package com.android.bc.remoteConfig;

/**
 * Base class of the item data shown by RemoteSectionListViewAdapter
 */
public abstract class BaseAdapterItemData {
}
