// Stand-in for GrowingIO 2.x analytics (not served; an outside service): the start options, accepted and unused.
package com.growingio.android.sdk.collection;

public class Configuration {

    /** Track fragments as pages. */
    public Configuration trackAllFragments() {
        return this;
    }

    /** Track URL hash tags of web pages. */
    public Configuration setHashTagEnable(boolean enable) {
        return this;
    }
}
