// Stand-in for the xUtils annotation com.lidroid.xutils.db.annotation.NoAutoIncrement (DbUtils): the id column is
// not AUTOINCREMENT; the bean sets its value.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoAutoIncrement {
}
