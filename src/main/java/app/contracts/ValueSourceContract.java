/*
 * Interface joining BaseContract with hc.a_2 and adding one get method that returns Object.
 */
package app.contracts;

public interface ValueSourceContract extends BaseContract, hc.a_2 {
    Object get();
}
