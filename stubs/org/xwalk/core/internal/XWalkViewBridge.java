// Stand-in for Crosswalk's internal view bridge (org.xwalk.core.internal.XWalkViewBridge): what
// XWalkView's private getBridge() returns; it only hands out the settings.
package org.xwalk.core.internal;

public class XWalkViewBridge {
    private final XWalkSettings settings;

    public XWalkViewBridge(XWalkSettings settings) {
        this.settings = settings;
    }

    public XWalkSettings getSettings() {
        return settings;
    }
}
