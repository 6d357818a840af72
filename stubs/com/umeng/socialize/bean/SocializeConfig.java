// Stand-in for the Umeng social share-board configuration (com.umeng.socialize.bean.SocializeConfig):
// custom platforms and removed platforms are kept.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {
    private final List<CustomPlatform> customPlatforms = new ArrayList<>();
    private final Set<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);

    public void addCustomPlatform(CustomPlatform platform) {
        customPlatforms.add(platform);
    }

    public List<CustomPlatform> getCustomPlatforms() {
        return customPlatforms;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
        removed.addAll(Arrays.asList(platforms));
    }
}
