/*
 * Single-method contract for logging out; LogoutDelegate implements it.
 */
package cn.belrivel.support;

public interface ILogoutDelegate {

    void logout();

}
