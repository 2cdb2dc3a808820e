/*
 * Interface joining BaseContract with hc.c_2, declaring no members of its own.
 */
package app.contracts;

public interface SourceContract extends BaseContract, hc.c_2 {
}
