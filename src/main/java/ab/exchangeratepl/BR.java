/*
 * Integer constants naming data-binding properties, each with a distinct id.
 */
package ab.exchangeratepl;

public class BR {
  /**
   * Zero stands for every property at once.
   */
  public static final int _all = 0;

  public static final int rate = 1;
}
