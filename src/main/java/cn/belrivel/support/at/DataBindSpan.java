/*
 * Span object carrying a bound data value and the text it displays.
 */
package cn.belrivel.support.at;

public interface DataBindSpan<T> {

    T bindData();

    CharSequence spanText();
}
