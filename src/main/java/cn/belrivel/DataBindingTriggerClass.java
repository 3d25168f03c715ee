/*
 * Declares a public class with no fields, constructors or methods.
 */
package cn.belrivel;

public class DataBindingTriggerClass {
}
