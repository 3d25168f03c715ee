/*
 * Single callback receiving the exchange code and a second string e.
 */
package cn.belrivel.listener;

public interface VipExchangedListener {
    void onExchanged(String exchangeCode, String e);
}
