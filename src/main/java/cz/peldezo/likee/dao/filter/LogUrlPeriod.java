/*
 * Reporting periods for statistics, each able to name itself qualified by the enum class.
 */
package cz.peldezo.likee.dao.filter;

public enum LogUrlPeriod {

    TODAY,
    WEEK,
    MONTH,
    QUARTER;

    public String getMessage() {
        return LogUrlPeriod.class.getName() + "." + this.toString();
    }
}
