// Stand-in for the xUtils annotation com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange:
// CompoundButton ids whose check changes call the method, (CompoundButton, boolean).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnCompoundButtonCheckedChange {
	int[] value();
}
