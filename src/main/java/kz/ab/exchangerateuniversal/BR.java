/*
 * Assigns integer ids to bindable property names, 0 for _all and 1 for rate.
 */
package kz.ab.exchangerateuniversal;

public class BR {
  public static final int _all = 0;

  public static final int rate = 1;
}
