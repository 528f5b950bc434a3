/*
 * Declares an empty public class with no fields or methods.
 */
package jp.co.garvebex.myapplication;

public class MainClass {
}
