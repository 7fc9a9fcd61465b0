/*
 * Copies a Date by its milliseconds, so changes never reach the original; null stays null.
 */
package c.g.c.a.j;

import java.util.Date;

/**
 * Date helper of the core models: getters hand out a copy, so a caller cannot change a stored date.
 */
public class DateUtils {

    public static Date copy(Date date) {
        return date == null ? null : new Date(date.getTime());
    }
}
