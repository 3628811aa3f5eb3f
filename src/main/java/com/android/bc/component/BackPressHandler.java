package com.android.bc.component;

public interface BackPressHandler {
    /**
     * To handle back press. If the method returns "true", it means the event is
     * consumed by the handler.
     */
    public boolean onBackPressed();
}
