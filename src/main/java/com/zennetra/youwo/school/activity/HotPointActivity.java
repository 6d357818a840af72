package com.zennetra.youwo.school.activity;

import android.os.Bundle;

import com.lorletec.ywtx.utils.PHPAgent;
import com.ta.mvc.common.TAResponse;

/**
 * 热点: the square's hot-spot page (remote config "hotspotUrl") in the square page screen, with the
 * same JavaScript bridge. Opened by the square pages' enterHotspot() with no extras.
 */
public class HotPointActivity extends SquareHtmlActivity {

	@Override
	public void processData(TAResponse response) {
		Bundle bundle = new Bundle();
		bundle.putString("url", PHPAgent.getConfigParams("hotspotUrl"));
		super.processData(new TAResponse(bundle));
	}
}
