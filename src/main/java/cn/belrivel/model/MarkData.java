package cn.belrivel.model;

/** One cell of the sign-in calendar: a day of this month, or a blank before its first day. */
public class MarkData {
    /** yyyy-MM-dd, as the server lists signed dates; null for a blank cell. */
    public final String date;

    public MarkData(String date) {
        this.date = date;
    }
}
